/*
 * Shows the terms-of-use screen from a static layout, with no state or input handling.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixleto.android.R;

public class ShowTermsActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_terms_of_use);
	}
}
