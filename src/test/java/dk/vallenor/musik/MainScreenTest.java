/*
 * Reads the fragment in main_container and checks that the bottom navigation switches it to
 * VideoFragment, but that a tap on photos leaves VideoFragment shown while MainActivity.loading is
 * true.
 */
package dk.vallenor.musik;

import android.support.v4.app.Fragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** MainActivity's pages: the bottom navigation switches them, but not while a page loads. */
public class MainScreenTest extends AppTest {

    private Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void theNavigationSwitchesPagesButNotWhileOneLoads() throws Exception {
        library();
        MainActivity main = setUpApp(false);
        assertTrue(page(main) instanceof MusicFragment);

        main.findViewById(R.id.nav_videos).performClick();
        // Waits for the video page's load to finish, so the true set next is the only thing
        // holding back the switch.
        waitFor(() -> page(main) instanceof VideoFragment && !MainActivity.loading);

        MainActivity.loading = true;
        main.findViewById(R.id.nav_photos).performClick();
        idle(500);
        assertTrue(page(main) instanceof VideoFragment);
    }
}
