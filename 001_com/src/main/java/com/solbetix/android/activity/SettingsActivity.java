package com.solbetix.android.activity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.ixleto.android.R;

/**
 * App settings, reached from the Contact Us menu. It holds the My Trips auto-sync switch
 * ("auto_sync_my_trips", on by default), the same preference the card home's sync prompt offers.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

		CheckBoxPreference autoSync = new CheckBoxPreference(this);
		autoSync.setKey("auto_sync_my_trips");
		autoSync.setTitle(R.string.my_trips_auto_sync);
		autoSync.setDefaultValue(true);
		screen.addPreference(autoSync);

		setPreferenceScreen(screen);
	}
}
