/*
 * Feeds a RecyclerView with album cards built from three parallel lists of album names, artist
 * names and cover paths, all read at the same adapter position. The row layout is chosen once in
 * the constructor from the theme in the given Config and is reused for every inflated row. Each
 * bind sets both texts and starts an ImageLoader for the cover in the row's image view.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class AlbenAdapter extends RecyclerView.Adapter<AlbenAdapter.AlbenViewHolder>{
    Context con;
    private List<String> Artist;
    private List<String> Alben;
    private List<String> Covers;
    int layout;
    public static class AlbenViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView albumname;
        TextView artistname;
        AppCompatImageView coverimg;

        AlbenViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            albumname = (TextView)itemView.findViewById(R.id.album_name);
            artistname = (TextView)itemView.findViewById(R.id.album_artist);
            coverimg = (AppCompatImageView)itemView.findViewById(R.id.album_cover);
        }
    }

    /**
     * Artist and Covers must be at least as long as Albennamen, because getItemCount uses only its
     * size and binding reads the same index from all three. A getSimpleTheme result of 2 picks the
     * dark layout, 1 the light one, and anything else the plain one.
     */
    public AlbenAdapter(Config config, Context context, List<String> Albennamen, List<String> Covers, List<String> Artist){
        this.Alben =  Albennamen;
        this.Covers = Covers;
        this.Artist = Artist;
        this.con = context;
        int theme = ThemeHelper.getSimpleTheme(config);
        if(theme == 2)
        layout = R.layout.album_item_dark;
        else if(theme == 1)
        layout = R.layout.album_item_light;
        else layout = R.layout.album_item;
    }

    @Override
    public AlbenViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        AlbenViewHolder pvh = new AlbenViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(AlbenViewHolder personViewHolder, int i) {
        // Position i reads index i from each list, so i = 3 shows Alben[3] with Artist[3] and
        // cover Covers[3].
        personViewHolder.albumname.setText(Alben.get(i));
        personViewHolder.artistname.setText(Artist.get(i));
        // The loader gets the adapter's context rather than the row's, and a requested size of 80
        // by 80.
        ImageLoader loader = new ImageLoader(con, Covers.get(i), personViewHolder.coverimg, 80, 80);
        loader.execute();
    }

    @Override
    public int getItemCount() {
        return Alben.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


}
