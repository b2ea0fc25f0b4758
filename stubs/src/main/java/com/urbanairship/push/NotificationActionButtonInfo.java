/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: a tapped notification
 * action button (its id and whether it opens the app).
 */
package com.urbanairship.push;

public class NotificationActionButtonInfo {

    private final String buttonId;
    private final boolean foreground;

    public NotificationActionButtonInfo(String buttonId, boolean foreground) {
        this.buttonId = buttonId;
        this.foreground = foreground;
    }

    public String getButtonId() {
        return buttonId;
    }

    public boolean isForeground() {
        return foreground;
    }
}
