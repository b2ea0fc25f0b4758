/*
 * Manages the push-notification toggles defined in the notification_settings preference screen,
 * and acts on their changes only when the user presses back. onCreate records each toggle's
 * starting value. While the screen is resumed, a preference listener shows a one-time privacy
 * notice when the earlier-flight option is switched on. onBackPressed compares the current values
 * with the recorded ones and collects tracking event ids. It then re-registers push tags, stops
 * the earlier-flight service when that option was turned off, and reports the events before
 * closing.
 */
package com.solbetix.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.data.support.Link;
import com.solbetix.android.manager.UrbanAirshipManager;
import com.solbetix.android.omniture.TrackEarlierFlightLearnMore;
import com.solbetix.android.omniture.TrackPushNotificationEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.service.EarlierFlightService;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Starting value of each toggle. onBackPressed compares against these and overwrites each one
	 * it finds changed, so a toggle flipped and flipped back before leaving counts as no change.
	 */
	boolean saved_connecting_state;
	boolean saved_checkin_state;
	boolean saved_flight_state;
	boolean saved_earlier_flight_state;
	/**
	 * Kept only on this instance and never saved, so a recreated activity can show the
	 * earlier-flight notice again.
	 */
	private boolean hasEarlierFlightNoticeBeenShown = false;
	private Link privacyLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.notification_settings);

		SharedPreferences sharedPreferences = getPreferenceScreen()
				.getSharedPreferences();

		// These defaults (true, true, true, false) must match the ones read in onBackPressed;
		// otherwise an unset key would be reported as a change.
		saved_connecting_state = sharedPreferences.getBoolean(
				"notification_connecting_key", true);
		saved_checkin_state = sharedPreferences.getBoolean(
				"notification_checkin_update_key", true);
		saved_flight_state = sharedPreferences.getBoolean(
				"notification_flight_update_key", true);
		saved_earlier_flight_state = sharedPreferences.getBoolean(
				"notification_earlierflight_key", false);
		new TrackViewEvent("Push Notifications",
				"Notifications").trackEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedPreferences = getPreferenceScreen()
				.getSharedPreferences();
		// The listener is registered only between onResume and onPause, so preference changes made
		// while the screen is not resumed never reach onSharedPreferenceChanged.
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		preferenceScreen.getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		// Fires only when the earlier-flight key changes to true, and only the first time for this
		// instance; switching the option off, or on again later, shows nothing.
		if (key.equals("notification_earlierflight_key")
				&& sharedPreferences.getBoolean("notification_earlierflight_key", false)
				&& !hasEarlierFlightNoticeBeenShown) {
			List<Link> links = AlaskaApplication.getInstance()
					.getContactManager(this).getSupport().getLinks();
			// No loop exit on a match, so if several links are named "Privacy Policy" ignoring
			// case, the last one is used for the dialog button.
			for (Link l : links) {
				if (l.getName().equalsIgnoreCase("Privacy Policy")) {
					privacyLink = l;
				}
			}
			new AlertDialog.Builder(this)
					.setMessage(R.string.txt_earlier_flight_learn_more)
					.setPositiveButton(privacyLink.getDisplayText(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setData(Uri.parse(privacyLink
											.getUrl()));
									startActivity(intent);
								}
							}).setNegativeButton(R.string.btn_close, null)
					.create().show();
			hasEarlierFlightNoticeBeenShown = true;
			new TrackEarlierFlightLearnMore().trackEvent();
		}
	}

	@Override
	public void onBackPressed() {
		boolean hasUrbanAirshipChange = false;
		SharedPreferences sharedPreferences = getPreferenceScreen()
				.getSharedPreferences();
		boolean hasConnectingUpdate = false;
		boolean hasCheckinUpdate = false;
		boolean hasFlightUpdate = false;
		boolean hasEarlierFlight = false;
		boolean keyValue = sharedPreferences.getBoolean(
				"notification_connecting_key", true);
		// Each changed toggle adds one id: on adds the first id of its pair and off adds the
		// second (connecting 65/66, check-in 61/62, flight 63/64, earlier flight 67/68).
		ArrayList<String> trackEvents = new ArrayList<String>();

		// Example: connecting started true and is now false, so hasConnectingUpdate becomes true,
		// the saved value becomes false and "event66" is queued.
		if (keyValue != saved_connecting_state) {
			hasConnectingUpdate = true;
			saved_connecting_state = keyValue;
			if (saved_connecting_state) {
				trackEvents.add("event65");
			} else {
				trackEvents.add("event66");
			}
		}

		keyValue = sharedPreferences.getBoolean(
				"notification_checkin_update_key", true);
		if (keyValue != saved_checkin_state) {
			hasCheckinUpdate = true;
			saved_checkin_state = keyValue;
			if (saved_checkin_state) {
				trackEvents.add("event61");
			} else {
				trackEvents.add("event62");
			}
		}

		keyValue = sharedPreferences.getBoolean(
				"notification_flight_update_key", true);
		if (keyValue != saved_flight_state) {
			hasFlightUpdate = true;
			saved_flight_state = keyValue;
			if (saved_flight_state) {
				trackEvents.add("event63");
			} else {
				trackEvents.add("event64");
			}
		}

		keyValue = sharedPreferences.getBoolean(
				"notification_earlierflight_key", false);
		if (keyValue != saved_earlier_flight_state) {
			hasEarlierFlight = true;
			saved_earlier_flight_state = keyValue;
			if (saved_earlier_flight_state) {
				trackEvents.add("event67");
			} else {
				trackEvents.add("event68");
			}
		}

		// Only the connecting, check-in and flight toggles lead to tag re-registration; an
		// earlier-flight change alone does not.
		if (hasConnectingUpdate || hasCheckinUpdate || hasFlightUpdate) {
			hasUrbanAirshipChange = true;
		}

		if (hasUrbanAirshipChange) {
			UrbanAirshipManager.getInstance().reRegisterAllTag();
		}
		
		// The service is stopped only when earlier-flight went from on to off; turning it on
		// starts nothing here.
		if ( hasEarlierFlight && !saved_earlier_flight_state ) {
			Intent serviceIntent = new Intent(this, EarlierFlightService.class);
			stopService(serviceIntent);
		}
		
		if (hasUrbanAirshipChange || hasEarlierFlight) {
			TrackPushNotificationEvent omnitureEvent = new TrackPushNotificationEvent();
			if (trackEvents.size() > 0) {
				omnitureEvent.setEvents(trackEvents);
			}
			omnitureEvent.trackEvent(getApplication());
		}
		// Called last so that all tracking and service work finishes before the default back
		// handling runs.
		super.onBackPressed();
	}

}
