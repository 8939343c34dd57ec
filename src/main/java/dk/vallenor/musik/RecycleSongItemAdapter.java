/*
 * Shows a list of strings as RecyclerView rows, one title per row, using a row layout chosen from
 * the theme value when the adapter is built. Taps and long presses on each row's container are
 * forwarded with the row's index to the listener set through setOnItemClicked.
 */
package dk.vallenor.musik;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class RecycleSongItemAdapter extends RecyclerView.Adapter<RecycleSongItemAdapter.SongViewHolder> {

    private List<String> names;
    int layout;
    SwipeDetector detector;
    OnItemClicked clicked;

    public void setOnItemClicked(OnItemClicked itemClicked) {
        clicked = itemClicked;
    }

    /**
     * The layout is chosen once here; any theme value other than 2 or 1 falls back to
     * main_song_item. names is the caller's list itself, not a copy.
     */
    public RecycleSongItemAdapter(Config config, List<String> names, SwipeDetector detector){
        this.names = names;
        this.detector = detector;

        // 2 = dark theme, 1 = light theme
        int theme = ThemeHelper.getSimpleTheme(config);
        if (theme == 2)
            layout = R.layout.song_item_dark;
        else if (theme == 1)
            layout = R.layout.song_item_light;
        else
            layout = R.layout.main_song_item;
    }


    /**
     * Holds the clickable container and the title view; all three layouts must define both ids.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cv;
        TextView title;

        SongViewHolder(View itemView) {
            super(itemView);
            cv = (LinearLayout) itemView.findViewById(R.id.cv);
            title = (TextView) itemView.findViewById(R.id.album_name);
        }
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        SongViewHolder pvh = new SongViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(SongViewHolder personViewHolder, final int i) {
        personViewHolder.title.setText(this.names.get(i));
        // New listeners replace the old ones on each bind, so a recycled holder reports the index
        // it was last bound to.
        personViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (clicked != null)
                    clicked.onClick(i);
            }
        });
        personViewHolder.cv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clicked != null)
                    clicked.onLongClick(i);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.names.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    interface OnItemClicked{
        void onClick(int position);
        void onLongClick(int position);
    }
}
