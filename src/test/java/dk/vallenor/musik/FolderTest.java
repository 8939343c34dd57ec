/*
 * Each test gets a fresh, uniquely named folder under /storage holding an empty subfolder "leer"
 * and a subfolder "voll" with one 10-byte file. The test drives MainActivity's folders page
 * through that folder, and the tree is deleted afterwards. openPage must run before shown or
 * tapName, because both read the list field that it sets. The tests check entering folders, going
 * back level by level until the activity finishes, and that an empty folder only gives a toast.
 */
package dk.vallenor.musik;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;


import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 19: the folders page below /storage. */
public class FolderTest extends AppTest {
    private static final File STORAGE = new File("/storage");
    /**
     * Set only when /storage did not exist, so teardown removes /storage only if this test created
     * it.
     */
    private boolean madeStorage;
    /** This test's own folder under /storage. */
    private File mine;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void makeFolders() throws IOException {
        // Must be read before the mkdirs calls below, which create /storage as a parent.
        madeStorage = !STORAGE.exists();
        // The nanoTime suffix keeps this run's folder apart from anything already under /storage.
        mine = new File(STORAGE, "musiktest-" + System.nanoTime());
        new File(mine, "leer").mkdirs();
        new File(mine, "voll").mkdirs();
        Files.write(new File(mine, "voll/lied.mp3").toPath(), new byte[10]);
    }

    @After
    public void removeFolders() throws IOException {
        try (Stream<java.nio.file.Path> walk = Files.walk(mine.toPath())) {
            // Reverse order puts each path before its parent (".../voll/lied.mp3" before
            // ".../voll"), so folders are already empty when their turn comes; File.delete does
            // not remove a non-empty folder.
            walk.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
        if (madeStorage) {
            STORAGE.delete();
        }
    }

    /** Opens the folders page of a set-up app. */
    private void openPage() {
        main = setUpApp(false);
        main.findViewById(R.id.nav_folders).performClick();
        idle(200);
        list = main.findViewById(R.id.rv_dirs);
    }

    /** The names the page lists. */
    private String shown() {
        StringBuilder names = new StringBuilder();
        // Every title gets a trailing space, so a folder holding only lied.mp3 reads "lied.mp3 ".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.append(rowText(list, i, R.id.folder_title)).append(' ');
        }
        return names.toString();
    }

    private void tapName(String name) {
        // The index of the matching name in FolderFragment.f is used as the row position to tap.
        for (int i = 0; i < FolderFragment.f.length; i++) {
            if (FolderFragment.f[i].getName().equals(name)) {
                // Apart in time from the last tap, else the two make a double tap.
                idle(500);
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("not listed: " + name);
    }

    @Test
    public void foldersPageEntersFoldersGoesUpAndLeavesAtTheTop() {
        openPage();
        assertTrue(shown().contains(mine.getName()));

        tapName(mine.getName());
        assertTrue(shown().contains("leer"));
        assertTrue(shown().contains("voll"));
        tapName("voll");
        assertEquals("lied.mp3 ", shown());

        // Each back press goes up one level: voll to the test folder, then to the level listing
        // the test folder, and only the third leaves the page by finishing the activity.
        main.onBackPressed();
        assertTrue(shown().contains("leer"));
        main.onBackPressed();
        assertTrue(shown().contains(mine.getName()));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anEmptyFolderOnlySaysSo() {
        openPage();
        tapName(mine.getName());
        String inside = shown();
        tapName("leer");
        assertEquals("Der Ordner ist leer", toast());
        // The list must be unchanged after tapping the empty folder.
        assertEquals(inside, shown());
    }
}
