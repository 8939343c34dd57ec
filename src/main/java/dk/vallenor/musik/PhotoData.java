package dk.vallenor.musik;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PhotoData extends AsyncTask<Void, Void, Void> {
    /**
     * Folder of each image group, each listed once; index i here matches index i of photopreview.
     */
    public List<String> photofolder;
    public List<String> photopreview;
    private PhotoFragment fragment;


    PhotoData(PhotoFragment fragment) {
        photofolder = new ArrayList<>();
        this.fragment = fragment;
        photopreview = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String orderBy = MediaStore.Images.Media.DATE_TAKEN;
        // A null projection and selection fetch every column of every row; the DESC sort puts the
        // newest image first, so the preview kept for a folder is its newest picture in this
        // table.
        Cursor imagecursor = fragment.getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                null, null, orderBy + " DESC");
        int pathindex = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Throws IllegalArgumentException when the cursor has no DATE_TAKEN column; the returned
        // index is not kept.
        imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);

        while (imagecursor.moveToNext()) {

            // Adds a folder only on its first appearance, and the next test seeds the very first
            // row while the list is empty; both lists grow together on every add.
            if (!photofolder.isEmpty() && !photofolder.contains(new String(DataHelper.getFolderfromPath(imagecursor.getString(pathindex))))) {
                photofolder.add(DataHelper.getFolderfromPath(imagecursor.getString(pathindex)));
                photopreview.add("file://" + imagecursor.getString(pathindex));
            }

            if (photofolder.isEmpty()) {
                photofolder.add(DataHelper.getFolderfromPath(imagecursor.getString(pathindex)));
                photopreview.add("file://" + imagecursor.getString(pathindex));
            }


        }
        imagecursor.close();
        // The internal table is scanned the same way into the same lists, so a folder already
        // found on external storage keeps its external preview.
        imagecursor = fragment.getActivity().getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, null,
                null, null, orderBy + " DESC");
        pathindex = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (imagecursor.moveToNext()) {

            if (!photofolder.isEmpty() && !photofolder.contains(new String(DataHelper.getFolderfromPath(imagecursor.getString(pathindex))))) {
                photofolder.add(DataHelper.getFolderfromPath(imagecursor.getString(pathindex)));
                photopreview.add("file://" + imagecursor.getString(pathindex));
            }

            if (photofolder.isEmpty()) {
                photofolder.add(DataHelper.getFolderfromPath(imagecursor.getString(pathindex)));
                photopreview.add("file://" + imagecursor.getString(pathindex));
            }
        }
        imagecursor.close();


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        int maxwidth = 200;
        // Get screen width in pixels
        Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
        int screenwidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            screenwidth = metrics.widthPixels;
        } else screenwidth = display.getWidth();
        // Cell width steps down for narrow screens and up for wide ones; a width of exactly 400
        // keeps the starting 200, and 1080 px gives 250.
        if (screenwidth < 400) {
            maxwidth = 150;
            if (screenwidth < 300) {
                maxwidth = 100;
                if (screenwidth < 200) {
                    maxwidth = 75;
                }
            }
        }
        if (screenwidth > 400) {
            maxwidth = 200;
        }
        if (screenwidth > 800) {
            maxwidth = 233;
        }
        if (screenwidth > 1000) {
            maxwidth = 250;
        }
        if (screenwidth > 1200) {
            maxwidth = 266;
        }
        Log.v("Size", "maxwidth: " + maxwidth);
        int colums = 1;
        // Counts up to the first column count whose cells plus 2 px each reach the screen width,
        // then steps back one. For 1080 px and 250 px cells: 252*4=1008 fits and 252*5=1260 does
        // not, so the grid gets 4 columns.
        while (maxwidth * colums + (colums * 2) < screenwidth) {
            ++colums;
        }
        colums = colums - 1;
        ImageGrid adapter = new ImageGrid(fragment.getActivity(), photopreview, photofolder, screenwidth, colums);
        adapter.setHasStableIds(true);
        GridLayoutManager llm = new GridLayoutManager(fragment.getActivity(), colums);
        fragment.recyclerView.setLayoutManager(llm);
        fragment.recyclerView.setHasFixedSize(true);
        fragment.recyclerView.setDrawingCacheEnabled(true);
        fragment.recyclerView.setAdapter(adapter);
        fragment.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(fragment.getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(MainActivity.con, ImageFolder.class);
                // The click position indexes photofolder, in the same order the adapter was given.
                i.putExtra("name", photofolder.get(position));
                fragment.getActivity().startActivity(i);
                fragment.getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        }));

        fragment.bar.setVisibility(View.GONE);
        // Pairs with PhotoFragment, which sets the flag when it starts this task.
        MainActivity.loading = false;
        super.onPostExecute(aVoid);
    }
}
