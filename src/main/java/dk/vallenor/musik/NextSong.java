package dk.vallenor.musik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast Reciever für das Hochspringen auf das Neachste Lied
 */

public class NextSong extends BroadcastReceiver {
    public NextSong() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The skip happens only while a player exists; otherwise the broadcast is ignored.
        if(Player.media != null)
        {
            Player.next();
        }
    }
}
