/*
 * Leads the user through first-start steps before the app proper: storage permission, data policy,
 * privacy settings and the media scan. prepare() decides which step views are needed from the
 * permission state and the config.json file, and queues their ids in layouts_todo. belendin_next
 * shows the queued steps one at a time and ends the activity with RESULT_OK after the last one.
 * Each step's handler saves its result through Config and calls belendin_next; for the scan this
 * happens in the finish listener. allaccepted repeats the same checks without any UI and tells
 * whether no step would be needed.
 */
package dk.vallenor.musik;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class prepare extends AppCompatActivity {

    /**
     * Kinds of media the scan should cover, chosen by prepare() from the config.
     */
    int[] scanFields;
    public TextView textView;
    /**
     * Handed to ScanStarter; true when no config file was found or the config has no database yet.
     */
    boolean firstscan;

    List<Integer> layouts_todo;
    /**
     * Index of the step being shown; it starts at -1, so the first belendin_next shows entry 0.
     */
    int pos;
    Config config;
    /**
     * Static copy of the activity, used by the retry action to build the placeholder View it
     * passes to storageperm.
     */
    private static Context con;
    Scanner scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prepare);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        con = this;
        // prepare() runs one second after onCreate rather than inside it.
        new CountDownTimer(1000,1000){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                prepare();
            }
        }.start();
    }
    public void prepare(){
    //Scanner Vorbereiten
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The longer screen side goes to Scanner, so the value is the same in portrait and
        // landscape.
        int width;
        if (dm.widthPixels>dm.heightPixels){
            width=dm.widthPixels;
        }else{
            width=dm.heightPixels;
        }

        scanner=new Scanner(this,width);

        pos = -1;
        layouts_todo = new ArrayList<Integer>();

        // When permission is already granted the scanner is prepared at once. Otherwise the
        // permission step goes first in the queue, and storageperm prepares the scanner later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission:", "Permission is granted");
                scanner.preparestuff();

            } else {
                Log.v("Permission", "Permission is revoked");
                layouts_todo.add(R.id.prepare_storage_permission);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Permission", "sdk under 23, Permission is granted");
            scanner.preparestuff();
        }
        try {
            // The file is read to the end and its text discarded. What matters is only whether
            // opening or reading throws an IOException; a missing file sends control to the
            // defaults branch.
            BufferedReader buf = new BufferedReader(new FileReader(new File(DataHelper.SDPath() + "android/data/dk.vallenor.musik/config.json")));
            while (buf.readLine()!=null){
            }
            buf.close();

            // Config() is used when the file exists, and the steps below follow its flags; none is
            // queued when privacy, database, songs and videos are all true.
            config=new Config();
            if (config.privacy==false){
                layouts_todo.add(R.id.prepare_data_policy);
            }
            if (config.database==false){
                layouts_todo.add(R.id.index_layout_prepare);
                // scanFields gets SCAN_SONGS when songs is false and SCAN_Videos when videos is false.
                // firstscan is true only when no database exists yet.
                scanFields = new int[]{Scanner.SCAN_SONGS, Scanner.SCAN_Videos};
                firstscan=true;
            }
            // With a database present, only the missing kinds are scanned again: both, songs only,
            // or videos only.
            if (config.database==true){
                if (config.songs==false&&config.videos==false) {
                    layouts_todo.add(R.id.index_layout_prepare);
                    scanFields = new int[]{Scanner.SCAN_SONGS, Scanner.SCAN_Videos};
                    firstscan=false;
                }
                else if (config.songs==false){
                    layouts_todo.add(R.id.index_layout_prepare);
                    scanFields = new int[]{Scanner.SCAN_SONGS};
                    firstscan=false;
                }else if (config.videos==false){
                    layouts_todo.add(R.id.index_layout_prepare);
                    scanFields = new int[]{Scanner.SCAN_Videos};
                    firstscan=false;
                }
            }
            }catch (IOException e){
            //Hinzufügen der Requests
            layouts_todo.add(R.id.prepare_data_policy);
            // Without a config file, all three setting steps are queued after any permission step,
            // and defaults are saved through Config(0).
            layouts_todo.add(R.id.privacy_settings_layout_prepare);
            layouts_todo.add(R.id.index_layout_prepare);

            //Setzen der Standard-Einstellungen
            config=new Config(0);

            config.privacy=false;
            config.database=false;
            config.savehistory=false;
            config.theme="default";
            config.askWebsites=true;
            config.autonight=false;

            config.save();

            scanFields = new int[]{Scanner.SCAN_SONGS, Scanner.SCAN_Videos};
            firstscan=true;
        }
        belendin_next();
    }
    /**
     * Asks for the storage permission and checks the answer two seconds later on a timer. On
     * success it prepares the scanner, hides the step and moves on. On refusal a Snackbar offers
     * to run the whole request again. The View argument is never read, so the retry can pass a
     * placeholder.
     */
    public void storageperm(View v){
        Snackbar.make(findViewById(R.id.layout_prepare),"Warte auf Zustimmung...",2000).show();

        new CountDownTimer(2000,1000){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // An earlier wait of a repeated tap already went on to the next step.
                if (findViewById(R.id.prepare_storage_permission).getVisibility() == View.GONE) return;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.v("Permission:", "Permission is granted");

                        Snackbar.make(findViewById(R.id.layout_prepare),"Zustimmung erfolgreich",Snackbar.LENGTH_SHORT).show();
                        scanner.preparestuff();
                        findViewById(R.id.prepare_storage_permission).setVisibility(View.GONE);
                        belendin_next();
                    } else {
                        Log.v("Permission", "Permission is revoked");
                        Snackbar snack=Snackbar.make(findViewById(R.id.layout_prepare),"Zustimmung nicht erfolgreich.",Snackbar.LENGTH_LONG);
                        snack.setAction("Erneut versuchen", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                storageperm(new View(con));
                            }
                        });
                        snack.show();
                    }
                }
            }
        }.start();
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
    }
    /**
     * Does nothing without storage permission. It swaps the whole content view for the scan log.
     * That works because the scan step is the last id queued in every branch of prepare(), so the
     * belendin_next after the scan ends the activity.
     */
    public void index(View v){
        boolean perm=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission:", "Permission is granted");
                perm=true;
            } else {
                Log.v("Permission", "Permission is revoked");

            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Permission", "sdk under 23, Permission is granted");
            perm=true;
        }
        if (perm==true) {
            setContentView(R.layout.prepare_index);
            textView = (TextView) findViewById(R.id.text_log);
            // When the scan has finished, mark the database as complete and show the next step.
            scanner.setOnFinishedListener(new Scanner.OnScanFinished() {
                @Override
                public void ScanFinished() {
                    config.database=true;
                    config.videos=true;
                    config.songs=true;
                    config.save();

                    belendin_next();
                }
            });
            // ScanStarter gets the firstscan flag and scanFields chosen in prepare().
            ScanStarter s = new ScanStarter(scanner, this,firstscan,scanFields);
            s.execute();
        }
    }
    /**
     * May be called from any thread. The text is set on the UI thread and is dropped until index()
     * has found the log view.
     */
    public void changelog(final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    textView.setText(text);
                }
            }
        });
    }
    public void openprivacy(View v){
        Intent intent=new Intent(this,Privacy.class);
        startActivity(intent);
    }
    public void accept_privacy(View v){
        CheckBox checkBox=(CheckBox)findViewById(R.id.checkbox);
        // The step moves on only when the box is ticked; otherwise a hint is shown and the step
        // stays.
        if (checkBox.isChecked()) {
            config=new Config();
            config.privacy = true;
            config.save();
            Snackbar.make(findViewById(R.id.layout_prepare), "Vielen Dank für ihre Zustimmung.", Snackbar.LENGTH_SHORT).show();
            belendin_next();
            findViewById(R.id.prepare_data_policy).setVisibility(View.GONE);
        }else{
            Snackbar.make(findViewById(R.id.layout_prepare), "Bitte aktivieren sie das Häkchen.", Snackbar.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows the next queued step. When pos reaches the queue size, every step is done and the
     * activity ends with RESULT_OK. An empty queue finishes on the first call, since pos goes from
     * -1 to 0, which equals size 0.
     */
    public void belendin_next(){
        pos++;
        if (pos == layouts_todo.size()) {
            setResult(RESULT_OK);
            finish();
        }else {
            findViewById(layouts_todo.get(pos)).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Returns false when prepare() would queue any step: storage permission missing, config file
     * unreadable, privacy not accepted, no database, or songs or videos not yet scanned. Each
     * failed check is logged.
     */
    public static boolean allaccepted(Context con){
        boolean ret=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (con.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    con.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission:", "Permission is granted");
            } else {
                Log.v("Permission", "Permission is revoked");
                ret=false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Permission", "sdk under 23, Permission is granted");
        }
        try {
            BufferedReader buf = new BufferedReader(new FileReader(new File(DataHelper.SDPath()+"android/data/dk.vallenor.musik/config.json")));
            while (buf.readLine()!=null){
            }
            buf.close();
            Config c = new Config();
            if (c.privacy==false){
                ret=false;
                Log.v("Permision","Privacy does not exists");
            }
            if (c.database==false){
                ret=false;
                Log.v("Permision","Database File does not exists");
            }
            if (c.database==true){
                if (c.songs==false||c.videos==false){
                    ret=false;
                }
            }
        }catch (IOException e){
           ret=false;
            Log.v("Permision","Config File does not exists");
        }
        return ret;
    }

    public void setPrivacySettings(View v){
        Switch privacy_savehistory=(Switch)findViewById(R.id.prepare_save_history);
        // The switch state is copied into savehistory and saved before the next step is shown.
        if (privacy_savehistory.isChecked()==true){
            config.savehistory=true;
        }else{
            config.savehistory=false;
        }

        config.save();
        belendin_next();
        findViewById(R.id.privacy_settings_layout_prepare).setVisibility(View.GONE);
    }
    /**
     * Leaving is refused during setup. If the Snackbar cannot be made, for example when no
     * layout_prepare view is found, a Toast shows the same text.
     */
    @Override
    public void onBackPressed() {
        try {
            Snackbar.make(findViewById(R.id.layout_prepare), "Zur Zeit nicht möglich :(", Snackbar.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(getApplicationContext(), "Zur Zeit nicht möglich :(", Toast.LENGTH_SHORT).show();
        }
    }
}
