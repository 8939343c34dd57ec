package dk.vallenor.musik;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.shadows.ShadowPopupMenu;

import dk.vallenor.musik.stubs.ServiceHost;

/** Helpers shared by the album, playlist and now-playing tests. */
public abstract class MusicScreenTest extends AppTest {

    /** ServiceHost's @Resetter is not called for a shadow configured in robolectric.properties. */
    @Before
    public void resetServices() {
        ServiceHost.reset();
    }

    /** The texts of the given view id in a list's rows, laid out as on the screen. */
    protected String rows(RecyclerView list, int id) {
        layout(list);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return b.toString();
    }

    protected RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list;
    }

    /** Albums tab → the album at the given row, its screen shown. */
    protected activity_album openAlbum(MainActivity main, int row) {
        tapRow((RecyclerView) main.findViewById(R.id.alben_list), row);
        activity_album album = next(main, activity_album.class);
        idle(600);
        return album;
    }

    /** Plays the album's song at the given row and opens Plays from the bar. */
    protected Plays play(activity_album album, int row) {
        tapRow((RecyclerView) album.findViewById(R.id.album_song_list), row);
        album.findViewById(R.id.album_plays_layout).performClick();
        return focused(next(album, Plays.class));
    }

    /** Plays' menu button, then the given item of its popup menu. */
    protected void menu(Plays plays, int item) {
        tap(plays, "Menü");
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        idle(100);
    }

    /** The window gains focus, as on a device once the screen shows (setup() does not do it). */
    protected <T extends android.app.Activity> T focused(T activity) {
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        idle(100);
        return activity;
    }
}
