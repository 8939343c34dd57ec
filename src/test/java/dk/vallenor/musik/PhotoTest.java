package dk.vallenor.musik;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the photos page, a folder's images by date and the full-screen pages. */
public class PhotoTest extends AppTest {

    /** An image file taken at noon of the given day of March 2024. */
    private File image(String path, int day, int minute) throws Exception {
        File f = file(path, 100);
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, day, 12, minute, 0);
        f.setLastModified(c.getTimeInMillis());
        return f;
    }

    /** Taps a button of the share / delete sheet that the app showed last. */
    private void sheet(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle(100);
    }

    @Test
    public void photosPageOpensAFolderByDateSharesDeletesAndPages() throws Exception {
        File a = image("Pictures/Urlaub/a.png", 1, 0);
        File b = image("Pictures/Urlaub/b.png", 2, 10);
        File c = image("Pictures/Urlaub/c.png", 2, 0);
        image("DCIM/Camera/d.png", 1, 0);
        MainActivity main = setUpApp(false);

        RecyclerView folders = openPage(main, R.id.nav_photos, R.id.rvp);
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Urlaub", rowText(folders, 0, R.id.image_name));
        assertEquals("Camera", rowText(folders, 1, R.id.image_name));

        tapRow(folders, 0);
        ImageFolder folder = next(main, ImageFolder.class);
        assertEquals("Urlaub", folder.getSupportActionBar().getTitle());
        RecyclerView rows = folder.findViewById(R.id.rv_img_list);
        // Newest first: a date, its images in one row, the older date, its image.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("02.03.2024", rowText(rows, 0, R.id.image_header));
        assertEquals("01.03.2024", rowText(rows, 2, R.id.image_header));
        // Issue 23: a row holder reused for the shorter row keeps no tap of its former second image.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, ImageGalleryAdapter.ITEM_TYPE_NORMAL);
        rows.getAdapter().bindViewHolder(holder, 1);
        rows.getAdapter().bindViewHolder(holder, 3);
        holder.itemView.findViewById(R.id.image_2).performClick();
        assertEquals(null, shadowOf(folder).getNextStartedActivity());

        // Long press on c (the second image of the first row): share, then delete.
        row(rows, 1).findViewById(R.id.image_2).performLongClick();
        assertEquals("c", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
        sheet(R.id.dialog_action_share);
        Intent share = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(c), share.getParcelableExtra(Intent.EXTRA_STREAM));
        sheet(R.id.dialog_action_delete);
        assertFalse(c.exists());
        assertEquals("Datei gelöscht", toast());
        // Issue 17: the row is gone and the sheet closed.
        assertFalse(new ImageFile(app, "Urlaub").paths.contains(c.getAbsolutePath()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Tap on b: the full-screen pages of the folder, at b.
        row(rows, 1).findViewById(R.id.image_1).performClick();
        ImageDetail detail = next(folder, ImageDetail.class);
        ViewPager pages = detail.findViewById(R.id.vp);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, pages.getCurrentItem());
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, pages.getCurrentItem());
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, pages.getCurrentItem());
        idle(500);

        // Tap on the page (b): share, then delete, which turns to the next page.
        View page = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView();
        page.findViewById(R.id.image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("b", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        sheet(R.id.dialog_action_share);
        assertEquals(Uri.fromFile(b), shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        sheet(R.id.dialog_action_delete);
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals("Datei gelöscht", toast());
        assertFalse(new ImageFile(app, "Urlaub").paths.contains(b.getAbsolutePath()));
        assertFalse(dialog.isShowing());
        assertEquals(1, pages.getCurrentItem());

        // Issue 23: deleting the last page (a) turns back to the one before it.
        idle(500);
        detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1").getView().findViewById(R.id.image).performClick();
        sheet(R.id.dialog_action_delete);
        assertFalse(a.exists());
        assertEquals(0, pages.getCurrentItem());
    }
}
