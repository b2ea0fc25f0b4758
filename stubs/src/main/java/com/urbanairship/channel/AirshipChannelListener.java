/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the channel listener.
 */
package com.urbanairship.channel;

public interface AirshipChannelListener {
    void onChannelCreated(String channelId);
}
