/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the listener told of
 * posted, opened and dismissed notifications and of their action buttons.
 */
package com.urbanairship.push;

public interface NotificationListener {

    void onNotificationPosted(NotificationInfo notificationInfo);

    /** True when the app handled the open; false leaves the default handling (launching the app). */
    boolean onNotificationOpened(NotificationInfo notificationInfo);

    /** True when the app handled the foreground action; false leaves the default handling. */
    boolean onNotificationForegroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo actionButtonInfo);

    void onNotificationBackgroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo actionButtonInfo);

    void onNotificationDismissed(NotificationInfo notificationInfo);
}
