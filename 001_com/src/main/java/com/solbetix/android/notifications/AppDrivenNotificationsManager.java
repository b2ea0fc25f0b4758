/*
 * Schedules and cancels check-in reminders through AlarmManager. When an alarm fires,
 * AppDrivenNotificationsBroadcastReceiver gets the bundle keyed by the constants here and posts
 * the notification. Each reminder is identified by its push tag, whose hash is the PendingIntent
 * request code for both scheduling and cancelling. The single shared instance must get init with a
 * Context before any schedule or cancel call, since both use the stored context.
 */
package com.solbetix.android.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixleto.android.R;

/**
 * 
 * Singleton that schedules and cancels local check-in notifications
 * 
 */
public class AppDrivenNotificationsManager {

	public static final String NOTIFICATION_PUSH_TAG = "notification_push_tag";
	public static final String NOTIFICATION_FLIGHT_NUMBER = "notification_flight_number";
	public static final String NOTIFICATION_ICON = "notification_icon";
	public static final String NOTIFICATION_TEXT = "notification_text";
	public static final String NOTIFICATION_TICKER = "notification_ticker";
	public static final String NOTIFICATION_TITLE = "notification_title";

	public static final String TAG = "AppDrivenNotificationsManager";
	private static boolean LOG_D = false;

	private static AppDrivenNotificationsManager instance = new AppDrivenNotificationsManager();

	private Context mContext;

	public static AppDrivenNotificationsManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.mContext = context;
	}

	private AppDrivenNotificationsManager() {
		super();
	}

	private void setAlarmNotification(Context context, String pushTag, long milliSeconds, Bundle args) {
		Intent myIntent = new Intent(context, AppDrivenNotificationsBroadcastReceiver.class);
		myIntent.putExtras(args);

		// FLAG_CANCEL_CURRENT replaces any pending broadcast already made for this tag's hash, so
		// scheduling the same tag again keeps only the newest extras and time.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pushTag.hashCode(), myIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// milliSeconds is an absolute wall-clock time, and the WAKEUP type lets the alarm fire
		// while the device sleeps.
		alarmManager.set(AlarmManager.RTC_WAKEUP, milliSeconds, pendingIntent);
		if (LOG_D)
			Log.d(TAG, "Enabled local 24 hr check in notification for tag : " + pushTag);
	}

	public void setCheckInAlaramNotification(String pushTag, long milliSeconds, String flightNumber) {
		Bundle args = new Bundle();
		args.putString(NOTIFICATION_TITLE, "Sample Airways");
		args.putString(NOTIFICATION_TICKER, "Your flight is check-in eligible.");
		// For flight number 123 the text reads "You can now check in for Flight 123. Enjoy your
		// flight!".
		args.putString(NOTIFICATION_TEXT, String.format("You can now check in for Flight %s. Enjoy your flight!", flightNumber));
		args.putInt(NOTIFICATION_ICON, R.drawable.notification_logo);
		args.putString(NOTIFICATION_PUSH_TAG, pushTag);
		args.putString(NOTIFICATION_FLIGHT_NUMBER, flightNumber);

		setAlarmNotification(mContext, pushTag, milliSeconds, args);

	}

	public void cancelCheckInAlarmNotification(String pushTag) {
		// No extras are attached because extras play no part in PendingIntent matching. The same
		// receiver class and tag hash are what point at the scheduled alarm.
		Intent myIntent = new Intent(mContext, AppDrivenNotificationsBroadcastReceiver.class);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, pushTag.hashCode(), myIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		if (LOG_D)
			Log.d(TAG, "Cancelled local 24 hr check in notification for tag : " + pushTag);
	}

}
