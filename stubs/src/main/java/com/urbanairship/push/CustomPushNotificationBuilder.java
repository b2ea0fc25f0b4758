/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the legacy (2.x/3.x)
 * custom notification builder. Its int fields name a notification layout and the views in it; the
 * builder fills the layout with the app's name as subject and the push alert as message.
 */
package com.urbanairship.push;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.urbanairship.UAirship;

import java.util.Map;

public class CustomPushNotificationBuilder {

    static final String DEFAULT_CHANNEL = "com.urbanairship.default";

    public int statusBarIconDrawableId;
    public int layout;
    public int layoutIconDrawableId;
    public int layoutIconId;
    public int layoutSubjectId;
    public int layoutMessageId;

    public CustomPushNotificationBuilder() {
    }

    public Notification buildNotification(String alert, Map<String, String> extras) {
        Context context = UAirship.getApplicationContext();
        RemoteViews contentView = new RemoteViews(context.getPackageName(), layout);
        if (layoutIconDrawableId != 0) {
            contentView.setImageViewResource(layoutIconId, layoutIconDrawableId);
        }
        contentView.setTextViewText(layoutSubjectId, context.getApplicationInfo().loadLabel(context.getPackageManager()));
        contentView.setTextViewText(layoutMessageId, alert);
        return new NotificationCompat.Builder(context, DEFAULT_CHANNEL)
                .setSmallIcon(statusBarIconDrawableId)
                .setTicker(alert)
                .setCustomContentView(contentView)
                .setAutoCancel(true)
                .build();
    }
}
