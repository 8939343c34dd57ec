/*
 * Gathers what is stored for one artist in the local Songs database: all song ids, and each
 * distinct album name paired with the cover path of the first row seen for that album. Name keeps
 * the decoded form, with %q turned back into apostrophes.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Artist {
    public String Name;
    public List<String> coverurl;
    public List<String> alben;
    public List<Integer> songids = new ArrayList<Integer>();
    public Artist(Context context, String Artist){
        this.Name = Artist.replace("%q", "'");
        SQLiteDatabase database = context.openOrCreateDatabase("Songs", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM Songs WHERE Artist = '" + Artist.replaceAll("'", "%q") + "';", null);
        c.moveToFirst();
        alben = new ArrayList<String>();
        coverurl = new ArrayList<String>();
        for(int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            songids.add(Integer.valueOf(c.getString(0)));
            // The first row is added by the empty-list branch below. Later rows add an album only
            // if its decoded name is new, so alben and coverurl stay the same length and their
            // indexes stay aligned.
            if (!alben.isEmpty() && !alben.contains(new String(c.getString(3).replace("%q", "'")))) {
                alben.add(c.getString(3).replace("%q", "'"));
                coverurl.add(c.getString(5));
            }
            if(alben.isEmpty()) {
                alben.add(c.getString(3).replace("%q", "'"));
                coverurl.add(c.getString(5));
            }
        }
        c.close();
        database.close();
    }



}
