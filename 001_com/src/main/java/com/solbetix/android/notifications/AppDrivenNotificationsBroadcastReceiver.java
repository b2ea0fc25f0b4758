/*
 * Runs when a scheduled alarm broadcast arrives and turns the alarm's extras into a posted system
 * notification. It reads the title, text, ticker, icon and push tag that
 * AppDrivenNotificationsManager put in the bundle. It then builds a custom layout and a tap action
 * that rebroadcasts the push tag to IntentReceiver, and posts the result through the notification
 * service.
 */
package com.solbetix.android.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;

import com.solbetix.android.IntentReceiver;
import com.ixleto.android.R;

public class AppDrivenNotificationsBroadcastReceiver extends BroadcastReceiver {

	public static final String TAG = "AppDrivenNotificationsBroadcastReceiver";

	@Override
	public void onReceive(final Context context, final Intent aIntent) {
		final Bundle extras = aIntent.getExtras();

		// Tapping the notification sends this broadcast to IntentReceiver, carrying only the push
		// tag under the key push_tag.
		Intent notificationActionIntent = new Intent(context, IntentReceiver.class);
		notificationActionIntent.setAction("com.urbanairship.push.NOTIFICATION_OPENED");

		final Bundle args = new Bundle();
		args.putString("push_tag", extras.getString(AppDrivenNotificationsManager.NOTIFICATION_PUSH_TAG));
		notificationActionIntent.putExtras(args);

		// The push tag's hash is the request code and FLAG_UPDATE_CURRENT is set, so a later
		// notification with the same tag reuses this PendingIntent and has its extras replaced
		// instead of a second one being made.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, extras.getString(AppDrivenNotificationsManager.NOTIFICATION_PUSH_TAG).hashCode(), notificationActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Build custom notification
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification);
		remoteView.setImageViewResource(R.id.icon, R.drawable.notification_logo);
		remoteView.setTextViewText(R.id.subject, extras.getString(AppDrivenNotificationsManager.NOTIFICATION_TITLE));
		remoteView.setTextViewText(R.id.message, extras.getString(AppDrivenNotificationsManager.NOTIFICATION_TEXT));

		// The small icon is the resource id passed in the alarm's extras. setContent attaches the
		// RemoteViews built above.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(extras.getInt(AppDrivenNotificationsManager.NOTIFICATION_ICON))
				.setContentTitle(extras.getString(AppDrivenNotificationsManager.NOTIFICATION_TITLE)).setContentIntent(contentIntent)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setTicker(extras.getString(AppDrivenNotificationsManager.NOTIFICATION_TICKER))
				.setAutoCancel(true).setContent(remoteView);

		Notification notif = mBuilder.build();

		// Below API level 11 the custom view is assigned straight to the built notification's
		// contentView field.
		if (Build.VERSION.SDK_INT < 11) {
			notif.contentView = remoteView;
		}

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Time-based id so earlier notifications are kept rather than replaced
		mNotificationManager.notify(new String("" + System.currentTimeMillis()).hashCode(), notif);
	}
}
