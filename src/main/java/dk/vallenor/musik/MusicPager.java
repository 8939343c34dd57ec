/*
 * Builds the music screen's tab pager and the five fragments it shows. VPAdapter maps pager
 * positions 0 to 4 to the history, artist, album, song and playlist fragments and gives each tab a
 * title from string resources. The artist, album and song tabs read their rows from static lists
 * on MusicFragment, and all tabs take display settings from MainActivity.settings. Row taps either
 * open activity_album with a "mode" extra (1 album, 2 artist, 3 playlist) or hand a Queue to
 * Player. The history and playlist tabs rebuild their RecyclerView adapter whenever their data
 * changes.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only groups the pager adapter and the tab fragments as static nested classes, so each can be
 * created without a MusicPager instance.
 */
public class MusicPager {
    /**
     * Being a FragmentStatePagerAdapter, it can destroy tabs far from the visible one and later
     * rebuild them through getItem, so each fragment's onCreateView may run again and reload its
     * data.
     */
    public static class VPAdapter extends FragmentStatePagerAdapter {
        /**
         * Used only to look up tab titles in getPageTitle.
         */
        Context con;
        public VPAdapter(FragmentManager fm,Context context) {
            super(fm);
            con = context;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // The order of these cases must match the title order in getPageTitle, or tabs get the
            // wrong labels.
            switch(position)
            {
                case 0:
                    fragment = new quene();
                    break;
                case 1:
                    fragment = new artists();
                    break;
                case 2:
                    fragment = new Alben();
                    break;
                case 3:
                    fragment = new song_page();
                    break;
                case 4:
                    fragment = new playlist();
                    break;
                default:fragment = null;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Keeps the pager to positions 0 to 4, the range that getItem handles with a real
            // fragment.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String string;
            // Position 0 is labelled as history because getItem shows the quene fragment there.
            switch(position)
            {
                case 0:
                    string = con.getResources().getString(R.string.label_history);
                    break;
                case 1:
                    string = con.getResources().getString(R.string.label_artist);
                    break;
                case 2:
                    string = con.getResources().getString(R.string.label_album);
                    break;
                case 3:
                    string = con.getResources().getString(R.string.label_songs);
                    break;
                case 4:
                    string = con.getResources().getString(R.string.label_playlist);
                    break;
                case 5:
                    string = con.getResources().getString(R.string.label_videos);
                    break;
                case 6:
                    string = con.getResources().getString(R.string.label_photos);
                    break;
                default:string = null;
            }
            return string;
        }
    }
    /**
     * Lists playlist names and lets the user open a playlist, delete one through a bottom sheet,
     * or create one through a name dialog.
     */
    public static class playlist extends Fragment{
        /**
         * Kept as a field so every adapter built after a create or delete can be given the same
         * callbacks.
         */
        PlaylistAdapter.OnPlaylistActionPerformed listener;
        PlaylistAdapter adapter;
        /**
         * Row indexes passed to the listener refer to this list; it is replaced after each change
         * so that indexes keep matching the adapter on screen.
         */
        List<String> playlists;
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.playlist_main,container,false);
            final RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.list_view);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llm);
            recyclerView.setHasFixedSize(true);
            playlists = Playlist.getPlaylistNames();
            // Defined before the first adapter is built, because the adapter is given this
            // listener right after.
            listener = new PlaylistAdapter.OnPlaylistActionPerformed() {
                @Override
                public void onDeleteRequest(final int i) {
                    // The sheet reads playlists.get(i) once to show the name and again when remove
                    // is clicked, so both refer to the same row as long as the list has not been
                    // replaced in between.
                    final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                    View dialogview = getActivity().getLayoutInflater().inflate(R.layout.remove_dialog,null);
                    TextView textView = (TextView) dialogview.findViewById(R.id.dialog_text);
                    textView.setText(playlists.get(i));
                    AppCompatImageView imageView = (AppCompatImageView) dialogview.findViewById(R.id.dialog_image);
                    TextView cancel = (TextView) dialogview.findViewById(R.id.dialog_action_cancel);
                    TextView remove = (TextView) dialogview.findViewById(R.id.dialog_action_remove);
                    remove.setText(R.string.label_delete);
                    // With the dark theme both actions get white text and a white icon; otherwise
                    // the layout's own text colours stay and only the black icon is set.
                    if(Player.settings.theme.contentEquals("dark")) {
                        cancel.setTextColor(getResources().getColor(R.color.white));
                        remove.setTextColor(getResources().getColor(R.color.white));
                        imageView.setImageResource(R.drawable.ic_list_white_24dp);
                    } else {
                        imageView.setImageResource(R.drawable.ic_list_black_24dp);
                    }
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    remove.setOnClickListener (new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletes by name, then reloads the names and builds a new adapter
                            // instead of changing the old one, so the listener must be attached
                            // again before the adapter is shown.
                            Playlist.deletePlaylist(getActivity(),playlists.get(i));
                            playlists = Playlist.getPlaylistNames();
                            adapter = new PlaylistAdapter(MainActivity.settings,playlists);
                            adapter.setOnPlaylistActionPerformedListener(listener);
                            recyclerView.setAdapter(adapter);
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(dialogview);
                    dialog.show();
                }

                @Override
                public void onOpen(int i) {
                    // Mode 3, with the playlist name as an extra, tells activity_album to show
                    // that playlist.
                    Intent intent = new Intent(MainActivity.con,activity_album.class);
                    intent.putExtra("mode",3);
                    intent.putExtra("playlist",playlists.get(i));
                    getActivity().startActivity(intent);
                }
            };
            adapter = new PlaylistAdapter(MainActivity.settings,playlists);
            adapter.setOnPlaylistActionPerformedListener(listener);
            recyclerView.setAdapter(adapter);
            LinearLayout card = (LinearLayout) root.findViewById(R.id.playlist_add_cv);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses a plain EditText as the dialog body, and its text becomes the new
                    // playlist name.
                    AlertDialog.Builder alb = new AlertDialog.Builder(getActivity());
                    alb.setTitle(getActivity().getResources().getString(R.string.label_playlist_create));
                    final EditText ed = new EditText(getActivity());
                    ed.setHint(getActivity().getResources().getString(R.string.hint_enter_name));
                    alb.setView(ed);
                    alb.setNegativeButton(getActivity().getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alb.setPositiveButton(getActivity().getResources().getString(R.string.label_create), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The name is used exactly as typed, with no trimming.
                            String playlistname = ed.getText().toString();
                            // Creates only when no playlist of that name exists; for a duplicate
                            // it just shows a toast, and the AlertDialog still closes because its
                            // buttons dismiss it by default.
                            if(!Playlist.isExist(playlistname))
                            {
                                Playlist.CreatePlaylist(playlistname);
                                Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.ms_playlist_created), Toast.LENGTH_SHORT).show();
                                dialog.cancel();
                                // Reloads the names so the new playlist shows up, and then
                                // rebuilds and reattaches the adapter in the same way as after a
                                // delete.
                                playlists = Playlist.getPlaylistNames();
                                adapter = new PlaylistAdapter(MainActivity.settings,playlists);
                                adapter.setOnPlaylistActionPerformedListener(listener);
                                recyclerView.setAdapter(adapter);
                            }
                            else
                            {
                                Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.ms_playlist_exists),Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    AlertDialog al = alb.create();
                    al.show();
                }
            });
            return root;
        }
    }
    /**
     * Lists artist names from MusicFragment.Artist and opens activity_album in artist mode for the
     * row that is tapped.
     */
    public static class artists extends Fragment
    {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.content_main,container,false);
            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.list_view);
            // Both the adapter and the tap handler read MusicFragment.Artist, so a tapped position
            // always names the artist shown in that row.
            ArtistAdapter adapter = new ArtistAdapter(MainActivity.settings,MusicFragment.Artist);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llm);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent i = new Intent(MainActivity.con,activity_album.class);
                    // Mode 2 with an "artist" extra; the album tab uses mode 1 and the playlist
                    // tab uses mode 3.
                    i.putExtra("mode",2);
                    i.putExtra("artist",MusicFragment.Artist.get(position));
                    startActivity(i);
                }
            }));
            return root;
        }
    }
    /**
     * History tab: shows the saved queues, lets the user switch history saving on or off, reload
     * the list, or delete all saved queue files, and plays a saved queue when its row is tapped.
     */
    public static class quene extends Fragment
    {
        /**
         * Holds the reversed list that is on screen, so a tap position indexes the same entry that
         * the row shows.
         */
        public List<SavedQuenue> lsit;
        /**
         * A field so that onResume can reset the icon after the setting may have changed
         * elsewhere.
         */
        AppCompatImageView imageView;
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_history,container,false);
            imageView = (AppCompatImageView) root.findViewById(R.id.appCompatImageView);
            if(MainActivity.settings.savehistory)
            {
                imageView.setImageResource(R.drawable.ic_history_black_24dp);
            }
            else
                imageView.setImageResource(R.drawable.ic_history_disabled_black_24dp);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the shared history flag and saves the settings right away, so the
                    // change is kept even if the app stops soon after.
                    if(MainActivity.settings.savehistory)
                    {
                        MainActivity.settings.savehistory = false;
                        imageView.setImageResource(R.drawable.ic_history_disabled_black_24dp);
                    }
                    else
                    {
                        MainActivity.settings.savehistory = true;
                        imageView.setImageResource(R.drawable.ic_history_black_24dp);
                    }
                    MainActivity.settings.save();
                }
            });
            final RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.list_view);
            lsit = SavedQuenue.getQuenues();
            // Shows the queues in the reverse of the order getQuenues returns them.
            Collections.reverse(lsit);
            QuenueAdapter adapter = new QuenueAdapter(MainActivity.settings,getActivity(),lsit);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llm);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            AppCompatImageView ref = (AppCompatImageView) root.findViewById(R.id.btn_refresh_history);
            AppCompatImageView del = (AppCompatImageView) root.findViewById(R.id.btn_delete_history);
            // Refresh rereads the queues and replaces the adapter and the layout manager, so the
            // list is rebuilt from the start.
            ref.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lsit = SavedQuenue.getQuenues();
                    Collections.reverse(lsit);
                    QuenueAdapter adapter = new QuenueAdapter(MainActivity.settings,getActivity(),lsit);
                    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(llm);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                }
            });
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes only the entries directly inside the queues folder under
                    // DataHelper.SDPath(); delete() on a subfolder that still has content fails
                    // and leaves it in place.
                    File f = new File(DataHelper.SDPath()+"android/data/dk.vallenor.musik/queues/");
                    if(f.exists())
                    {
                        File[] childs = f.listFiles();
                        for(int i=0;i<childs.length;i++)
                        {
                            if(childs[i].exists()) {
                                childs[i].delete();
                            }
                        }
                    }
                    // Resets the id under which the tap handlers save the current queue through
                    // Player.queue.save, but only while a media player exists.
                    if(Player.media != null)
                        Player.queneid = 1;
                    // Reloads the list after deleting, so the tab shows whatever files are left.
                    lsit = SavedQuenue.getQuenues();
                    Collections.reverse(lsit);
                    QuenueAdapter adapter = new QuenueAdapter(MainActivity.settings,getActivity(),lsit);
                    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(llm);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                }
            });
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Switching queues works only while the Player service runs; otherwise the tap
                    // only starts the service and plays nothing.
                    if(DataHelper.isPlaybackServiceRunning(getActivity(),Player.class)) {
                        if(Player.queue != null && MainActivity.settings.savehistory)
                        {
                            // With history on, the current queue is saved first with its position:
                            // the live player position if a player exists, or else the queue's
                            // stored time.
                            Player.queue.save(getActivity(),Player.queneid,Player.media != null ? Player.media.getCurrentPosition() : Player.queue.time);
                        }
                        // Builds the queue from the saved id of the tapped entry and passes that
                        // same id on to changePlay.
                        Player.changePlay(new Queue(lsit.get(position).savedid), lsit.get(position).savedid);
                    }
                    else
                    {
                        DataHelper.startService(getActivity());
                    }
                }
            }));
            return root;
        }

        @Override
        public void onResume() {
            // The flag lives in a shared static settings object, so the icon is read again each
            // time the tab comes back into view.
            if(MainActivity.settings.savehistory)
            {
                imageView.setImageResource(R.drawable.ic_history_black_24dp);
            }
            else
                imageView.setImageResource(R.drawable.ic_history_disabled_black_24dp);
            super.onResume();
        }
    }
    /**
     * Lists albums from MusicFragment.Alben, each with its cover and artist, and opens
     * activity_album in album mode when a row is tapped.
     */
    public static class Alben extends Fragment
    {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.conten_alben,container,false);
            // Covers and Artists are filled in step with MusicFragment.Alben, so index i in all
            // three lists is the same album.
            List<String> Covers = new ArrayList<>();
            List<String> Artists = new ArrayList<>();
            for(int i=0;i<MusicFragment.Alben.size();i++)
            {
                // One Album object is built per album on the UI thread before the list appears, so
                // the work grows with the number of albums.
                Album tempal = new Album(getActivity(),MusicFragment.Alben.get(i));
                Covers.add(tempal.Coverurl);
                Artists.add(tempal.Artist);
            }
            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.alben_list);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llm);
            recyclerView.setHasFixedSize(true);
            AlbenAdapter adapter = new AlbenAdapter(MainActivity.settings,getActivity(),MusicFragment.Alben,Covers,Artists);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent i = new Intent(MainActivity.con,activity_album.class);
                    // Mode 1 with an "album" extra that carries the album name from
                    // MusicFragment.Alben.
                    i.putExtra("mode",1);
                    i.putExtra("album",MusicFragment.Alben.get(position));
                    startActivity(i);
                }
            }));
            return root;
        }
    }
    /**
     * Lists song names from MusicFragment.Names and starts playback from the tapped row.
     */
    public static class song_page extends Fragment
    {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.content_main,container,false);
            RecycleSongItemAdapter adpater = new RecycleSongItemAdapter(MainActivity.settings, MusicFragment.Names,null);
            RecyclerView rc = (RecyclerView) root.findViewById(R.id.list_view);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            rc.setLayoutManager(llm);
            rc.setHasFixedSize(true);
            rc.setAdapter(adpater);
            rc.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // There is no else branch here, so a tap does nothing while the Player service
                    // is not running, unlike in the history tab, which starts the service.
                    if(DataHelper.isPlaybackServiceRunning(getActivity(),Player.class)) {
                        // Checks history saving through Player.settings, whereas the history tab
                        // checks MainActivity.settings for the same flag.
                        if(Player.queue != null && Player.settings.savehistory)
                        {
                            Player.queue.save(getActivity(),Player.queneid,Player.media != null ? Player.media.getCurrentPosition() : Player.queue.time);
                        }
                        // Builds a queue of type Queue.fromrow, titled with the songs label, and
                        // passes the tapped position into it.
                        Queue queue = new Queue(getActivity(),Queue.fromrow,getResources().getString(R.string.label_songs),position);
                        Player.changePlay(queue);
                    }
                }
            }));
            return root;
        }
    }
}
