/*
 * Activity that shows a track's embedded tags as text over its cover picture. It takes the file
 * location from the "uri" extra and a Bitmap from the "cover" extra, which becomes the collapsing
 * toolbar's background. MediaMetadataRetriever supplies title, artist, album, track number, genre,
 * year and location. Each tag that is present adds a German-labelled line followed by a blank
 * line, and the retriever is released before the text is shown.
 */
package dk.vallenor.musik;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

public class AppTrackInfo extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String info = "";
        String uri = getIntent().getStringExtra("uri");
        Bitmap bitmap = getIntent().getParcelableExtra("cover");
        BitmapDrawable cover = new BitmapDrawable(getResources(), bitmap);
        CollapsingToolbarLayout col = (CollapsingToolbarLayout) findViewById(R.id.trackinfo_col);
        col.setBackgroundDrawable(cover);
        MediaMetadataRetriever mmr = null;
        // suc records whether setDataSource worked; on failure no tag is read, but mmr was already
        // created, so the release step below still runs on it.
        boolean suc = true;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(uri);
        }
        catch (Exception e){
               suc = false;
        }
        if( suc ) {
            // Tags whose value is null are skipped, so a file with only the title "Intro" and the
            // genre "Jazz" yields "Titel: Intro\n\nGenre: Jazz\n\n".
            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) != null)
                info += "Titel: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) + "\n\n";
            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null)
                info += "Interpret: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) + "\n\n";
            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM) != null)
                info += "Album: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM) + "\n\n";
            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER) != null)
                info += "Titelnummer: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER) + "\n\n";
            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE) != null)
                info += "Genre: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE) + "\n\n";
            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR) != null)
                info += "Jahr: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR) + "\n\n";
            if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION) != null)
                info += "Ort: " + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION) + "\n\n";
        }
        // Release errors are printed and ignored, so the screen still opens.
        if (mmr != null) {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Empty text, whether from a failed setDataSource or a file with no tags, is replaced by a
        // fixed notice.
        if(info.equals(new String(""))) info = "Keine Daten verfügbar";
        TextView track_info = (TextView) findViewById(R.id.track_info);
        track_info.setText(info);
        FloatingActionButton fab =(FloatingActionButton) findViewById(R.id.fab);
        // The floating button only shows a Snackbar whose action has no click handler.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }
}
