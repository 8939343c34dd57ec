/*
 * Starts or cancels the sleep countdown kept in Player, where Player.sleepminuten is -1 when no
 * timer runs. In running mode, onCreate shows only the remaining minutes and wires the button to
 * Player.stopCountdown. In idle mode, it lists the preset durations and wires the button to set(),
 * which turns the selected position into minutes for Player.changeCountdown. Both buttons close
 * the screen with the same transition as the back key.
 */
package dk.vallenor.musik;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SleepTimer extends AppCompatActivity {

	TextView textView;
	Spinner spinner;
	Button sleeptimer_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views pick up the dark style.
		setTheme(R.style.DarkTheme_NoActionBar);
		setContentView(R.layout.activity_sleep_timer);

		// Window.setStatusBarColor exists only from API 21, so older devices keep the default
		// status bar colour.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final Window window = this.getWindow();
			window.setStatusBarColor(this.getResources().getColor(R.color.balck));
		}

		// find UI-Elements
		textView = (TextView) findViewById(R.id.textView2);
		spinner = (Spinner) findViewById(R.id.spinner);
		sleeptimer_btn = (Button) findViewById(R.id.sleeptimer_button);

		// insert timer options into spinner
		String[] items = null;

		// if is running
		if(Player.sleepminuten > -1) {

			sleeptimer_btn.setText(R.string.label_cancel);
			textView.setText(R.string.label_sleeptimer_text_run_1);
			// Single spinner entry with the remaining time, e.g. 12 gives "12 " followed by the
			// localized minute word.
			String min = Player.sleepminuten + " " + getResources().getString(R.string.text_minute);

			items = new String[] { min };

			sleeptimer_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Player.stopCountdown();
					Toast.makeText(getApplicationContext(),
							R.string.label_sleeptimer_message_cancel,
							Toast.LENGTH_SHORT).show();
					finish();
					overridePendingTransition(R.anim.activity_in_2, R.anim.activity_out_2);
				}
			});
		}
		// if isn't running
		if(Player.sleepminuten == -1) {

			sleeptimer_btn.setText(R.string.label_sleeptimer_okay);
			textView.setText(R.string.label_sleeptimer_text_empty);

			// The entries in this array must be in the same order as the index-to-minutes mapping
			// in set().
			items = getResources().getStringArray(R.array.sleeptimer_items);

			sleeptimer_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					set();
					Toast.makeText(getApplicationContext(),
							R.string.label_sleeptimer_message_okay,
							Toast.LENGTH_SHORT).show();
					finish();
					overridePendingTransition(R.anim.activity_in_2, R.anim.activity_out_2);
				}
			});
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.sleeptimer_item, R.id.text, items);
		spinner.setAdapter(adapter);
	}

	/**
	 * Maps the spinner position to minutes, e.g. position 3 gives 30 and position 8 gives 360. A
	 * position outside 0–8 leaves time at 0, and that 0 is still passed to Player.changeCountdown.
	 */
	public void set() {
		int index = spinner.getSelectedItemPosition();
		int time = 0;
		switch (index) {
			case 0:
				time = 5;
				break;
			case 1:
				time = 10;
				break;
			case 2:
				time = 15;
				break;
			case 3:
				time = 30;
				break;
			case 4:
				time = 60;
				break;
			case 5:
				time = 90;
				break;
			case 6:
				time = 120;
				break;
			case 7:
				time = 240;
				break;
			case 8:
				time = 360;
				break;
		}
		Player.changeCountdown(time);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_in_2, R.anim.activity_out_2);
	}
}
