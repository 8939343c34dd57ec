/*
 * Media session callback that toggles the shared Player on a media button press. Without a player,
 * it replays the last saved queue at once, with no service start and no message when none exists.
 * Every path still returns the superclass's result.
 */
package dk.vallenor.musik;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import java.util.Collections;
import java.util.List;

public class MediaCallback extends MediaSessionCompat.Callback {
    @Override
    public void onPlay() {
        super.onPlay();
    }
    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // One press sends a key down and a key up; only the down toggles.
        KeyEvent key = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (key != null && key.getAction() == KeyEvent.ACTION_UP) {
            return super.onMediaButtonEvent(mediaButtonEvent);
        }
        if(Player.media != null){
            if(Player.media.isPlaying()){
                Player.pause();
            }else{
                Player.resume();
            }
        }else{
            List<SavedQuenue> queue = SavedQuenue.getQuenues();
            // As in MediaButtonReciever, the last entry of getQuenues becomes the first after
            // reversing.
            Collections.reverse(queue);
            if(!queue.isEmpty()) {
                SavedQuenue last = queue.get(0);
                Player.changePlay(new Queue(last.savedid), last.savedid);
            }
        }
        return super.onMediaButtonEvent(mediaButtonEvent);
    }
}
