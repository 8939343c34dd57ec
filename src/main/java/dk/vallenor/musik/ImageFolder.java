/*
 * Shows one image folder, named by the "name" extra, as a grid of rows in a vertical RecyclerView.
 * The column count comes from the screen width, and ImageFolderData and ImageGalleryAdapter both
 * get it to lay out rows of that many images. A tap opens ImageDetail on the same folder at the
 * tapped position. A long press, which reports row and column, opens a bottom sheet to share the
 * file or to delete it from disk and from the MediaStore. Up and back both leave with the reverse
 * slide animation.
 */
package dk.vallenor.musik;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 New pictureview
 */

public class ImageFolder extends AppCompatActivity {

    /**
     * This activity, kept for the Picasso, toast and content-resolver calls made from inside the
     * listeners.
     */
    Context con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Theme and enter animation are set before super.onCreate and the layout, so both apply to
        // this screen.
        setTheme(ThemeHelper.getTheme(Player.settings));
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_folder);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        con = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The light theme also needs a black title and a black up arrow to show on the light gray
        // background; dark only changes the background.
        if (Player.settings.theme.contentEquals("light")) {
            findViewById(R.id.main_layout).setBackgroundColor(getResources().getColor(R.color.lightGray));
            toolbar.setTitleTextColor(getResources().getColor(R.color.balck));
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
        if (Player.settings.theme.contentEquals("dark")) {
            findViewById(R.id.main_layout).setBackgroundColor(getResources().getColor(R.color.balck));
        }

        // Layoutfenstergröße finden, diesmal doch mit maximalgröße
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_img_list);
        Display display = getWindowManager().getDefaultDisplay();
        int screenwidth;
        int maxwidth, colums = 1;

        // From API 17 the real metrics give the full physical width, including areas taken by
        // system bars; older devices use the display's reported width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            screenwidth = metrics.widthPixels;
        }
        else  {
            // Only for Devices running API 16 or lower
            screenwidth = display.getWidth();
        }

        // The target thumbnail width grows with the screen: under 300 px gives 75, 300 to 399
        // gives 100, 400 to 800 gives 150, and above 800, 1000 and 1200 it is 175, 200 and 225.
        maxwidth = 150;
        if (screenwidth < 400) {
            maxwidth = 100;
            if (screenwidth < 300) {
                maxwidth = 75;
            }
        }
        if (screenwidth > 400) {
            maxwidth = 150;
        }
        if (screenwidth > 800) {
            maxwidth = 175;
        }
        if (screenwidth > 1000) {
            maxwidth = 200;
        }
        if (screenwidth > 1200) {
            maxwidth = 225;
        }

        // Adds columns of maxwidth plus 2 px each until they no longer fit: at 1080 px with
        // maxwidth 200, five columns take 1010 and still fit, six take 1212 and end the loop, and
        // the decrement below leaves 5.
        while (maxwidth*colums+colums*2 < screenwidth) {
            colums = colums+1;
        }

        // the loop stops one column too far; a row has six image views at most
        colums = colums-1;
        if (colums > 6) colums = 6;

        // The data object and the adapter get the same column count, so rows are split and drawn
        // with the same number of images.
        final ImageFolderData file = new ImageFolderData(this, getIntent().getStringExtra("name"), colums);
        ImageGalleryAdapter grid = new ImageGalleryAdapter(this, file.items, colums, screenwidth);

        grid.setOnImageClickedListener(new ImageGalleryAdapter.onImageClickedListener() {

            @Override
            public void onImageClicked(int position) {

                // Passes the folder name and the flat position, the two extras ImageDetail reads
                // to build its pager and pick the page.
                Intent i = new Intent(MainActivity.con, ImageDetail.class);
                i.putExtra("data", getIntent().getStringExtra("name"));
                i.putExtra("pos", position);
                startActivity(i);

            }

            // row selects an entry of file.items and pos an index into that row's paths.
            @Override
            public void onImageLongClicked(final int row, final int pos) {

                final BottomSheetDialog dialog = new BottomSheetDialog(ImageFolder.this);

                View dialogview = getLayoutInflater().inflate(R.layout.dialog_image, null);

                TextView textView = (TextView) dialogview.findViewById(R.id.dialog_text);
                textView.setText(DataHelper.getNameFromPath(file.items.get(row).paths.get(pos)));
                AppCompatImageView imageView = (AppCompatImageView) dialogview.findViewById(R.id.dialog_image);
                TextView cancel = (TextView) dialogview.findViewById(R.id.dialog_action_cancel);
                TextView share = (TextView) dialogview.findViewById(R.id.dialog_action_share);
                TextView delete = (TextView) dialogview.findViewById(R.id.dialog_action_delete);

                if (Player.settings.theme.contentEquals("dark")) {
                    cancel.setTextColor(getResources().getColor(R.color.white));
                    share.setTextColor(getResources().getColor(R.color.white));
                    delete.setTextColor(getResources().getColor(R.color.white));
                }

                // A 50-pixel-wide thumbnail; height 0 keeps the aspect ratio.
                Picasso.with(con)
                .load("file://"+file.items.get(row).paths.get(pos))
                .error(R.mipmap.ic_error)
                .resize(50, 0)
                .into(imageView);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        File f = new File(file.items.get(row).paths.get(pos));

                        // exists() is checked first, so a file that is already gone goes to the
                        // error branch.
                        if(f.exists() && f.delete()){
                            Toast.makeText(getApplication(), getResources().getString(R.string.ms_file_deleted), Toast.LENGTH_SHORT).show();

                            // Finds the MediaStore entry with the same DATA path and removes it by
                            // ID; when none matches, the sheet is closed and the handler returns
                            // early.
                            String[] retCol = { MediaStore.Images.Media._ID };
                            Cursor cur = con.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            retCol, MediaStore.Images.Media.DATA + "=?", new String[] { file.items.get(row).paths.get(pos) }, null);

                            if (cur.getCount() == 0) {
                                cur.close();
                                dialog.dismiss();
                                return;
                            }

                            cur.moveToFirst();
                            int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                            cur.close();

                            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                            con.getContentResolver().delete(uri, null, null);

                        }
                        else {
                            Log.v("FILE","Not deleted: "+ f.getAbsolutePath());
                            Toast.makeText(con, getResources().getString(R.string.ms_error), Toast.LENGTH_SHORT).show();
                        }

                        // Closes the sheet after both a failed delete and a successful one with a
                        // matching MediaStore entry.
                        dialog.dismiss();
                    }

                });

                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+file.items.get(row).paths.get(pos)));
                        shareIntent.setType("image/jpg");
                        con.startActivity(shareIntent);
                    }
                });

                dialog.setContentView(dialogview);

                dialog.show();

            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // A fixed size lets RecyclerView skip measuring itself again when the adapter contents
        // change, and stable IDs let it match rows by ID across updates.
        recyclerView.setHasFixedSize(true);
        grid.setHasStableIds(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setAdapter(grid);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId()==android.R.id.home) {
            // Up finishes with the reverse animation; the superclass still receives the item
            // afterwards.
            finish();
            overridePendingTransition(R.anim.activity_in_2, R.anim.activity_out_2);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed, which finishes the activity, so the reverse animation
        // replaces the default closing transition.
        overridePendingTransition(R.anim.activity_in_2, R.anim.activity_out_2);
    }
}
