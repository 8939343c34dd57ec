/*
 * Collects the file paths of every MediaStore image whose folder, as DataHelper.getFolderfromPath
 * gives it, equals the given name. External storage is queried first and internal storage second,
 * each sorted newest first by DATE_TAKEN. The list therefore holds all external matches before any
 * internal ones. ImageDetail uses a position in this list as its page number.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 A Class to hold a image folder
 */

public class ImageFile {

    List<String> paths;
    List<Integer> ids;

    public ImageFile(Context context, String name) {

        String orderBy = MediaStore.Images.Media.DATE_TAKEN;
        Cursor resultSet = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,null,null,null, orderBy+" DESC");

        paths = new ArrayList<String>();
        // getColumnIndexOrThrow makes a missing DATA column throw here instead of returning -1.
        int pathindex = resultSet.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        while(resultSet.moveToNext()) {
            if (DataHelper.getFolderfromPath(resultSet.getString(pathindex)).contentEquals(name)) {
                paths.add(resultSet.getString(pathindex));
            }
        }
        resultSet.close();

        resultSet = context.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI,null,null,null,  orderBy+" DESC");
        pathindex = resultSet.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        while(resultSet.moveToNext()) {
            if (DataHelper.getFolderfromPath(resultSet.getString(pathindex)).contentEquals(name)) {
                paths.add(resultSet.getString(pathindex));
            }
        }

        resultSet.close();
    }
}
