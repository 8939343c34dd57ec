/*
 * Shows an artist's album covers as clickable images, one for each path in the given list, each
 * loaded at a requested size of 133 by 133. Taps are passed on as a position through an optional
 * listener.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ArtistAlbenAdapter extends RecyclerView.Adapter<ArtistAlbenAdapter.SongViewHolder> {

    /**
     * Callback for a tapped cover; it receives the adapter position at the moment of the tap.
     */
    interface onItemClickListener{
        void onItemClick(int position);
    }
    /**
     * May stay null, in which case taps are ignored. It is read at click time, so setting it after
     * rows are bound still works.
     */
    onItemClickListener listener;
    public void setOnItemClickListener(onItemClickListener l) { listener = l;}
     private Context con;
      private List<String> coverurl;
     public static class SongViewHolder extends RecyclerView.ViewHolder {
          ImageView cv;

          SongViewHolder(View itemView) {
              super(itemView);
              cv = (ImageView) itemView.findViewById(R.id.cv);
          }
         }

      public ArtistAlbenAdapter(Context context,List coverurls){
        this.con = context;
        this.coverurl = coverurls;
      }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_alben_item, viewGroup, false);
                SongViewHolder pvh = new SongViewHolder(v);
                return pvh;

    }

    @Override
    public void onBindViewHolder(final SongViewHolder personViewHolder, final int i) {
        ImageLoader loader = new ImageLoader(con, coverurl.get(i), personViewHolder.cv, 133, 133);

        loader.execute();
        personViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(listener != null){
                  // getAdapterPosition is used instead of the bound i because a recycled or
                  // shifted row may no longer be at i. It returns RecyclerView.NO_POSITION (-1)
                  // while the row is being removed.
                  listener.onItemClick(personViewHolder.getAdapterPosition());
              }
            }
        });
    }



    @Override
    public int getItemCount() {
        return coverurl.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
