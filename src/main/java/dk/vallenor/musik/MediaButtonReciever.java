/*
 * Handles media button broadcasts by toggling playback of the shared Player. When no player
 * exists, it starts the Player service and, two seconds later, replays the most recently saved
 * queue. If nothing was saved, it shows a short message instead.
 */
package dk.vallenor.musik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

public class MediaButtonReciever extends BroadcastReceiver{
    @Override
    public void onReceive(final Context context, Intent intent) {
        // One press sends a key down and a key up; only the down toggles.
        KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (key != null && key.getAction() == KeyEvent.ACTION_UP) {
            return;
        }
        if(Player.media != null){
            if(Player.media.isPlaying()){
                Player.pause();
            }else{
                Player.resume();
            }
        }else{
            Intent start = new Intent(context,Player.class);
            context.startService(start);
            // Give the service time to start before resuming the last queue
            new CountDownTimer(2000,1000) {
                @Override
                public void onTick(long l) {

                }
                @Override
                public void onFinish() {
                    List<SavedQuenue> queue = SavedQuenue.getQuenues();
                    // Reversing makes the first element the last one getQuenues returned, which is
                    // taken as the latest queue.
                    Collections.reverse(queue);
                    if(!queue.isEmpty()) {
                        SavedQuenue last = queue.get(0);
                        // The saved id both builds the Queue and is passed along with it.
                        Player.changePlay(new Queue(last.savedid), last.savedid);
                    }else{
                        Toast.makeText(context, context.getResources().getString(R.string.ms_nothing_played), Toast.LENGTH_SHORT).show();
                    }
                }
            }.start();
        }
    }
}
