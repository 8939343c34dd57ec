/*
 * Shows the track that is playing as a full-screen immersive view: the title, the artist and a
 * cover picture scaled and cropped to fill the display, blurred on Lollipop and later. Each window
 * focus change redraws the view and then starts check(), which rechecks Player.track on a
 * one-second CountDownTimer and redraws when the track changes. Only one timer is kept; it is
 * replaced on each check and cancelled in onDestroy.
 */
package dk.vallenor.musik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public class Party extends AppCompatActivity {
    TextView song;
    TextView artist;
    Song s;
    ImageView cover;
    /**
     * The track number that updateUI last drew, which check compares with Player.track.
     */
    int index;
    /**
     * The single pending one-second check, kept so it can be cancelled.
     */
    CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party);
        song = (TextView) findViewById(R.id.song_title);
        cover = (ImageView) findViewById(R.id.party_img);
        artist = (TextView) findViewById(R.id.artist_title);
        // Hides the status and navigation bars; with sticky immersive mode they come back only
        // briefly after a swipe from the edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Redraws at once; the check() that follows then finds index equal to Player.track and
        // only starts the timer.
        updateUI();
        check();
        super.onWindowFocusChanged(hasFocus);
    }
    public void check()
    {
        if(Player.track != index)
        {
            updateUI();
        }
        // One second after each check() the timer calls check() again, so the screen polls
        // Player.track about once per second. It redraws only when the track has changed. A
        // pending check is cancelled first, so focus changes never start a second chain.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                check();
            }
        };
        timer.start();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the closing animation after the activity finishes.
        overridePendingTransition(R.anim.activity_in_2,R.anim.activity_out_2);
    }
    @Override
    protected void onDestroy() {
        // Cancels the pending check so that onFinish does not call check() after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public void updateUI()
    {
        s = new Song(Player.track,this);
        index = Player.track;
        song.setText(s.Name);
        artist.setText(s.Artist);
        Bitmap temp = null;
        // A cover value that contains a dot is treated as a file path.
        if(s.Cover.contains("."))
        {
            File f = new File(s.Cover);
            if(f.exists())
                temp = BitmapFactory.decodeFile(s.Cover);
            // A missing or unreadable file gives the bundled picture.
            if(temp == null)
                temp = BitmapFactory.decodeResource(getResources(),R.drawable.poppy_3137588_640);
        }
        // The value "default" picks the bundled picture.
        if(s.Cover.contentEquals("default")) {
            temp = BitmapFactory.decodeResource(getResources(),R.drawable.poppy_3137588_640);
        }
        int minwidth = DataHelper.getDisplayWidth(this);
        int minheight = DataHelper.getDisplayHeight(this);
        // Fits the width to the screen and keeps the aspect ratio: for a 1080x1920 screen and a
        // 640x427 image, nh = (int)(427 * 1.6875) = 720, giving 1080x720.
        int nh = (int) ( temp.getHeight() * ((double)minwidth / (double)temp.getWidth()) );
        temp = Bitmap.createScaledBitmap(temp,minwidth,nh,false);
        int scaled = 1;
        // Width is already the screen width here, so each pass multiplies the height by scaled:
        // 720 becomes 1440, then 1440 becomes 4320, which is at least 1920.
        while(temp.getHeight() < minheight)
        {
            scaled += 1;
            nh = (int) ( temp.getHeight() * ((double)minwidth * scaled / (double)temp.getWidth()) );
            temp = Bitmap.createScaledBitmap(temp,minwidth,nh,false);
        }
        // Crops a screen-sized band from the vertical centre; in the example it starts at y =
        // (4320 - 1920) / 2 = 1200.
        temp = Bitmap.createBitmap(temp,0,((temp.getHeight()-minheight)/2),minwidth,minheight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RenderScript rs = RenderScript.create(Party.this);

            // The blur reads from one allocation and writes to a second, then copies the result
            // back over temp.
            Allocation input = Allocation.createFromBitmap(rs, temp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());

            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(3f);

            script.setInput(input);
            script.forEach(output);

            output.copyTo(temp);
            input.destroy();
            output.destroy();
            script.destroy();
            rs.destroy();
            // From API 23 on, destroy() does nothing for a context made by create().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RenderScript.releaseAllContexts();
            }
        }
        cover.setImageBitmap(temp);
    }

}
