package dk.vallenor.musik;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ThemeHelper {

	/**
	 * Returns the style resource of the current Theme
	 *
	 * @param c - used to override the Theme in case of autonight
	 */
	public static int getTheme(Config c) {

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		String strDate = sdf.format(cal.getTime());
		int time = Integer.valueOf(strDate);
		String t = c.theme;

		/* autonight check:
		before 6am or from 9pm on?
		and is it actually avtive? */
		if ((time < 6 || time > 20) && c.autonight) {
			t = "dark";
		}

		if 			(t.contentEquals("default")) 	return R.style.AppTheme_NoActionBar;
		else if 	(t.contentEquals("light")) 		return R.style.LightTheme_NoActionBar;
		else if 	(t.contentEquals("dark")) 		return R.style.DarkTheme_NoActionBar;
		else 										return 0;
	}
	
	/**
	 * Same night rule as getTheme, but returns an index: 0 default, 1 light, 2 dark. An unknown
	 * name also gives 0.
	 */
	public static int getSimpleTheme(Config c) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		String strDate = sdf.format(cal.getTime());
		int time = Integer.valueOf(strDate);
		String t = c.theme;
		
		/* autonight check:
		before 6am or from 9pm on?
		and is it actually avtive? */
		if ((time < 6 || time > 20) && c.autonight) {
			t = "dark";
		}
		
		if 			(t.contentEquals("default")) 	return 0;
		else if 	(t.contentEquals("light")) 		return 1;
		else if 	(t.contentEquals("dark")) 		return 2;
		else 										return 0;
	}
}
