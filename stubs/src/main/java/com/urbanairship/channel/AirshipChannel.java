/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the channel. It keeps
 * the channel id and tags in memory; the id is null until take-off creates the channel, which then
 * tells the registered listeners. The legacy PushManager tags are these tags too.
 */
package com.urbanairship.channel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AirshipChannel {

    private final Set<String> tags = new HashSet<>();
    private final List<AirshipChannelListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String id;

    public AirshipChannel() {
    }

    /** The channel id, or null while the channel is not created yet. */
    public String getId() {
        return id;
    }

    /** A copy of the channel's tags; changing it changes nothing until setTags. */
    public Set<String> getTags() {
        synchronized (tags) {
            return new HashSet<>(tags);
        }
    }

    /** Replaces all of the channel's tags. */
    public void setTags(Set<String> newTags) {
        synchronized (tags) {
            tags.clear();
            tags.addAll(newTags);
        }
    }

    public void addChannelListener(AirshipChannelListener listener) {
        listeners.add(listener);
    }

    /** Called by UAirship after take-off: creates the channel id once and tells the listeners. */
    public void create() {
        String created;
        synchronized (this) {
            if (id != null) {
                return;
            }
            id = UUID.randomUUID().toString();
            created = id;
        }
        for (AirshipChannelListener listener : listeners) {
            listener.onChannelCreated(created);
        }
    }
}
