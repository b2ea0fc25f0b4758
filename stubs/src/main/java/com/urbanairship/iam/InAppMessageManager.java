/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the in-app message
 * manager and its listeners. There are no remote schedules; a test shows a message with display and
 * ends it with finish, and the listeners hear both as they would from the SDK.
 */
package com.urbanairship.iam;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class InAppMessageManager {

    private final List<InAppMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> displayed = ConcurrentHashMap.newKeySet();

    public InAppMessageManager() {
    }

    public void addListener(InAppMessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(InAppMessageListener listener) {
        listeners.remove(listener);
    }

    /** The message of the schedule is shown. */
    public void display(String scheduleId, InAppMessage message) {
        displayed.add(scheduleId);
        for (InAppMessageListener listener : listeners) {
            listener.onMessageDisplayed(scheduleId, message);
        }
    }

    /** The shown message of the schedule ends with the resolution; ignored for a message not shown. */
    public void finish(String scheduleId, InAppMessage message, ResolutionInfo resolutionInfo) {
        if (!displayed.remove(scheduleId)) {
            return;
        }
        for (InAppMessageListener listener : listeners) {
            listener.onMessageFinished(scheduleId, message, resolutionInfo);
        }
    }
}
