/*
 * Exercises the now-playing screen Plays and the screens it starts: song fields, seek bar,
 * transport and share buttons, menu actions, the TrackInfo web search prompt, the autonight theme,
 * and Party following the Player. Each test loads the library, opens the first album and plays its
 * first song, so the Player's static state (media, Song, settings, next) is what the screens are
 * checked against. press clicks an image button found by content description. left takes a started
 * screen through showing, pause, stop and destroy, so that later track changes can be shown not to
 * reach it.
 */
package dk.vallenor.musik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import dk.vallenor.musik.stubs.WallpaperHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the now-playing screen; job 12: track info; job 13: party mode. */
public class PlaysTest extends MusicScreenTest {

    /** Taps the image button with the given content description. */
    private void press(Plays plays, String description) {
        // With the content-description flag, findViewsWithText matches descriptions rather than
        // shown text; only the first match is clicked, and the idle lets posted UI updates run
        // before callers read the screen.
        ArrayList<View> found = new ArrayList<>();
        plays.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle(100);
    }

    /** The screen that the given one started last, shown, then left for good. */
    private <T extends Activity> T left(Activity from, Class<T> type) {
        // next yields the screen the given one started; the idle and focus let it draw and
        // register before its controller in shown ends its life, and the object is still returned
        // so its views can be read afterwards.
        T screen = next(from, type);
        idle(500);
        focused(screen);
        shown.pause().stop().destroy();
        return screen;
    }

    @Test
    public void nowPlayingShowsTheSongAndItsControlsWork() throws Exception {
        library();
        // The first album's first song is Sonne by Anna on Sommer, a one-minute track as the end
        // time shows.
        Plays plays = play(openAlbum(setUpApp(false), 0), 0);
        assertEquals("Sonne", text(plays, R.id.playing_song));
        assertEquals("Anna", text(plays, R.id.artist));
        assertEquals("Sommer", text(plays, R.id.source));
        assertEquals("1:00", text(plays, R.id.endtime));
        assertNotNull(((android.widget.ImageView) plays.findViewById(R.id.cover)).getDrawable());

        // A finger on the seek bar's middle seeks to about half the song.
        SeekBar seek = plays.findViewById(R.id.seekbar);
        // Down and up at the same point 50 ms apart make a tap at the bar's centre; half of the
        // 60000 ms song is 30000, so the position must lie between 20000 and 40000.
        long t = SystemClock.uptimeMillis();
        float x = seek.getWidth() / 2f, y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
        int at = Player.media.getCurrentPosition();
        assertTrue(String.valueOf(at), at > 20000 && at < 40000);
        // For a text such as 0:30, substring(2) keeps the seconds, 30; this works for a one-digit
        // minute like this song's, and times 1000 it must be within 2000 ms of the player.
        String shown = text(plays, R.id.curr_time);
        assertTrue(shown, Math.abs(Integer.parseInt(shown.substring(2)) * 1000 - at) < 2000);

        // Weiter moves to the album's next song, Strand, Zurück goes back to Sonne, and
        // Wiedergabe/Pause toggles Player.media.
        press(plays, "Weiter");
        assertEquals("Strand", text(plays, R.id.playing_song));
        press(plays, "Zurück");
        assertEquals("Sonne", text(plays, R.id.playing_song));
        press(plays, "Wiedergabe/Pause");
        assertFalse(Player.media.isPlaying());
        press(plays, "Wiedergabe/Pause");
        assertTrue(Player.media.isPlaying());

        tap(plays, "Teilen");
        Intent share = shadowOf(plays).getNextStartedActivity();
        // The share may be wrapped in a chooser; in that case the SEND intent is its EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Sonne von Anna"));

        // The idle lets the album screen load before its toolbar title is read; started is the
        // intent of the last started screen, and mode 2 is the one the artist view gets.
        tap(plays, "Album");
        activity_album album = next(plays, activity_album.class);
        idle(600);
        assertEquals("Sommer", text(album, R.id.toolbar));
        tap(plays, "Interpret");
        activity_album artist = next(plays, activity_album.class);
        idle(600);
        assertEquals(2, started.getIntExtra("mode", 0));
        assertEquals("Anna", text(artist, R.id.toolbar));
        tap(plays, "Info");
        next(plays, TrackInfo.class);
    }

    @Test
    public void menuTogglesBluetoothAndSetsTheCoverAsWallpaper() throws Exception {
        library();
        File picture = file("Music/Sommer/cover.jpg", 100);
        Plays plays = play(openAlbum(setUpApp(false), 0), 0);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // The toggle is checked against the starting state, so the test holds whichever way the
        // adapter begins; the second toggle restores that state.
        boolean was = bluetooth.isEnabled();
        menu(plays, R.id.bluetooth);
        assertEquals(!was, bluetooth.isEnabled());
        menu(plays, R.id.bluetooth);
        assertEquals(was, bluetooth.isEnabled());
        // reset clears what an earlier attempt left, so get shows only the result of the next menu
        // action.
        WallpaperHost.reset();
        menu(plays, R.id.wallpaper);
        assertNotNull(WallpaperHost.get());
        assertEquals(app.getString(R.string.ms_cover_set), toast());
        // Issue 25: with the cover's file gone the cover cannot be set, and Plays says so.
        picture.delete();
        // As on a device, a missing file decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        WallpaperHost.reset();
        menu(plays, R.id.wallpaper);
        assertNull(WallpaperHost.get());
        assertEquals(app.getString(R.string.ms_cover_couldnt_set), toast());
    }

    @Test
    public void trackInfoListsTheTagsAndAsksBeforeTheWebSearchUntilToldNotTo() throws Exception {
        library();
        Plays plays = play(openAlbum(setUpApp(false), 0), 0);
        tap(plays, "Info");
        TrackInfo info = focused(next(plays, TrackInfo.class));
        String text = text(info, R.id.activity_info_text);
        assertTrue(text, text.contains("Artist: Anna") && text.contains("Album: Sommer") && text.contains("Titel: Sonne"));
        assertTrue(text, text.contains("Dateipfad: " + root + "Music/Sommer/a_sonne's lied.mp3") && text.contains("Dateigröße"));

        info.findViewById(R.id.fab).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(info).getNextStartedActivity());
        find(ask.getWindow().getDecorView(), CheckBox.class).performClick();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent search = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("Anna Sonne", search.getStringExtra(SearchManager.QUERY));
        JSONObject config = config();
        assertEquals("false", config.getString("askWebsites"));

        // Not asked again: the search starts at once.
        info.findViewById(R.id.fab).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(info).getNextStartedActivity().getAction());
    }

    /** Issue 25: light with autonight, opened at night: the dark theme gets no light colours. */
    @Test
    public void atNightTrackInfoAndPlaysShowTheDarkThemeOfAutonight() throws Exception {
        library();
        Plays plays = play(openAlbum(setUpApp(false), 0), 0);
        // The settings are changed on the running Player, so the screens opened next find light
        // with autonight.
        Player.settings.theme = "light";
        Player.settings.autonight = true;
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is about two in the night now.
        int offset = (26 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24;
        // The offset (26 - UTC hour) % 24 puts local time near 2: at 10 UTC it is 16, above 12, so
        // GMT-8 gives 2 o'clock; at 22 UTC it is 4, so GMT+4 gives 2 o'clock.
        TimeZone.setDefault(TimeZone.getTimeZone(offset > 12 ? "GMT-" + (24 - offset) : "GMT+" + offset));
        // The default zone is global to the JVM, so finally puts it back even when an assertion
        // fails.
        try {
            tap(plays, "Info");
            TextView text = next(plays, TrackInfo.class).findViewById(R.id.activity_info_text);
            // Text must not take the colour balck that light song rows get, and a newly started
            // Plays must have no background on layout_song.
            assertNotEquals(app.getResources().getColor(R.color.balck), text.getCurrentTextColor());
            assertNull(start(Plays.class, new Intent(app, Plays.class)).findViewById(R.id.layout_song).getBackground());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void partyShowsThePlayingSongAndFollowsTrackChanges() throws Exception {
        library();
        Plays plays = play(openAlbum(setUpApp(false), 0), 0);
        // The full_activity item starts Party; after Player.next, the 1100 ms wait gives Party
        // time to show Strand.
        menu(plays, R.id.full_activity);
        Party party = focused(next(plays, Party.class));
        assertEquals("Sonne", text(party, R.id.song_title));
        assertEquals("Anna", text(party, R.id.artist_title));
        Player.next();
        idle(1100);
        assertEquals("Strand", text(party, R.id.song_title));
    }

    /** Issue 25: a screen that was left stops following the track, so nothing keeps it alive. */
    @Test
    public void leftScreensStopFollowingTheTrack() throws Exception {
        // Four screens show the same song: plays stays open, while a second Plays, a Party and an
        // album screen are each left through left; after the track change only the open Plays
        // shows Strand.
        library();
        activity_album album = openAlbum(setUpApp(false), 0);
        Plays plays = play(album, 0);
        // album_plays_layout on the album screen starts another Plays, which is left at once.
        album.findViewById(R.id.album_plays_layout).performClick();
        Plays leftPlays = left(album, Plays.class);
        menu(plays, R.id.full_activity);
        Party party = left(plays, Party.class);
        tap(plays, "Album");
        activity_album leftAlbum = left(plays, activity_album.class);
        Player.next();
        idle(1100);
        assertEquals("Strand", text(plays, R.id.playing_song));
        assertEquals("Sonne", text(leftPlays, R.id.playing_song));
        assertEquals("Sonne", text(party, R.id.song_title));
        assertEquals("Sonne", text(leftAlbum, R.id.main_title));
    }
}
