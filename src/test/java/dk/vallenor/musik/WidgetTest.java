package dk.vallenor.musik;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;

import org.junit.Test;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 21: the home-screen widget. */
public class WidgetTest extends MusicPages {

    @Test
    public void theWidgetIsAProviderAndPlayingUpdatesItWithoutError() throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(1, receivers.size());
        assertEquals(Widget.class.getName(), receivers.get(0).activityInfo.name);
        XmlResourceParser info = app.getResources().getXml(receivers.get(0).activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (info.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals("appwidget-provider", info.getName());
        assertEquals(R.layout.widget, info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));

        library();
        main = setUpApp(true);
        playSong(0);
        // Player saves the queue after the widget update.
        assertTrue(new File(root + "android/data/dk.vallenor.musik/queues/1.que").exists());
        assertTrue(Player.media.isPlaying());
    }
}
