/*
 * Builds a list of song ids and keeps a current position in it. The ids can come from a playlist,
 * a single id, or rows of the Songs database picked by album, by artist, all rows ordered by name,
 * or random picks. songids and Position are static, so every Queue instance reads and moves the
 * same list and index, and the most recently built or loaded queue replaces them. forward,
 * backward and moveto change only Position, and getCurrentId reads the id at it. save writes the
 * list, position, source and a display name to a JSON file named by an id, and the int constructor
 * reads such a file back.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Queue {

    /**
     * Static and shared by all instances; each constructor replaces it with a new list.
     */
    public static List<Integer> songids;
    public static int Position;
    public static final String fromalbum = "fromalbum";
    public static final String fromartist = "fromartist";
    public static final String fromplaylist = "fromplay";
    public static final String fromrow = "fromrow";
    public static final String random = "fromrandom";
    public static final String single = "fromsingle";
    String source;
    int time = 0;
    String para;
    Context con;
    String Name;
    /**
     * The branches compare q with ==, so callers must pass the constant fields themselves to
     * select a source; param is the playlist name, the id text, or the album or artist value.
     */
    public Queue(Context context, String q, String param, int startpos) {
        source = q;
        con = context;
        para = param;
        if (q == fromplaylist) {
            Playlist play = new Playlist(param);
            songids = new ArrayList<>();
            for (int i = 0; i<play.itemids.size(); i++) {
                songids.add(play.itemids.get(i));
            }
        } else if (q == single) {
            songids = new ArrayList<>();
            songids.add(Integer.valueOf(param));
        } else {
            SQLiteDatabase database = context.openOrCreateDatabase("Songs", Context.MODE_PRIVATE, null);
            Cursor c = null;
            if (q == fromalbum) {
                // Album rows come in Path order, so the queue follows that ordering.
                c = database.rawQuery("SELECT * FROM Songs WHERE Album = '" + param.replaceAll("'", "%q") + "' ORDER BY Path;",null);
            }
            if (q == fromartist) {
                c = database.rawQuery("SELECT * FROM Songs WHERE Artist = '" + param.replaceAll("'", "%q") + "';",null);
            }
            if (q == fromrow) {
                c = database.rawQuery("SELECT * FROM Songs ORDER BY Name", null);
            }
            if (q == random)
                c = database.rawQuery("SELECT * FROM Songs", null);
            if (q != random) {
                c.moveToFirst();
                songids = new ArrayList<>();
                // The first column of each row is parsed as the song id; three rows give three ids
                // in cursor order.
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    songids.add(Integer.valueOf(c.getString(0)));
                }
            } else {
                songids = new ArrayList<>();
                Random r = new Random();

                int max = c.getCount();
                // One draw per row, each from 0 to count-1 and independent, so values can repeat;
                // with 4 rows the list holds four values between 0 and 3.
                for (int i = 0; i < c.getCount(); i++) {
                    songids.add(r.nextInt(max));
                }
            }
            c.close();
            database.close();
        }
        // startpos is stored without checking it against the list size.
        Position = startpos;
    }

    public int getCurrentId() {
        return songids.get(Position);
    }

    public void forward() {
        // Wraps to the start after the last entry: with 5 ids, Position 4 becomes 0.
        if (Position+1 != songids.size()){
            Position++;
        } else
            Position = 0;
    }

    /**
     * Steps back down to the first entry; position 0 stays at 0.
     */
    public void backward() {
        if (Position > 0) {
            Position--;
        }
    }

    public void add(Queue q) {
        // Size taken up front so the loop ends while the list grows
        int count = songids.size();
        // Appends a copy of the current list to itself, so [7, 9] becomes [7, 9, 7, 9].
        for (int i = 0; i < count; i++) {
            songids.add(songids.get(i));
        }

    }

    public void add(int id){
        songids.add(id);
    }

    public boolean isfromAlbum(String albumtitle){
        // True only when the queue was built from an album with exactly this parameter text.
        return source.equals(fromalbum) && para.contentEquals(albumtitle);
    }

    public boolean isfromArtist(String artist) {
        return (fromartist.equals(source) && para.contentEquals(artist));
    }

    public boolean isfromPlay(String playlist) {
        return (fromplaylist.equals(source) && para.contentEquals(playlist));
    }

    public void moveto(int pos){
        Position = pos;
    }

    public void save(Context context, int id, int currTime) {
        // The display name joins the current song's name with the parameter, and currTime is
        // stored under 'time'; id only names the file.
        Song s = new Song(songids.get(Position), context);

        // Apostrophes in the texts are escaped, as they would end the single-quoted strings.
        String json = "{'name':'" + (s.Name + " - " + para).replace("'", "\\'") + "','mode': '" + source + "','para': '" + para.replace("'", "\\'") + "', 'pos' : " + Position + ",'cover': '" + s.Cover.replace("'", "\\'") + "', 'time': " + currTime  + ", 'items' : [";
        // Every id but the last gets a trailing comma and the last one closes the array, so [3, 8]
        // gives {'id' : 3},{'id' : 8}]}; the list must hold at least one id.
        for (int i = 0; i < songids.size() - 1; i++) {
            json+= "{'id' : " + String.valueOf(songids.get(i))+"},";
        }
        json+="{'id' : " + String.valueOf(songids.get(songids.size()-1)) + "}]}";

        try {
            // Writes queues/<id>.que, replacing any file with that id; exceptions while writing
            // are caught and ignored, so the call always returns normally.
            FileOutputStream f = new FileOutputStream(new File(DataHelper.SDPath() + "android/data/dk.vallenor.musik/queues/" + id + ".que"));
            PrintWriter pw = new PrintWriter(f);
            pw.println(json);
            pw.flush();
            pw.close();
            f.close();
        } catch (Exception e){
        }
    }

    public static Integer countsaved() {
        // Counts every entry in the folder, whatever its name.
        File[] f = new File(DataHelper.SDPath() + "android/data/dk.vallenor.musik/queues/").listFiles();
        // A missing queues folder holds no saved queue.
        return f == null ? 0 : f.length;
    }

    /**
     * Loads a queue saved by save; the JSON parser used here accepts the single-quoted strings
     * save writes.
     */
    public Queue(int savedid) {
        songids = new ArrayList<>();
        String json = "";

        try {
            BufferedReader in = new BufferedReader(new FileReader(DataHelper.SDPath() + "android/data/dk.vallenor.musik/queues/" + savedid + ".que"));
            String zeile = null;
            while ((zeile = in.readLine()) != null) {
                json+= zeile;
            }
            // If the file can't be read, json stays empty, parsing throws, the exception is
            // printed and the list stays empty.
            in.close();
        } catch (Exception e){}

        try {
            JSONObject root = new JSONObject(json);
            // Keys are read in order, so a missing later key leaves the earlier fields set and the
            // list empty.
            Position = root.getInt("pos");
            para = root.getString("para");
            Name = root.getString("name");
            source = root.getString("mode");
            time = root.getInt("time");
            JSONArray array = root.getJSONArray("items");

            for (int i = 0; i < array.length(); i++) {
                songids.add(array.getJSONObject(i).getInt("id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void remove(int position) {
        // Removes by index, not by id value, and Position is not adjusted.
        songids.remove(position);
    }
}
