/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: an in-app message,
 * known by its name.
 */
package com.urbanairship.iam;

public class InAppMessage {

    private final String name;

    public InAppMessage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
