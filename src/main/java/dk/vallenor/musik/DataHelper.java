package dk.vallenor.musik;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

/**
 * Small helpers shared by the screens: the storage root, the display size, path names and the
 * playback service.
 */
public class DataHelper {

    /**
     * The external storage root, ending in "/", e.g. "/storage/emulated/0/".
     */
    public static String SDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Same rule as Scanner: "/sdcard/Movies/a.mp4" gives "Movies".
     */
    public static String getFolderfromPath(String path) {
        String folder = path.substring(0, path.lastIndexOf("/"));
        return folder.substring(folder.lastIndexOf("/") + 1);
    }

    /**
     * Same rule as Scanner: "/sdcard/Movies/a.b.mp4" gives "a.b".
     */
    public static String getNameFromPath(String path) {
        return path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
    }

    /**
     * True when the system lists a running service of the given class.
     */
    public static boolean isPlaybackServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, Player.class));
    }
}
