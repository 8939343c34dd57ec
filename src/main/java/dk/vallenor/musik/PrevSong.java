/*
 * Steps the player back one track whenever a broadcast arrives, and does nothing while
 * Player.media is null.
 */
package dk.vallenor.musik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PrevSong extends BroadcastReceiver {
    public PrevSong() {


    }

    @Override
    public void onReceive(Context con,Intent intent) {
        if(Player.media !=null) {
            Player.prev();
        }

    }
}
