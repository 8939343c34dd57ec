/*
 * Feeds a RecyclerView with one row per playlist name, picking a dark, light or plain row layout
 * once from the theme in the given Config. Each bound row shows its name. A tap on the row goes to
 * the listener's onOpen and a tap on its option button goes to onDeleteRequest, both with the
 * adapter position.
 */
package dk.vallenor.musik;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.SongViewHolder> {

    /**
     * Held by reference and read on every bind and count, so the caller must notify the adapter
     * after changing this list.
     */
    private List<String> names;
    int layout;
    OnPlaylistActionPerformed listener;
    /**
     * May be set at any time; clicks that arrive while no listener is set are ignored.
     */
    public void setOnPlaylistActionPerformedListener(OnPlaylistActionPerformed action){
        listener=action;
    }
    public PlaylistAdapter(Config settings, List<String > names) {
        this.names = names;
        // Theme code 2 selects the dark row layout, 1 the light one, and any other value the plain
        // one; the choice is fixed for this adapter's life.
        int theme=ThemeHelper.getSimpleTheme(settings);
       if(theme==2){
           layout=R.layout.playlist_item_dark;

       }else if(theme==1){
           layout=R.layout.playlist_item_light;
       }else{
          layout=R.layout.playlist_item;
       }
    }


    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);

        SongViewHolder pvh = new SongViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(SongViewHolder personViewHolder,final int position) {
        // The position is captured when the row is bound, so both click handlers report that
        // index.
        personViewHolder.title.setText(names.get(position));
        personViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               if(listener!=null){
                   listener.onOpen(position);
               }
            }
        });
        personViewHolder.opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onDeleteRequest(position);
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);


    }

    public static class SongViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageButton opt;
        LinearLayout layout;
        SongViewHolder(View itemView) {
            super(itemView);

            title = (TextView)itemView.findViewById(R.id.album_name);
            opt=(ImageButton) itemView.findViewById(R.id.playlist_opt_inf);
            layout=(LinearLayout)itemView.findViewById(R.id.playlist_ll);

        }




    }

    interface OnPlaylistActionPerformed{
      public void onOpen(int pos);
      public void onDeleteRequest(int pos);
    }
}
