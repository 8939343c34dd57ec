/*
 * Opens Settings from the main menu of an app set up with history on, checks that its three
 * switches show the current flags, flips each one and saves with the floating button, then reads
 * config.json. A last step on the History tab checks that its icon turns history back on and
 * leaves the two other saved flags as Settings wrote them. The expected values are read from the
 * switches after flipping, so the test holds whatever each flag started at.
 */
package dk.vallenor.musik;

import android.support.design.widget.FloatingActionButton;
import android.widget.Switch;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: Settings shows the three flags and saves them to config.json. */
public class SettingsTest extends MusicPages {

    @Test
    public void settingsShowsAndSavesTheThreeFlags() throws Exception {
        library();
        // Set up with true, the history switch starts checked; the two other switches are compared
        // with Player.settings.
        main = setUpApp(true);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Settings settings = next(main, Settings.class);
        Switch history = settings.findViewById(R.id.switch_history);
        Switch websites = settings.findViewById(R.id.switch_websites);
        Switch night = settings.findViewById(R.id.switch_night_mode);
        assertTrue(history.isChecked());
        assertEquals(Player.settings.askWebsites, websites.isChecked());
        assertEquals(Player.settings.autonight, night.isChecked());

        history.setChecked(false);
        websites.setChecked(!websites.isChecked());
        night.setChecked(!night.isChecked());
        // The save button is found by its type among the screen's views; saving toasts and
        // finishes the screen.
        find(settings.getWindow().getDecorView(), FloatingActionButton.class).performClick();

        assertEquals("Einstellungen gespeichert", toast());
        assertTrue(settings.isFinishing());
        JSONObject config = config();
        assertEquals("false", config.getString("history"));
        assertEquals(String.valueOf(websites.isChecked()), config.getString("askWebsites"));
        assertEquals(String.valueOf(night.isChecked()), config.getString("autoNight"));

        // Issue 13: the History tab's icon changes only the history flag of the same settings.
        tab(0);
        main.findViewById(R.id.appCompatImageView).performClick();
        config = config();
        assertEquals("true", config.getString("history"));
        assertEquals(String.valueOf(websites.isChecked()), config.getString("askWebsites"));
        assertEquals(String.valueOf(night.isChecked()), config.getString("autoNight"));
    }
}
