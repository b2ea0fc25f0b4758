package com.solbetix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solbetix.android.activity.MainActivity;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.manager.UrbanAirshipManager;
import com.urbanairship.push.PushManager;

/**
 * Urban Airship's intent receiver, also reached by taps on the local check-in notifications. Both
 * carry the flight's push tag under "push_tag". A received push refreshes the entries whose cards
 * carry that tag; an opened notification brings up the card flow on the tagged card.
 */
public class IntentReceiver extends BroadcastReceiver {

	private static final String TAG = "IntentReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String pushTag = intent.getStringExtra(UrbanAirshipManager.PUSH_TAG_EXTRA_KEY);

		if (PushManager.ACTION_PUSH_RECEIVED.equals(action)) {
			// A push without a tag is not about a flight the app shows; nothing to refresh.
			if (pushTag != null) {
				try {
					CardFlowManager.getInstance().reloadEntryByPushTag(pushTag);
				} catch (SolbeTixException e) {
					Log.e(TAG, "Could not refresh the entry for push tag " + pushTag, e);
				}
			}
		} else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
			// MainActivity shows the card matching the tag, or the most relevant one without it.
			Intent launch = new Intent(context, MainActivity.class);
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (pushTag != null) {
				launch.putExtra(UrbanAirshipManager.PUSH_TAG_EXTRA_KEY, pushTag);
			}
			context.startActivity(launch);
		}
	}
}
