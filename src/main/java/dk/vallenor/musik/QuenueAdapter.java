/*
 * Shows saved queues in a RecyclerView, each row with the queue's name and its cover, using a
 * dark, light or plain row layout chosen once from the Config theme. Covers load through an
 * ImageLoader started on each bind.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class QuenueAdapter extends RecyclerView.Adapter<QuenueAdapter.SongViewHolder> {

    private List<SavedQuenue> names;
    int layout;
   Context con;


    public QuenueAdapter(Config settings, Context con, List<SavedQuenue > names) {
        this.names = names;
        this.con=con;

        int theme=ThemeHelper.getSimpleTheme(settings);
        // Theme code 2 picks the dark layout, 1 the light one, and anything else the plain one.
        if(theme==2){
            layout=R.layout.quenue_item_dark;

        }else if(theme==1){
            layout=R.layout.quenue_item_light;
        }else{
            layout=R.layout.quenue_item;
        }
    }


    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);

        SongViewHolder pvh = new SongViewHolder(v);


        return pvh;

    }

    @Override
    public void onBindViewHolder(SongViewHolder personViewHolder, final int position) {
        personViewHolder.title.setText(names.get(position).name);
        // A new loader starts on every bind, including when a recycled row is rebound, with the
        // arguments 50 and 50.0 as in the other cover loads.
        ImageLoader loader= new ImageLoader(con,names.get(position).cover,personViewHolder.Albumcover,50,50.0);
        loader.execute();

    }



    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);


    }

    public static class SongViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView Albumcover;


        SongViewHolder(View itemView) {
            super(itemView);

            // Both views are looked up by id once per holder and reused across binds.
            title = (TextView)itemView.findViewById(R.id.album_name);
            Albumcover = (ImageView)itemView.findViewById(R.id.album_cover);

        }


    }

}
