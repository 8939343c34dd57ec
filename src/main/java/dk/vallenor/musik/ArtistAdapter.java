/*
 * Lists artist names in a RecyclerView with one text per row. The row layout is chosen from the
 * theme in the given Config: 2 gives the dark layout, 1 the light one, and anything else the plain
 * one. The list is held by reference, so getItemCount and binding see its current contents.
 */
package dk.vallenor.musik;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.SongViewHolder>{
    private List<String> names;
    int layout;
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        SongViewHolder(View itemView) {
            super(itemView);
            // The name goes into the view with the id album_name, so every artist layout must
            // contain that id.
            title = (TextView)itemView.findViewById(R.id.album_name);
        }
    }
    public ArtistAdapter(Config config, List<String> names){
        this.names = names;
        int theme = ThemeHelper.getSimpleTheme(config);
        if(theme == 2)
        layout = R.layout.artist_item_dark;
        else if(theme == 1)
        layout = R.layout.artist_item_light;
        else layout = R.layout.artist_item;
    }
    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        SongViewHolder pvh = new SongViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(SongViewHolder personViewHolder, int i) {
        personViewHolder.title.setText(names.get(i));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
