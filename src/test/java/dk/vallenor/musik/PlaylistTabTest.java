/*
 * Drives the Playlists tab through a Robolectric main screen: a playlist is created through the
 * add dialog, refused a second time under the same name, opened, and then removed through its
 * options dialog. The helper create fills the latest dialog's text field and confirms it, so it
 * relies on the add view's click having shown that dialog first. Each step is checked twice, on
 * the list's row names and on the .ply files in the app's play folder under the storage root.
 */
package dk.vallenor.musik;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the Playlists tab. */
public class PlaylistTabTest extends MusicPages {

    /**
     * Creates a playlist by name through the add dialog; the closing idle lets the work behind the
     * positive button finish before callers read files, toasts or rows.
     */
    private void create(String name) {
        main.findViewById(R.id.playlist_add_cv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void createsOpensAndDeletesAPlaylist() throws Exception {
        library();
        main = setUpApp(false);
        // Playlists are saved as name.ply files in this folder, so file presence and file count
        // show what the app stored.
        File play = new File(root + "android/data/dk.vallenor.musik/play/");
        tab(4);
        RecyclerView list = list(MusicPager.playlist.class, R.id.list_view);
        assertEquals("Favoriten", rows(list, R.id.album_name));

        create("Party");
        assertTrue(new File(play, "Party.ply").exists());
        assertEquals(main.getString(R.string.ms_playlist_created), toast());
        assertEquals("Favoriten,Party", rows(list, R.id.album_name));
        // A second create under the same name must only toast and leave exactly two files,
        // Favoriten's and Party's.
        create("Party");
        assertEquals(main.getString(R.string.ms_playlist_exists), toast());
        assertEquals(2, play.listFiles().length);

        // Row 1 is Party; its tap starts the album screen in mode 3 with the playlist's name as
        // the playlist extra.
        tapRow(list, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(activity_album.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("mode", 0));
        assertEquals("Party", open.getStringExtra("playlist"));

        // The row's options button shows a dialog whose remove action deletes both the file and
        // the row.
        row(list, 1).findViewById(R.id.playlist_opt_inf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_remove).performClick();
        idle(100);
        assertFalse(new File(play, "Party.ply").exists());
        assertEquals("Favoriten", rows(list, R.id.album_name));
    }
}
