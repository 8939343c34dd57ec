/*
 * Loads one row of the Songs table from the app's private "Songs" database into public fields,
 * either by ID in the constructor or by name in getID. Apostrophes are stored as "%q", so the
 * constructor turns "%q" back into "'" and getID encodes "'" the same way before querying. Cover
 * holds either "default" or a file path, and getCover turns it into a Bitmap using the Context
 * kept by the constructor.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Song {

	public int id;
	public String Path;
	public String Name;
	public String Album;
	public String Artist;
	public String Cover;
	public boolean isFavorite;
	Context context;

	public Song(int id, Context con) {
		SQLiteDatabase mydatabase = con.openOrCreateDatabase("Songs",Context.MODE_PRIVATE, null);
		Cursor resultSet = mydatabase.rawQuery(
				"Select * from Songs WHERE ID = " + id, null);
		// moveToFirst assumes the ID exists. The columns are read by position: 0 ID, 1 path, 2
		// name, 3 album, 4 artist, 5 cover.
		resultSet.moveToFirst();

		this.id = Integer.valueOf(resultSet.getString(0));
		Path = resultSet.getString(1).replace("%q", "'");
		Name = resultSet.getString(2).replace("%q", "'");
		Album = resultSet.getString(3).replace("%q", "'");
		Artist = resultSet.getString(4).replace("%q", "'");
		Cover = resultSet.getString(5);

		Favoriten fav = new Favoriten(con);
		isFavorite = fav.isinFavorites(this.id);

		resultSet.close();
		// Kept so getCover can reach resources after the database is closed.
		this.context = con;
		mydatabase.close();

	}

	public static Integer getID(Context con, String name) {
		SQLiteDatabase mydatabase = con.openOrCreateDatabase("Songs",Context.MODE_PRIVATE, null);
		Cursor resultSet = mydatabase.rawQuery(
				"Select * from Songs WHERE Name = '" + name.replaceAll("'", "%q") + "'", null);
		resultSet.moveToFirst();
		// Only the first matching row is used when several songs share the same name.
		int id = Integer.valueOf(resultSet.getString(0));
		resultSet.close();
		mydatabase.close();
		return id;
	}

	/**
	 * "default" gives the bundled drawable. Any value containing a dot is decoded as a file, and
	 * BitmapFactory returns null if that fails. Any other value returns null.
	 */
	public Bitmap getCover() {
		Bitmap cov = null;

		if (Cover.contentEquals("default")) {
			cov = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.spring_276014_640);
		}
		if(Cover.contains(".")) {
			cov = BitmapFactory.decodeFile(Cover);
		}

		return cov;
	}
}
