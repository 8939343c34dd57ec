/*
 * Shows three on/off preferences from the shared Player.settings object and writes them back.
 * onCreate ticks each switch whose setting is true. The save button copies all three switch states
 * into Player.settings, calls save(), shows a confirmation toast and closes with the custom
 * transition. Pressing back closes with the same transition and writes nothing.
 */
package dk.vallenor.musik;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

public class Settings extends AppCompatActivity {
	/**
	 * Switch for Player.settings.savehistory.
	 */
	Switch s;
	Switch search;
	Switch autonight;
	@Override
	/**
	 * Impelents the Settings-layout
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// find switches
		s = (Switch) findViewById(R.id.switch_history);
		search = (Switch) findViewById(R.id.switch_websites);
		autonight = (Switch) findViewById(R.id.switch_night_mode);

		// show settings
		if (Player.settings.savehistory) {
			s.setChecked(true);
		}

		if (Player.settings.askWebsites) {
			search.setChecked(true);
		}

		if(Player.settings.autonight)
			autonight.setChecked(true);
	}

	/**
	 * onClick for the save-FAB
	 */
	public void save(View v) {
		// All three fields are assigned before save(), so the save covers every switch.
		Player.settings.savehistory = s.isChecked();
		Player.settings.askWebsites = search.isChecked();
		Player.settings.autonight = autonight.isChecked();
		//noinspection ResultOfMethodCallIgnored
		Player.settings.save();
		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.ms_settings_saved),
				Toast.LENGTH_SHORT).show();
		finish();
		// overridePendingTransition must follow finish() directly to replace the default closing
		// animation.
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	@Override
	/**
	 * onBackPressed animation
	 */
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

}
