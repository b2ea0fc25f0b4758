/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the push opt-in
 * status that PushManager.getPushNotificationStatus reports.
 */
package com.urbanairship.push;

public class PushNotificationStatus {

    private final boolean userNotificationsEnabled;
    private final boolean areNotificationsAllowed;
    private final boolean pushPrivacyFeatureEnabled;
    private final boolean pushTokenRegistered;

    public PushNotificationStatus(boolean userNotificationsEnabled, boolean areNotificationsAllowed,
                                  boolean pushPrivacyFeatureEnabled, boolean pushTokenRegistered) {
        this.userNotificationsEnabled = userNotificationsEnabled;
        this.areNotificationsAllowed = areNotificationsAllowed;
        this.pushPrivacyFeatureEnabled = pushPrivacyFeatureEnabled;
        this.pushTokenRegistered = pushTokenRegistered;
    }

    public boolean isUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public boolean getAreNotificationsAllowed() {
        return areNotificationsAllowed;
    }

    /** Opted in: user notifications on, allowed by the system, push feature enabled, channel registered. */
    public boolean isOptIn() {
        return userNotificationsEnabled && areNotificationsAllowed && pushPrivacyFeatureEnabled && pushTokenRegistered;
    }
}
