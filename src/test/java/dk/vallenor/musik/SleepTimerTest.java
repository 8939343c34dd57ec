/*
 * Starts playback, sets the sleep timer to its first choice of 5 minutes on the SleepTimer screen,
 * and uses Robolectric's idle clock to check when the Player pauses. One test waits 4 minutes,
 * when music still plays, then 61 seconds more, when it has stopped and Player.sleepminuten is
 * back to -1. The other reopens the screen after a minute, where the running timer shows its
 * remaining minutes and can be cancelled; playback then outlasts the full five minutes.
 */
package dk.vallenor.musik;

import android.widget.Spinner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the sleep timer pauses the Player at its end; a running one can be cancelled. */
public class SleepTimerTest extends AppTest {

    /** The music plays and the timer is set to the spinner's first choice, 5 minutes. */
    private MainActivity playWithTimer() throws Exception {
        library();
        MainActivity main = setUpApp(false);
        // A queue built with Queue.fromrow at position 0 starts playback before the timer is set,
        // so the pause can be seen.
        Player.changePlay(new Queue(app, Queue.fromrow, null, 0));
        shadowOf(main).clickMenuItem(R.id.action_sleeptimer);
        SleepTimer timer = next(main, SleepTimer.class);
        assertEquals("Wiedergabe anhalten nach:", text(timer, R.id.textView2));
        ((Spinner) timer.findViewById(R.id.spinner)).setSelection(0);
        tap(timer, "Starten");
        assertEquals("Schlaftimer gestartet", toast());
        return main;
    }

    @Test
    public void theChosenCountdownPausesThePlayerAtItsEnd() throws Exception {
        playWithTimer();
        idle(4 * 60000);
        assertTrue(Player.media.isPlaying());
        assertTrue(Player.sleepminuten > -1);
        idle(61000);
        assertFalse(Player.media.isPlaying());
        assertEquals(-1, Player.sleepminuten);
    }

    @Test
    public void aRunningTimerOffersToCancelIt() throws Exception {
        MainActivity main = playWithTimer();
        idle(60000);
        shadowOf(main).clickMenuItem(R.id.action_sleeptimer);
        SleepTimer timer = next(main, SleepTimer.class);
        assertEquals("Der Schlaftimer läuft noch:", text(timer, R.id.textView2));
        // The spinner's selected text must match the minutes still left on the Player.
        assertEquals(Player.sleepminuten + " Minuten", ((Spinner) timer.findViewById(R.id.spinner)).getSelectedItem());
        tap(timer, "Abbrechen");
        assertEquals("Schlaftimer abgebrochen", toast());
        assertEquals(-1, Player.sleepminuten);
        idle(5 * 60000);
        assertTrue(Player.media.isPlaying());
    }
}
