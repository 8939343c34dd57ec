package dk.vallenor.musik;

import android.support.v7.widget.RecyclerView;

import org.robolectric.shadows.ShadowPopupMenu;

/** Helpers shared by the album, playlist and now-playing tests. */
public abstract class MusicScreenTest extends AppTest {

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
}
