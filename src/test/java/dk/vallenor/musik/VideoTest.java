package dk.vallenor.musik;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVideoView;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the videos page, a folder's list and the video player. */
public class VideoTest extends AppTest {

    /** Chooses an item of the popup menu that the app showed last. */
    private void choose(int item) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle(100);
    }

    @Test
    public void videosPageListsFoldersAndAFolderPlaysItsVideo() throws Exception {
        file("Movies/Party/tanz.mp4", 2000);
        // Issue 14: apostrophes in a folder's and a video's name.
        file("Movies/Anna's Urlaub/berg.mp4", 2000);
        file("Movies/Anna's Urlaub/lea's strand.mp4", 2000);
        MainActivity main = setUpApp(false);

        RecyclerView folders = openPage(main, R.id.nav_videos, R.id.rv_vid);
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Anna's Urlaub", rowText(folders, 0, R.id.video_txt));
        assertEquals("2 Elemente", rowText(folders, 0, R.id.video_card_size));
        assertEquals("Party", rowText(folders, 1, R.id.video_txt));
        assertEquals("1 Elemente", rowText(folders, 1, R.id.video_card_size));

        tapRow(folders, 0);
        VideoListActivity list = next(main, VideoListActivity.class);
        assertEquals("Anna's Urlaub", list.getSupportActionBar().getTitle());
        RecyclerView videos = list.findViewById(R.id.video_list);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("berg", rowText(videos, 0, R.id.video_txt));
        assertEquals("lea's strand", rowText(videos, 1, R.id.video_txt));

        tapRow(videos, 1);
        VideoPlay play = next(list, VideoPlay.class);
        ActivityController<?> controller = shown;
        assertEquals("lea's strand", text(play, R.id.video_title));
        VideoView view = play.findViewById(R.id.fullscreen_content);
        ShadowVideoView video = shadowOf(view);
        assertEquals(root + "Movies/Anna's Urlaub/lea's strand.mp4", video.getVideoPath());
        // The media framework prepares the video: it starts playing.
        video.setDuration(60000);
        video.getOnPreparedListener().onPrepared(null);
        assertEquals("1:00", text(play, R.id.video_dur));
        assertTrue(view.isPlaying());

        // A tap shows the controls; pp pauses and resumes.
        play.findViewById(R.id.full_window).performClick();
        play.findViewById(R.id.pp_control_button).performClick();
        assertFalse(view.isPlaying());
        // Issue 23: the wake lock is held only while the video plays.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        play.findViewById(R.id.pp_control_button).performClick();
        assertTrue(view.isPlaying());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // In the background the video goes with its surface and the lock is let go; back again,
        // the framework prepares the video anew and it plays on.
        controller.pause().stop();
        view.suspend();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.restart().start().resume();
        video.getOnPreparedListener().onPrepared(null);
        assertTrue(view.isPlaying());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // With the controls shown, moving the seek bar seeks (and pauses).
        play.findViewById(R.id.full_window).performClick();
        SeekBar seek = play.findViewById(R.id.video_seek);
        seek.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(3000, view.getCurrentPosition());
        assertFalse(view.isPlaying());
        idle(1000);
        assertEquals("0:03", text(play, R.id.video_current_pos));

        tap(play, "Menü");
        choose(R.id.video_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        String message = ((TextView) info.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("Dateiname: lea's strand.mp4"));
        assertTrue(message, message.contains("Dateipfad: " + root + "Movies/Anna's Urlaub/lea's strand.mp4"));
        ((android.support.v7.app.AlertDialog) info).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(info.isShowing());

        tap(play, "Menü");
        choose(R.id.video_share);
        Intent share = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hi, ich sehe mir gerade lea's strand an.", share.getStringExtra(Intent.EXTRA_TEXT));

        tap(play, "Schließen");
        assertTrue(play.isFinishing());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        // Issue 23: the position updates end with the screen.
        controller.pause().stop().destroy();
        assertFalse(play.handler.hasCallbacks(play.run));
    }

    @Test
    public void foldersWithTheSameStartShareOneGroup() throws Exception {
        // Issue 26: the scan ends for neighbouring folders that differ after their sixth letter.
        file("Movies/Urlaub 2019/see.mp4", 2000);
        file("Movies/Urlaub 2020/berg.mp4", 2000);
        MainActivity main = setUpApp(false);

        RecyclerView folders = openPage(main, R.id.nav_videos, R.id.rv_vid);
        assertEquals(1, folders.getAdapter().getItemCount());
        assertEquals("Urlaub 20", rowText(folders, 0, R.id.video_txt));
        assertEquals("2 Elemente", rowText(folders, 0, R.id.video_card_size));
    }
}
