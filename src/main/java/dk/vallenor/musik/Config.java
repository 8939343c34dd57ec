/*
 * Holds the app settings and moves them to and from config.json, in the app's folder under the
 * storage path from DataHelper. The reading constructor fills the fields from that file, while
 * Config(int) leaves every field at its Java default. save writes all eight fields back and first
 * creates the folder if it is missing.
 */
package dk.vallenor.musik;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    String theme;
    boolean savehistory;
    boolean privacy;
    boolean database;
    boolean songs;
    boolean videos;
    boolean askWebsites;
    boolean autonight;
    public Config(){
    File f = new File(DataHelper.SDPath() + "android/data/dk.vallenor.musik/config.json");
        // With no file nothing is set, so theme stays null and every flag stays false.
        if(!f.exists()) {
        }
        else {
        String output = "";
        try {
            FileReader reader = new FileReader(f);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String zeile;
            while ((zeile = bufferedReader.readLine()) != null){
                output += zeile;
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
            // The whole file has been read into one string with its line breaks dropped. An
            // IOException leaves whatever was read so far, possibly nothing, and that text is then
            // parsed here.
            try {
                JSONObject root = new JSONObject(output);
                // get the data from the JSON object
                theme = root.getString("theme");
                String his = root.getString("history");
                // Each flag is stored as the string "true" or "false", and any other text leaves
                // the field at its default of false; for example, "history" : "yes" leaves
                // savehistory false.
                if(his.contentEquals("true")) savehistory = true;
                if(his.contentEquals("false")) savehistory = false;
                String pri = root.getString("privacy");
                if(pri.contentEquals("true")) privacy = true;
                if(pri.contentEquals("false")) privacy = false;
                String dat = root.getString("database");
                if(dat.contentEquals("true")) database = true;
                if(dat.contentEquals("false")) database = false;
                String songz = root.getString("songs");
                if(songz.contentEquals("true")) songs = true;
                if(songz.contentEquals("false")) songs = false;
                String videoz = root.getString("videos");
                if(videoz.contentEquals("true")) videos = true;
                if(videoz.contentEquals("false")) videos = false;
                if(root.getString("askWebsites").contentEquals("true")) askWebsites = true;
                if(root.getString("askWebsites").contentEquals("false")) askWebsites = false;
                    if(root.getString("autoNight").contentEquals("true")) autonight = true;
                    if(root.getString("autoNight").contentEquals("false")) autonight = false;

            } catch (JSONException e) {
                // A missing key or bad JSON stops parsing at that point. Fields read before it
                // keep their values and later ones stay false; then askWebsites is forced to true
                // and autonight to false.
                e.printStackTrace();
                Log.e("Permission", "Config File: JSONException throwed");
                askWebsites = true;
                autonight = false;
            }
            // This runs only when the file existed, so a failed parse or an absent "theme" key
            // ends as "default".
            if(theme == null){
                theme = "default";
            }
        }

    }

    public Config(int create){
        // Use "new Config(0);" to create a empty Config object for save() !
    }

    public void save(){
        File f = new File(DataHelper.SDPath() + "android/data/dk.vallenor.musik/");
        if(!f.exists()){
            f.mkdirs();
        }
      try {
          FileOutputStream stream = new FileOutputStream(DataHelper.SDPath() + "android/data/dk.vallenor.musik/config.json");
          PrintWriter writer = new PrintWriter(stream);
          // Every value is written as a quoted string in single-quoted JSON, which matches the
          // string comparisons in the reading constructor, and the file is overwritten each time.
          writer.write("{'theme' : '" + theme + "' ,'history' : '" + savehistory + "','privacy' : '" + privacy + "', 'database' : '" + database + "', 'videos': '" + videos + "', 'songs': '"+songs+"','askWebsites' : '" + askWebsites + "', 'autoNight' : '" + autonight +"'}");
          writer.flush();
          writer.close();
          stream.close();
      }
      catch ( IOException e){
          e.printStackTrace();
      }
    }
}
