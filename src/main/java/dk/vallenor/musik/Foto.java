/*
 * Reads one row of the Pics table in the local "Songs" database by ID, then turns the stored file
 * path into a bitmap 700 pixels wide, falling back to the bundled logo when the row or the file is
 * missing.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 Opens a Pic from the Database
 */

public class Foto {

    String path, name;
    Context context;
    /**
     * True when the ID did not match exactly one row; path and name then stay null.
     */
    boolean notFound;

    public Foto(Context con, Integer id) {
        SQLiteDatabase database = con.openOrCreateDatabase("Songs", Context.MODE_PRIVATE, null);
        Cursor resultSet = database.rawQuery("Select * from Pics WHERE ID = '"+id+"'", null );
        context = con;

        // Only a single matching row is used; otherwise getScaled falls back to the default logo
        resultSet.moveToFirst();
        if (resultSet.isLast()) {
            notFound = false;
            // Column 1 holds the file path and column 2 the display name.
            path = resultSet.getString(1);
            name = resultSet.getString(2);
        }
        else {
            notFound = true;
        }

        resultSet.close();
        database.close();
    }

    public Bitmap getScaled() {
        Bitmap original;
        int screen = 700;
        if (notFound == false) {
            original = BitmapFactory.decodeFile(path);
            // A deleted or unreadable file shows the logo as well.
            if (original == null) original = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_new);
            // Height keeps the aspect ratio at the fixed width of 700: a 1400×1000 image gives
            // 1000 × (700 / 1400.0) = 500.
            int nh = (int) (original.getHeight() * (screen / (double) original.getWidth()));
            return Bitmap.createScaledBitmap(original, screen, nh, false);
        }
        else {
            original = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_new);
            int nh = (int) (original.getHeight() * (screen / (double) original.getWidth()));
            return Bitmap.createScaledBitmap(original, screen, nh, false);
        }
    }

}
