/*
 * Collects the songs of one album from the local Songs database: their ids in Path order, plus an
 * artist and a cover taken from the rows. Apostrophes are stored as %q, so the name is encoded
 * before the query and the artist is decoded after it.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Album {
    Context con;
    public String Artist;
    public List<Integer> songids;
    public String Coverurl;

    public Album(Context context, String name){
        SQLiteDatabase database = context.openOrCreateDatabase("Songs", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM Songs WHERE Album = '" + name.replaceAll("'", "%q") + "' ORDER BY Path;", null);
        c.moveToFirst();
        songids = new ArrayList<Integer>();
        for(int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            // Coverurl and Artist are overwritten on each row, so they hold the last row's values;
            // with no rows both stay null and songids stays empty.
            songids.add(Integer.valueOf(c.getString(0)));
            Coverurl = c.getString(5);
            Artist = c.getString(4).replace("%q", "'");
        }
          con = context;
          c.close();
          database.close();
     }
}
