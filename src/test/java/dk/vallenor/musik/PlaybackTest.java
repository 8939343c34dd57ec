package dk.vallenor.musik;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.view.KeyEvent;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: playback in the Player service, its notification and the media buttons. */
public class PlaybackTest extends MusicPages {

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(23648);
    }

    private String title() {
        return notification().extras.getString(Notification.EXTRA_TITLE);
    }

    /** Sends the notification's action at the given place (0 previous, 1 pause/play, 2 next). */
    private void action(int index) throws Exception {
        notification().actions[index].actionIntent.send();
        idle(100);
    }

    @Test
    public void playsAnAlbumWithNotificationActionsCompletionAndSavedQueue() throws Exception {
        library();
        main = setUpApp(true);
        tapRow(list(MusicPager.Alben.class, R.id.alben_list), 0);
        activity_album album = next(main, activity_album.class);
        idle(500);
        tapRow(album.findViewById(R.id.album_song_list), 1);
        assertEquals("Strand", title());
        Notification.Action[] actions = notification().actions;
        assertEquals("Previous Pause Next", actions[0].title + " " + actions[1].title + " " + actions[2].title);
        String saved = new String(Files.readAllBytes(new File(root + "android/data/dk.vallenor.musik/queues/1.que").toPath()));
        assertTrue(saved, saved.contains("'name':'Strand - Sommer'"));

        // Issue 9: Previous on the second track plays the first.
        action(0);
        assertEquals("Sonne", Player.Song.Name);
        assertEquals("Sonne", title());
        action(1);
        assertFalse(Player.media.isPlaying());
        assertEquals("Play", notification().actions[1].title);
        action(1);
        assertTrue(Player.media.isPlaying());
        action(2);
        assertEquals("Strand", Player.Song.Name);

        // The last track ends after its 60 s and the queue wraps to the first.
        idle(60500);
        assertEquals("Sonne", Player.Song.Name);
        assertEquals("Sonne", title());
        assertTrue(Player.media.isPlaying());
    }

    /**
     * A media button as the system hands it to Player's active media session (Robolectric's
     * MediaController does not deliver it).
     */
    private void press(Intent button) throws Exception {
        Method dispatch = MediaSession.class.getDeclaredMethod("dispatchMediaButton", MediaSessionManager.RemoteUserInfo.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(Player.mediaSessionCompat.getMediaSession(), new MediaSessionManager.RemoteUserInfo("android", 1000, 1000), button);
        idle(100);
    }

    @Test
    public void mediaButtonsToggleAndResumeTheLastSavedQueue() throws Exception {
        library();
        main = setUpApp(true);
        playSong(1);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key);
        press(button);
        assertFalse(Player.media.isPlaying());
        press(button);
        assertTrue(Player.media.isPlaying());

        // Later nothing plays any more, and the headset's button is pressed.
        Player.media.stop();
        Player.media = null;
        Player.queue = null;
        Player.Song = null;
        Queue.songids = null;
        Queue.Position = 0;
        shadowOf(app).clearStartedServices();
        // Issue 15: the button goes to the app's receiver that the session names to the system.
        PendingIntent session = PendingIntent.getBroadcast(app, 0, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(app, MediaButtonReciever.class)), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(session);
        session.send(app, 0, button);
        idle(100);
        assertEquals(Player.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        idle(2000);
        assertEquals("Sonne", Player.Song.Name);
        assertEquals(1, Queue.Position);
        assertTrue(Player.media.isPlaying());
    }
}
