/*
 * Full-screen player for a single video, loaded by the "id" intent extra. A VideoView plays the
 * file while a control overlay fades in and out: tapping the window toggles it, showing it
 * schedules an auto-hide after seven seconds, and the seek bar, exit button and menu only act
 * while it counts as visible. A self-reposting runnable updates the position text and seek bar
 * once a second from onCreate until onDestroy. A partial wake lock is held while playing and
 * released when playback pauses or ends or the activity stops. The popup menu shows file metadata
 * in a dialog or shares the title as text.
 */
package dk.vallenor.musik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class VideoPlay extends Activity {
    /**
     * Whether the controls count as shown; show, show_without and hide set it, and seeking, exit
     * and the menu check it first.
     */
    private  boolean mVisible;
    private  View mControlsView;

    /**
     * Calls update, which posts this runnable again, so it runs about once a second.
     */
    Runnable run;
    Handler handler;
    /**
     * Runs only the outdelay auto-hide, while handler runs only the progress loop.
     */
    Handler delay;
    View full_window;

    /**
     * Set in onCreate and used as the context for the info dialog; onDestroy clears it.
     */
    static Context context;

    SeekBar seek;

    private ImageButton pp_control;
    VideoView videoView;
    TextView ins;
    TextView curr;

    /**
     * Fade-in and fade-out animations, loaded once and reused by show, show_without and hide.
     */
    Animation in;
    Animation out;

    PowerManager.WakeLock wakeLock;

    /**
     * Static, and replaced by each onCreate; the menu callbacks read its path and name.
     */
    static Video video;
    /**
     * False until the first onPrepared, so the first preparation can be told apart from later
     * ones.
     */
    boolean videoinit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_play);
        // Without the extra, -1 is passed as the id.
        video = new Video(VideoPlay.this,getIntent().getIntExtra("id",-1));
        TextView txt =(TextView) findViewById(R.id.video_title);
        txt.setText(video.name);
        handler = new Handler();
        delay = new Handler();
        run = new Runnable() {
            @Override
            public void run() {
                update();
            }
        };

        // Hides the status and navigation bars; in sticky immersive mode a swipe shows them only
        // briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        context = this;

        in = AnimationUtils.loadAnimation(this, R.anim.blendin);
        out  = AnimationUtils.loadAnimation(this, R.anim.blendout);


        mVisible = false;
        mControlsView = findViewById(R.id.fullscreen_top);

        pp_control = (ImageButton)findViewById(R.id.pp_control_button);

        videoView = (VideoView)findViewById(R.id.fullscreen_content);
        ins = (TextView)findViewById(R.id.video_dur);
        curr = (TextView)findViewById(R.id.video_current_pos);

        seek = (SeekBar) findViewById(R.id.video_seek) ;
        full_window = findViewById(R.id.full_window);

        videoinit = false;

        try {
            videoView.setVideoPath(video.path);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Fehlerhafte Datei", Toast.LENGTH_SHORT).show();
            finish();
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // Held during playback. Completion, pausing, onStop and onDestroy release it, and pp takes
        // it again when playback restarts.
        wakeLock =pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NaturePlayer::VideoPlayback");
        wakeLock.acquire();

        curr.setText("0:00");
        // At the end, playback rewinds to 0. Start followed at once by pause leaves it paused
        // there with the play icon, the controls shown without auto-hide, and the wake lock
        // released.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.seekTo(0);
                pp_control.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                videoView.start();
                videoView.pause();

                show_without();
                if(wakeLock.isHeld()) wakeLock.release();
            }
        });


        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // The duration in milliseconds is both the label and the seek maximum, so seek
                // progress and getCurrentPosition use the same units; for example 95,000 ms shows
                // "1:35".
                ins.setText(convertmilistotime(videoView.getDuration()));
                seek.setMax(videoView.getDuration());



                // Only the first preparation starts playback. Later ones (the surface came back)
                // start it again as the play button does.
                if(!videoinit)
                {
                    videoView.start();
                    videoinit = true;
                }
                else
                {
                    pp(pp_control);
                }
            }
        });


        full_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        toggle();
            }
        });

        hide();

        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags act, and only while the controls are visible; the setProgress
                // calls from update have fromUser false.
                if(fromUser)
                {
                    if(mVisible)
                    {
                        // If the video can pause, it is paused, the icon switches to play and the
                        // wake lock is released before jumping to the dragged position in
                        // milliseconds.
                        if(videoView.canPause()) {
                            videoView.pause();
                            pp_control.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                            if(wakeLock.isHeld()) wakeLock.release();
                        }
                        videoView.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });


        // Starts the once-a-second loop; onDestroy removes the pending callback.
        update();


    }


    /**
     * Shows the position as text and on the seek bar, then posts run again 1000 ms later. It keeps
     * going while paused and stops only when onDestroy removes it.
     */
    void update() {
            curr.setText(convertmilistotime(videoView.getCurrentPosition()));
            seek.setProgress(videoView.getCurrentPosition());
            handler.postDelayed(run,1000);
    }

    /**
     * A tap on the window switches between show, with auto-hide, and hide.
     */
    private void toggle() {
        if (mVisible) {
            hide();
        }
        else {

            show();
        }
    }




    /**
     * Play/pause button. Pausing reveals the controls and releases the wake lock. Starting hides
     * them and takes the wake lock again.
     */
    public void pp(View view)
    {
        if(videoView.isPlaying())
        {
            videoView.pause();
                pp_control.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            if(wakeLock.isHeld()) wakeLock.release();

            if(!mVisible)
                show();

        }
        else
        {
            videoView.start();
            pp_control.setImageResource(R.drawable.ic_pause_white_24dp);
                if(mVisible)
            hide();

            // The check avoids a second acquire, because by default each acquire needs its own
            // release.
            if(!wakeLock.isHeld())
            {
                wakeLock.acquire();
            }

        }
    }

    @Override
    protected void onStop() {
        // The video stops with its surface; the lock is taken again when playback restarts.
        if(wakeLock.isHeld()) wakeLock.release();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if(wakeLock.isHeld()) {
            wakeLock.release();
        }
        handler.removeCallbacks(run);
        // Cleared only if it still points at this instance, since a newer VideoPlay may already
        // have set it.
        if (context == this) context = null;
        super.onDestroy();
    }

    /**
     * Only the flag and the fade-out animation change here; the view's visibility property is left
     * as it is.
     */
    private void hide() {

        mVisible = false;
        mControlsView.startAnimation(out);

    }


    /**
     * Formats milliseconds as minutes:seconds, with no hour field and two-digit seconds. For
     * example 125,400 ms is 125 s, which is 2 minutes and 5 s, so "2:05"; 3,700,000 ms gives
     * "61:40".
     */
    String convertmilistotime(int millis)
    {
        int sec =millis/1000;
        int minuten = 0;
        if(sec >=60)
        {

            minuten = sec / 60;

            sec = sec - minuten*60;

        }

        String secs=String.valueOf(sec);


        if(sec < 10)
        {
            secs = "0"+secs;
        }

        return minuten+":"+ secs;
    }



    /**
     * Fades the controls in and restarts the seven-second auto-hide; the old callback is removed
     * first, so at most one is pending.
     */
    @SuppressLint("InlinedApi")
    private void show() {

        mVisible = true;
        mControlsView.startAnimation(in);

        delay.removeCallbacks(outdelay);
        delay.postDelayed(outdelay,7000);
    }

    /**
     * Shows the controls and cancels the auto-hide, so they stay up after playback ends.
     */
    private void show_without() {

        delay.removeCallbacks(outdelay);
        mVisible = true;
        mControlsView.startAnimation(in);

    }


    /**
     * Hides the controls again if they are still visible.
     */

    final Runnable outdelay = new Runnable() {
        @Override
        public void run() {

            // The check skips the fade-out if the controls were already hidden in the meantime.
            if(mVisible)
                hide();
        }
    };



    /**
     * Ignored while the controls are hidden; otherwise playback stops and the activity finishes.
     */
    public void exit(View view) {
        if(mVisible) {
            videoView.stopPlayback();
            finish();
        }
    }


    /**
     * Opens the video menu only while the controls are visible. Info builds a dialog from the
     * metadata keys the file has, and share sends a plain text message with the video name.
     */
    public void video_men(View view)
    {
        if(mVisible) {

            PopupMenu popupMenu = new PopupMenu(VideoPlay.this, view);

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    if (item.getItemId() == R.id.video_info) {
                        // The static context set in onCreate hosts the dialog.
                        AlertDialog.Builder alb = new AlertDialog.Builder(context);

                        // Text starts empty, so if the artist is missing the first line begins
                        // with blank lines.
                        String text = "";

                        boolean suc = false;

                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            // If the file cannot be read, the dialog shows the system's message
                            // instead of metadata.
                            mmr.setDataSource(video.path);
                            suc = true;
                        } catch (Exception e) {
                            text = "Keine Daten gefunden. Möglicherweise ist dies keine korrekte Video Datei.\n\nVom System angegebner Grund: " + e.getMessage();
                        }

                        if (suc) {
                            // Each key is added only when the file has it, and each value is read
                            // twice.
                            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null)
                                text = text + "Artist: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);


                            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM) != null)
                                text = text + "\n\nAlbum: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);

                            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) != null)
                                text = text + "\n\nTitel: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);

                            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION) != null)
                                text = text + "\n\nOrt: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
                            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE) != null)
                                text = text + "\n\nJahr: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);

                            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER) != null)
                                text = text + "\n\nNumer: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER);

                            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER) != null)
                                text = text + "\n\nDisc-Number: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER);

                            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE) != null)
                                text = text + "\n\nGenre: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);

                            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE) != null)
                                text = text + "\n\nBitrate: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);

                            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) != null)
                                text = text + "\n\nHöhe: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) != null)
                                text = text + "\n\nBreite: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null)
                                text = text + "\n\nAudiospur vorhanden: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

                            File f = new File(video.path);

                            // The path, name and size lines appear only if the file still exists.
                            if (f.exists()) {
                                text = text + "\n\nDateipfad: " + f.getAbsolutePath();
                                text = text + "\n\nDateiname: " + f.getName();
                                // For example, 5,767,168 bytes gives 5.5.
                                text = text + "\n\nDateigröße: " + roundTwoDecimals(f.length() / 1024.0 / 1024) + " mb";
                            }


                        }
                        // release runs whether or not the data source was set; an IOException from
                        // it is only printed.
                        try {
                            mmr.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        alb.setTitle(video.name);
                        alb.setMessage(text);
                        // Closing cancels the dialog, dismisses the popup and reapplies the
                        // full-screen flags from onCreate.
                        alb.setPositiveButton("schließen", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                popupMenu.dismiss();
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                            }
                        });

                        AlertDialog al = alb.create();
                        al.show();
                    }

                    if (item.getItemId() == R.id.video_share) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_TEXT, "Hi, ich sehe mir gerade " + video.name + " an.");
                        startActivity(send);
                    }


                    // Every item counts as handled, including ones that neither branch matches.
                    return true;
                }
            });
            // Dismissing the popup any other way also reapplies the full-screen flags.
            popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu popupMenu) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            });


            popupMenu.inflate(R.menu.video);
            popupMenu.show();
        }
    }

    /**
     * Rounds to at most three decimals with the default half-even rounding and parses the result
     * back; for example 1.23456 becomes "1.235" and then 1.235.
     */
    double roundTwoDecimals(double d) {
        // A dot as the decimal sign in any locale, so that Double.valueOf reads it back.
        DecimalFormat twoDForm = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(twoDForm.format(d));
    }



}
