package dk.vallenor.musik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Decodes and scales the image on the calling thread, then sets it on imageView.
 */
public class FastImageLoader{
    Bitmap result;
    Context con;
    String path;
    ImageView imageView;
    int width;
    double dwidth;

    public FastImageLoader(Context context, String p, ImageView v, int w, double dw){
        con = context;
        path = p;
        imageView = v;
        width = w;
        dwidth = dw;
    }

    /**
     * A path containing a dot is treated as a file, and a missing or undecodable file shows the
     * error icon.
     * "default" loads the built-in picture. Any other path leaves result null.
     */
    public void load(){
        if(path.contains(".")) {
            boolean check = new File(path).exists();
            if( check )
           result = BitmapFactory.decodeFile(path);
            if( !check || result == null ) {
                result = BitmapFactory.decodeResource(con.getResources(), R.mipmap.ic_error);
            }
            // Height scales by dwidth over the source width, while width is the target width. For
            // example, a 400x300 source with dwidth 200.0 and width 200 becomes 200x150.
            double diff = dwidth / result.getWidth();
            int nh = (int) (result.getHeight() * diff);
            result = Bitmap.createScaledBitmap(result, width, nh, false);
        }
        if(path.contentEquals("default")) {
            result = BitmapFactory.decodeResource(con.getResources(), R.drawable.poppy_3137588_640);
            double diff = dwidth / result.getWidth();
            int nh = (int) (result.getHeight() * diff);
            result = Bitmap.createScaledBitmap(result, width, nh, false);
        }
        imageView.setImageBitmap(result);
    }
}
