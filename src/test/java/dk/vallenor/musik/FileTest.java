package dk.vallenor.musik;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20 and 22: an audio file that another app hands over, and track info for a uri. */
public class FileTest extends AppTest {

    /** Tags that the media framework reads from the given source. */
    private void tags(String source, String title, String artist, String album) {
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
    }

    /** Another app's request to view the given audio file, started as the system does. */
    private play_file open(File song) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg");
        assertEquals(play_file.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return start(play_file.class, view.setClass(app, play_file.class));
    }

    @Test
    public void anAudioFileFromAnotherAppPlaysWithTagsInfoAndPicture() throws Exception {
        File song = file("Download/Extern/regen.mp3", 512000);
        file("Download/Extern/bild.png", 100);
        String source = Uri.fromFile(song).toString();
        tags(source, "Regen", "Clara", "Herbst");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER, "3");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_GENRE, "Hörspiel");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_YEAR, "2024");
        play_file play = open(song);

        // Issue 18: on a screen of 320x470 dp the long info scrolls; picture and controls stay.
        View screen = play.getWindow().getDecorView();
        float dp = app.getResources().getDisplayMetrics().density;
        screen.measure(View.MeasureSpec.makeMeasureSpec((int) (320 * dp), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (470 * dp), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, (int) (320 * dp), (int) (470 * dp));
        assertTrue(play.findViewById(R.id.cover_back).getHeight() > 0);
        for (int id : new int[]{R.id.file_seekbar, R.id.play_pause_file}) {
            int[] at = new int[2];
            play.findViewById(id).getLocationInWindow(at);
            assertTrue(at[1] + play.findViewById(id).getHeight() <= 470 * dp);
        }

        assertEquals("Regen", text(play, R.id.file_playing_song));
        assertEquals("Clara", text(play, R.id.file_artist));
        String info = text(play, R.id.file_info_meta);
        assertTrue(info, info.startsWith("Titel: Regen\n\nInterpret: Clara\n\nAlbum: Herbst\n\n"));
        assertTrue(info, info.contains("Filename: regen.mp3\n\nPath: " + song.getAbsolutePath()));
        assertTrue(info, info.contains("Filesize: 0.48 mb"));
        ImageView picture = play.findViewById(R.id.cover_back);
        assertEquals(512, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertTrue(play.media.isPlaying());

        play.findViewById(R.id.file_seekbar).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(1000);
        int position = play.media.getCurrentPosition();
        assertTrue(position >= 3000);
        assertEquals("0:0" + position / 1000, text(play, R.id.file_akt_time));
        assertEquals("0:" + (60000 - position) / 1000, text(play, R.id.file_noch_time));

        play.findViewById(R.id.play_pause_file).performClick();
        assertFalse(play.media.isPlaying());
        play.findViewById(R.id.play_pause_file).performClick();
        assertTrue(play.media.isPlaying());

        play.onBackPressed();
        assertFalse(play.isFinishing());
        play.onBackPressed();
        assertTrue(play.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(play.media).getState());
    }

    @Test
    public void unreadablePicturesAndFoldersAreSkippedAndClosingEndsThePlayer() throws Exception {
        // Issue 22: a picture beside the file that cannot be decoded, which a device decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File song = file("Download/Extern/regen.mp3", 1000);
        file("Download/Extern/kaputt.jpg", 100);
        MediaPlayer player = start(play_file.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(song))).media;
        assertTrue(player.isPlaying());
        // Closing the screen, e.g. on rotation, ends the player and its update loop.
        shown.pause().stop().destroy();
        idle(2000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // A content uri, whose path is no folder.
        Uri content = Uri.parse("content://media/external/audio/media/7");
        tags(content.toString(), "Regen", "Clara", "Herbst");
        play_file play = start(play_file.class, new Intent(Intent.ACTION_VIEW, content).setClass(app, play_file.class));
        assertEquals("Regen", text(play, R.id.file_playing_song));
    }

    @Test
    public void backOnceOnlyWarnsAndTheWarningLastsTwoSeconds() throws Exception {
        play_file play = open(file("Download/Extern/regen.mp3", 1000));
        play.onBackPressed();
        assertEquals("Zum Beenden erneut drücken", toast());
        idle(2500);
        play.onBackPressed();
        assertFalse(play.isFinishing());
        assertTrue(play.media.isPlaying());
    }

    @Test
    public void trackInfoForAUriShowsItsTagsOrSaysThereAreNone() throws Exception {
        File tagged = file("Music/regen.mp3", 1000);
        tags(tagged.getAbsolutePath(), "Regen", "Clara", "Herbst");
        Bitmap cover = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Issue 16: another app starts it by its name.
        Intent outside = new Intent().setClassName("dk.vallenor.musik", AppTrackInfo.class.getName())
                .putExtra("uri", tagged.getAbsolutePath()).putExtra("cover", cover);
        assertTrue(app.getPackageManager().resolveActivity(outside, 0).activityInfo.exported);
        AppTrackInfo info = start(AppTrackInfo.class, outside);
        assertEquals("Titel: Regen\n\nInterpret: Clara\n\nAlbum: Herbst\n\n", text(info, R.id.track_info));
        CollapsingToolbarLayout bar = info.findViewById(R.id.trackinfo_col);
        assertSame(cover, ((BitmapDrawable) bar.getBackground()).getBitmap());

        File bare = file("Music/ohne.mp3", 1000);
        info = start(AppTrackInfo.class, new Intent(app, AppTrackInfo.class)
                .putExtra("uri", bare.getAbsolutePath()).putExtra("cover", cover));
        assertEquals("Keine Daten verfügbar", text(info, R.id.track_info));
    }
}
