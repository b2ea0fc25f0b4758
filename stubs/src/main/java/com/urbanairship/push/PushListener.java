/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the listener told of
 * every received push.
 */
package com.urbanairship.push;

public interface PushListener {
    void onPushReceived(PushMessage message, boolean notificationPosted);
}
