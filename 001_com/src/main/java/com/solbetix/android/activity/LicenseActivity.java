package com.solbetix.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solbetix.android.web.AJsonConverter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the license text shipped with the app in the asset "license.txt", reached from the
 * Contact Us menu. Without the asset the screen stays empty.
 */
public class LicenseActivity extends Activity {

	private static final String TAG = "LicenseActivity";
	private static final String LICENSE_ASSET = "license.txt";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView text = new TextView(this);
		final int padding = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);

		InputStream in = null;
		try {
			in = getAssets().open(LICENSE_ASSET);
			text.setText(AJsonConverter.readInput(in));
		} catch (IOException e) {
			Log.w(TAG, "No license text", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
