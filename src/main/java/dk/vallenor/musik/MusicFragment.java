/*
 * Main music screen. After applying theme colors, it starts a MusicData load, stores the three
 * lists in static fields and then fills the tabbed pager. display builds the pager on the main
 * thread and starts a one-second poll, listentimer, which keeps rescheduling itself while the
 * fragment has an activity. Each tick refreshes the title, artist and cover when Player.track
 * differs from the last shown index, and matches the play/pause icon to the player state.
 * MainActivity.loading is set while the load runs and cleared when display finishes.
 */
package dk.vallenor.musik;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class MusicFragment extends Fragment {
    ViewPager vp;
    TabLayout tabs;
    ProgressBar pb;
    /**
     * Filled when MusicData finishes; null until then.
     */
    public static List<String> Names;
    public static List<String> Artist;
    public static List<String> Alben;
    public TextView artist_txt;
    /**
     * Last track shown in the header; -1 means none shown yet.
     */
    int index;
    public TextView playinsong;
    ImageView coverimage;
    public ImageButton pp_buuton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.music_fragment, container, false);
        vp = (ViewPager) rootview.findViewById(R.id.main_vp);
        pb = (ProgressBar) rootview.findViewById(R.id.pb);
        artist_txt = (TextView) rootview.findViewById(R.id.main_artist);
        playinsong = (TextView) rootview.findViewById(R.id.main_title);
        tabs = (TabLayout) rootview.findViewById(R.id.tab_layout);
        coverimage = (ImageView) rootview.findViewById(R.id.main_cover);
        pp_buuton = (ImageButton) rootview.findViewById(R.id.play_pause_btn);
        // The light check reads Player.settings and the dark check reads MainActivity.settings. A
        // theme matching neither keeps the layout's colors.
        if(Player.settings.theme.contentEquals("light")) {
            vp.setBackgroundColor(getResources().getColor(R.color.lightGray));
            rootview.findViewById(R.id.play_widget_main).setBackgroundColor(getResources().getColor(R.color.white));
            tabs.setTabTextColors(getResources().getColor(R.color.dark_black),getResources().getColor(R.color.dark_black));

        }
        if(MainActivity.settings.theme.contentEquals("dark")) {
            vp.setBackgroundColor(getResources().getColor(R.color.balck));
            artist_txt.setTextColor(getResources().getColor(R.color.white));
            playinsong.setTextColor(getResources().getColor(R.color.white));
            rootview.findViewById(R.id.play_widget_main).setBackgroundColor(getResources().getColor(R.color.dark_black));
        }
        // The listener runs on MusicData's background thread, so display does its view work
        // through runOnUiThread.
        MusicData md = new MusicData(getActivity(), new MusicData.OnFinishedListener() {
            @Override
            public void onFinished(List<String> names, List<String> album, List<String> artist) {
                Names = names;
                Alben = album;
                Artist = artist;
                display();
            }
        });
        // Set before execute so the flag covers the whole load; display clears it.
        MainActivity.loading = true;
        md.execute();
        return rootview;
    }
    public void display(){
        // Left before the load finished: no activity, nothing to show.
        if(getActivity() == null) {
            MainActivity.loading = false;
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.GONE);
                FragmentStatePagerAdapter adapter = new MusicPager.VPAdapter(getActivity().getSupportFragmentManager(), getActivity());
                vp.setAdapter(adapter);
                vp.setDrawingCacheEnabled(false);
                // Keeps two pages on each side alive, and the pager opens on its third page.
                vp.setOffscreenPageLimit(2);
                vp.setCurrentItem(2, true);
                tabs.setupWithViewPager(vp);
                tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        });
        // Reset to -1 so the first poll tick sees a change and fills the header even when
        // updatesong is skipped here.
        index =-1;
        // Called from the loading thread; updatesong itself posts its work to the main thread.
        if(Player.media!=null) updatesong();
        listentimer();
        MainActivity.loading = false;
    }
    public void updatesong(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown unless the Player service runs. In that case index stays as it
                // was, so the next tick tries again.
                if(DataHelper.isPlaybackServiceRunning(getActivity(),Player.class)){
                    Song curent = new Song(Player.track,getActivity());
                    index = Player.track;
                    playinsong.setText(curent.Name);
                    artist_txt.setText(curent.Artist);
                    // The cover is scaled to 50 pixels wide with its height kept in proportion,
                    // decoded off the main thread.
                    ImageLoader loader = new ImageLoader(getActivity(),curent.Cover,coverimage,50,50);
                    loader.execute();
                }
            }
        });
    }
    // Polls the player every second to refresh the current song and play/pause icon
    public void listentimer(){
        // When the fragment is detached, no new timer is made, which ends the polling loop.
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Created on the main thread so its callbacks run there too and may touch
                    // views.
                    CountDownTimer cdt = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // The next tick is scheduled first, so ticks continue once per second
                            // for as long as an activity is present.
                            listentimer();
                            // updatesong records the new track in index, so it runs once per
                            // change, and only while attached.
                            if (index != Player.track && getActivity() != null) updatesong();
                                // The icon is set on every tick, even when nothing changed.
                                if (Player.media != null) {
                                    if (Player.media.isPlaying()) {
                                        pp_buuton.setImageResource(R.drawable.pause);
                                    }
                                    if (!Player.media.isPlaying()) {
                                        pp_buuton.setImageResource(R.drawable.play);

                                    }
                                }
                            }
                    };
                    cdt.start();
                }
            });
        }
    }
}
