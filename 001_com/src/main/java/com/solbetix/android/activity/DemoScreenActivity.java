package com.solbetix.android.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * First-run demo shown over the card home, whose slide menu MainActivity opens beneath it. The
 * screen is a dimmed overlay: a tap anywhere ends the demo with RESULT_OK, after which
 * MainActivity closes the menu and goes on with the first-run flow. Back leaves it without a
 * result.
 */
public class DemoScreenActivity extends Activity {

	/**
	 * Black at about 60% opacity, so the menu stays visible underneath.
	 */
	private static final int OVERLAY_COLOR = Color.argb(153, 0, 0, 0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View overlay = new View(this);
		overlay.setBackgroundColor(OVERLAY_COLOR);
		overlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(overlay);
	}
}
