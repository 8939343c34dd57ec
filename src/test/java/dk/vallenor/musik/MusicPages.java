package dk.vallenor.musik;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import static org.junit.Assert.fail;

/** Helpers of the music page's tests: its pages, their lists, and the static player state. */
public abstract class MusicPages extends AppTest {
    protected MainActivity main;

    /** Selects the tab at the given position, as a finger on its title does. */
    protected void tab(int position) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle(100);
    }

    /** The list of the music page's page of the given type. */
    protected RecyclerView list(Class<? extends Fragment> page, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(id);
            }
        }
        fail("no page " + page.getSimpleName());
        return null;
    }

    /** Taps the given row of the Songs tab (rows by name: Schnee, Sonne, Strand). */
    protected void playSong(int row) {
        tab(3);
        tapRow(list(MusicPager.song_page.class, R.id.list_view), row);
    }
}
