/*
 * Checks the Songs tab's rows against the Player's queue, the Artists tab's rows against the
 * intent they start, and that a config.json theme of light reaches the song rows after a restart.
 * The theme test writes config.json itself, then resets the service host and MusicFragment.Names,
 * so the new MainActivity and its Player read the file afresh instead of keeping the earlier
 * state.
 */
package dk.vallenor.musik;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import dk.vallenor.musik.stubs.ServiceHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the Songs and Artists tabs. */
public class SongsArtistsTest extends MusicPages {

    @Test
    public void aSongPlaysTheListFromItsRowAndAnArtistOpensItsScreen() throws Exception {
        library();
        main = setUpApp(false);
        // Playing row 1 queues all three songs at position 1, so the Player's track is the second
        // id, Sonne.
        playSong(1);
        assertEquals(3, Player.queue.songids.size());
        assertEquals(1, Queue.Position);
        assertEquals(Player.queue.songids.get(1).intValue(), Player.track);
        assertEquals("Sonne", Player.Song.Name);
        assertTrue(Player.media.isPlaying());

        tab(1);
        // Artists row 1 is Bernd; its screen opens in mode 2 with the name as the artist extra.
        tapRow(list(MusicPager.artists.class, R.id.list_view), 1);
        Intent artist = shadowOf(main).getNextStartedActivity();
        assertEquals(activity_album.class.getName(), artist.getComponent().getClassName());
        assertEquals(2, artist.getIntExtra("mode", 0));
        assertEquals("Bernd", artist.getStringExtra("artist"));
    }

    /** Issue 9: the song rows follow the light theme of config.json. */
    @Test
    public void theLightThemeGivesLightSongRows() throws Exception {
        library();
        setUpApp(false);
        Files.write(new File(root + "android/data/dk.vallenor.musik/config.json").toPath(), config().put("theme", "light").toString().getBytes());
        // The app starts anew, its service too, and reads the file.
        ServiceHost.reset();
        MusicFragment.Names = null;
        main = start(MainActivity.class, launcher());
        // waitFor holds until the songs are read and loading is over; tab 3 is Songs, whose first
        // row is Schnee.
        waitFor(() -> MusicFragment.Names != null && !MainActivity.loading);
        idle(500);
        tab(3);
        TextView name = row(list(MusicPager.song_page.class, R.id.list_view), 0).findViewById(R.id.album_name);
        assertEquals("Schnee", name.getText().toString());
        assertEquals(main.getResources().getColor(R.color.balck), name.getCurrentTextColor());
    }
}
