/*
 * Keeps the favourite song ids in the default playlist file, named from the label_default_playlist
 * string with a .ply extension, in the play folder. The file has one header line, written as 0 and
 * skipped on reading, followed by one id per line. The constructor loads the ids into memory, and
 * isinFavorites and changefavorites use that list; getFavs instead rereads the file on each call.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class Favoriten {
    private Context context;
    private List<Integer> love = new ArrayList<Integer>();
    public Favoriten(Context context){

        this.context = context;
        File f = new File( DataHelper.SDPath() + "android/data/dk.vallenor.musik/play/");

        if(!f.exists()){
            f.mkdirs(); //dirs nicht files
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader( DataHelper.SDPath() + "android/data/dk.vallenor.musik/play/"+ context.getResources().getString(R.string.label_default_playlist)+ ".ply" ));
            String zeile;
            int zindex = 0;
            // Lines "0", "12", "7" give [12, 7]. A line that is not a number throws, and the empty
            // catch keeps the ids read so far; a missing file leaves the list empty.
            while ((zeile = in.readLine()) != null){
                if (zindex != 0) {
                    love.add(Integer.valueOf(zeile));
                }
                zindex++;
            }
            in.close();
        } catch (Exception e) {

        }
    }
    public List<Integer> getFavs() {
        // This local list shadows the field, so this call does not refresh the in-memory list.
        List<Integer> love = new ArrayList<Integer>();
        File f = new File( DataHelper.SDPath() + "android/data/dk.vallenor.musik/play/");

        if(!f.exists()){
            f.mkdirs(); //dirs nicht files
        }
        try {


            BufferedReader in = new BufferedReader(new FileReader(DataHelper.SDPath() + "android/data/dk.vallenor.musik/play/"+ context.getResources().getString(R.string.label_default_playlist)+ ".ply" ));
            String zeile;
            int zindex = 0;
            while ((zeile = in.readLine()) != null){
                if (zindex != 0) {
                    love.add(Integer.valueOf(zeile));
                }
                zindex++;
            }
            in.close();

        } catch (Exception e) {

        }
        return love;
    }
    public void changefavorites(int id){
        // The id is added only if it is absent, then the whole file is rewritten from the
        // in-memory list; write errors are shown as a Toast.
        if(!love.contains(new Integer(id))) love.add(id);
        try {
            FileOutputStream f = new FileOutputStream(new File( DataHelper.SDPath() + "android/data/dk.vallenor.musik/play/" + context.getResources().getString(R.string.label_default_playlist) + ".ply"));
            PrintWriter pw = new PrintWriter(f);
            pw.println(0);
            for(int i = 0; i < love.size(); i++){
                pw.println(love.get(i));
            }

            pw.flush();
            pw.close();
            f.close();


        }

        catch (Exception e){
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    public boolean isinFavorites(int id){
        return love.contains(id);
    }
}
