/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: how an in-app message
 * ended ("button_click", "message_click", "user_dismissed" or "timed_out").
 */
package com.urbanairship.iam;

public class ResolutionInfo {

    private final String type;

    public ResolutionInfo(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
