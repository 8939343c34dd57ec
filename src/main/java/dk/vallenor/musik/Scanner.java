/*
 * Builds the app's private "Songs" SQLite database from the device's media store and prepares the
 * folders the player uses on the SD path. preparestuff must run first: it makes the folders,
 * rewrites the default playlist file, opens the database and creates the Songs and Videos tables.
 * scan then resets the per-run lists and counters, runs scanMusic and/or scanVideos for each
 * requested field code, closes the database and notifies the listener. scanMusic sends every audio
 * file through getSong, which picks title, artist, album and cover and inserts one row. scanVideos
 * collects, sorts and groups video paths into folder labels, makes thumbnails and rewrites the
 * Videos table.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Scanner {

    /**
     * Codes accepted in scan's fields array; any other value in that array is skipped.
     */
    public static final int SCAN_SONGS  =1;
    public static final int SCAN_Videos  = 2;

    public interface OnScanFinished{
        public abstract void ScanFinished();
    }



   /**
    * Called once, after every requested pass has run and the database has been closed.
    */
   OnScanFinished main_listener;
   /**
    * Created at the start of scanMusic and released at its end, so getSong only works while
    * scanMusic is running.
    */
   MediaMetadataRetriever mmr;
   Context con;
   /**
    * Receives progress text and supplies the content resolver through its p field; set by scan.
    */
   ScanStarter starter;
   SQLiteDatabase database;

   /**
    * Filled by insertintoVideos during scanVideos and sorted before grouping.
    */
   List<String> videopath;
   /**
    * Parallel to coverpathdirs: index i holds the cover chosen for the album named at the same
    * index, so later songs of that album reuse it.
    */
   List<String> coverpath;
   List<String> coverpathdirs;

    /**
     * Last ID written to Songs; scan sets it to -1 so the first inserted song gets ID 0.
     */
    int idcount;
    int videocount;
    int piccount;

    /**
     * When false, scanVideos compares against the stored Videos table and keeps thumbnails whose
     * path is unchanged.
     */
    boolean firstscan;

    /**
     * Screen width in pixels; saved embedded covers are scaled to 66% of it, and a value of 0 or
     * less skips saving them.
     */
    int width;

   public Scanner(Context context,int width){
        this.con=context;
       this.width = width;

   }

    public void setOnFinishedListener(OnScanFinished listener){
        this.main_listener = listener;
    }

    /**
     * Must be called before scan, because it opens the database that scan, scanMusic and
     * scanVideos write to and scan closes.
     */
    public void preparestuff(){
        File mus = new File(DataHelper.SDPath()+"android/data/dk.vallenor.musik/");
        if(!mus.exists()){
            mus.mkdirs();
        }

        File playlistdir = new File(DataHelper.SDPath()+"android/data/dk.vallenor.musik/play/");
        if(!playlistdir.exists()){
            playlistdir.mkdirs();
        }

        File q = new File(DataHelper.SDPath()+"android/data/dk.vallenor.musik/queues/");
        if(!q.exists()){
            q.mkdirs();
        }
        try {
            // The default playlist file is overwritten on every call, so it is reset to its single
            // starting line; any failure here is ignored.
            FileOutputStream f = new FileOutputStream(new File(DataHelper.SDPath()+"android/data/dk.vallenor.musik/play/"+con.getResources().getString(R.string.label_default_playlist)+".ply"));
            PrintWriter pw = new PrintWriter(f);
            pw.println("0"); // the default playlist starts with the first song
            pw.flush();
            pw.close();
            f.close();

        } catch (Exception e){

        }



        // Column order matters: insertintodatabase and Search read Songs by position (2 Name, 3
        // Album, 4 Artist, 5 Cover).
        database = con.openOrCreateDatabase("Songs",Context.MODE_PRIVATE,null);
        database.execSQL("CREATE TABLE IF NOT EXISTS Songs(ID VARCHAR ,Path VARCHAR ,Name VARCHAR ,Album VARCHAR  ,Artist VARCHAR ,Cover VARCHAR , Favorite VARCHAR, Folder VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS Videos(ID VARCHAR ,Path VARCHAR ,Name VARCHAR, Folder VARCHAR, Preview VARCHAR);");

        File prev = new File(DataHelper.SDPath()+"android/data/dk.vallenor.musik/pre/");
        if(!prev.exists()){
            prev.mkdirs();
        }
    }




    /**
     * Reads one audio file's tags and writes one Songs row, unless its duration is between 1 and
     * 10000 ms; when setDataSource fails, suc stays false and every tag is ignored in favour of
     * file-based fallbacks.
     */
    public void getSong(File f){
        String path = f.getAbsolutePath();
        String name = null;
        String album = null;
        String artist = null;
        String cover = "default";
        String folder = new File(f.getParent()).getName();
        boolean suc = true;
        try {
            mmr.setDataSource(path);
        } catch (Exception e){
            suc = false;
        }
        int duration = 0;
        // A missing duration, or a file whose tags could not be read, leaves duration at 0, which
        // still counts as a song below.
        if(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!=null && suc){
            duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));



        }

        // Skips clips longer than 0 but no more than ten seconds; for example a 4000 ms sound is
        // not added, a 0 or 180000 ms file is.
        if(duration == 0 || duration > 10000) {



            if(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)!=null && suc) {
                name = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            } else {
                // Builds a title from the file name: "my_song-live.mp3" becomes
                // "My_song-live.mp3", then "My_song-live" after dropping the last four characters,
                // then "My song live" once underscores and hyphens become spaces.
                String trackname = f.getName();
                trackname = trackname.substring(0, 1).toUpperCase() + trackname.substring(1);
                trackname = trackname.substring(0, trackname.length() - 4);
                trackname = trackname.replaceAll("_", " ");
                trackname = trackname.replaceAll("Ã¤","ä");
                trackname = trackname.replaceAll("Ã¼", "ü");
                trackname = trackname.replaceAll("Ã¶", "ö");
                trackname = trackname.replaceAll("-", " ");
                // Only one pass is made, so three spaces in a row leave two.
                trackname = trackname.replaceAll("  ", " ");
                name = trackname;
            }

            if(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)!=null && suc) {
                artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            } else {
                artist = "Unknown";
            }
            if(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)!=null && suc) {
                album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            } else {
                // Without an album tag, the folder holding the file stands in as the album.
                album = f.getParentFile().getName();
            }

            // Cover lookup order: an album already seen in this run, then the embedded picture,
            // then an image file next to the song; "default" remains if none is found.
            if(!coverpathdirs.isEmpty()){
                if (coverpathdirs.contains(album)) {
                    for (int i = 0; i < coverpath.size(); i++) {
                        if (coverpathdirs.get(i).equals(album)) {
                            cover = coverpath.get(i);
                        }
                    }
                }
            }

            if(cover.contentEquals("default")&&suc){
                byte art[] = mmr.getEmbeddedPicture();
                if(art!=null) {
                    Bitmap thiscover = BitmapFactory.decodeByteArray(art, 0, art.length, new BitmapFactory.Options());
                    starter.onProgressUpdate(getNameFromPath(path)+" - "+"Saving Artwork");
                    if(width>0&&thiscover!=null) {
                        // Keeps the aspect ratio: with width 1080 and a 500x400 picture, the new
                        // width is floor(712.8) = 712 and nh = (int)(400 * 1.4256) = 570.
                        int nh = (int) (thiscover.getHeight() * (0.66 * width / thiscover.getWidth()));
                        thiscover = Bitmap.createScaledBitmap(thiscover, (int) Math.floor((0.66) * width), nh, false);
                         try {
                            // The file is named after the current idcount, which
                            // insertintodatabase raises only afterwards.
                            FileOutputStream fos = new FileOutputStream(con.getFilesDir().getAbsolutePath()+"covers/"+idcount+".png");
                            thiscover.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                            cover = con.getFilesDir().getAbsolutePath()+"covers/"+idcount+".png";

                         } catch (IOException e) {
                             e.printStackTrace();


                         }

                    }
                }

            }
            // Scans the song's folder; when several .jpg, .png or .bmp files exist, the last one
            // listed wins.
            if(cover.contentEquals("default")){
                File[] parentfile=  f.getParentFile().listFiles();
                for(int i = 0 ; i<parentfile.length;i++){
                    String filename = parentfile[i].getAbsolutePath();
                    if(filename.endsWith(".jpg")||filename.endsWith(".png")||filename.endsWith(".bmp")){
                        cover = filename;
                        Log.v("Scanner",album+" : from file");

                    }
                }
            }

            // Stores the result even when it is "default", so later songs of the same album skip
            // the embedded and folder lookups.
            if(!coverpathdirs.contains(album)) {
                coverpathdirs.add(album);
                coverpath.add(cover);
            }

            insertintodatabase(path, name, album, artist, cover, folder);

        }
    }

    /**
     * Runs the passes in the order given by fields; each entry triggers a full pass, so a repeated
     * code scans that kind twice.
     */
    public void scan(ScanStarter s , int[] fields , boolean fscan){
        this.firstscan=fscan;
        this.starter = s;
        videopath = new ArrayList<String>();
        coverpathdirs = new ArrayList<String>();
        coverpath = new ArrayList<String>();

        // videocount and piccount are reset here along with idcount.
        idcount=-1;
        videocount=-1;
        piccount=-1;




        for(int i =0 ; i< fields.length; i++){
            if(fields[i] == SCAN_SONGS){
                scanMusic();
            } else if (fields[i] == SCAN_Videos){
                scanVideos();
            }
        }
        // The database is closed here, so a later scan needs preparestuff again to reopen it.
        database.close();
        if(main_listener!=null){
            main_listener.ScanFinished();
        }



    }


    /**
     * Gathers video paths from external then internal storage, derives a folder label per video,
     * creates thumbnails and replaces every Videos row.
     */
    public void scanVideos(){
        Cursor cur = starter.p.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int filePathIndex = cur.getColumnIndexOrThrow(android.provider.MediaStore.MediaColumns.DATA);
        while (cur.moveToNext()) {
            insertintoVideos(cur.getString(filePathIndex));
            starter.onProgressUpdate("Video File: "+getNameFromPath(cur.getString(filePathIndex)));

        }
        cur.close();

        cur = starter.p.getContentResolver().query(android.provider.MediaStore.Video.Media.INTERNAL_CONTENT_URI, null, null, null, null);
        filePathIndex = cur.getColumnIndexOrThrow(android.provider.MediaStore.MediaColumns.DATA);
        while (cur.moveToNext()) {
            insertintoVideos(cur.getString(filePathIndex));
            starter.onProgressUpdate("Video File: "+getNameFromPath(cur.getString(filePathIndex)));

        }
        cur.close();

        String t = "Sort";
            List<String> folder = new ArrayList<String>();
        List<String> name = new ArrayList<String>();
        List<String> oldpaths = new ArrayList<String>();

        // On a rescan, the stored paths (column 1) are loaded so unchanged videos can keep their
        // thumbnails.
        if(!firstscan) {
            Cursor c = database.rawQuery("SELECT * FROM Videos" , null);
            while(c.moveToNext()){
                oldpaths.add(c.getString(1));
            }
            c.close();
        }
        starter.onProgressUpdate("Sorting Videos");
        // Sorting places similar names next to each other for the prefix grouping below and lets
        // old and new paths be compared index by index.
        Collections.sort(videopath , new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return s.compareTo(t1);
            }
        });

        if(!oldpaths.isEmpty()) {
            Collections.sort(oldpaths, new Comparator<String>() {
                @Override
                public int compare(String s, String t1) {
                    return s.compareTo(t1);
                }
            });
        }

        starter.onProgressUpdate("Matching Videos");

        // Each iteration appends exactly one entry to folder and name, so index i in both lists
        // matches videopath.
        for ( int i = 0 ; i<videopath.size() ; i++){
            Log.v(t , "Path: "+videopath.get(i));

            boolean changed = false;
            String p = getNameFromPath(videopath.get(i)) ;
            Log.v(t , "Name: "+p);
            starter.onProgressUpdate("Video: "+p);
            String foldername = getFolderfromPath(videopath.get(i));
            String changelast = null;
            // The default label is the parent folder's name; it is replaced by an earlier label
            // that this name starts with, or else by a prefix shared with the previous video.
            if(!folder.isEmpty()) {

                for(String f : folder){
                    if(p.startsWith(f)&&!changed){
                        foldername = f;
                        changed = true;
                        Log.v(t , "Foldername already appeared: "+f);
                    }
                }

                if(!changed) {
                    // Safe because folder is non-empty only from i = 1 on, and name always holds i
                    // entries here.
                    String previos = name.get(i - 1);
                    //Compare Letters:
                    int upto = 0;
                    boolean overload = false;
                    // upto grows while the first upto characters match and stops one past the
                    // shared prefix when a character differs; "Trip_Paris" against "Trip_Rome"
                    // stops at upto = 6.
                    while (p.substring(0, upto).equals(previos.substring(0, upto)) && !overload) {
                        if (upto + 1 < p.length() && upto + 1 < previos.length()) {
                            upto += 1;
                        } else {
                            overload = true;
                        }
                    }
                    Log.v(t, "Previous name: " + previos);
                    Log.v(t, "First " + upto + " chars equal");

                    // Needs more than five matching characters; in the example above upto - 1 = 5
                    // gives the label "Trip_" for this video and the previous one.
                    if (upto > 5) {
                        foldername = p.substring(0, upto - 1);
                        changelast = previos.substring(0, upto-1);
                        changed = true;
                    }
                }
                if(!changed){
                    Log.v(t, "Nothing changed... name is name...maby next time will correct it");

                }
            }

            boolean shouldcreate = true;
            // A thumbnail is reused only when the sorted path at the same index is unchanged and
            // its pre/i.png exists; one added video shifts the indices of everything after it, so
            // those thumbnails are made again.
            if(!firstscan&&i<oldpaths.size()&&videopath.get(i).equals(oldpaths.get(i))){
                if(new File(DataHelper.SDPath()+"android/data/dk.vallenor.musik/pre/"+i+".png").exists()){
                    shouldcreate=false;
                }
            }

            if(shouldcreate) {
                starter.onProgressUpdate(p+" - "+"Creating Thumbnail");
                try {
                    // The file is opened before the thumbnail is made, so a video with no
                    // thumbnail still leaves an empty file at that index.
                    FileOutputStream fos = new FileOutputStream(DataHelper.SDPath() + "android/data/dk.vallenor.musik/pre/" + i + ".png");
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videopath.get(i), MediaStore.Images.Thumbnails.MICRO_KIND);
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    }
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }

            Log.v(t , "Foldername: "+foldername);
            folder.add(foldername);
            name.add(getNameFromPath(videopath.get(i)));
            if(changelast!=null){
                // Gives the previous video the same shared-prefix label found above.
                folder.set(i - 1, changelast);
            }
        }

        // Repeats full passes until no adjacent pair changes, so a shortened prefix spreads along
        // runs of similar labels; for example "Holiday_Rome" and "Holiday_Paris" both become
        // "Holiday_".
        boolean namechanged = true;
        starter.onProgressUpdate("Maching Videos");
        while(namechanged) {
            namechanged = false;
            for (int i = 1; i < name.size(); i++) {
                String last = folder.get(i - 1);
                String current = folder.get(i);
                Log.v("Scanner" , "Compare Strings: "+last+" and "+current);
                int upto = 1;
                boolean overload = false;
                while (last.substring(0, upto).equals(current.substring(0, upto)) && !overload) {
                    if (upto + 1 <= last.length() && upto + 1 <= current.length()) {
                        upto += 1;
                    } else {
                        overload = true;
                    }
                }
                // The loop stops one character past the shared prefix when the two differ there.
                if (!last.substring(0, upto).equals(current.substring(0, upto))) upto -= 1;
                Log.v("Scanner" , upto+" similar chars: "+last.substring(0,upto));

                // namechanged is set only when the two labels differed, so identical labels do not
                // keep the loop running.
                if(upto>5){
                    folder.set(i-1,last.substring(0,upto));
                    folder.set(i,current.substring(0,upto));
                    if(!last.contentEquals(current)){
                        namechanged=true;
                    }
                }
            }
        }
        starter.onProgressUpdate("Deleting old Entries");
        // Every row is deleted and rewritten, so row IDs always equal the index in the sorted
        // videopath and match the pre/i.png thumbnail.
        database.execSQL("DELETE FROM Videos WHERE 1");
        starter.onProgressUpdate("Write into Database");
        Log.v(t,"pathsize: "+videopath.size());
        Log.v(t,"foldersize: "+folder.size());
        for(int i = 0 ; i<videopath.size() ; i++){
            // Apostrophes are stored as "%q"; Search turns them back when reading.
            database.execSQL("INSERT INTO Videos VALUES(?,?,?,?,?);", new Object[]{String.valueOf(i), videopath.get(i).replaceAll("'","%q"), getNameFromPath(videopath.get(i)).replaceAll("'", "%q"),
                    folder.get(i).replaceAll("'", "%q"), DataHelper.SDPath()+"android/data/dk.vallenor.musik/pre/"+i+".png"});
        }

    }

    /**
     * Rebuilds Songs from scratch: all rows and saved covers are removed before the media store is
     * read again.
     */
    public void scanMusic() {
        starter.onProgressUpdate("Deleting Old Files...");
        database.execSQL("DELETE FROM Songs WHERE 1");
        // getSong reads through this retriever, so it must exist before the queries below and is
        // released once both are done.
        mmr = new MediaMetadataRetriever();
        File f = new File(con.getFilesDir().getAbsolutePath()+"covers/");
        if(!f.exists()){
            f.mkdirs();
        }
         // Cover files from the previous scan are deleted, since every song gets a new ID and
         // cover file.
         File[] oldthumbs = f.listFiles();
            for (File file : oldthumbs) {
                file.delete();
            }
        // Only entries flagged as music are read; paths under system are skipped in both external
        // and internal results.
        Cursor cur = starter.p.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, android.provider.MediaStore.Audio.Media.IS_MUSIC+"<> 0", null, null);
        int filePathIndex = cur.getColumnIndexOrThrow(android.provider.MediaStore.MediaColumns.DATA);
        while (cur.moveToNext()) {
            if(!(cur.getString(filePathIndex).startsWith("/system")||cur.getString(filePathIndex).startsWith("system"))) {
                getSong(new File(cur.getString(filePathIndex)));
                starter.onProgressUpdate(getNameFromPath(cur.getString(filePathIndex)));
            }
        }
        cur.close();

        cur = starter.p.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, android.provider.MediaStore.Audio.Media.IS_MUSIC+"<> 0", null, null);
        filePathIndex = cur.getColumnIndexOrThrow(android.provider.MediaStore.MediaColumns.DATA);
        while (cur.moveToNext()) {
            if(!(cur.getString(filePathIndex).startsWith("/system")||cur.getString(filePathIndex).startsWith("system"))) {
                getSong(new File(cur.getString(filePathIndex)));
                starter.onProgressUpdate(getNameFromPath(cur.getString(filePathIndex)));
            }
        }
        cur.close();
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * idcount is raised before the insert, so IDs run 0, 1, 2 in insertion order; Favorite always
     * starts as '0' and the cover path is stored without the "%q" replacement.
     */
    public void insertintodatabase(String Path , String Name , String Album , String Artist , String Cover , String folder){
        idcount++;
        database.execSQL("INSERT INTO Songs VALUES(?,?,?,?,?,?, '0' ,?);", new Object[]{String.valueOf(idcount), Path.replaceAll("'","%q"), Name.replaceAll("'","%q"), Album.replaceAll("'","%q"), Artist.replaceAll("'","%q"), Cover, folder});
    }

    public void insertintoVideos(String Path){
        videopath.add(Path);
    }


    /**
     * Returns the name of the directory holding the file: "/sdcard/Movies/Trip/a.mp4" gives
     * "Trip".
     */
    String getFolderfromPath(String path){
        String folder =  path.substring(0,path.lastIndexOf("/"));
        return folder.substring(folder.lastIndexOf("/") + 1);
    }
    /**
     * Returns the file name between the last slash and the last dot: "/sdcard/Music/song.mp3"
     * gives "song".
     */
    String getNameFromPath(String path){
        return path.substring(path.lastIndexOf("/")+1, path.lastIndexOf("."));
    }
}
