/*
 * Plays songs from the Songs tab so that queue files are written, then checks the History tab at
 * position 0. Refresh lists the queues newest first, the icon turns the config's history flag off
 * so that later plays save nothing, a tapped entry resumes its queue, and delete empties both the
 * folder and the list. The second test uses a title with an apostrophe and removes the queues
 * folder itself, then checks that refresh and a new play still work.
 */
package dk.vallenor.musik;

import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the History tab. */
public class HistoryTabTest extends MusicPages {

    @Test
    public void listsQueuesNewestFirstTogglesSavingResumesAnEntryAndDeletesAll() throws Exception {
        library();
        main = setUpApp(true);
        // Songs rows are Schnee, Sonne, Strand, so these plays are Schnee and then Strand.
        playSong(0);
        playSong(2);
        File queues = new File(root + "android/data/dk.vallenor.musik/queues/");
        // Both saves of the second tap may fall into the same millisecond.
        new File(queues, "1.que").setLastModified(System.currentTimeMillis() - 60000);

        // With 1.que backdated a minute, the newer Strand queue lists first: "Strand -
        // Titel,Schnee - Titel".
        tab(0);
        RecyclerView list = list(MusicPager.quene.class, R.id.list_view);
        main.findViewById(R.id.btn_refresh_history).performClick();
        assertEquals("Strand - Titel,Schnee - Titel", rows(list, R.id.album_name));

        main.findViewById(R.id.appCompatImageView).performClick();
        JSONObject config = config();
        assertEquals("false", config.getString("history"));
        // Issue 13: the Player follows the icon and saves no queue any more.
        playSong(1);
        // Still two files: the play after the toggle saved no queue.
        assertEquals(2, queues.listFiles().length);

        tab(0);
        list = list(MusicPager.quene.class, R.id.list_view);
        // Row 1 is the older entry, the backdated 1.que, so resuming it plays Schnee with queue id
        // 1.
        tapRow(list, 1);
        assertEquals("Schnee", Player.Song.Name);
        assertEquals(1, Player.queneid.intValue());

        main.findViewById(R.id.btn_delete_history).performClick();
        assertEquals(0, queues.listFiles().length);
        assertEquals("", rows(list, R.id.album_name));
    }

    @Test
    public void resumesAQueueWithAnApostropheAndBearsAMissingQueuesFolder() throws Exception {
        song("Music/Herbst/blatt.mp3", "Blatt's Fall", "Anna", "Herbst");
        main = setUpApp(true);
        playSong(0);
        tab(0);
        RecyclerView list = list(MusicPager.quene.class, R.id.list_view);
        main.findViewById(R.id.btn_refresh_history).performClick();
        assertEquals("Blatt's Fall - Titel", rows(list, R.id.album_name));

        // A file manager removed the queues folder.
        File queues = new File(root + "android/data/dk.vallenor.musik/queues/");
        main.findViewById(R.id.btn_delete_history).performClick();
        // delete succeeds only because the delete-history click just emptied the folder.
        assertTrue(queues.delete());
        main.findViewById(R.id.btn_refresh_history).performClick();
        assertEquals("", rows(list, R.id.album_name));
        // Playback must still start with the queues folder gone.
        playSong(0);
        assertTrue(Player.media.isPlaying());
    }
}
