/*
 * Stand-in for Android's MediaStore, which Robolectric lacks: a content provider for the
 * authority "media" that answers from the real files under the emulated external storage.
 * Audio, video and image files are told by their extension; the internal volume holds nothing.
 * Queries honour projection, selection and sort order. A file's row, once listed, stays until it
 * is deleted through the provider, even when the file is gone, as in the MediaStore; a delete
 * removes the rows and their files. Compiled into the tests and the start only.
 */
package dk.vallenor.musik.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] AUDIO = {"mp3", "ogg", "wav", "m4a", "flac", "aac"};
    private static final String[] VIDEO = {"mp4", "mkv", "3gp", "webm", "avi"};
    private static final String[] IMAGES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /** The rows: each listed path keeps its id until its row is deleted. */
    private final Map<String, Long> ids = new HashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** content://media/<volume>/<audio|video|images>/media[/<id>] */
    private String[] extensions(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2 || !segments.get(0).startsWith("external")) {
            return new String[0];
        }
        switch (segments.get(1)) {
            case "audio": return AUDIO;
            case "video": return VIDEO;
            case "images": return IMAGES;
            default: return new String[0];
        }
    }

    private void collect(File dir, String[] extensions, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, extensions, out);
            } else if (is(f, extensions)) {
                out.add(f);
            }
        }
    }

    private static boolean is(File f, String[] extensions) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        for (String e : extensions) {
            if (name.endsWith("." + e)) {
                return true;
            }
        }
        return false;
    }

    /** An in-memory table of the volume's files of the uri's kind. */
    private SQLiteDatabase table(Uri uri) {
        String[] extensions = extensions(uri);
        List<File> files = new ArrayList<>();
        if (extensions.length > 0) {
            collect(Environment.getExternalStorageDirectory(), extensions, files);
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " is_music INTEGER, datetaken INTEGER, date_modified INTEGER, _size INTEGER)");
        boolean audio = extensions == AUDIO;
        for (File f : files) {
            if (ids.get(f.getAbsolutePath()) == null) {
                ids.put(f.getAbsolutePath(), ++lastId);
            }
        }
        for (String path : ids.keySet()) {
            File f = new File(path);
            if (!f.exists() && is(f, extensions)) {
                files.add(f);
            }
        }
        for (File f : files) {
            Long id = ids.get(f.getAbsolutePath());
            db.execSQL("INSERT INTO files VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{id,
                    f.getAbsolutePath(), f.getName(), audio ? 1 : 0, f.lastModified(),
                    f.lastModified() / 1000, f.length()});
        }
        return db;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = table(uri);
        String where = selection;
        List<String> args = new ArrayList<>();
        if (selectionArgs != null) {
            for (String a : selectionArgs) args.add(a);
        }
        if (isItem(uri)) {
            where = (selection == null ? "" : "(" + selection + ") AND ") + "_id=?";
            args.add(String.valueOf(ContentUris.parseId(uri)));
        }
        Cursor c = db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
        MatrixCursor rows = new MatrixCursor(c.getColumnNames());
        while (c.moveToNext()) {
            Object[] row = new Object[c.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
            }
            rows.addRow(row);
        }
        c.close();
        db.close();
        return rows;
    }

    private boolean isItem(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor c = query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        int count = 0;
        while (c.moveToNext()) {
            ids.remove(c.getString(0));
            new File(c.getString(0)).delete();
            count++;
        }
        c.close();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }
}
