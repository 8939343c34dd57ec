/*
 * Toggles the shared Player when this broadcast arrives: a playing track is paused, anything else
 * is resumed, and nothing happens while Player.media is null.
 */
package dk.vallenor.musik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class play_pause extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Player.media!=null) {
            if (Player.media.isPlaying())
                Player.pause();
            else
                Player.resume();
        }
    }
}
