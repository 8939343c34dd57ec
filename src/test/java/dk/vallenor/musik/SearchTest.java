/*
 * Checks the Search screen reached from the main toolbar's search field: which of its three
 * sections (albums, artists, songs) show for a query, and where a tapped row leads. Every test
 * goes through search, which loads the library, submits the query, checks that it reached Search
 * as the extra q, and waits until the static progress bar pb is GONE, so that the lists are
 * filled. shown requires a section's title and its list to be visible together, so a half-shown
 * section fails the test.
 */
package dk.vallenor.musik;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 14: the main screen's search lists albums, artists and songs; their rows open or play. */
public class SearchTest extends AppTest {

    /** Types the text into the toolbar's search field and submits it; Search is brought up. */
    private Search search(String text) throws Exception {
        // setQuery with submit set to true takes the same path as a user's enter, and that path is
        // what starts Search.
        library();
        MainActivity main = setUpApp(false);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView field = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        field.setQuery(text, true);
        Search search = next(main, Search.class);
        assertEquals(text, started.getStringExtra("q"));
        waitFor(() -> Search.pb.getVisibility() == View.GONE);
        return search;
    }

    private boolean shown(Search s, int title, int output) {
        boolean t = s.findViewById(title).getVisibility() == View.VISIBLE;
        // A title and its list must agree in visibility; the title's visibility is what the caller
        // gets.
        assertEquals(t, s.findViewById(output).getVisibility() == View.VISIBLE);
        return t;
    }

    private RecyclerView list(Search s, int id) {
        return s.findViewById(id);
    }

    @Test
    public void albumsAndArtistsFoundOpenTheirScreens() throws Exception {
        // ER is matched regardless of case: two albums and one artist contain it, and no song
        // does; album row 1 is Winter, which opens in mode 1, and the one artist, Bernd, opens in
        // mode 2.
        Search s = search("ER");
        assertTrue(shown(s, R.id.search_title_alben, R.id.search_output_alben));
        assertTrue(shown(s, R.id.search_title_artist, R.id.search_output_artist));
        assertTrue(!shown(s, R.id.search_title_songs, R.id.search_output_songs));
        assertEquals(2, list(s, R.id.search_output_alben).getAdapter().getItemCount());
        assertEquals(1, list(s, R.id.search_output_artist).getAdapter().getItemCount());

        tapRow(list(s, R.id.search_output_alben), 1);
        activity_album album = next(s, activity_album.class);
        idle(600);
        assertEquals(1, started.getIntExtra("mode", 0));
        assertEquals("Winter", text(album, R.id.toolbar));

        tapRow(list(s, R.id.search_output_artist), 0);
        activity_album artist = next(s, activity_album.class);
        idle(600);
        assertEquals(2, started.getIntExtra("mode", 0));
        assertEquals("Bernd", text(artist, R.id.toolbar));
    }

    @Test
    public void aSongFoundPlaysAloneAndOpensPlays() throws Exception {
        // schn matches only the song Schnee; its tap makes a queue holding that song alone and
        // starts it, so Queue.songids is a one-element list.
        Search s = search("schn");
        assertTrue(!shown(s, R.id.search_title_alben, R.id.search_output_alben));
        assertTrue(!shown(s, R.id.search_title_artist, R.id.search_output_artist));
        tapRow(list(s, R.id.search_output_songs), 0);
        next(s, Plays.class);
        assertEquals(Collections.singletonList(Song.getID(app, "Schnee")), Queue.songids);
        assertEquals("Schnee", Player.Song.Name);
        assertTrue(Player.media.isPlaying());
    }

    @Test
    public void aSearchWithoutMatchesHidesEverySection() throws Exception {
        // With no match, each of the three title and list pairs is hidden.
        Search s = search("xyz");
        assertTrue(!shown(s, R.id.search_title_alben, R.id.search_output_alben));
        assertTrue(!shown(s, R.id.search_title_artist, R.id.search_output_artist));
        assertTrue(!shown(s, R.id.search_title_songs, R.id.search_output_songs));
    }
}
