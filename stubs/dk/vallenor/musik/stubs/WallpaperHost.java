/*
 * Stand-in for the system's wallpaper: Robolectric 4.18.1 cannot load its own WallpaperManager
 * shadow on SDK 35 (it names a class of SDK 36). This one keeps the bitmap that is set as the
 * wallpaper. Compiled into the tests and the start only.
 */
package dk.vallenor.musik.stubs;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(WallpaperManager.class)
public class WallpaperHost {
    private static Bitmap wallpaper;

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return ReflectionHelpers.callConstructor(WallpaperManager.class);
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    /** The bitmap set last, or null. */
    public static Bitmap get() {
        return wallpaper;
    }

    public static void reset() {
        wallpaper = null;
    }
}
