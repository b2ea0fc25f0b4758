/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: Message Center, one
 * per take-off (like the SDK's components), holding the inbox.
 */
package com.urbanairship.messagecenter;

import com.urbanairship.UAirship;

import java.util.Map;
import java.util.WeakHashMap;

public class MessageCenter {

    private static final Map<UAirship, MessageCenter> INSTANCES = new WeakHashMap<>();

    private final Inbox inbox = new Inbox();

    private MessageCenter() {
    }

    /** The Message Center of the current airship; takeOff must have been called first. */
    public static MessageCenter shared() {
        UAirship airship = UAirship.shared();
        synchronized (INSTANCES) {
            MessageCenter messageCenter = INSTANCES.get(airship);
            if (messageCenter == null) {
                messageCenter = new MessageCenter();
                INSTANCES.put(airship, messageCenter);
            }
            return messageCenter;
        }
    }

    public Inbox getInbox() {
        return inbox;
    }
}
