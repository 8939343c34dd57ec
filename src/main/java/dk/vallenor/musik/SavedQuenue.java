/*
 * Lists saved queue files as entries holding the id, parameter, cover and name stored in each.
 * Each file in the queues folder is read whole and parsed as JSON, and its id is taken from the
 * file name; files whose JSON fails to parse are left out. On KitKat and later the files are
 * sorted oldest-modified first.
 */
package dk.vallenor.musik;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedQuenue {
    public String param;
    public String cover;
    public String name;
    public int savedid;

    public SavedQuenue(int id, String para, String c, String n) {
        savedid = id;
        param = para;
        cover = c;
        name = n;
    }


    public static List<SavedQuenue> getQuenues() {
        File[] f = new File(DataHelper.SDPath() + "android/data/dk.vallenor.musik/queues/").listFiles();
        // A missing queues folder holds no saved queue.
        if (f == null) {
            f = new File[0];
        }

        // Long.compare needs API 19, so on older versions the files keep the order listFiles
        // returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Arrays.sort(f, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(f1.lastModified(), f2.lastModified());
                }
            });
        }

        List<SavedQuenue> list = new ArrayList<>();

        for (int i = 0; i<f.length; i++) {
            String json = "";
            try {
                BufferedReader in = new BufferedReader(new FileReader(f[i]));
                String zeile = null;
                while ((zeile = in.readLine()) != null) {
                    json+= zeile;
                }
                in.close();
            } catch (Exception e){}

            try {
                JSONObject root = new JSONObject(json);
                String para = root.getString("para");
                String name = root.getString("name");
                // The id is the file name without its last four characters, so "12.que" gives 12;
                // a name that isn't a number throws NumberFormatException, which this catch does
                // not handle.
                list.add(new SavedQuenue(Integer.valueOf(f[i].getName().substring(0,f[i].getName().length()-4)), para, root.getString("cover"), name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
         return list;
    }
}
