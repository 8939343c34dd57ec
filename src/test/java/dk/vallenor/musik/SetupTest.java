/*
 * Walks the first-run setup screen prepare from the launcher: storage permission, data policy,
 * privacy choices and library scan, each shown only after the one before succeeds. After the scan,
 * the test reads config.json and the Songs database directly, then hands the setup's result to
 * MainActivity and waits for the music page and its Player service. The other tests check that an
 * unticked policy shows only a snackbar, and that a saved config without an index reopens setup at
 * the scan step, where an untagged file gets its name, album and artist from its path.
 */
package dk.vallenor.musik;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import dk.vallenor.musik.stubs.ServiceHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the first-run setup, from the launcher to the music page. */
public class SetupTest extends AppTest {

    private boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void firstRunShowsStepsOneAtATimeScansAndOpensTheMusicPage() throws Exception {
        library();
        // This video must end up in the Videos table while the library's three songs fill Songs.
        file("Movies/Urlaub/strand.mp4", 2000);
        MainActivity main = start(MainActivity.class, launcher());
        prepare setup = openSetup(main);
        assertTrue(visible(setup, R.id.prepare_storage_permission));
        assertFalse(visible(setup, R.id.prepare_data_policy));

        // The permission step stays until grant allows storage; the idle lets the screen react to
        // it.
        tap(setup, "Zulassen");
        grant();
        idle(2000);
        assertFalse(visible(setup, R.id.prepare_storage_permission));
        assertTrue(visible(setup, R.id.prepare_data_policy));

        // Accepting without the tick keeps the policy step; only with the checkbox set does the
        // privacy step appear.
        tap(setup, "Akzeptieren");
        assertTrue(visible(setup, R.id.prepare_data_policy));
        ((CheckBox) setup.findViewById(R.id.checkbox)).setChecked(true);
        tap(setup, "Akzeptieren");
        assertTrue(visible(setup, R.id.privacy_settings_layout_prepare));

        ((Switch) setup.findViewById(R.id.prepare_save_history)).setChecked(true);
        tap(setup, "Speichern");
        assertTrue(visible(setup, R.id.index_layout_prepare));
        tap(setup, "Scannen");
        // waitFor polls until the scan finishes the setup, which must then carry RESULT_OK.
        waitFor(setup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());

        JSONObject config = config();
        assertEquals("true", config.getString("history"));
        assertEquals("true", config.getString("database"));
        SQLiteDatabase db = app.openOrCreateDatabase("Songs", 0, null);
        Cursor songs = db.rawQuery("SELECT Name FROM Songs ORDER BY Name", null);
        assertEquals(3, songs.getCount());
        Cursor videos = db.rawQuery("SELECT * FROM Videos", null);
        assertEquals(1, videos.getCount());
        db.close();

        // receiveResult hands MainActivity the setup's RESULT_OK for the intent that started it;
        // the music page and the Player service follow from that.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> MusicFragment.Alben != null && !MainActivity.loading);
        assertNotNull(ServiceHost.get(Player.class));
        assertTrue(DataHelper.isPlaybackServiceRunning(main, Player.class));
        assertTrue(MusicFragment.Names.contains("Schnee"));
        assertEquals(3, MusicFragment.Names.size());
    }

    @Test
    public void anUncheckedDataPolicyOnlyAsksForTheTick() {
        grant();
        MainActivity main = start(MainActivity.class, launcher());
        prepare setup = openSetup(main);
        tap(setup, "Akzeptieren");
        assertTrue(visible(setup, R.id.prepare_data_policy));
        assertFalse(visible(setup, R.id.privacy_settings_layout_prepare));
        View bar = find(setup.findViewById(R.id.layout_prepare), Snackbar.SnackbarLayout.class);
        assertNotNull(bar);
        assertTrue(find(bar, TextView.class).getText().toString().startsWith("Bitte aktivieren"));
    }

    @Test
    public void anIncompleteIndexOnlyAsksToScanAgainAndNamesUntaggedSongsByTheirFile() throws Exception {
        grant();
        file("Music/Sammlung/mein_lied-live.mp3", 1000);
        // A saved config with privacy accepted and database and videos set skips the policy and
        // privacy steps, so setup opens at the index step.
        Config config = new Config(0);
        config.theme = "default";
        config.privacy = true;
        config.database = true;
        config.videos = true;
        config.save();
        MainActivity main = start(MainActivity.class, launcher());
        prepare setup = openSetup(main);
        assertFalse(visible(setup, R.id.prepare_data_policy));
        assertFalse(visible(setup, R.id.privacy_settings_layout_prepare));
        assertTrue(visible(setup, R.id.index_layout_prepare));

        tap(setup, "Scannen");
        waitFor(setup::isFinishing);
        SQLiteDatabase db = app.openOrCreateDatabase("Songs", 0, null);
        Cursor song = db.rawQuery("SELECT Name, Album, Artist FROM Songs", null);
        assertTrue(song.moveToFirst());
        // With no tags, the name comes from mein_lied-live.mp3: the underscore and dash become
        // spaces, the extension is dropped and the first letter is upper-cased; the folder gives
        // the album and Unknown is the artist.
        assertEquals("Mein lied live", song.getString(0));
        assertEquals("Sammlung", song.getString(1));
        assertEquals("Unknown", song.getString(2));
        db.close();
        assertTrue(prepare.allaccepted(app));
    }
}
