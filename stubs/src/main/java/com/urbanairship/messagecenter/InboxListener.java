/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the inbox listener.
 */
package com.urbanairship.messagecenter;

public interface InboxListener {
    void onInboxUpdated();
}
