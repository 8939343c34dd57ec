/*
 * Hosts the photo-folder grid. onCreateView inflates the layout and keeps its RecyclerView and
 * ProgressBar in package fields for PhotoData to fill and hide. It then tints the background for
 * the light or dark theme, starts a PhotoData task and sets MainActivity.loading.
 */
package dk.vallenor.musik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class PhotoFragment  extends Fragment {
    RecyclerView recyclerView;
    ProgressBar bar;

    public PhotoFragment() {
        super();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_image, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.rvp);
        // Theme changes
        bar = (ProgressBar) v.findViewById(R.id.progress);
        // The light check reads MainActivity.settings and the dark check reads Player.settings;
        // any other theme keeps the layout's own background.
        if (MainActivity.settings.theme.contentEquals("light")) {
            v.findViewById(R.id.main_layout).setBackgroundColor(getResources().getColor(R.color.lightGray));
        }
        if (Player.settings.theme.contentEquals("dark")) {
            v.findViewById(R.id.main_layout).setBackgroundColor(getResources().getColor(R.color.balck));
        }
        // Started only after recyclerView and bar are set, since the task's onPostExecute uses
        // both.
        PhotoData loaddata = new PhotoData(this);
        loaddata.execute();
        MainActivity.loading = true;
        return v;
    }
}
