/*
 * Decodes an image off the main thread and sets it on an ImageView once done. A path containing a
 * dot is read as a file, or as the error icon if the file is missing. The path "default" loads a
 * bundled picture. Any other path leaves the result null.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

public class ImageLoader extends AsyncTask<Void, Void, Void> {
    ImageView imageView;
    Context con;
    String path;
    Bitmap result;
    int width;
    double dwidth;

    public ImageLoader(Context context, String path, ImageView imageview, int requestwidth, double imagewidth) {
        this.con = context;
        this.path = path;
        this.imageView = imageview;
        this.width = requestwidth;
        this.dwidth = imagewidth;

    }

    @Override
    protected Void doInBackground(Void... params) {
        if (path.contains(".")) {
            if (new File(path).exists()) {
                result = BitmapFactory.decodeFile(path);
            } else {
                result = BitmapFactory.decodeResource(con.getResources(), R.mipmap.ic_error);
            }
            if (result != null) {
                // Width is set to requestwidth, while height follows the aspect ratio scaled to
                // dwidth. A 400 by 300 bitmap with dwidth 50 gets height 37, which is 37.5
                // truncated.
                int nh = (int) (result.getHeight() * (dwidth / result.getWidth()));
                result = Bitmap.createScaledBitmap(result, width, nh, false);
            }
        }
        if (path.contentEquals("default")){
            result = BitmapFactory.decodeResource(con.getResources(),R.drawable.poppy_3137588_640);
            int nh = (int) (result.getHeight() * (dwidth / result.getWidth()));
            result = Bitmap.createScaledBitmap(result, width, nh, false);

        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread, where touching the view is allowed.
        imageView.setImageBitmap(result);

        super.onPostExecute(aVoid);
    }
}
