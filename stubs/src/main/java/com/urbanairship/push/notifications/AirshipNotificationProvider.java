/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the notification
 * provider that turns a push into a notification (channel id, small icon and accent color as set by
 * the app; the push's title and alert as text).
 */
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.push.PushMessage;

public class AirshipNotificationProvider {

    public static final String DEFAULT_NOTIFICATION_CHANNEL = "com.urbanairship.default";

    private String defaultNotificationChannelId = DEFAULT_NOTIFICATION_CHANNEL;
    private int smallIcon;
    private int defaultAccentColor;

    public AirshipNotificationProvider(Context context, AirshipConfigOptions configOptions) {
        smallIcon = context.getApplicationInfo().icon;
    }

    public void setDefaultNotificationChannelId(String channelId) {
        this.defaultNotificationChannelId = channelId;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setDefaultAccentColor(int accentColor) {
        this.defaultAccentColor = accentColor;
    }

    /** Builds the notification for a push that has an alert. */
    public Notification onCreateNotification(Context context, PushMessage message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, defaultNotificationChannelId)
                .setSmallIcon(smallIcon)
                .setColor(defaultAccentColor)
                .setContentText(message.getAlert())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getAlert()))
                .setAutoCancel(true);
        if (message.getTitle() != null) {
            builder.setContentTitle(message.getTitle());
        }
        return builder.build();
    }
}
