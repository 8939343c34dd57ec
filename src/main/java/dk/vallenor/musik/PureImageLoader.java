/*
 * Decodes an image file off the UI thread, scales it, and sets it on the given ImageView once
 * done; a missing file becomes a blank 200x200 bitmap.
 */
package dk.vallenor.musik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

public class PureImageLoader extends AsyncTask<Void,Void,Void> {
    ImageView imageView;
    int width;
    double dwidth;
    Bitmap result;

    String path;
    public PureImageLoader( String path, ImageView view,int width,double dwidth){
        this.path=path;
        imageView=view;
        this.width=width;
        this.dwidth=dwidth;

    }

    @Override
    protected Void doInBackground(Void... voids) {


        if(!new File(path).exists()){
        // blank placeholder when there is no cover file
        result = Bitmap.createBitmap(new int[200 * 200], 200, 200, Bitmap.Config.ARGB_8888);}else{
          result= BitmapFactory.decodeFile(path);
        }
     // A file that does not decode shows nothing, as blank as the placeholder.
     if(result==null) return null;
     // The new width is width, and the height is scaled by dwidth over the source width: a 400x300
     // image with 50 and 50.0 becomes 50x37.
     int nh=(int)(result.getHeight()*(dwidth/result.getWidth()));
     result=Bitmap.createScaledBitmap(result,width,nh,false);
            return null;

    }

    @Override
    protected void onPostExecute(Void aVoid) {

        imageView.setImageBitmap(result);
    }
}
