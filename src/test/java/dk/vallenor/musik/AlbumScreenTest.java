package dk.vallenor.musik;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 7 and 8: the album and artist screens (activity_album, modes 1 and 2). */
public class AlbumScreenTest extends MusicScreenTest {

    @Test
    public void albumFromTheAlbumsTabShowsItsSongsAndPlaysThem() throws Exception {
        library();
        MainActivity main = setUpApp(false);
        activity_album album = openAlbum(main, 0);
        assertEquals(1, started.getIntExtra("mode", 0));
        assertEquals("Sommer", text(album, R.id.toolbar));
        assertEquals("Anna", text(album, R.id.album_artist));
        assertNotNull(((ImageView) album.findViewById(R.id.imageView3)).getDrawable());
        RecyclerView songs = album.findViewById(R.id.album_song_list);
        assertEquals("Sonne,Strand", rows(songs, R.id.album_name));

        // Nothing plays yet: the fab plays the album from its start.
        album.findViewById(R.id.fab).performClick();
        idle(100);
        assertEquals("Sonne", Player.Song.Name);
        assertTrue(Player.media.isPlaying());
        // A tapped song plays the album from it.
        tapRow(songs, 1);
        assertEquals("Strand", Player.Song.Name);
        assertTrue(Player.queue.isfromAlbum("Sommer"));
        assertEquals("Strand", text(album, R.id.main_title));
        // The album plays: the fab pauses and resumes.
        album.findViewById(R.id.fab).performClick();
        assertFalse(Player.media.isPlaying());
        album.findViewById(R.id.fab).performClick();
        assertTrue(Player.media.isPlaying());
        // The bar: pp pauses, openplay opens Plays.
        album.findViewById(R.id.play_pause_btn).performClick();
        assertFalse(Player.media.isPlaying());
        album.findViewById(R.id.album_plays_layout).performClick();
        next(album, Plays.class);
    }

    /**
     * Issue 25: the fab before the list has loaded; and a queue without a player, as when all its
     * tracks failed to play, with the history on: the fab and the album, artist and playlist rows
     * still play.
     */
    @Test
    public void theFabBeforeTheListAndTheRowsWithAQueueButNoPlayerStillWork() throws Exception {
        library();
        MainActivity main = setUpApp(true);
        tapRow((RecyclerView) main.findViewById(R.id.alben_list), 0);
        activity_album album = next(main, activity_album.class);
        // Within half a second the list is not there yet: the fab does nothing; then it plays.
        album.findViewById(R.id.fab).performClick();
        idle(600);
        album.findViewById(R.id.fab).performClick();
        Files.write(new File(root + "android/data/dk.vallenor.musik/play/Mix.ply").toPath(), ("0\n" + Player.track + "\n").getBytes());
        Intent screen = new Intent(app, activity_album.class);
        for (Intent open : new Intent[]{started, new Intent(screen).putExtra("mode", 2).putExtra("artist", "Anna"), screen.putExtra("mode", 3).putExtra("playlist", "Mix")}) {
            activity_album shown = start(activity_album.class, open);
            idle(600);
            Player.media = null;
            tapRow((RecyclerView) shown.findViewById(R.id.album_song_list), 0);
            assertTrue(Player.media.isPlaying());
        }
        Player.media = null;
        album.findViewById(R.id.fab).performClick();
        assertTrue(Player.media.isPlaying());
    }

    @Test
    public void artistFromTheArtistsTabShowsAlbumCoversAndPlaysTheArtistsSongs() throws Exception {
        library();
        song("Music/Herbst/laub.mp3", "Laub", "Anna", "Herbst");
        MainActivity main = setUpApp(false);
        RecyclerView artists = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicPager.artists) {
                artists = f.getView().findViewById(R.id.list_view);
            }
        }
        tapRow(artists, 0);
        activity_album screen = next(main, activity_album.class);
        idle(600);
        // Two albums of Anna's: two covers; a tapped one opens that album.
        assertEquals(2, started.getIntExtra("mode", 0));
        assertEquals("Anna", text(screen, R.id.toolbar));
        RecyclerView songs = screen.findViewById(R.id.album_song_list);
        assertEquals("Laub,Sonne,Strand", rows(songs, R.id.album_name));

        tapRow(songs, 1);
        assertTrue(Player.queue.isfromArtist("Anna"));
        assertEquals("Sonne", Player.Song.Name);
        assertEquals("Sonne", text(screen, R.id.main_title));

        RecyclerView covers = screen.findViewById(R.id.rv_artist_alben);
        assertEquals(View.VISIBLE, covers.getVisibility());
        assertEquals(2, covers.getAdapter().getItemCount());
        row(covers, 1).findViewById(R.id.cv).performClick();
        activity_album album = next(screen, activity_album.class);
        idle(600);
        assertEquals(1, started.getIntExtra("mode", 0));
        assertEquals("Sommer", text(album, R.id.toolbar));
        assertEquals("Sonne,Strand", rows((RecyclerView) album.findViewById(R.id.album_song_list), R.id.album_name));
    }
}
