/*
 * Stand-in for the system's widget service: Robolectric's AppWidgetManager drops an update that
 * names the provider (updateAppWidget(ComponentName, RemoteViews)). This shadow hands it to every
 * widget placed for that provider, as Android does. Compiled into the tests and the start only.
 */
package dk.vallenor.musik.stubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
