/*
 * Shows ImageRowItem entries in a RecyclerView: entries with a date become header rows, and the
 * rest become rows of square thumbnails loaded from local files with Picasso. The column count
 * given to the constructor is stored in the static items field. The row view holders read that
 * field when they look up their image views, so it must be set before rows are created, and it is
 * shared by every instance. Taps report the image's overall index through onImageClickedListener,
 * computed from the row's pos.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.graphics.Color;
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

public class ImageGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ImageRowItem> paths;
    Context con;
    int itemwidth;
    /**
     * Static so SongViewHolder can read it. A newer adapter with a different column count changes
     * it for holders created afterwards.
     */
    public static int items;
    onImageClickedListener listener;
    /**
     * True under the dark theme, where header text is drawn white.
     */
    boolean white;

    public void setOnImageClickedListener(onImageClickedListener listener){
        this.listener = listener;
    }
    /**
     * onImageClicked gets the image's index across all rows. onImageLongClicked gets the row's
     * adapter position and the column within that row.
     */
    interface onImageClickedListener {
        void onImageClicked(int index);
        void onImageLongClicked(int index,int pos);
    }
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_HEADER = 1;
    public ImageGalleryAdapter(Context context, List<ImageRowItem> previewpaths, int cols, int screenwidth) {
        this.paths = previewpaths;
        // Thumbnail side in pixels: the screen width split into cols, less 4 pixels per column.
        // For a width of 1080 and 3 columns, 360 - 12 = 348.
        this.itemwidth = screenwidth / cols - cols * 4;
        Log.v("Size", "itemwidth: " + this.itemwidth);
        Log.v("Size", "cols: " + cols);
        this.con = context;
        this.items = cols;
        if(Player.settings.theme.contentEquals("dark")){
            white = true;
        }else{
            white = false;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        final RecyclerView.ViewHolder result;
        // Header rows use a separate layout and holder, chosen by getItemViewType.
        if (viewType == ITEM_TYPE_NORMAL) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_row, viewGroup, false);
            result = new SongViewHolder(v, viewType);
        }
        else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.galler_header, viewGroup, false);
            result = new HeaderViewHolder(v,viewType);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder defaultholder, final int position) {
        int itemtype = getItemViewType(position);
        if(itemtype == ITEM_TYPE_HEADER){
            HeaderViewHolder holder = ((HeaderViewHolder) defaultholder);
            holder.time.setText(paths.get(position).date);
            if(white){holder.time.setTextColor(Color.WHITE);}
        }else {
            final SongViewHolder holder = ((SongViewHolder) defaultholder);
            // Turns on compat vector loading from resources before images are bound. The setting
            // is static and app-wide.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            List<String> curpaths = paths.get(position).paths;
            // A row must hold no more paths than the image views found for it: at most items, and
            // at most six. Views past the row's paths are cleared, as a recycled holder may have
            // shown a longer row.
            for (int i = 0; i < items; i++) {
                ImageView view = null;
                switch (i) {
                    case 0:
                        view = holder.im1;
                        break;
                    case 1:
                        view = holder.im2;
                        break;
                    case 2:
                        view = holder.im3;
                        break;
                    case 3:
                        view = holder.im4;
                        break;
                    case 4:
                        view = holder.im5;
                        break;
                    case 5:
                        view = holder.im6;
                        break;
                }
                // Column index captured for the listeners, as i keeps changing.
                final int pos = i;
                if (i >= curpaths.size()) {
                    // Cancels a pending load from an earlier bind so it cannot fill this now-empty
                    // view.
                    Picasso.with(con).cancelRequest(view);
                    view.setImageDrawable(null);
                    view.setOnClickListener(null);
                    view.setOnLongClickListener(null);
                    continue;
                }
                view.setMinimumHeight(itemwidth);
                view.setMinimumWidth(itemwidth);

                // Only from Lollipop on is an error image set for failed loads.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Paths are absolute file paths, so the file scheme is prefixed. Each image is
                    // cropped to a square of itemwidth.
                    Picasso.with(con).load("file://" + paths.get(position).paths.get(i)).error(R.mipmap.ic_error).centerCrop().resize(itemwidth, itemwidth).into(view);
                } else {
                    Picasso.with(con).load("file://" + paths.get(position).paths.get(i)).centerCrop().resize(itemwidth, itemwidth).into(view);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Row start plus column: in the row starting at image 3, the second
                            // view reports index 4.
                            listener.onImageClicked(paths.get(position).pos+pos);
                        }
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onImageLongClicked(position,pos);
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }
    }
    @Override
    public long getItemId(int i) {
        // ImageRowItem does not override hashCode, so the id is the object's identity hash.
        return paths.get(i).hashCode();
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An entry is a header exactly when its date is set, as done by ImageRowItem(String).
        return paths.get(position).date==null?ITEM_TYPE_NORMAL:ITEM_TYPE_HEADER;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Holds up to six image views. Only the first items of them are looked up; the rest stay null.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        ImageView im1;
        ImageView im2;
        ImageView im3;
        ImageView im4;
        ImageView im5;
        ImageView im6;
        int viewType;

        SongViewHolder(View itemView,int viewType) {
            super(itemView);
            if (items > 0) {
                im1 = (ImageView) itemView.findViewById(R.id.image_1);
            }
            if (items > 1) {
                im2 = (ImageView) itemView.findViewById(R.id.image_2);
            }
            if (items > 2) {
                im3 = (ImageView) itemView.findViewById(R.id.image_3);
            }
            if (items > 3) {
                im4 = (ImageView) itemView.findViewById(R.id.image_4);
            }
            if (items > 4) {
                im5 = (ImageView) itemView.findViewById(R.id.image_5);
            }
            if (items > 5) {
                im6 = (ImageView) itemView.findViewById(R.id.image_6);
            }
            this.viewType=viewType;
        }
    }
    /**
     * Holds the text view that shows a header's date.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        TextView time;
        HeaderViewHolder(View itemView,int viewType) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.image_header);
            this.viewType = viewType;

        }
    }
}
