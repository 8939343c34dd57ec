/*
 * Lists the entries of a folder in a RecyclerView, each row showing the entry's name and an icon
 * chosen from its file extension. Image files get a Picasso thumbnail instead of a fixed icon. The
 * row layout follows the theme in Player.settings: 2 gives the dark layout, 1 the light one, and
 * anything else the plain one.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder>{
    /**
     * The array is shown in the order given; it is neither copied nor sorted here.
     */
    File[] names;
    Context con;
    int layout;
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        AppCompatImageView imageView;
        public FolderViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.folder_title);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.file_icon);
        }
    }

    public FolderAdapter(Context context, File[] folders){
     names = folders;
      con = context;
        // The theme is read from Player.settings rather than from a passed Config, and only once
        // at construction, so a later theme change needs a new adapter.
        int theme = ThemeHelper.getSimpleTheme(Player.settings);
         if(theme == 2){
             layout = R.layout.folder_item_dark;
         }
        else if(theme == 1){
             layout = R.layout.folder_item_light;
         }
        else layout = R.layout.folder_item;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        FolderViewHolder pvh = new FolderViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        // Only the last path segment is shown, so "/sdcard/Music/a.mp3" shows "a.mp3".
        holder.name.setText(names[position].getName());
        // A thumbnail still loading for the row's previous entry must not land on it.
        Picasso.with(con).cancelRequest(holder.imageView);
        // Extension checks are case-sensitive, so ".MP3" or ".JPG" fall through to the generic
        // file icon. Entries that match nothing and are not files, i.e. folders, show no image,
        // as in the layout.
        if(names[position].getAbsolutePath().endsWith(".mp3") || names[position].getAbsolutePath().endsWith(".aac") || names[position].getAbsolutePath().endsWith(".ogg") || names[position].getAbsolutePath().endsWith(".wav"))
            holder.imageView.setImageResource(R.drawable.note_1967480_640);
        else if(names[position].getAbsolutePath().endsWith(".avi") || names[position].getAbsolutePath().endsWith(".mp4") || names[position].getAbsolutePath().endsWith(".3gp") ) holder.imageView.setImageResource(R.drawable.ic_movie_black_24dp);
            else if(names[position].getAbsolutePath().endsWith(".jpg") || names[position].getAbsolutePath().endsWith(".png") || names[position].getAbsolutePath().endsWith(".bmp") || names[position].getAbsolutePath().endsWith(".jpeg")) {
                    // setImageTintList exists only from API 21. Clearing any tint on the view
                    // there lets the thumbnail show its own colours.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            holder.imageView.setImageTintList(null);
                        // resize(50, 0) scales the thumbnail to 50 pixels wide and keeps the
                        // height in proportion. The same image icon is shown while it loads and if
                        // decoding fails.
                        Picasso.with(con).load(names[position]).placeholder(R.drawable.ic_image_black_24dp).error(R.drawable.ic_image_black_24dp).resize(50, 0).into(holder.imageView);
            }

                else if (names[position].isFile()) holder.imageView.setImageResource(R.drawable.ic_insert_drive_file_black_24dp);
                else holder.imageView.setImageDrawable(null);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}
