/*
 * Builds its whole content in code, without a layout: one TextView with a fixed message, so the
 * screen has no controls and reads no data.
 */
package norriVel.namespace;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the ad and offer wall, which is not rebuilt here: a screen that only says so.
 */
public class MarketScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("Oferte: indisponibile in aceasta versiune.");
		setContentView(tv);
	}
}
