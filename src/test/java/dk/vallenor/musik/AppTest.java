package dk.vallenor.musik;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import dk.vallenor.musik.stubs.MediaStoreProvider;
import dk.vallenor.musik.stubs.ServiceHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup for the job tests: the MediaStore stand-in, media files in the emulated external
 * storage, and the app's own first-run setup driven by taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    /** The intent that next() followed last. */
    protected Intent started;
    protected String root;
    /** The controller of the screen that start() brought up last, to stop or destroy it. */
    protected ActivityController<? extends Activity> shown;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        root = DataHelper.SDPath();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Robolectric calls no resetter of a shadow named in robolectric.properties.
        ServiceHost.reset();
        // The media framework plays a file that exists, for 60 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String s = ReflectionHelpers.getField(source, "dataSource");
            return new File(s.startsWith("file:") ? Uri.parse(s).getPath() : s).exists() ? new ShadowMediaPlayer.MediaInfo(60000, 0) : null;
        });
        // The app keeps its state in static fields, which outlive a test.
        Player.media = null;
        Player.queue = null;
        Player.sleeptimer = null;
        Player.track = -1;
        Player.queneid = null;
        Player.Song = null;
        Queue.songids = null;
        Queue.Position = 0;
        MainActivity.loading = false;
        MainActivity.settings = null;
        MusicFragment.Alben = null;
        MusicFragment.Names = null;
        MusicFragment.Artist = null;
    }

    protected void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file of the given size under the external storage. */
    protected File file(String path, int bytes) throws IOException {
        File f = new File(root + path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /** A song file whose tags the media framework gives as title, artist and album. */
    protected File song(String path, String title, String artist, String album) throws IOException {
        File f = file(path, 1000);
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        return f;
    }

    /** Three songs of two albums by two artists; one file name holds an apostrophe (issue 14). */
    protected void library() throws IOException {
        song("Music/Sommer/a_sonne's lied.mp3", "Sonne", "Anna", "Sommer");
        song("Music/Sommer/b_strand.mp3", "Strand", "Anna", "Sommer");
        song("Music/Winter/schnee.mp3", "Schnee", "Bernd", "Winter");
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, and lets background tasks run, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shown = controller;
        idle(100);
        return controller.get();
    }

    /** The window gains focus, as on a device once the screen shows (setup() does not do it). */
    protected <T extends Activity> T focused(T activity) {
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        idle(100);
        return activity;
    }

    /** The activity that the given one started last, brought up. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        started = intent;
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    protected Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
    }

    /** The first view of the given type below root. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T find(View root, Class<T> type) {
        return (T) first(root, type::isInstance);
    }

    /** The view below root that shows the given text. */
    protected TextView withText(View root, String label) {
        return (TextView) first(root, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
    }

    /** The first view below root, root included, that matches. */
    private View first(View root, Predicate<View> matches) {
        if (matches.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = first(g.getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a page of the main screen by its navigation item and waits for its list. */
    protected RecyclerView openPage(MainActivity main, int item, int list) {
        main.findViewById(item).performClick();
        waitFor(() -> main.findViewById(list) != null && ((RecyclerView) main.findViewById(list)).getAdapter() != null);
        return main.findViewById(list);
    }

    /** Taps the button with the given label on a screen. */
    protected void tap(Activity activity, String label) {
        TextView button = withText(activity.getWindow().getDecorView(), label);
        assertTrue("no button " + label, button != null);
        button.performClick();
        idle(100);
    }

    /** The row at the given position of a list, laid out as on a screen. */
    protected View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The text of the view with the given id in the row at the given position. */
    protected String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The texts of the view with the given id in all of a list's rows, comma-joined. */
    protected String rows(RecyclerView list, int id) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            b.append(i == 0 ? "" : ",").append(rowText(list, i, id));
        }
        return b.toString();
    }

    /** A finger's tap on the row at the given position of a laid-out list. */
    protected void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        assertTrue("no row " + position, row != null);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** The settings that the app saved to config.json. */
    protected JSONObject config() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(root + "android/data/dk.vallenor.musik/config.json").toPath())));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The setup that the launched MainActivity opens, its steps shown after its first second. */
    protected prepare openSetup(MainActivity main) {
        prepare setup = next(main, prepare.class);
        idle(1000);
        return setup;
    }

    /**
     * The first-run setup as a user goes through it: MainActivity opens prepare, the data policy
     * is accepted, the privacy settings saved and the media indexed; MainActivity then starts the
     * Player and shows the music page.
     */
    protected MainActivity setUpApp(boolean saveHistory) {
        grant();
        MainActivity main = start(MainActivity.class, launcher());
        prepare setup = openSetup(main);
        ((CheckBox) setup.findViewById(R.id.checkbox)).setChecked(true);
        tap(setup, "Akzeptieren");
        ((android.widget.Switch) setup.findViewById(R.id.prepare_save_history)).setChecked(saveHistory);
        tap(setup, "Speichern");
        tap(setup, "Scannen");
        waitFor(setup::isFinishing);
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> MusicFragment.Alben != null && !MainActivity.loading);
        idle(500);
        return main;
    }
}
