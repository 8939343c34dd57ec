/*
 * Loads the video rows of one folder from the app's private "Songs" database into Video objects,
 * and reads one preview path for a folder. Each call opens its own database handle and closes it
 * before returning. In stored folder names, names and paths each apostrophe is kept as "%q".
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFolder {

    public List<Video> videos;

    public VideoFolder(Context context,String folder)
    {
        SQLiteDatabase db = context.openOrCreateDatabase("Songs", Context.MODE_PRIVATE, null);
        Cursor query = db.rawQuery("Select * from Videos WHERE Folder = ?", new String[]{folder.replaceAll("'", "%q")});
        videos = new ArrayList<Video>();
        while (query.moveToNext())
        {
            Video v = new Video();
            // Columns are read by position: 0 id, 1 path, 2 name, 4 preview path.
            v.id = Integer.valueOf(query.getString(0));
            v.name = query.getString(2).replace("%q", "'");
            v.path = query.getString(1).replace("%q", "'");
            v.previewPath = query.getString(4);
            File f = new File(v.path);
            // Whole megabytes by integer division, so 5,767,168 bytes gives "5 mb" and anything
            // under 1 MB gives "0 mb".
            v.size = String.valueOf(f.length()/1024/1024) + " mb";
            videos.add(v);
        }
        query.close();
        db.close();
    }

    public static String getPreviewPath(Context context, String folder)
    {
        SQLiteDatabase db = context.openOrCreateDatabase("Songs", Context.MODE_PRIVATE, null);
        Cursor query = db.rawQuery("Select * from Videos WHERE Folder = ?", new String[]{folder.replaceAll("'", "%q")});
        query.moveToFirst();
        String path = query.getString(4);

        query.close();
        db.close();
        return path;
    }
}
