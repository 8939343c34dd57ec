/*
 * Shows every image of one folder full screen in a ViewPager, one fragment per image path.
 * onCreate builds the path list from the folder name passed as the "data" extra, opens the page
 * given by "pos", and keeps the activity, pager and list in static fields for the nested
 * fragments. The volume keys step through the pages. Tapping an image opens a bottom sheet that
 * can share the file, or delete it from disk and from the MediaStore and then move to a
 * neighbouring page.
 */
package dk.vallenor.musik;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 Displays a Image in fullscreen view
 With a viewpager it handles multiple pictures
 */

public class ImageDetail extends AppCompatActivity {

    /**
     * Static so the nested static DefaultFragment can reach the context, pager and path list set
     * in onCreate; onDestroy clears them.
     */
    static Context con;
    /**
     * Pager shared by the key handler and by the delete action of each page.
     */
    static ViewPager vp;
    /**
     * Path list behind the pager; its size bounds every page change.
     */
    static ImageFile f;

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event)
    {
        // Only keys not handled here reach the superclass, so the volume keys change pages instead
        // of the volume.
        boolean consumed = true;

        switch (KeyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            // Volume down and mute go back one page and do nothing on the first page.
            if (vp.getCurrentItem()-1 >= 0) vp.setCurrentItem(vp.getCurrentItem()-1, true);
            break;
            case KeyEvent.KEYCODE_VOLUME_UP:
            // Volume up goes forward one page and stops at the last path.
            if (vp.getCurrentItem()+1 < f.paths.size()) vp.setCurrentItem(vp.getCurrentItem()+1, true);
            break;
            default:
            consumed = super.onKeyDown(KeyCode, event);
            break;
        }

        return consumed;
    }

    /**
     * The statics are cleared only if they still point at this instance, so an activity destroyed
     * after a newer one was created leaves the newer one's values in place.
     */
    @Override
    protected void onDestroy() {
        // The statics would keep this screen alive; the next onCreate sets them again.
        if (con == this) {
            con = null;
            vp = null;
            f = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        setTheme(ThemeHelper.getTheme(Player.settings));
        setContentView(R.layout.activity_image_detail);
        vp = (ViewPager) findViewById(R.id.vp);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        f = new ImageFile(this, getIntent().getStringExtra("data"));

        // The page count is taken once here from the size of the path list.
        VPAdapter vpAdapter = new VPAdapter(getSupportFragmentManager(), f.paths, f.paths.size());
        vp.setAdapter(vpAdapter);
        // Falls back to the first page when no position was passed.
        vp.setCurrentItem(getIntent().getIntExtra("pos", 0), true);

        con = this;

        // hide that stupid bar
        getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // The background follows the theme name; any name other than these three keeps the
        // layout's own background.
        if (Player.settings.theme.contentEquals("light")) {
            vp.setBackgroundColor(getResources().getColor(R.color.lightGray));
        }
        if (Player.settings.theme.contentEquals("dark")) {
            vp.setBackgroundColor(getResources().getColor(R.color.balck));
        }
        if (Player.settings.theme.contentEquals("default")) {
            vp.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }

    }

    /**
     * Builds the page for a position on demand; FragmentPagerAdapter keeps the fragments it has
     * created and reuses them by position.
     */
    class VPAdapter extends FragmentPagerAdapter {

        int items;
        List<String> paths;

        public VPAdapter(FragmentManager fragmentManager, List<String> pat, int ite){
            super(fragmentManager);
            this.items = ite;
            paths = pat;
        }

        @Override
        public int getCount() {
            // return the number of Fragments
            return this.items;
        }

        // fits the content to the fragment
        @Override
        public Fragment getItem(int position) {

            Bundle args = new Bundle();
            // The path travels in the arguments rather than a field, so a fragment the system
            // rebuilds from its Bundle still knows its image.
            args.putString("path", paths.get(position));

            DefaultFragment fragment = new DefaultFragment();
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Returning null leaves every page without a title.
            return null;
        }

    }

    // this class takes care of the imageviews inside the fragment
    public static class DefaultFragment extends Fragment {
        ImageView image;

        /**
         * A public no-argument constructor lets the system recreate the fragment, which then reads
         * its path from the arguments.
         */
        public DefaultFragment() {
            super();
        }

        /**
         * Sets up the same "path" argument that VPAdapter.getItem sets on the fragments it builds
         * itself.
         */
        public static DefaultFragment newInstance(String path) {
            DefaultFragment myFragment = new DefaultFragment();

            Bundle args = new Bundle();
            args.putString("path", path);
            myFragment.setArguments(args);

            return myFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View root = inflater.inflate(R.layout.image_scroll_item, container, false);
            image = (ImageView) root.findViewById(R.id.image);

            Picasso.with(con)
                    .load("file://"+getArguments().getString("path"))
                    .error(R.mipmap.ic_error)
                    .resize(container.getMeasuredWidth(), 0)
                    .into(image);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the image opens a sheet with its file name, a 50-pixel-wide
                    // thumbnail, and cancel, share and delete actions.
                    final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());

                    View dialogview = getActivity().getLayoutInflater().inflate(R.layout.dialog_image, null);

                    TextView textView = (TextView) dialogview.findViewById(R.id.dialog_text);
                    textView.setText(DataHelper.getNameFromPath(getArguments().getString("path")));
                    AppCompatImageView imageView = (AppCompatImageView) dialogview.findViewById(R.id.dialog_image);
                    TextView cancel = (TextView) dialogview.findViewById(R.id.dialog_action_cancel);
                    TextView share = (TextView) dialogview.findViewById(R.id.dialog_action_share);
                    TextView delete = (TextView) dialogview.findViewById(R.id.dialog_action_delete);

                    // In the dark theme the three action labels are turned white.
                    if (Player.settings.theme.contentEquals("dark")) {
                        cancel.setTextColor(getResources().getColor(R.color.white));
                        share.setTextColor(getResources().getColor(R.color.white));
                        delete.setTextColor(getResources().getColor(R.color.white));
                    }

                    Picasso.with(con)
                            .load("file://"+getArguments().getString("path"))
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
                            File file = new File(getArguments().getString("path"));

                            // exists() is checked first, so a file that is already gone counts as
                            // a failure and shows the error toast.
                            if(file.exists() && file.delete()){
                                Toast.makeText(getActivity(), getResources().getString(R.string.ms_file_deleted), Toast.LENGTH_SHORT).show();
                                // After a delete the pager moves to the next page, or to the
                                // previous one when this was the last, and the screen closes when
                                // it was the only page.
                                if (vp.getCurrentItem()+1 < f.paths.size()) vp.setCurrentItem(vp.getCurrentItem()+1, true);
                                else if (vp.getCurrentItem()-1 > -1) vp.setCurrentItem(vp.getCurrentItem()-1, true);
                                else getActivity().finish();
                            }
                            else {
                                Log.v("FILE","Not deleted: "+ file.getAbsolutePath());
                                Toast.makeText(getActivity(), getResources().getString(R.string.ms_error), Toast.LENGTH_SHORT).show();
                            }

                            // Looks up the MediaStore row whose DATA column equals this path; this
                            // step runs whether or not the file deletion succeeded.
                            String[] retCol = { MediaStore.Images.Media._ID };
                            Cursor cur = getActivity().getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            retCol, MediaStore.Images.Media.DATA + "=?", new String[] { getArguments().getString("path") }, null);

                            // When a row is found its ID becomes a content URI, that entry is
                            // removed and the sheet closes; otherwise the cursor is only closed
                            // and the sheet stays open.
                            if (cur.getCount() != 0) {

                                cur.moveToFirst();
                                int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                                cur.close();

                                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                                getActivity().getContentResolver().delete(uri, null, null);
                                dialog.dismiss();

                            }
                            else cur.close();

                        }
                    });

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+getArguments().getString("path")));
                            shareIntent.setType("image/jpg");
                            getActivity().startActivity(shareIntent);
                        }
                    });

                    dialog.setContentView(dialogview);

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        public void onDismiss(DialogInterface dialog)
                        {
                            // Re-applies the full-screen, hidden-navigation and sticky immersive
                            // flags set in onCreate once the sheet closes.
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    });

                    dialog.show();
                }
            });

            return root;
        }

        /**
         * Takes the extension from the URL and returns the MIME type MimeTypeMap maps it to, or
         * null when it knows none.
         */
        public static String getMimeType(String url) {
            String type = null;
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            return type;
        }

        @Override
        public void onDestroyView() {
            // Drops the bitmap from the view before it is destroyed, so the view holds no
            // reference to the image data.
            image.setImageBitmap(null);
            super.onDestroyView();
        }
    }

    /**
     * Same lookup as DefaultFragment.getMimeType, callable without a fragment.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


}
