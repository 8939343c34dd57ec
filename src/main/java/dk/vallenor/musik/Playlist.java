package dk.vallenor.musik;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A playlist is one file play/<name>.ply in Favoriten's format: a header line, then one song id a
 * line.
 */
public class Playlist {
    public List<Integer> itemids = new ArrayList<Integer>();
    String name;

    public Playlist(String name) {
        this.name = name;
        try {
            BufferedReader in = new BufferedReader(new FileReader(getFile(name)));
            String zeile;
            int zindex = 0;
            while ((zeile = in.readLine()) != null) {
                // The first line is the header.
                if (zindex != 0) {
                    itemids.add(Integer.valueOf(zeile));
                }
                zindex++;
            }
            in.close();
        } catch (Exception e) {
        }
    }

    static File getFile(String name) {
        return new File(DataHelper.SDPath() + "android/data/dk.vallenor.musik/play/" + name + ".ply");
    }

    public void add(int id) {
        itemids.add(id);
    }

    /**
     * Removes by position in itemids, not by song id.
     */
    public void remove(int position) {
        itemids.remove(position);
    }

    public void save() {
        try {
            FileOutputStream f = new FileOutputStream(getFile(name));
            PrintWriter pw = new PrintWriter(f);
            pw.println(0);
            for (int i = 0; i < itemids.size(); i++) {
                pw.println(itemids.get(i));
            }
            pw.flush();
            pw.close();
            f.close();
        } catch (Exception e) {
        }
    }

    /**
     * The names without ".ply", sorted, so that two calls give the same order.
     */
    public static List<String> getPlaylistNames() {
        List<String> names = new ArrayList<String>();
        File[] files = new File(DataHelper.SDPath() + "android/data/dk.vallenor.musik/play/").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().endsWith(".ply")) {
                    names.add(f.getName().substring(0, f.getName().length() - 4));
                }
            }
        }
        return names;
    }

    public static boolean isExist(String name) {
        return getFile(name).exists();
    }

    public static void CreatePlaylist(String name) {
        new Playlist(name).save();
    }

    public static void deletePlaylist(Context context, String name) {
        getFile(name).delete();
    }
}
