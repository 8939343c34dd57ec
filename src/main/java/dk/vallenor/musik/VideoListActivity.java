/*
 * Lists the videos of one folder, named by the "name" intent extra, using VideoFolder to load them
 * and VideoAdapter to show them in a vertical list. Tapping a row starts VideoPlay with that
 * video's id. The toolbar shows the folder name with an up arrow, and both the up arrow and the
 * back button leave with the same pair of exit animations.
 */
package dk.vallenor.musik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

public class VideoListActivity  extends AppCompatActivity
{
    public String name;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is set before the layout is inflated, because views inflated earlier would not
        // pick it up.
        setTheme(ThemeHelper.getTheme(Player.settings));

        setContentView(R.layout.activity_videolist);

        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        name = getIntent().getStringExtra("name");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Light theme: light gray background, black title text and a black back arrow; the dark
        // theme only sets a black background.
        if(Player.settings.theme.contentEquals("light"))
        {
            findViewById(R.id.layout_main).setBackgroundColor(getResources().getColor(R.color.lightGray));
            toolbar.setTitleTextColor(getResources().getColor(R.color.balck));
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
        if(Player.settings.theme.contentEquals("dark"))
        {
            findViewById(R.id.layout_main).setBackgroundColor(getResources().getColor(R.color.balck));
        }


        getSupportActionBar().setTitle(name);

       final RecyclerView recyclerView = (RecyclerView)findViewById(R.id.video_list);



       // The folder is read from the database synchronously, on the main thread, before the list
       // is shown.
       final VideoFolder folder = new VideoFolder(this,name);
        VideoAdapter adapter = new VideoAdapter(this,folder.videos);

        LinearLayoutManager llm = new LinearLayoutManager(this);



        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        recyclerView.setDrawingCacheEnabled(true);


        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override public void onItemClick(View view, int position)
                            {

                                Intent i = new Intent(VideoListActivity.this,VideoPlay.class);
                                // The position indexes folder.videos. Only the id is passed, and
                                // VideoPlay loads the video again from it.
                                i.putExtra("id",folder.videos.get(position).id);
                                startActivity(i);


                            }
                        })
        );


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_in_2, R.anim.activity_out_2);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            // Up finishes the activity with the same animations as back, and the result still
            // comes from the superclass.
            finish();
            overridePendingTransition(R.anim.activity_in_2, R.anim.activity_out_2);
        }

        return super.onOptionsItemSelected(item);
    }




}
