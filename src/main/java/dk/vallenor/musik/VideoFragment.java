/*
 * Inflates the video screen, tints its background for the light or dark theme, starts a VideoData
 * task that is given this fragment, and marks MainActivity as loading. The list and progress bar
 * are kept in package-visible fields.
 */
package dk.vallenor.musik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class VideoFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressBar bar;
    View mainlayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_video,container,false);
        recyclerView = (RecyclerView)v.findViewById(R.id.rv_vid);
        bar = (ProgressBar)v.findViewById(R.id.pb);
        mainlayout =v.findViewById(R.id.main_layout);

        // Any theme other than "light" or "dark" keeps the layout's own background.
        if(MainActivity.settings.theme.contentEquals("light"))
        {
            mainlayout.setBackgroundColor(getResources().getColor(R.color.lightGray));
        }
        if(MainActivity.settings.theme.contentEquals("dark"))
        {
            mainlayout.setBackgroundColor(getResources().getColor(R.color.balck));
        }


        VideoData videoData = new VideoData(this);
        videoData.execute();
        MainActivity.loading = true;


        return v;
    }


}
