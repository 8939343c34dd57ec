/*
 * Shows search results for the text passed in the "q" extra, taken from the Songs table that
 * Scanner builds. onCreate stores the views and fresh result lists in static fields, then starts
 * the background task. doInBackground reads every row and gathers matching song titles, distinct
 * albums with a cover and artist, and distinct artists, comparing in lower case. onPostExecute
 * fills one list per kind or hides its section when empty, and taps open an album or artist view
 * or play the chosen song.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Search extends AppCompatActivity {
    /**
     * con is the application context, used for the database and adapters; con2 is this activity,
     * used to start the next screens.
     */
    static Context con;
    static Context con2;
    static String q;
    /**
     * alben, coverurl and albenartist are parallel: index i of each describes the same album.
     */
    static List<String> title;
    static List<String> alben;
    static List<String> coverurl;
    static List<String> albenartist;
    static List<String> artist;

    static RecyclerView rv_alben;
    static RecyclerView rv_songs;
    static RecyclerView rv_artists;

    static ProgressBar pb;

    static TextView txt_alben;
    static TextView txt_artists;
    static TextView txt_songs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the layout is inflated with it.
        setTheme(ThemeHelper.getTheme(Player.settings));
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        con = getApplicationContext();
        con2 = this;
        // Lists are recreated on every onCreate, because the static task only appends to them.
        title = new ArrayList<String>();
        alben = new ArrayList<String>();
        coverurl = new ArrayList<String>();
        albenartist = new ArrayList<String>();
        artist = new ArrayList<String>();
        q = getIntent().getStringExtra("q");
        // The title shows the query as typed; it is lowered only later, in the background task.
        getSupportActionBar().setTitle(getResources().getString(R.string.label_search_for)+"\""+q+"\"");
        rv_alben = (RecyclerView)findViewById(R.id.search_output_alben);
        rv_artists = (RecyclerView)findViewById(R.id.search_output_artist);
        rv_songs = (RecyclerView)findViewById(R.id.search_output_songs);
        pb = (ProgressBar)findViewById(R.id.search_pb);
        txt_alben = (TextView)findViewById(R.id.search_title_alben);
        txt_artists = (TextView)findViewById(R.id.search_title_artist);
        txt_songs = (TextView)findViewById(R.id.search_title_songs);
        // Extra colours are applied for the "light" and "dark" themes; any other theme keeps the
        // layout defaults.
        if(Player.settings.theme.contentEquals("light")){
            findViewById(R.id.search_layout).setBackgroundColor(getResources().getColor(R.color.lightGray));
            toolbar.setTitleTextColor(getResources().getColor(R.color.dark_black));
        }
        if(Player.settings.theme.contentEquals("dark")){
            findViewById(R.id.search_layout).setBackgroundColor(getResources().getColor(R.color.balck));
        }
        search s = new search();
        s.execute("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the custom transition on leaving this screen.
        overridePendingTransition(R.anim.activity_in_2 , R.anim.activity_out_2);
    }


    /**
     * Static so it holds no reference to the activity; it works through the static fields instead.
     */
    static class search extends AsyncTask<String , Void , Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Lowering q and each stored value makes the contains checks case-insensitive: "beat"
            // matches "Beatles".
            q = q.toLowerCase();
            SQLiteDatabase database = con.openOrCreateDatabase("Songs", Context.MODE_PRIVATE, null);
            Cursor resultSet = database.rawQuery("SELECT * FROM Songs", null);
            resultSet.moveToFirst();
            String Name = new String();
            String album = new String();
            String Artist = new String();
            for (int i = 0; i < resultSet.getCount(); i++) {
                resultSet.moveToPosition(i);
                // Columns 2, 3 and 4 hold name, album and artist, and "%q" is turned back into an
                // apostrophe as Scanner stored it.
                Name = resultSet.getString(2).toLowerCase().replace("%q" , "'");
                album = resultSet.getString(3).toLowerCase().replace("%q" , "'");
                Artist = resultSet.getString(4).toLowerCase().replace("%q" , "'");
                if (Name.contains(q)) {
                    title.add(resultSet.getString(2).replace("%q" , "'"));
                }
                if(album.contains(q)){
                    // Each album is added once; its cover and artist come from the first matching
                    // row.
                    if(!alben.contains(new String(resultSet.getString(3).replace("%q" , "'")))) {
                        alben.add(resultSet.getString(3).replace("%q" , "'"));
                        coverurl.add(resultSet.getString(5).replace("%q" , "'"));
                        albenartist.add(resultSet.getString(4).replace("%q" , "'"));
                    }
                }
                if(Artist.contains(q)){
                    // Artists are deduplicated by their text as stored, so only exact spellings
                    // merge.
                    if(!artist.contains(new String(resultSet.getString(4).replace("%q" , "'")))) {
                        artist.add(resultSet.getString(4).replace("%q" , "'"));
                    }
                }
            }
            resultSet.close();
            database.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            if(!alben.isEmpty()){
                AlbenAdapter albenAdapter = new AlbenAdapter(Player.settings ,con ,alben,coverurl,albenartist);
                // Each result list is laid out without its own vertical scrolling.
                LinearLayoutManager llm = new LinearLayoutManager(con){

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                rv_alben.setLayoutManager(llm);
                rv_alben.setHasFixedSize(true);
                rv_alben.setDrawingCacheEnabled(true);
                rv_alben.setAdapter(albenAdapter);
                rv_alben.addOnItemTouchListener(new RecyclerItemClickListener(con, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Mode 1 asks the album screen for one album, mode 2 further down for one
                        // artist.
                        Intent i = new Intent(MainActivity.con, activity_album.class);
                        i.putExtra("mode",1);
                        i.putExtra("album",alben.get(position));
                        con2.startActivity(i);
                    }
                }));
            } else {
                rv_alben.setVisibility(View.GONE);
                txt_alben.setVisibility(View.GONE);
            }

            if(!artist.isEmpty()){
                ArtistAdapter artistAdapter = new ArtistAdapter(Player.settings,artist);
                LinearLayoutManager llm2 = new LinearLayoutManager(con){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                rv_artists.setLayoutManager(llm2);
                rv_artists.setHasFixedSize(true);
                rv_artists.setDrawingCacheEnabled(true);
                rv_artists.setAdapter(artistAdapter);
                rv_artists.addOnItemTouchListener(new RecyclerItemClickListener(con, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent i = new Intent(MainActivity.con, activity_album.class);
                        i.putExtra("mode",2);
                        i.putExtra("artist",artist.get(position));
                        con2.startActivity(i);
                    }
                }));
            } else {
                rv_artists.setVisibility(View.GONE);
                txt_artists.setVisibility(View.GONE);
            }

            if(!title.isEmpty()){
                RecycleSongItemAdapter songadapter = new RecycleSongItemAdapter(Player.settings,title,null);
                LinearLayoutManager llm3 = new LinearLayoutManager(con2){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                rv_songs.setLayoutManager(llm3);
                rv_songs.setHasFixedSize(true);
                rv_songs.setAdapter(songadapter);
                rv_songs.addOnItemTouchListener(new RecyclerItemClickListener(con, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Looks up the song's ID by its title, plays it as a single-song Queue
                        // from position 0 and opens the player screen.
                        Player.changePlay(new Queue(con,Queue.single,String.valueOf(Song.getID(con,title.get(position))),0));
                        Intent i = new Intent(MainActivity.con, Plays.class);
                        con2.startActivity(i);
                    }
                }));
            } else {
                rv_songs.setVisibility(View.GONE);
                txt_songs.setVisibility(View.GONE);
            }
            // The progress bar is hidden only after all three sections have been filled or hidden.
            pb.setVisibility(View.GONE);
            super.onPostExecute(aVoid);
        }
    }
}
