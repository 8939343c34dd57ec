/*
 * Shows the songs of one album, artist or playlist, chosen by the intent's integer "mode" extra
 * (1, 2 or 3) and a name extra, and lets the user start or control playback through the static
 * Player state. onCreate styles the screen and defers init, which fills the song list through
 * setAlbum, setArtist or setPlaylist and records the shown song ids in songiods. The floating
 * button, the list taps and the mini-player button all branch on whether the playback service
 * runs, whether Player.media exists and whether Player.track is among songiods. Starting a new
 * list first saves the old queue's position when history saving is on, then hands Player a new
 * Queue built from the same mode and name. A self-restarting one-second timer keeps the button
 * icons and the mini-player header in step with playback that changes elsewhere.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class activity_album extends AppCompatActivity {
    /**
     * Id of the track last drawn into the mini-player header by updatetrack; -1 means none yet, so
     * the first timer tick compares it against Player.track and refreshes the header.
     */
    int index;
    /**
     * Application context, used for service checks, queue creation and saving; dialogs use the
     * activity instead.
     */
    Context context;
    TextView toolbar;
    RecyclerView albumitems;
    FloatingActionButton fab;
    ImageView cover;
    TextView artist;
    TextView partist;
    TextView ptrack;
    ImageView pcover;
    ImageButton pp_btn;
    SwipeDetector detector;
    // Empty until init fills it, so the buttons can be tapped before then.
    List<Integer> songiods = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Pending tick of the updateplay chain; kept so a new call or onDestroy can cancel it.
     */
    CountDownTimer playtimer;

    /**
     * Loaded once in onCreate and passed to the theme helper and each song adapter; some branches
     * below read Player.settings instead.
     */
    Config settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new Config();
        // The theme has to be set before setContentView so the inflated views pick it up.
        setTheme(ThemeHelper.getTheme(settings));
        overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
        setContentView(R.layout.activity_album);
        toolbar = findViewById(R.id.toolbar);
        index = -1;
        context = getApplicationContext();
        fab = findViewById(R.id.fab);
        // The floating button acts on this screen's list: with no service running it only starts
        // the service and plays nothing; with an empty songiods it does nothing.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataHelper.isPlaybackServiceRunning(context,Player.class)) {
                    if (!songiods.isEmpty()) {
                        if (Player.media != null ) {
                            // Only a track that belongs to this list is paused or resumed here;
                            // any other current track is replaced by this list from its first
                            // song.
                            if (songiods.contains(Player.track)) {
                                if (Player.media.isPlaying()) {
                                    Player.pause();
                                    fab.setImageResource(android.R.drawable.ic_media_play);
                                    pp_btn.setImageResource(R.drawable.play);
                                } else {
                                    Player.resume();
                                    fab.setImageResource(android.R.drawable.ic_media_pause);
                                    pp_btn.setImageResource(R.drawable.pause);
                                }
                            }else{
                                sendPlaysignal();
                                fab.setImageResource(android.R.drawable.ic_media_pause);
                                pp_btn.setImageResource(R.drawable.pause);
                                updatetrack();
                            }
                        } else {
                            sendPlaysignal();
                            fab.setImageResource(android.R.drawable.ic_media_pause);
                            pp_btn.setImageResource(R.drawable.pause);
                            updatetrack();
                        }
                    }
                } else {
                    DataHelper.startService(context);
                }
            }
        });
        artist = findViewById(R.id.album_artist);
        albumitems = findViewById(R.id.album_song_list);
        cover = findViewById(R.id.imageView3);
        partist = findViewById(R.id.main_artist);
        ptrack = findViewById(R.id.main_title);
        pcover = findViewById(R.id.main_cover);
        pp_btn = findViewById(R.id.play_pause_btn);
        recyclerView = findViewById(R.id.rv_artist_alben);

        // Value 1 gives light backgrounds with black text, value 2 dark backgrounds with white
        // mini-player text; any other value keeps the layout's own colours.
        int theme = ThemeHelper.getSimpleTheme(settings);
        if (theme == 1) {
            findViewById(R.id.main_layout).setBackgroundColor(getResources().getColor(R.color.lightGray));
            findViewById(R.id.album_plays_layout).setBackgroundColor(getResources().getColor(R.color.white));
            artist.setTextColor(getResources().getColor(R.color.balck));
            toolbar.setTextColor(getResources().getColor(R.color.balck));
            ptrack.setTextColor(getResources().getColor(R.color.balck));
            partist.setTextColor(getResources().getColor(R.color.balck));
        }
        if (theme == 2) {
            findViewById(R.id.main_layout).setBackgroundColor(getResources().getColor(R.color.balck));
            ptrack.setTextColor(getResources().getColor(R.color.white));
            partist.setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.album_plays_layout).setBackgroundColor(getResources().getColor(R.color.dark_black));
        }
        // The detector receives a third of the display width, e.g. 360 for a 1080-pixel-wide
        // screen.
        detector = new SwipeDetector(DataHelper.getDisplayWidth(this) / 3);
        detector.setSwipes(new SwipeDetector.Swipes() {
            @Override
            public void lefttoright() {
                // A left-to-right swipe closes the screen with the same reverse animation as back
                // and the home button.
                finish();
                overridePendingTransition(R.anim.activity_in_2,R.anim.activity_out_2);
            }

            @Override
            public void righttoleft() {

            }
        });
        findViewById(R.id.main_layout).setOnTouchListener(detector);
        // run init after a short delay
        new CountDownTimer(500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                init();
            }

        }.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_in_2,R.anim.activity_out_2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home item is still passed on to super after finishing.
            finish();
            overridePendingTransition(R.anim.activity_in_2,R.anim.activity_out_2);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Calls the matching set* method for the intent's mode, then sets the button icons; the set*
     * call has to come first because the floating-button check reads the songiods it fills. A
     * missing or unknown mode (default 0) shows no list.
     */
    public void init() {
        if (Player.media != null) {
            updatetrack();
        }
        int mode = getIntent().getIntExtra("mode",0);
        if (mode == 1) {
            setAlbum(getIntent().getStringExtra("album"));
        }
        if (mode == 2) {
            setArtist(getIntent().getStringExtra("artist"));
        }if (mode == 3) {
            setPlaylist(getIntent().getStringExtra("playlist"));
        }
        // The floating button shows pause only while playing a track from this list, whereas the
        // mini-player button mirrors playback of whatever track is current.
        if (DataHelper.isPlaybackServiceRunning(context,Player.class)) {
            if (Player.media != null) {
                if (Player.media.isPlaying() && songiods.contains(Player.track)) {
                    fab.setImageResource(android.R.drawable.ic_media_pause);
                } else {
                    fab.setImageResource(android.R.drawable.ic_media_play);
                }
                if (Player.media.isPlaying()) {
                    pp_btn.setImageResource(R.drawable.pause);
                } else {
                    pp_btn.setImageResource(R.drawable.play);
                }
            }
        }
    }

    /**
     * Replaces the current queue with this screen's list starting at position 0. With history
     * saving on, the old queue is saved first, at the live playback position or at queue.time when
     * no media player exists. With mode 0 the old queue is still saved but nothing new is played.
     */
    public void sendPlaysignal() {
        int mode = getIntent().getIntExtra("mode",0);
        if (Player.queue != null) {
            if (Player.settings.savehistory) {
                Player.queue.save(this,Player.queneid,Player.media != null ? Player.media.getCurrentPosition() : Player.queue.time);
            }

        }
        if (mode == 1) {
            Player.changePlay(new Queue(this,Queue.fromalbum,getIntent().getStringExtra("album"),0));
        }
        if (mode == 2) {
            Player.changePlay(new Queue(this,Queue.fromartist,getIntent().getStringExtra("artist"),0));
        }
        if (mode == 3) {
            Player.changePlay(new Queue(this,Queue.fromplaylist,getIntent().getStringExtra("playlist"),0));
        }
    }

    /**
     * Draws the album cover and artist, and lists the album's songs with a tap handler that plays
     * from the tapped song.
     */
    public void setAlbum(final String albumname) {
        Album album = new Album(this, albumname);
        Bitmap bitmap = null;
        // A Coverurl containing "." is treated as a file path, and a missing or unreadable file
        // shows the error image. "default" uses the bundled picture. Any other value leaves bitmap
        // null.
        if (album.Coverurl.contains(".")) {
            if (new File(album.Coverurl).exists()) {
                bitmap = BitmapFactory.decodeFile(album.Coverurl);
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_error);
            }
            // The height keeps the bitmap's aspect ratio at the cover's width: a 640x480 bitmap in
            // a 1080-wide view gives 480 * (1080 / 640.0) = 810, truncated by the int cast.
            int nh = (int) (bitmap.getHeight() * (cover.getMeasuredWidth() / (double) bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    cover.getMeasuredWidth(), nh, false);
        }
        if (album.Coverurl.contentEquals("default")) {
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.poppy_3137588_640);
            int nh = (int) (bitmap.getHeight() * (cover.getMeasuredWidth() / (double) bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    cover.getMeasuredWidth(), nh, false);
        }
        // A null bitmap clears the cover image.
        cover.setImageBitmap(bitmap);
        artist.setText(album.Artist);
        toolbar.setText(albumname);
        List<String> songnames = new ArrayList<>();
        // Names and ids are added in the same order, so an adapter position is both an index into
        // songiods and the queue start position.
        songiods = new ArrayList<>();
        for (int i = 0; i < album.songids.size();i++) {
            songnames.add(new Song(album.songids.get(i),this).Name);
            songiods.add(album.songids.get(i));
        }
        RecycleSongItemAdapter adapter = new RecycleSongItemAdapter(settings,songnames,null);
        adapter.setOnItemClicked(new RecycleSongItemAdapter.OnItemClicked() {
            @Override
            public void onClick(int position) {
                // Tapping while this album is already the playing queue only jumps to the tapped
                // position; otherwise the old queue is saved (if history saving is on) and a new
                // album queue starts at that position.
                if (DataHelper.isPlaybackServiceRunning(context,Player.class)) {
                    if (Player.media != null) {
                        if (Player.queue.isfromAlbum(albumname)) {
                            Player.changePos(position);
                        } else {
                           if (Player.queue != null) {
                               if (settings.savehistory) {
                                   Player.queue.save(context, Player.queneid, Player.media.getCurrentPosition());
                               }
                           }
                            Player.changePlay(new Queue(context, Queue.fromalbum, albumname, position));
                        }
                    } else {
                        if (Player.queue != null) {
                            if (settings.savehistory) {
                                Player.queue.save(context,Player.queneid,Player.queue.time);
                            }
                        }
                        Player.changePlay(new Queue(context, Queue.fromalbum, albumname, position));
                    }
                    // updateplay restarts the polling chain so the icons follow the new state
                    // within a second.
                    updatetrack();
                    updateplay();
                } else {
                    // Without the service the tap only starts it; the song is not played.
                    DataHelper.startService(context);
                }
            }

            @Override
            public void onLongClick(int pos) {

            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        albumitems.setLayoutManager(llm);
        albumitems.setAdapter(adapter);
    }

    /**
     * Lists every song of one artist and, in a horizontal strip, the artist's albums; the cover
     * shows a generic icon picked by the "dark" theme string.
     */
    public void setArtist(final String ar) {
        final Artist arti = new Artist(this,ar);
        if (Player.settings.theme.contentEquals("dark")) {
            cover.setImageResource(R.drawable.ic_supervisor_account_white_24dp);
        } else {
            cover.setImageResource(R.drawable.ic_supervisor_account_black_24dp);
        }
        toolbar.setText(ar);
        artist.setText(getResources().getString(R.string.title_artist));
        songiods = new ArrayList<>();
        recyclerView.setVisibility(View.VISIBLE);
        // The strip is built from arti.coverurl, while a tap looks up arti.alben by the same
        // position, so both lists must keep the same order.
        ArtistAlbenAdapter artistAlbenAdapter = new ArtistAlbenAdapter(this, arti.coverurl);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        artistAlbenAdapter.setOnItemClickListener(new ArtistAlbenAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Opens another instance of this screen in mode 1 for the tapped album.
                Intent i = new Intent(activity_album.this,activity_album.class);
                i.putExtra("mode",1);
                i.putExtra("album",arti.alben.get(pos));
                startActivity(i);
            }
        });
        recyclerView.setAdapter(artistAlbenAdapter);
        List<String> songnames = new ArrayList<>();
        for (int i = 0; i < arti.songids.size();i++) {
            songnames.add(new Song(arti.songids.get(i),this).Name);
            songiods.add(arti.songids.get(i));
        }
        RecycleSongItemAdapter adapter = new RecycleSongItemAdapter(settings,songnames,null);
        adapter.setOnItemClicked(new RecycleSongItemAdapter.OnItemClicked() {
            @Override
            public void onClick(int position) {
                if (DataHelper.isPlaybackServiceRunning(context,Player.class)) {
                    if (Player.media != null) {
                        // Same branching as the album list, with the artist as queue source; this
                        // handler calls updatetrack but leaves the polling chain to the updateplay
                        // at the end of setArtist.
                        if (Player.queue.isfromArtist(ar)) {
                            Player.changePos(position);
                        } else {
                            if (Player.queue != null) {
                                if (Player.settings.savehistory) {
                                    Player.queue.save(context, Player.queneid, Player.media.getCurrentPosition());
                                }
                            }
                            Player.changePlay(new Queue(context, Queue.fromartist, ar, position));
                        }
                    } else {
                        if (Player.queue != null) {
                            if (Player.settings.savehistory) {
                                Player.queue.save(context, Player.queneid, Player.queue.time);
                            }
                        }
                        Player.changePlay(new Queue(context, Queue.fromartist, ar, position));
                    }
                    updatetrack();
                } else {
                    DataHelper.startService(context);
                }
            }

            @Override
            public void onLongClick(int pos) {

            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        albumitems.setLayoutManager(llm);
        albumitems.setAdapter(adapter);
        updateplay();
    }

    /**
     * Lists a named playlist's songs; a tap plays from that song and a long press offers removal.
     */
    public void setPlaylist(final String name) {
        final Playlist play = new Playlist(name);
        if (Player.settings.theme.contentEquals("dark")) {
            cover.setImageResource(R.drawable.ic_list_white_24dp);
        } else {
            cover.setImageResource(R.drawable.ic_list_black_24dp);
        }
        toolbar.setText(name);
        artist.setText(getResources().getString(R.string.title_playlist));
        // Reset before filling so a rebuild after a removal drops the removed id.
        songiods = new ArrayList<>();
        List<String> songnames = new ArrayList<>();
        for (int i = 0; i < play.itemids.size();i++) {
            songnames.add(new Song(play.itemids.get(i),context).Name);
            songiods.add(play.itemids.get(i));
        }
        RecycleSongItemAdapter adapter = new RecycleSongItemAdapter(settings,songnames,null);
        adapter.setOnItemClicked(new RecycleSongItemAdapter.OnItemClicked() {
            @Override
            public void onClick(int position) {
                if (DataHelper.isPlaybackServiceRunning(context,Player.class)) {
                    if (Player.media != null) {
                        if (Player.queue.isfromPlay(name)) {
                            Player.changePos(position);
                        } else {
                            if (Player.queue != null) {
                                if (Player.settings.savehistory) {
                                    Player.queue.save(context, Player.queneid, Player.media.getCurrentPosition());
                                }
                            }
                            Player.changePlay(new Queue(context, Queue.fromplaylist, name, position));
                        }
                    } else {
                        if (Player.queue != null) {
                            if (Player.settings.savehistory) {
                                Player.queue.save(context, Player.queneid, Player.queue.time);
                            }
                        }
                        Player.changePlay(new Queue(context, Queue.fromplaylist, name, position));
                    }
                   updatetrack();
                } else {
                    DataHelper.startService(context);
                }
            }

            @Override
            public void onLongClick(final int pos) {
                // The dialog is built on the activity, not the application context, because
                // dialogs need an activity window.
                final BottomSheetDialog dialog = new BottomSheetDialog(activity_album.this);
                View dialogview = getLayoutInflater().inflate(R.layout.remove_dialog,null);
                // Position pos indexes play.itemids directly because the list was built in that
                // order.
                Song s = new Song(play.itemids.get(pos),context);
                TextView textView = dialogview.findViewById(R.id.dialog_text);
                textView.setText(s.Name);
                AppCompatImageView imageView = dialogview.findViewById(R.id.dialog_image);
                TextView cancel = dialogview.findViewById(R.id.dialog_action_cancel);
                TextView remove = dialogview.findViewById(R.id.dialog_action_remove);
                int theme = ThemeHelper.getSimpleTheme(settings);
                // Theme 2 turns all three texts white, theme 1 only the song name; other values
                // keep the layout colours.
                if (theme == 2) {
                    textView.setTextColor(getResources().getColor(R.color.white));
                    cancel.setTextColor(getResources().getColor(R.color.white));
                    remove.setTextColor(getResources().getColor(R.color.white));
                } else if (theme == 1) {
                    textView.setTextColor(getResources().getColor(R.color.white));
                }
                // The tapped song's cover is loaded into the dialog at 50x50.
                FastImageLoader loader = new FastImageLoader(context,s.Cover,imageView,50,50);
                loader.load();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       dialog.dismiss();
                    }
                });
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry and saves the playlist, then setPlaylist reloads it by
                        // name and rebuilds the list, so positions match the stored playlist
                        // again.
                        play.remove(pos);
                        play.save();
                        dialog.dismiss();
                        setPlaylist(name);
                    }
                });
                dialog.setContentView(dialogview);
                dialog.show();
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        albumitems.setLayoutManager(llm);
        albumitems.setAdapter(adapter);
        updateplay();
    }

    /**
     * Opens the Plays screen only while a media player exists and the service runs; otherwise a
     * "not playing" toast is shown.
     */
    public void openplay(View v) {
        if (Player.media != null && DataHelper.isPlaybackServiceRunning(this,Player.class)) {
            Intent i = new Intent(this,Plays.class);
            startActivity(i);
            overridePendingTransition(R.anim.activity_in_2, R.anim.activity_out_2);
        } else {
            Toast.makeText(this, getResources().getString(R.string.message_not_playing), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles whatever track is current; the floating button is switched too only when that track
     * is in this screen's list, so it keeps showing play for other tracks.
     */
    public void pp(View v) {
        if (Player.media != null && DataHelper.isPlaybackServiceRunning(this,Player.class)) {
            if (Player.media.isPlaying()) {
                Player.pause();
                pp_btn.setImageResource(R.drawable.play);
                if (songiods.contains(Player.track)) {
                    fab.setImageResource(android.R.drawable.ic_media_play);
                }
            } else {
                Player.resume();
                pp_btn.setImageResource(R.drawable.pause);
                if (songiods.contains(Player.track)) {
                    fab.setImageResource(android.R.drawable.ic_media_pause);
                }
            }
        } else {
            Toast.makeText(this,getResources().getString(R.string.message_not_playing),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each finish calls updateplay again before doing its work, so one call starts a chain that
     * reruns every second. It keeps both buttons and the track header in step with playback
     * changed elsewhere. A call cancels the pending tick first, so only one chain runs, and
     * onDestroy ends it.
     */
    public void updateplay() {
        if (playtimer != null) {
            playtimer.cancel();
        }
        playtimer = new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The next tick is scheduled before the icons are touched, keeping the chain alive
                // on every pass.
                updateplay();
                if (Player.media != null && songiods != null) {
                    if (Player.media.isPlaying() && songiods.contains(Player.track)) {
                        fab.setImageResource(android.R.drawable.ic_media_pause);
                    } else {
                        fab.setImageResource(android.R.drawable.ic_media_play);
                    }
                    if (Player.media.isPlaying()) {
                        pp_btn.setImageResource(R.drawable.pause);
                    } else {
                        pp_btn.setImageResource(R.drawable.play);
                    }
                }
                // The header is redrawn only when the current track differs from the one last
                // shown, e.g. index 12 and Player.track 15 triggers updatetrack, which sets index
                // to 15. While no media player exists updatetrack draws nothing and leaves index,
                // so the check repeats each tick.
                if (index != Player.track) {
                    updatetrack();
                }
            }
        }.start();
    }

    @Override
    protected void onResume() {
        // Because updateplay cancels the pending tick, repeated resumes never stack extra chains.
        updateplay();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (playtimer != null) {
            playtimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Fills the mini-player header with the current song's name, artist and a 50x50 cover, which
     * ImageLoader fetches through execute. It needs a media player, a track other than -1 and a
     * running service, and only then records the track in index.
     */
    public void updatetrack() {
        if (Player.media != null && Player.track != -1) {
            if (DataHelper.isPlaybackServiceRunning(this,Player.class)) {
                Song s = new Song(Player.track, this);
                index = Player.track;
                ptrack.setText(s.Name);
                partist.setText(s.Artist);
                ImageLoader loader = new ImageLoader(this, s.Cover, pcover, 50, 50);
                loader.execute();
            }
        }
    }
}
