/*
 * Turns three parallel lists (folder names, preview image paths and item counts) into themed cards
 * for a RecyclerView. The list position indexes all three lists, but getItemCount takes its size
 * from names alone, so the other two must be at least as long. Each bind starts a new ImageLoader
 * to fill the card's image.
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

public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.SongViewHolder> {

    public static class SongViewHolder extends RecyclerView.ViewHolder
    {
        ImageView cv;
        TextView textView;
        TextView itemssize;

        SongViewHolder(View itemView)
        {
            super(itemView);
            cv = (ImageView)itemView.findViewById(R.id.album_cover);
            textView = (TextView)itemView.findViewById(R.id.video_txt);
            itemssize = (TextView)itemView.findViewById(R.id.video_card_size);
        }
    }

    private List<String> names;
    Context context;
    List<String> paths;
    List<Integer> itemssizes;
    int layout;
    String word_item;

    public VideoFolderAdapter(Config settings, Context ac, List<String> list,List<String> previewpaths, List<Integer> itemcount)
    {
            names = list;
            context = ac;
            paths =previewpaths;
        itemssizes = itemcount;

        // The simple theme picks the card layout: 2 is dark, 1 is light, and any other value gets
        // the default layout.
        int theme = ThemeHelper.getSimpleTheme(settings);
        if (theme == 2) {
            layout = R.layout.video_item_dark;
        }
        else if(theme == 1)
        {
            layout = R.layout.video_item_light;
        }
        else
        {
            layout = R.layout.video_item;

        }

        // Read once here and appended to every count, so a count of 12 shows as "12 " followed by
        // this label.
        word_item = ac.getResources(). getString(R.string.label_items);
    }


    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        SongViewHolder pvh = new SongViewHolder(view);
        return pvh;



    }

    @Override
    public void onBindViewHolder(SongViewHolder personViewHolder, int i) {
        personViewHolder.textView.setText(names.get(i));
        personViewHolder.itemssize.setText(String.valueOf(itemssizes.get(i))+ " " + word_item);
        // A new loader is made on every bind, including when a recycled holder is reused for
        // another position.
        ImageLoader load = new ImageLoader(context,paths.get(i),personViewHolder.cv,106,106.0);
        load.execute();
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
