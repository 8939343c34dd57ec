package dk.vallenor.musik;

import android.support.design.widget.FloatingActionButton;
import android.widget.Switch;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: Settings shows the three flags and saves them to config.json. */
public class SettingsTest extends AppTest {

    @Test
    public void settingsShowsAndSavesTheThreeFlags() throws Exception {
        library();
        MainActivity main = setUpApp(true);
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
        find(settings.getWindow().getDecorView(), FloatingActionButton.class).performClick();

        assertEquals("Einstellungen gespeichert", toast());
        assertTrue(settings.isFinishing());
        JSONObject config = new JSONObject(new String(Files.readAllBytes(
                new File(root + "android/data/dk.vallenor.musik/config.json").toPath())));
        assertEquals("false", config.getString("history"));
        assertEquals(String.valueOf(websites.isChecked()), config.getString("askWebsites"));
        assertEquals(String.valueOf(night.isChecked()), config.getString("autoNight"));
    }
}
