/*
 * Adapts a list of folder names to video_item rows, each with the name as its title and a
 * thumbnail loaded in the background. Each bind tags the row's ImageView with its name and starts
 * a loadimg task. That task asks PicFolder.getPreview for a bitmap 80 px wide and sets it only if
 * the tag still matches, so a recycled row does not show another folder's picture.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class Photoadapter extends RecyclerView.Adapter<Photoadapter.SongViewHolder> {
    private Context con;
    /**
     * Folder names; the size of this list is the item count.
     */
    private List<String> names;

    public Photoadapter(Context context, List<String> names) {
        con = context;
        this.names = names;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, viewGroup, false);
        SongViewHolder pvh = new SongViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(SongViewHolder personViewHolder, int position) {
        personViewHolder.title.setText(names.get(position));
        // Every bind starts a new task, which reads the database off the main thread. The
        // ImageView it was given gets the bitmap when the task finishes, if the view is still
        // tagged with the task's folder.
        personViewHolder.cv.setTag(names.get(position));
        loadimg img = new loadimg(personViewHolder.cv, con, names.get(position));
        img.execute();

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
        ImageView cv;

        SongViewHolder(View itemView) {
            super(itemView);
            cv = (ImageView) itemView.findViewById(R.id.album_cover);
            title = (TextView) itemView.findViewById(R.id.album_name);
        }

    }

    /**
     * Reads one preview in doInBackground and applies it in onPostExecute on the main thread; name
     * serves as both the lookup key and the expected tag.
     */
    public static class loadimg extends AsyncTask<String, Void, Void> {
        ImageView img;
        Bitmap temp;
        Context con;
        int id;
        String name;

        public loadimg(ImageView v, Context context, String name) {
            img = v;
            con = context;
            this.name = name;
        }

        @Override
        protected Void doInBackground(String... params) {
            temp = PicFolder.getPreview(con, name);
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            // A null bitmap from getPreview clears the image.
            if (name.equals(img.getTag())) img.setImageBitmap(temp);
            super.onPostExecute(s);
        }
    }
}
