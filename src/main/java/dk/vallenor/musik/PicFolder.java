/*
 * Reads the Pics table of the app-private Songs database, matching rows by their Ordner column.
 * The constructor collects the first column of every matching row as integer ids. getPreview
 * decodes the image path in column 1 of one matching row into a thumbnail 80 px wide.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class PicFolder {
    List<Integer> itemids;

    public PicFolder(Context con, String name) {
        SQLiteDatabase db = con.openOrCreateDatabase("Songs", con.MODE_PRIVATE, null);
        Cursor resultSet = db.rawQuery("Select * from Pics WHERE Ordner = ?", new String[]{name});
        resultSet.moveToFirst();
        itemids = new ArrayList<>();
        // No match leaves itemids empty; a first-column value that is not an integer makes
        // Integer.valueOf throw NumberFormatException.
        for (int i = 0; i < resultSet.getCount(); i++) {
            resultSet.moveToPosition(i);
            itemids.add(Integer.valueOf(resultSet.getString(0)));
        }
        resultSet.close();
        db.close();
    }
    public static Bitmap getPreview(Context con, String name){
        SQLiteDatabase db = con.openOrCreateDatabase("Songs", con.MODE_PRIVATE, null);
        // Gives null without a matching row or when its column 1 is no decodable image path.
        Cursor resultSet = db.rawQuery("Select * from Pics WHERE Ordner = ? LIMIT 1", new String[]{name});
        boolean found = resultSet.moveToFirst();
        Bitmap result = found ? BitmapFactory.decodeFile(resultSet.getString(1)) : null;
        resultSet.close();
        db.close();
        if (result == null) return null;
        // Keeps the aspect ratio at a width of 80: a 1600x1200 image gives 1200*(80/1600)=60, so
        // the thumbnail is 80x60.
        int nh = Double.valueOf(result.getHeight() * (80.0 / result.getWidth())).intValue();
        return Bitmap.createScaledBitmap(result, 80, nh, false);
    }
}
