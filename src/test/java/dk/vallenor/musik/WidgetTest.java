/*
 * Checks the home-screen widget in two stages: the manifest must declare exactly one update
 * receiver, Widget, whose provider XML names the widget layout as its initial layout. Then a
 * widget placed on the shadow AppWidgetManager must show the title and artist of each song that is
 * played, after setUpApp and playSong inherited from MusicPages.
 */
package dk.vallenor.musik;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the home-screen widget. */
public class WidgetTest extends MusicPages {

    @Test
    public void theWidgetIsAProviderAndShowsEachSongPlayed() throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(1, receivers.size());
        assertEquals(Widget.class.getName(), receivers.get(0).activityInfo.name);
        XmlResourceParser info = app.getResources().getXml(receivers.get(0).activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Skips the document start and any non-element events so the parser rests on the root
        // element.
        while (info.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals("appwidget-provider", info.getName());
        // The default 0 makes a missing initialLayout attribute fail the comparison.
        assertEquals(R.layout.widget, info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));

        library();
        main = setUpApp(true);
        // Issue 17: a widget placed on the home screen shows each song that is played.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget is placed before any song plays, so each later update reaches its view.
        View widget = widgets.getViewFor(widgets.createWidget(Widget.class, R.layout.widget));
        playSong(0);
        // Title and artist are joined by a space, so title "Schnee" and artist "Bernd" give
        // "Schnee Bernd".
        assertEquals("Schnee Bernd", text(widget, R.id.appwidget_text) + " " + text(widget, R.id.appwidget_Artist));
        playSong(1);
        assertEquals("Sonne Anna", text(widget, R.id.appwidget_text) + " " + text(widget, R.id.appwidget_Artist));
    }

    private String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
