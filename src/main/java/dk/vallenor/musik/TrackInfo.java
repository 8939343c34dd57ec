/*
 * Shows the metadata of one song and offers a web search for it. onCreate applies the theme, wires
 * a swipe detector that closes the screen, loads the Song whose ID arrives as a string extra "id",
 * and builds the info text from MediaMetadataRetriever and the file itself. The floating button
 * searches for "artist name", asking first while Player.settings.askWebsites is true.
 * onWindowFocusChanged scales and crops the cover of Player.track into the app bar background.
 */
package dk.vallenor.musik;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class TrackInfo extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView for the layout to use it.
		setTheme(ThemeHelper.getTheme(Player.settings));
		setContentView(R.layout.activity_track_info2);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		// light theme fixes
		if(ThemeHelper.getSimpleTheme(Player.settings) == 1) {
			// Checks the theme in use, so autonight's dark theme gets none of these fixes.
			findViewById(R.id.track_info_layout).setBackgroundColor(getResources().getColor(R.color.lightGray));
			((CollapsingToolbarLayout)findViewById(R.id.toolbar_layout)).setCollapsedTitleTextColor(Color.BLACK);
		}

		// set swipe listener
		final SwipeDetector swipeDetector = new SwipeDetector(DataHelper.getDisplayWidth(this) / 3);
		// The swipe threshold is a third of the display width, e.g. 360 px on a 1080 px screen.
		// Only a left-to-right swipe closes the activity; the other callback is empty.
		swipeDetector.setSwipes(new SwipeDetector.Swipes() {
			@Override
			public void lefttoright() {
				finish();
				overridePendingTransition(R.anim.activity_in_2, R.anim.activity_out_2);
			}

			@Override
			public void righttoleft() {}
		});
		// The same detector is also attached to the text view further down, so swipes over the
		// text close the screen too.
		findViewById(R.id.track_info_layout).setOnTouchListener(swipeDetector);

		setSupportActionBar(toolbar);
		// load the selected song from Song-having memory
		final Song song = new Song(Integer.valueOf(getIntent()
				.getStringExtra("id")), this);
		// Stays empty if the retriever succeeds but no tag is present and the file does not exist.
		String text = "";

		// DDG - Flying Keyboard
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

		// Keeps a reference to the activity, because inside the anonymous listeners `this` means
		// the listener.
		final TrackInfo info = this;

		fab.setOnClickListener(new View.OnClickListener() {
			// Stored on the listener so the positive-button callback can read it; each click
			// creates a new checkbox.
			CheckBox box;

			@Override
			public void onClick(View view) {
				// Without the ask setting, the search starts at once with no dialog.
				if (!Player.settings.askWebsites) {
					Intent intent = new Intent(
							Intent.ACTION_WEB_SEARCH);
					intent.putExtra(SearchManager.QUERY, song.Artist
							+ " " + song.Name);
					startActivity(intent);
				} else {

					AlertDialog.Builder alb = new AlertDialog.Builder(info);
					alb.setTitle(info.getResources().getString(R.string.label_ask_open));
					alb.setMessage(info.getResources().getString(R.string.text_duckduckgo));

					box = new CheckBox(info);
					box.setText(info.getResources().getString(R.string.label_don_not_prompt));
					box.setChecked(false);

					alb.setView(box);

					// if the user clicks ok
					alb.setPositiveButton(R.string.label_open, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {

							// if doNotPrompt is checked
							if(box.isChecked()) {
								// Ticking the box turns off future prompts and persists that
								// before the search starts.
								Player.settings.askWebsites = false;
								//noinspection ResultOfMethodCallIgnored
								Player.settings.save();
							}

							Intent intent = new Intent(
									Intent.ACTION_WEB_SEARCH);
							intent.putExtra(SearchManager.QUERY, song.Artist
									+ " " + song.Name);
							startActivity(intent);
						}
					});

					// if the user clicks cancel
					alb.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.cancel();
						}
					});

					// show dialog
					AlertDialog al = alb.create();
					al.show();

				}
			}
		});

		// get track info data
		getSupportActionBar().setTitle(song.Name);
		// Becomes true only if setDataSource did not throw. On failure, the text holds just the
		// error message and no tag or file lines are added.
		boolean suc = false;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(song.Path);
			suc = true;
		} catch (Exception e) {
			text = "Error: " + e.getMessage()
					+ "\n\n(Usually caused wrong encoded files)";
		}
		if (suc) {
			// Each tag is added only when present. Artist assigns rather than appends, because it
			// is the first line.
			if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null) {
				text = "Artist: "
						+ mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			}
			if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM) != null) {
				text = text
						+ "\n\nAlbum: "
						+ mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			}
			if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) != null) {
				text = text
						+ "\n\nTitel: "
						+ mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			}
			if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION) != null) {
				text = text
						+ "\n\nOrt: "
						+ mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
			}
			if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE) != null) {
				text = text
						+ "\n\nJahr: "
						+ mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
			}
			if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER) != null) {
				text = text
						+ "\n\nNumer: "
						+ mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER);
			}
			if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER) != null) {
				text = text
						+ "\n\nDisc-Number: "
						+ mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER);
			}
			if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE) != null) {
				text = text
						+ "\n\nGenre: "
						+ mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
			}
			if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE) != null) {
				text = text
						+ "\n\nBitrate: "
						+ mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
			}

			// get file path and size
			File f = new File(song.Path);
			if (f.exists()) {
				text = text + "\n\nDateipfad: " + f.getAbsolutePath();
				// Integer division to kilobytes comes first, then a floating division, e.g.
				// 5,000,000 bytes → 4882 KB → 4.767578125 mb.
				text = text + "\n\nDateigr\u00f6\u00dfe: "
						+ (f.length() / 1024 / 1024.0) + " mb";
			}
		}
		try {
			// Released whether or not setDataSource succeeded.
			mmr.release();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Text:
		TextView txt = (TextView) findViewById(R.id.activity_info_text);
		txt.setText(text); // metadata
		txt.setOnTouchListener(swipeDetector);

		// set theme to switched mode
		if(ThemeHelper.getSimpleTheme(Player.settings) == 1) {
			this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
			// blackish text
			txt.setTextColor(getResources().getColor(R.color.balck));
			// blackish title Textview
			toolbar.setTitleTextColor(getResources().getColor(R.color.balck));
		}
	}

	@Override
	/**
	 * on back-button animation
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles the toolbar's up arrow like back, with the same transition.
		if(item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.activity_in_2, R.anim.activity_out_2);
		}
		return super.onOptionsItemSelected(item);
	}

	// Copy song-cover for background image
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, gaining or losing, and reloads and rescales the cover each
		// time.
		AppBarLayout layout = (AppBarLayout) findViewById(R.id.app_bar);

		// Uses the currently playing Player.track, not the song from the intent.
		Song s = new Song(Player.track, this);
		Bitmap bitmap = null;
		String path = s.Cover;
		// checks whether the song-cover exists at the specified path
		if(path.contains(".")) {
			if(new File(path).exists()) {
				bitmap = BitmapFactory.decodeFile(path);
			}
			// A missing or unreadable file gives the error image.
			if(bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_error);
			}
		}
		// "default" gives this drawable. A path with a dot gives the file or the error image, so
		// any other value leaves bitmap null.
		if(path.contentEquals("default")) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.poppy_3137588_640);
		}

		// scale bitmap propertional to the specified height (the layout-height)
		double nw = layout.getMeasuredWidth();
		// Scales the width up by 1.2 until the height covers the layout, e.g. layout 1080×600 with
		// a 640×320 bitmap gives 540, then 1296 wide → 648 high. Both sides then reach at least
		// the layout size, so the crop below stays within the bitmap.
		int nh = (int) (bitmap.getHeight() * (nw / bitmap.getWidth()));
		while (nh < layout.getMeasuredHeight()) {
			nw = Math.floor(1.2 * nw);
			nh = (int) (bitmap.getHeight() * (nw / bitmap.getWidth()));
		}

		Log.v("Bitmap", "width: " + nw);
		Log.v("Bitmap", "height: " + nh);

		bitmap = Bitmap.createScaledBitmap(bitmap, (int) nw, nh, false);
		// crop image
		bitmap = Bitmap.createBitmap(bitmap, 0, 0,
				layout.getMeasuredWidth(), layout.getMeasuredHeight());

		// Keeps the top-left part of the scaled image, exactly the layout's measured size.
		layout.setBackground(new BitmapDrawable(bitmap));

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	/**
	 * onBackpressed animation
	 */
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_in_2, R.anim.activity_out_2);
	}
}
