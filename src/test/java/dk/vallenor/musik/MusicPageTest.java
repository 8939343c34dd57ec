/*
 * Checks the music page: its tab titles, the pager opening on position 2, and the now-playing
 * bar's texts. It also checks the bar's play/pause toggle, its opening of Plays, and its toast
 * when nothing plays. The loading test captures background tasks instead of running them, destroys
 * the activity while its one load is still held, then runs that load and checks that
 * MainActivity.loading is cleared.
 */
package dk.vallenor.musik;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the music page's pager and its now-playing bar. */
public class MusicPageTest extends MusicPages {

    @Test
    public void pagerOpensOnAlbumsAndTheBarShowsPausesAndOpensThePlayingSong() throws Exception {
        library();
        main = setUpApp(false);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        String titles = "";
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles += tabs.getTabAt(i).getText() + ",";
        }
        assertEquals("Verlauf,Interpreten,Alben,Titel,Playlists,", titles);
        // Position 2 is "Alben" in the title list above.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());

        // Row 1 of the Songs tab is Sonne, by Anna.
        playSong(1);
        idle(1100);
        assertEquals("Sonne", text(main, R.id.main_title));
        assertEquals("Anna", text(main, R.id.main_artist));

        main.findViewById(R.id.play_pause_btn).performClick();
        assertFalse(Player.media.isPlaying());
        main.findViewById(R.id.play_pause_btn).performClick();
        assertTrue(Player.media.isPlaying());

        main.findViewById(R.id.play_widget_main).performClick();
        Intent plays = shadowOf(main).getNextStartedActivity();
        assertEquals(Plays.class.getName(), plays.getComponent().getClassName());

        // Issue 25: the music page, left for the videos page, no longer follows the track.
        main.findViewById(R.id.nav_videos).performClick();
        // Nothing is asserted here; the test passes as long as the track change and the time after
        // it raise no exception.
        Player.next();
        idle(1100);
    }

    /** Issue 25: the music page left before its songs have loaded. */
    @Test
    public void leavingBeforeTheSongsHaveLoaded() throws Exception {
        library();
        setUpApp(false);
        List<Runnable> loads = new ArrayList<>();
        // Each task's runnable is stored in the list rather than run, so the load can be started
        // after the activity is gone.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        start(MainActivity.class, launcher());
        idle(200);
        shown.pause().stop().destroy();
        // Exactly one load must have been queued.
        assertEquals(1, loads.size());
        loads.get(0).run();
        assertFalse(MainActivity.loading);
    }

    @Test
    public void theBarSaysNotPlayingWhileNothingPlays() throws Exception {
        library();
        main = setUpApp(false);
        main.findViewById(R.id.play_widget_main).performClick();
        assertEquals(main.getString(R.string.message_not_playing), toast());
        // The tap only shows the toast and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
