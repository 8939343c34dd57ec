/*
 * Copies path (column 1), name (column 2) and folder (column 3) from the Pics row with the given
 * ID; the ID must exist, since the row is read without checking moveToFirst.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 Erzeugt ein Bild-Objekt aus der Datenbank
 **/

public class Image {

    String path;
    String folder;
    String name;

    public Image(Context context, int id) {

        SQLiteDatabase database = context.openOrCreateDatabase("Songs", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM Pics WHERE ID = '"+id+"'", null );
        c.moveToFirst();
        path = c.getString(1);
        folder = c.getString(3);
        name = c.getString(2);

        c.close();
        database.close();

    }
}
