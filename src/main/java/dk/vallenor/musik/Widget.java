package dk.vallenor.musik;

import android.appwidget.AppWidgetProvider;

/**
 * The home-screen widget (R.layout.widget). Player fills it on play, pause and resume.
 */
public class Widget extends AppWidgetProvider {
}
