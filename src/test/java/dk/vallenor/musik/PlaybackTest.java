package dk.vallenor.musik;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

    /** The action value that the notification's pause/play action sends. */
    private int sent() {
        return shadowOf(notification().actions[1].actionIntent).getSavedIntent().getIntExtra("action", 0);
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
        // Issue 24: the first track after the service's start sends action 1 as well.
        assertEquals(1, sent());
        String saved = new String(Files.readAllBytes(new File(root + "android/data/dk.vallenor.musik/queues/1.que").toPath()));
        assertTrue(saved, saved.contains("'name':'Strand - Sommer'"));

        // Issue 9: Previous on the second track plays the first.
        action(0);
        assertEquals("Sonne", Player.Song.Name);
        assertEquals("Sonne", title());
        action(1);
        assertFalse(Player.media.isPlaying());
        assertEquals("Play", notification().actions[1].title);
        assertEquals(2, sent());
        action(1);
        assertTrue(Player.media.isPlaying());
        assertEquals(1, sent());
        MediaPlayer old = Player.media;
        action(2);
        assertEquals("Strand", Player.Song.Name);
        // The player of the track before is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());

        // The last track ends after its 60 s and the queue wraps to the first.
        idle(60500);
        assertEquals("Sonne", Player.Song.Name);
        assertEquals("Sonne", title());
        assertTrue(Player.media.isPlaying());
    }

    /**
     * One press of the headset's button, its key down and then its key up, as the system hands
     * them to Player's active media session (Robolectric's MediaController does not deliver
     * them), or else to the given receiver that the session names to the system.
     */
    private void press(PendingIntent receiver) throws Exception {
        Method dispatch = MediaSession.class.getDeclaredMethod("dispatchMediaButton", MediaSessionManager.RemoteUserInfo.class, Intent.class);
        dispatch.setAccessible(true);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key);
            if (receiver == null) {
                dispatch.invoke(Player.mediaSessionCompat.getMediaSession(), new MediaSessionManager.RemoteUserInfo("android", 1000, 1000), button);
            } else {
                receiver.send(app, 0, button);
            }
            idle(100);
        }
    }

    @Test
    public void mediaButtonsToggleAndResumeTheLastSavedQueue() throws Exception {
        library();
        main = setUpApp(true);
        playSong(1);
        press(null);
        assertFalse(Player.media.isPlaying());
        press(null);
        assertTrue(Player.media.isPlaying());
        // Issue 15: the button goes to the app's receiver that the session names to the system.
        PendingIntent session = PendingIntent.getBroadcast(app, 0, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(app, MediaButtonReciever.class)), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(session);
        press(session);
        assertFalse(Player.media.isPlaying());

        // Later nothing plays any more, and the headset's button is pressed.
        Player.media.stop();
        Player.media = null;
        Player.queue = null;
        Player.Song = null;
        Queue.songids = null;
        Queue.Position = 0;
        shadowOf(app).clearStartedServices();
        press(session);
        assertEquals(Player.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        idle(2000);
        assertEquals("Sonne", Player.Song.Name);
        assertEquals(1, Queue.Position);
        assertTrue(Player.media.isPlaying());
    }

    @Test
    public void playsASongWhoseCoverDoesNotDecodeAndStopsWhenNoFileIsLeft() throws Exception {
        // Issue 24: the decoder gives no picture for a file that is none, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        song("Music/Herbst/blatt.mp3", "Blatt", "Anna", "Herbst");
        song("Music/Regen/tropfen.mp3", "Tropfen", "Bernd", "Regen");
        file("Music/Regen/cover.jpg", 100);
        main = setUpApp(true);
        playSong(1);
        assertEquals("Tropfen", title());
        // Issue 23: the now-playing screen shows it with the error picture.
        main.findViewById(R.id.play_widget_main).performClick();
        assertEquals("Tropfen", text(focused(next(main, Plays.class)), R.id.playing_song));

        // The storage is removed: no track plays, and a tap plays again once it is back.
        assertTrue(new File(root + "Music/Herbst/blatt.mp3").delete() && new File(root + "Music/Regen/tropfen.mp3").delete());
        playSong(0);
        assertNull(Player.media);
        assertEquals("Wiedergabe fehlgeschlagen", toast());
        file("Music/Herbst/blatt.mp3", 1000);
        playSong(0);
        assertTrue(Player.media.isPlaying());
    }
}
