/*
 * Holds one row of the Videos table in the "Songs" database. The constructor reads the path, the
 * name (both with "%q" turned back into "'") and the preview path for the given ID, but does not
 * fill size. getPreview builds a mini thumbnail from the video file itself.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

@SuppressWarnings("CanBeFinal")
public class Video {

	public int id;
	public String path;
	public String name;
	public String size;
	public String previewPath;

	public Video(Context context, int id) {
		SQLiteDatabase mydatabase = context.openOrCreateDatabase("Songs",
				Context.MODE_PRIVATE, null);
		Cursor resultSet = mydatabase.rawQuery(
				"Select * from Videos WHERE ID = " + id, null);
		resultSet.moveToFirst();

		this.id = id;
		path = resultSet.getString(1).replace("%q", "'");
		name = resultSet.getString(2).replace("%q", "'");
		previewPath = resultSet.getString(4);

		resultSet.close();
		mydatabase.close();
	}

	/**
	 * Lets callers fill the public fields directly without a database read.
	 */
	public Video() {}

	public Bitmap getPreview() {
		return ThumbnailUtils.createVideoThumbnail(path,MediaStore.Video.Thumbnails.MINI_KIND);
	}
}
