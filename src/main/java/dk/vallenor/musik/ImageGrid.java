/*
 * Adapter for a plain grid with one square image per item, optionally captioned. Each path is
 * handed to Picasso unchanged, so it must already be a URI or path Picasso accepts. The thumbnail
 * side is derived from the screen width and column count as in ImageGalleryAdapter. Captions come
 * from a parallel titles list read at the same position, and they are hidden when no list is
 * given.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item count and ids come from this list. titles, when given, needs at least as many entries.
     */
    List<String> paths;
    List<String> titles;
    Context con;
    int itemwidth;

    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_HEADER = 1;

    /**
     * The argument order differs from ImageGalleryAdapter: screenwidth comes before cols.
     */
    public ImageGrid(Context context, List<String> previewpaths, List<String> title, int screenwidth, int cols) {
        this.paths = previewpaths;
        // For a width of 720 and 2 columns: 360 - 8 = 352 pixels.
        this.itemwidth = screenwidth / cols - cols * 4;
        Log.v("Size", "itemwidth: " + this.itemwidth);
        Log.v("Size", "cols: " + cols);
        this.con = context;
        // A null title leaves titles null, which hides captions at bind time.
        if (title != null) {
            this.titles = title;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // Every item uses the same layout; the view type is only stored in the holder.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image, viewGroup, false);
        return new SongViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder defaultholder, final int position) {
        final SongViewHolder holder = ((SongViewHolder) defaultholder);
        // Setting the minimum and maximum both to itemwidth pins the image view to a square of
        // that side.
        holder.cv.setMinimumWidth(itemwidth);
        holder.cv.setMaxWidth(itemwidth);
        holder.cv.setMaxHeight(itemwidth);
        holder.cv.setMinimumHeight(itemwidth);
        if (titles != null) {
            holder.title.setMaxWidth(itemwidth);
            holder.title.setMinWidth(itemwidth);
            holder.title.setText(titles.get(position));
        } else {
            // GONE also removes the caption's space, so items without titles show only the image.
            holder.title.setVisibility(View.GONE);
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, a placeholder shows while loading and an error image on
            // failure. Older versions get neither.
            Picasso.with(con).load(paths.get(position)).placeholder(R.drawable.ic_image_black_24dp).error(R.mipmap.ic_error).centerCrop().resize(itemwidth, itemwidth).into(holder.cv);
        } else {
            Picasso.with(con).load(paths.get(position)).centerCrop().resize(itemwidth, itemwidth).into(holder.cv);
        }
    }

    @Override
    public long getItemId(int i) {
        // Equal paths give equal ids.
        return paths.get(i).hashCode();
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class SongViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        ImageView cv;
        TextView title;

        SongViewHolder(View itemView, int viewType) {
            super(itemView);
            cv = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.image_name);
            this.viewType = viewType;

        }
    }

}
