/*
 * Plays one audio file given by the starting Intent's Uri and shows what is known about it.
 * onCreate looks in the file's folder for a cover picture and reads tags with
 * MediaMetadataRetriever to fill the artist, title and info texts. It then creates and starts a
 * MediaPlayer. play_circle refreshes the seek bar and the elapsed and remaining times once a
 * second by posting itself again through the Handler while the player is playing, so each restart
 * of playback has to call it again. The play/pause button, the seek bar, the completion listener
 * and back handling all act on the shared media field, and onDestroy removes pending updates
 * before the player is released.
 */
package dk.vallenor.musik;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class play_file extends AppCompatActivity {
    /**
     * Null when the player could not be created; every use either checks for null or sits behind
     * the succ check in onCreate.
     */
    MediaPlayer media;
    SeekBar seek;
    TextView akttime;
    TextView tilltime;
    TextView interpret;
    TextView song;
    TextView meta;
    ImageView img;
    Uri uri;

    Toast toast;

    /**
     * Carries the once-a-second play_circle refreshes; run holds the Runnable posted most
     * recently.
     */
    Handler handle;
    Runnable run;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        handle=new Handler();

        Intent intent = getIntent();
        uri = intent.getData();

        seek = (SeekBar) findViewById(R.id.file_seekbar);
        akttime = (TextView) findViewById(R.id.file_akt_time);
        tilltime = (TextView) findViewById(R.id.file_noch_time);
        interpret = (TextView) findViewById(R.id.file_artist);
        song = (TextView) findViewById(R.id.file_playing_song);
        meta = (TextView) findViewById(R.id.file_info_meta);
        img = (ImageView) findViewById(R.id.cover_back);


        // The Uri's path is used directly as a file-system path, and the cover search looks at
        // the files in its parent folder, which is everything before the last "/". A folder that
        // cannot be listed, such as the path of a content Uri, has no cover.
        String path = uri.getPath();
        String parentpath = path.substring(0, path.lastIndexOf("/"));
        File parentDir = new File(parentpath);
        File[] files = parentDir.listFiles();
        // ist ein Cover vorhanden?
        boolean find = false;
        // A null files array ends the loop at once. After the first cover is shown, find stays
        // true and later pictures are no longer decoded.
        for (int index = 0; files != null && index < files.length; index++) {
            if ((files[index].getName().endsWith(".jpg") || files[index].getName().endsWith(".png")) && !find) {
                Bitmap bit=BitmapFactory.decodeFile(files[index].getAbsolutePath());
                // A picture that cannot be decoded is skipped.
                if (bit == null) continue;
                // Scales to a width of 512 pixels and keeps the aspect ratio: a 1000x800 picture
                // gets height 800*512/1000 = 409.6, truncated to 409.
                int height=(int)((double)bit.getHeight()*((double)512/(double)bit.getWidth()));
                bit=Bitmap.createScaledBitmap(bit,512,height,true);
                img.setImageBitmap(bit);
                find = true;
            }
        }



        boolean suc = true;

        // METADATEN
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, uri);
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null) {
                interpret.setText(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            }
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {
                interpret.setText(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            }
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) != null) {
                song.setText(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            }
            // Without a title tag the file name becomes the title. The first letter is upper-cased
            // and the last four characters, a dot and a three-letter extension, are dropped. "%20"
            // and "_" become spaces, a few character pairs are replaced, and each pair of spaces
            // becomes one. For example "my_song.mp3" turns into "My song".
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) == null) {
                File file=new File(uri.getPath());
                String trackname=file.getName();
                trackname=trackname.substring(0,1).toUpperCase()+trackname.substring(1);
                trackname=trackname.substring(0,trackname.length()-4).replaceAll("%20"," ").replaceAll("_"," ").replaceAll("Ã¤","ä").
                        replaceAll("Ã¼","ü").replaceAll("Ã¶","ö").replaceAll("  "," ");
                song.setText(trackname);
            }
        } catch (Exception e) {
            // When tags can't be read, suc stays false, and the tag lines are left out of the info
            // text below.
            suc=false;
        }

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.play_pause_file);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // start() makes isPlaying() true, so without changed the second check would pause
                // the track again in the same tap.
                boolean changed=false;
                if (media!=null) {
                    if (!media.isPlaying()) {
                        media.start();
                        fab.setImageResource(android.R.drawable.ic_media_pause);
                        changed = true;
                        // The refresh loop stops while the player is paused, so it is started
                        // again here.
                        play_circle();
                    }

                    if (media.isPlaying()) {
                        if (!changed) {
                            media.pause();
                            fab.setImageResource(android.R.drawable.ic_media_play);
                        }
                    }
                }
            }
        });

        // Each tag that is present adds a "Label: value" block followed by a blank line.
        String info="";
        if (suc) {
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) != null)
                info = info + "Titel: " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) + "\n\n";
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null)
                info = info + "Interpret: " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) + "\n\n";
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM) != null)
                info = info + "Album: " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM) + "\n\n";
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER) != null)
                info = info + "Tracknumber: " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER) + "\n\n";
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE) != null)
                info = info + "Genre: " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE) + "\n\n";
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR) != null)
                info = info + "Year: " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR) + "\n\n";
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION) != null)
                info = info + "Location: " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION) + "\n\n";
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The file facts come from the Uri path read as a local file, whether or not tags could be
        // read.
        File fileInfo=new File(uri.getPath());
        info=info+"Filename: "+fileInfo.getName()+"\n\n";
        info=info+"Path: "+fileInfo.getAbsolutePath()+"\n\n";
        // Integer division first gives whole KiB. mb is the whole MiB, and kb then becomes the
        // rest in hundredths of a MiB, truncated. For 3,500,000 bytes: 3417 KiB, mb 3, kb
        // (3417-3072)*100/1024 = 33.69, shown as "3.33 mb".
        float kb=fileInfo.length()/1024;
        int mb=(int)(kb/1024f);
        kb=(kb-1024f*mb)*100f/1024f;
        info=info+"Filesize: "+mb+"."+String.format("%02d",(int)kb)+ " mb\n\n";

        if(info.equals(new String(""))) info="Keine Daten verfügbar";
        meta.setText(info);

        boolean succ = true;
        try {
            // MediaPlayer.create returns null when no player can be made, so start() then throws
            // and succ turns false.
            media = MediaPlayer.create(this, uri);
            media.start();
        } catch (Exception e) {
            succ = false;
        }
        if (succ) {
            // Maximum and progress are both in milliseconds, so play_circle can pass the current
            // position straight to the seek bar.
            seek.setMax(media.getDuration());
            play_circle();
            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Only changes made by the user seek; the progress that play_circle sets
                    // arrives with b false and does not jump the track back.
                    if (b) media.seekTo(i);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        if (media != null) {
            media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Pausing at the end lets the button start the track again, and because
                    // isPlaying is then false the refresh loop stops.
                    media.pause();
                    fab.setImageResource(android.R.drawable.ic_media_play);
                }
            });
        }
        if (!succ)
            Toast.makeText(this, "Datei konnte nicht abgespielt werden", Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the position on the seek bar and the elapsed and remaining times as m:ss, then posts
     * itself again after 1000 ms. Once the player is paused, stopped or null it posts nothing,
     * which ends the loop. For 125,300 ms played: minuten is 2, the rest is 5300 ms, sekunden is
     * 5, and the text reads "2:05".
     */
    public void play_circle() {
        if (media!=null) {
            if (media.isPlaying()) {
                seek.setProgress(media.getCurrentPosition());

                int milisplaying = media.getCurrentPosition();
                int minuten = milisplaying / (1000 * 60);
                int mili = milisplaying - minuten * 1000 * 60;
                int sekunden = mili / 1000;
                String zusätzlich0 = "";
                if (sekunden < 10)
                    zusätzlich0 = "0";

                // Remaining time is duration minus position, split into minutes and seconds the
                // same way.
                int mstillfinished = media.getDuration() - media.getCurrentPosition();
                int minutenuntill = mstillfinished / (1000 * 60);
                int miliuntill = mstillfinished - minutenuntill * 1000 * 60;
                int sekundenuntill = miliuntill / 1000;
                String zusätzlich1 = "";
                if (sekundenuntill < 10)
                    zusätzlich1 = "0";


                akttime.setText(minuten + ":" + zusätzlich0 + sekunden);
                tilltime.setText(minutenuntill + ":" + zusätzlich1 + sekundenuntill);


                if (media.isPlaying()) {
                    run = new Runnable() {
                        @Override
                        public void run() {
                            play_circle();
                        }
                    };
                    // The Handler was made in onCreate, so the next refresh runs on the main
                    // thread, where the views may be changed.
                    handle.postDelayed(run, 1000);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The update loop and the player end with the screen, e.g. when it is rotated.
        handle.removeCallbacksAndMessages(null);
        if (media != null) {
            media.release();
        }
        super.onDestroy();
    }

    /**
     * Leaving takes two presses within two seconds. The first shows the hint and keeps toast
     * non-null until the timer's onFinish clears it. The second stops the player and closes the
     * screen. Because toast is still set during that second press, the hint block below is
     * skipped.
     */
    @Override
    public void onBackPressed() {
        if (toast != null) {
            if (media != null) {
                media.stop();
            }
            super.onBackPressed();
        }

        if (toast == null) {
            toast = Toast.makeText(this, "Zum Beenden erneut drücken", Toast.LENGTH_SHORT);
            toast.show();
            new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    toast = null;
                }
            }.start();
        }
    }

}
