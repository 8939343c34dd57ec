/*
 * Loads the song list from the app's private Songs database on a background thread and hands back
 * three sorted lists: every song name, plus albums and artists without duplicates. Columns 2, 3
 * and 4 are read as name, album and artist, with each %q turned back into an apostrophe. The
 * listener is called from doInBackground, so it runs on the background thread and must move any UI
 * work to the main thread itself.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicData extends AsyncTask<Void, Void, Void> {
    OnFinishedListener listener;
    Context con;
    public MusicData(Context context,OnFinishedListener listener){
        this.con = context;
        this.listener = listener;
    }
    @Override
    protected Void doInBackground(Void... params) {
        SQLiteDatabase data = con.openOrCreateDatabase("Songs", Context.MODE_PRIVATE, null);
        Cursor table = data.rawQuery("Select * from Songs",null);
        table.moveToFirst();
        List<String> landing_names = new ArrayList<>();
        List<String> landing_alben = new ArrayList<>();
        List<String> landing_artist = new ArrayList<>();
        for (int i = 0;i<(table.getCount());i++){
            table.moveToPosition(i);
            landing_names.add(table.getString(2).replaceAll("%q","'"));
            // The isEmpty checks come after the contains checks, so the first row's value is added
            // once, by the second branch, not twice.
            if(!landing_alben.isEmpty() && !landing_alben.contains(new String(table.getString(3).replaceAll("%q","'")))){
                landing_alben.add(table.getString(3).replaceAll("%q","'"));
            }
            if(landing_alben.isEmpty()){
                landing_alben.add(table.getString(3).replaceAll("%q","'"));
            }
            if(!landing_artist.isEmpty() && !landing_artist.contains(new String(table.getString(4).replaceAll("%q","'")))){
                landing_artist.add(table.getString(4).replaceAll("%q","'"));
            }
            if(landing_artist.isEmpty()){
                landing_artist.add(table.getString(4).replaceAll("%q","'"));
            }
        }
        table.close();
        data.close();
        // Names keep duplicates; only albums and artists were filtered.
        Collections.sort(landing_names);
        Collections.sort(landing_alben);
        Collections.sort(landing_artist);
        if(listener != null){
            listener.onFinished(landing_names,landing_alben,landing_artist);
        }
        return null;
    }
    interface OnFinishedListener {
        void onFinished(List<String> names,List<String> Album, List<String>Artist);
    }
}
