/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the contact, which
 * keeps the named user id in memory.
 */
package com.urbanairship.contact;

public class Contact {

    private volatile String namedUserId;

    public Contact() {
    }

    /** Associates the channel with the given named user. */
    public void identify(String externalId) {
        namedUserId = externalId;
    }

    /** Drops the named user; the contact becomes anonymous. */
    public void reset() {
        namedUserId = null;
    }

    public String getNamedUserId() {
        return namedUserId;
    }
}
