/*
 * Reads playlist files from the app's play folder, and drives Plays, reached from an album through
 * MusicScreenTest's helpers, to add songs to playlists. Each playlist is then opened from the
 * Playlists tab in activity_album and its rows are checked. The favourites test adds by
 * long-pressing the cover, sees a second press refused, plays from the playlist and removes the
 * song through the row's sheet. The other test picks, from the add dialog, a playlist that exists
 * as an empty file before setup. Contents are compared as text: a first line "0", then one track
 * number per line.
 */
package dk.vallenor.musik;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 9, the playlist screen (mode 3), with the ways songs get into playlists from Plays (job 11):
 * the cover's long press adds to the favourites, the menu's "add to playlist" to a chosen one.
 */
public class PlaylistScreenTest extends MusicScreenTest {

    /**
     * Reads a .ply file as text; the two-argument file call used during setup is a different
     * overload.
     */
    private String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(root + "android/data/dk.vallenor.musik/play/" + name + ".ply").toPath()));
    }

    /** Playlists tab → the playlist at the given row. */
    private activity_album openPlaylist(MainActivity main, int row) {
        RecyclerView list = null;
        // The loop does not stop at a match, so the last playlist page found supplies the list.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicPager.playlist) {
                list = f.getView().findViewById(R.id.list_view);
            }
        }
        tapRow(list, row);
        activity_album screen = next(main, activity_album.class);
        idle(600);
        // The "mode" extra of the intent that started the screen must be 3; it reads 0 if the
        // extra is missing.
        assertEquals(3, started.getIntExtra("mode", 0));
        return screen;
    }

    @Test
    public void aFavouriteFromPlaysShowsInTheFavouritesScreenWhichPlaysAndRemovesIt() throws Exception {
        library();
        MainActivity main = setUpApp(false);
        Plays plays = play(openAlbum(main, 0), 1);
        // Kept so the expected file can be built: track 7 would give "0\n7\n".
        int strand = Player.track;
        plays.findViewById(R.id.cover).performLongClick();
        assertEquals("Zu den Favoriten hinzugefügt", toast());
        assertEquals("0\n" + strand + "\n", file("Favoriten"));
        // A second add of the same track is refused with its own toast.
        plays.findViewById(R.id.cover).performLongClick();
        assertEquals("Bereits in den Favoriten", toast());

        // The index made the empty favourites playlist, first in the Playlists tab.
        activity_album screen = openPlaylist(main, 0);
        assertEquals("Favoriten", text(screen, R.id.toolbar));
        RecyclerView songs = screen.findViewById(R.id.album_song_list);
        assertEquals("Strand", rows(songs, R.id.album_name));
        tapRow(songs, 0);
        // The queue now comes from the Favoriten playlist and plays the same track.
        assertTrue(Player.queue.isfromPlay("Favoriten"));
        assertEquals(strand, Player.track);

        row(songs, 0).findViewById(R.id.cv).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Strand", ((android.widget.TextView) sheet.findViewById(R.id.dialog_text)).getText().toString());
        sheet.findViewById(R.id.dialog_action_remove).performClick();
        idle(100);
        // Removing the only song leaves just the "0" line, and the screen's list empties with it.
        assertEquals("0\n", file("Favoriten"));
        assertEquals("", rows(songs, R.id.album_name));
    }

    @Test
    public void addToPlaylistFromPlaysShowsTheSongInThatPlaylist() throws Exception {
        library();
        // Made before setup so that the add dialog lists Mix after Favoriten.
        file("android/data/dk.vallenor.musik/play/Mix.ply", 0);
        MainActivity main = setUpApp(false);
        // Row 0 of the second album is Schnee.
        Plays plays = play(openAlbum(main, 1), 0);
        int schnee = Player.track;
        menu(plays, R.id.action_add_to_playlist);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Schnee", ((android.widget.TextView) sheet.findViewById(R.id.dialog_text)).getText().toString());
        RecyclerView lists = sheet.findViewById(R.id.add_to_rv);
        assertEquals("Favoriten,Mix", rows(lists, R.id.playlist_title));
        // Row 1 of the dialog is Mix.
        tapRow(lists, 1);
        assertEquals("Titel zur Playlist hinzugefügt", toast());
        assertEquals("0\n" + schnee + "\n", file("Mix"));

        // In the Playlists tab, Mix is at row 1, after Favoriten at row 0.
        activity_album screen = openPlaylist(main, 1);
        assertEquals("Mix", text(screen, R.id.toolbar));
        assertEquals("Schnee", rows((RecyclerView) screen.findViewById(R.id.album_song_list), R.id.album_name));
    }
}
