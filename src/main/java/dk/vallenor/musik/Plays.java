/*
 * Shows the static Player's current track: title, artist, queue source and cover, a full-screen
 * background in the dark theme, and a seek bar with elapsed and total time. changeUIData fills all
 * of this from Player.track and starts play_circle. play_circle refreshes the seek bar and button
 * each second and calls changeUIData again whenever Player.track has moved, so track changes made
 * elsewhere reach the screen. The public methods taking a View step, pause or resume the player,
 * share the song, or open the album, artist or track info screens. A popup menu adds the track to
 * a playlist, toggles Bluetooth or sets the cover as wallpaper.
 */
package dk.vallenor.musik;

import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Plays extends AppCompatActivity {
    /**
     * Rebuilt from Player.track on each changeUIData; share, album, artist and the menu read it.
     */
    public Song Song;
    Context con;
    Handler handle;
    Runnable run;
    SeekBar seekBar;
    ImageButton play_pause_btn;
    TextView title, endTime, currTime, interpret, source;
    AlertDialog al;
    ImageView cover, bgcover;

    /**
     * Track number shown at the last changeUIData, compared with Player.track to spot a track
     * change.
     */
    int index;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the views inflate with it.
        setTheme(ThemeHelper.getTheme(Player.settings));
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        View layout;
        if(Player.settings.theme.contentEquals("dark")){
            setContentView(R.layout.activity_plays_dark);
            layout=findViewById(R.id.layout_song);


        } else{
            setContentView(R.layout.activity_plays);
            layout=findViewById(R.id.layout_song);
            // The theme in use: autonight's dark theme keeps the layout's own background.
            if(ThemeHelper.getSimpleTheme(Player.settings) == 1){
                layout.setBackgroundColor(getResources().getColor(R.color.lightGray));

            }




        }
        bgcover=(ImageView) findViewById(R.id.bg_plays);

        // The detector gets a third of the display width, 360 pixels on a 1080-pixel-wide display;
        // only the left-to-right swipe acts.
        SwipeDetector detector=new SwipeDetector(DataHelper.getDisplayWidth(this)/3);
        detector.setSwipes(new SwipeDetector.Swipes() {
            @Override
            public void righttoleft() {

            }

            @Override
            public void lefttoright() {
                finish();
                overridePendingTransition(R.anim .activity_in_2, R.anim.activity_out_2);

            }
        });
        layout.setOnTouchListener(detector);

        source = (TextView) findViewById(R.id.source);
        title = (TextView) findViewById(R.id.playing_song);
        interpret = (TextView) findViewById(R.id.artist);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        cover = (ImageView) findViewById(R.id.cover);
        play_pause_btn = (ImageButton) findViewById(R.id.play_pause_btn);
        currTime = (TextView) findViewById(R.id.curr_time);
        endTime = (TextView) findViewById(R.id.endtime);
        con = this;


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gained or lost. By then layout has measured the cover view
        // whose width changeUIData reads; during onCreate that width would still be zero.
        changeUIData();
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim .activity_in_2, R.anim.activity_out_2);

    }



    public void changeUIData() {

        // index is stored alongside Song so that play_circle compares Player.track against the
        // track now shown.
        Song = new Song(Player.track, this);
        index = Player.track;
        title.setText(Song.Name);
        interpret.setText(Song.Artist);
        source.setText(Player.queue.para);

        // The cover is loaded square, using the measured width for both sides.
        FastImageLoader loader= new FastImageLoader(this,Song.Cover,cover,cover.getMeasuredWidth(),cover.getMeasuredWidth());
        loader.load();
        // The background is built only in the dark theme and only when the cover path names an
        // existing file; otherwise bgcover is left as it was.
        if (new File(Song.Cover).exists()&&Player.settings.theme.contentEquals("dark")) {int minwidth=DataHelper.getDisplayWidth(this);
            int minheight=DataHelper.getDisplayHeight(this);
            Bitmap temp=BitmapFactory.decodeFile(Song.Cover);
            // An unreadable file gives the error image.
            if (temp == null) temp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_error);
            int nh=temp.getHeight();
            int  width=temp.getWidth();
            double scaled=1;
            // grow the cover until it covers the whole display
            while(nh<minheight||width<minwidth){scaled=scaled*1.3;
                // Each pass multiplies the scale by 1.3 and resizes both sides from the display
                // width, keeping the image's aspect ratio. For a 500x500 cover on a 1000x2000
                // display the sides go to about 1300, 1690 and 2197, where the loop stops because
                // both sides reach the display.
                nh=(int)(nh*(minwidth*scaled/width));

                width=(int)Math.floor(minwidth*(scaled));}
            temp=Bitmap.createScaledBitmap(temp,width,nh,false);
             // The scaled bitmap is cut to exactly the display size around its centre; in the
             // example above the crop starts at about (598, 98).
             temp=Bitmap.createBitmap(temp,(temp.getWidth()-minwidth)/2,(temp.getHeight()-minheight)/2,minwidth,minheight);
            bgcover.setBackground(new BitmapDrawable(getResources(),temp));

        }



        cover.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long-pressing the cover adds the playing track to the favourites unless its id
                // is already there, showing a toast either way.
                Favoriten favoriten = new Favoriten(con);
                if (favoriten.isinFavorites(Player.Song.id)) {

                    Toast.makeText(con, R.string.ms_already_in_favs, Toast.LENGTH_SHORT).show();
                } else {
                    favoriten.changefavorites(Player.track);
                    Toast.makeText(con, R.string.ms_added_to_favs, Toast.LENGTH_SHORT).show();
                }
                return false;
            }


        });


        // The Handler binds to the current thread's Looper, so play_circle repeats on the UI
        // thread. It is made once, so play_circle can take back the tick it posted before.
        if (handle == null) {
            handle = new Handler();
        }
        // The seek bar spans Player.media's duration in the milliseconds that convertmilistotime
        // formats, so its progress values go straight to seekTo.
        seekBar.setMax(Player.media.getDuration());


        endTime.setText(convertmilistotime(Player.media.getDuration()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. The setProgress calls from play_circle also trigger
                // this callback and must not seek back into the track.
                if (fromUser) {
                    Player.media.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // play_circle replaces any tick already pending, so repeated calls to changeUIData keep a
        // single refresh loop.
        play_circle();
        if (!Player.media.isPlaying()) {
            play_pause_btn.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }
    }

    /**
     * Formats milliseconds as minutes:seconds with two-digit seconds and no hour field: 125000
     * gives "2:05" and 3725000 gives "62:05".
     */
    String convertmilistotime(int millis) {
        int sec = millis / 1000;
        int minuten = 0;
        if (sec >= 60) {
            minuten = sec / 60;
            sec = sec - minuten * 60;
        }
        String secs = String.valueOf(sec);
        if (sec < 10) {
            secs = "0" + secs;
        }
        return minuten + ":" + secs;
    }

    /**
     * Re-posts itself every 1000 ms while Player.media is non-null, in place of a tick still
     * pending, and until onDestroy. The UI updates are skipped while the seek bar isn't shown, but
     * the track-change check still runs.
     */
    public void play_circle() {
        if (Player.media != null) {
            if (seekBar.isShown()) {
                seekBar.setProgress(Player.media.getCurrentPosition());
                currTime.setText(convertmilistotime(Player.media.getCurrentPosition()));
                if (!Player.media.isPlaying()) {
                    play_pause_btn.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }
                if (Player.media.isPlaying()) {
                    play_pause_btn.setImageResource(R.drawable.ic_pause_black_24dp);
                }


            }
            // Track changes made outside this screen, such as a broadcast calling Player.prev, are
            // picked up here within a second.
            if (index != Player.track) {
                changeUIData();
            }
            // Removing the old Runnable first keeps at most one tick pending, even when
            // play_circle is called from several places.
            handle.removeCallbacks(run);
            run = new Runnable() {
                @Override
                public void run() {
                    play_circle();
                }
            };

            handle.postDelayed(run, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // handle is only created in changeUIData, so it may still be null if the activity ends
        // before then.
        if (handle != null) {
            handle.removeCallbacks(run);
        }
        super.onDestroy();
    }

    public void previos(View v) {
        Player.prev();
        // Redraws at once rather than waiting for the next tick to notice the new track.
        changeUIData();
    }

    public void play_pause(View v) {
        // changed stops the resume branch from running right after a pause, since isPlaying is
        // false at that point.
        boolean changed = false;
        if (Player.media.isPlaying()) {
            Player.pause();
            play_pause_btn.setImageResource(R.drawable.ic_play_arrow_black_24dp);

            changed = true;
        }
        if (!Player.media.isPlaying() && !changed) {
            Player.resume();
            play_pause_btn.setImageResource(R.drawable.ic_pause_black_24dp);
            // Resuming restarts the refresh loop in case no tick is pending.
            play_circle();

        }
        if (index != Player.track) {
            changeUIData();
        }

    }

    public void share(View v) {
        Intent send = new Intent(android.content.Intent.ACTION_SEND);
        send.setType("text/plain");
        // The shared text is a fixed German sentence built from the current Song's name and
        // artist.
        send.putExtra(android.content.Intent.EXTRA_TEXT, "Hi, ich höre gerade " + Song.Name + " von " + Song.Artist + ".");
        startActivity(send);

    }

    public void album(View v) {
        Intent i = new Intent(this, activity_album.class);
        // This sends mode 1 with the album name, while artist sends mode 2 with the artist name.
        i.putExtra("mode", 1);
        i.putExtra("album", Song.Album);
        startActivity(i);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);


    }

    public void artist(View v) {
        Intent i = new Intent(this, activity_album.class);
        i.putExtra("mode", 2);
        i.putExtra("artist", Song.Artist);
        startActivity(i);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

    }

    public void info(View v) {
        Intent i = new Intent(this, TrackInfo.class);
        // The track index is sent as a string under "id".
        i.putExtra("id", String.valueOf(Player.track));
        startActivity(i);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    public void next(View v) {
        Player.next();
        changeUIData();
    }

    public void inflate_menu(View view) {
        final PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.full_activity:
                        Intent i = new Intent(Plays.this, Party.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

                        break;

                    case R.id.action_add_to_playlist:
                        final BottomSheetDialog dialog=new BottomSheetDialog(Plays.this);
                        View dialogview=getLayoutInflater().inflate(R.layout.add_to_dialog,null);
                        TextView textView=(TextView)dialogview.findViewById(R.id.dialog_text);
                        textView.setText(Song.Name);

                        AppCompatImageView imageView=(AppCompatImageView)dialogview.findViewById(R.id.dialog_image);
                        // The dialog header shows the song's name and its cover, loaded at size
                        // 50.
                        FastImageLoader loader=new FastImageLoader(con,Song.Cover,imageView,50,50.0);
                        loader.load();

                        RecyclerView rv=(RecyclerView)dialogview.findViewById(R.id.add_to_rv);
                        // The track is captured when the dialog opens, so a track change while it
                        // is open still adds the song named in the header.
                        final int id=Player.track;

                        List<String> playlists=Playlist.getPlaylistNames();
                        PlaylistAddAdapter addAdapter=new PlaylistAddAdapter(con, playlists);
                        addAdapter.setOnItemClicked(new PlaylistAddAdapter.OnItemClicked() {
                            @Override
                            public void onClick(int pos) {
                                // Playlist names are read again and indexed by the tapped
                                // position, which matches the list shown only if no playlist was
                                // added or removed meanwhile.
                                Playlist playlist=new Playlist(Playlist.getPlaylistNames().get(pos));
                                playlist.add(id);
                                playlist.save();
                                Toast.makeText(con,getResources().getString(R.string.label_song_added),Toast.LENGTH_SHORT).show();

                                dialog.dismiss();
                            }

                            @Override
                            public void onLongClick(int pos) {

                            }
                        });
                        LinearLayoutManager llm = new LinearLayoutManager(con);
                        rv.setLayoutManager(llm);
                        rv.setAdapter(addAdapter);

                        dialog.setContentView(dialogview);
                        dialog.show();

                        break;

                    case R.id.bluetooth:
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // Disables the default Bluetooth adapter when it is enabled and enables it
                        // otherwise.
                        if (mBluetoothAdapter.isEnabled() == true) {
                            mBluetoothAdapter.disable();
                        } else if (mBluetoothAdapter.isEnabled() == false) {
                            mBluetoothAdapter.enable();
                        }

                        break;
                    case R.id.wallpaper:
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                        Bitmap cover = null;
                        BitmapFactory.Options options=new BitmapFactory.Options();
                        options.inPreferredConfig =Bitmap.Config.ARGB_8888;
                        // A cover of "default" uses the bundled image, and any path containing a
                        // dot is decoded from file; any other value leaves cover null.
                        if(Song.Cover.contentEquals("default")) {
                            cover = BitmapFactory.decodeResource(getResources(), R.drawable.poppy_3137588_640,options);
                        }
                        if(Song.Cover.contains(".")) {
                            cover = BitmapFactory.decodeFile(Song.Cover,options);

                        }
                        // A cover file that is gone or unreadable gives no bitmap to set.
                        if (cover == null) {
                            Toast.makeText(con, getResources().getString(R.string.ms_cover_couldnt_set), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Scales to 512 pixels wide, keeping the aspect ratio: a 1024x768 cover
                        // gives scale 0.5 and a height of 384.
                        double scale=512/(double)cover.getWidth();
                        int nh=(int)(cover.getHeight()*(scale));
                        cover=Bitmap.createScaledBitmap(cover,512,nh,true);

                        try {
                            // A failed setBitmap is reported with the same toast as a missing
                            // cover.
                            myWallpaperManager.setBitmap(cover);

                           Toast.makeText(con, getResources().getString(R.string.ms_cover_set), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(con, getResources().getString(R.string.ms_cover_couldnt_set), Toast.LENGTH_SHORT).show();

                        }

                        break;

                }
                // Every item is reported as handled, including ids without a case.
                return true;


            }
        });
        popupMenu.inflate(R.menu.menu_plays);
        popupMenu.show();
    }
}
