package dk.vallenor.musik;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("ALL")

public class SwipeDetector implements View.OnTouchListener {

	Swipes swipes = null;

	/**
	 * Static, so every detector shares it. The most recently constructed one sets the threshold
	 * for all.
	 */
	static int MIN_DISTANCE;

	/**
	 * Constructor
	 *
	 * @param minwidth - minimal distance needed to register as a swipe
	 */
	public SwipeDetector(int minwidth) {
		MIN_DISTANCE = minwidth;
	}

	/**
	 * Used to set a listener
	 */
	public void setSwipes(Swipes s) {
		swipes = s;
	}

	/**
	 * Only logs. The Swipes listener is not called for this direction.
	 */
	public void onRightToLeftSwipe(View v) {
		Log.i(logTag, "RightToLeftSwipe!");
	}

	public void onLeftToRightSwipe(View v) {
		if (swipes != null)
			swipes.lefttoright();
		Log.i(logTag, "LeftToRightSwipe!");
	}

	static final String logTag = "Swipe";
	private float downX, downY, upX, upY;

	@Override
	/**
	 * @param v - the view to use
	 * @param event - specifies the action type
	 *
	 * @return true - if it's being handled
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			// Returning true on ACTION_DOWN keeps the view receiving events until ACTION_UP.
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				downY = event.getY();
				return true;
			}
			case MotionEvent.ACTION_UP: {
				upX = event.getX();
				upY = event.getY();

				// Positive means the finger moved left. For example, down at 500 and up at 100
				// gives 400, a right-to-left swipe. deltaY is computed but never compared.
				float deltaX = downX - upX;
				float deltaY = downY - upY;

				// Swipes
				if (Math.abs(deltaX) > MIN_DISTANCE) {

					// left or right
					if (deltaX < 0) {
						onLeftToRightSwipe(v);
						return true;
					}
					if (deltaX > 0) {
						onRightToLeftSwipe(v);
						return true;
					}
				}
				else {
					// A movement no longer than MIN_DISTANCE counts as a tap.
					v.performClick();
					Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
				}

			}
		}
		// Other actions and taps return false.
		return false;
	}

	interface Swipes {

		void lefttoright();

		void righttoleft();
	}
}
