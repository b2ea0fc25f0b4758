/*
 * Stand-in for the Adobe Mobile SDK (ACP 1.x API), which no registry serves: the Analytics extension.
 * It keeps the hits built from MobileCore.trackState in its queue (the SDK would send them to Adobe;
 * there is no network here); getQueuedHits shows them.
 */
package com.adobe.marketing.mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Analytics {

    static final String NAME = "Analytics";

    private static final List<Hit> QUEUE = Collections.synchronizedList(new ArrayList<>());

    private Analytics() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension(NAME);
    }

    /** The queued hits, oldest first. */
    public static List<Hit> getQueuedHits() {
        synchronized (QUEUE) {
            return new ArrayList<>(QUEUE);
        }
    }

    static void queue(Hit hit) {
        QUEUE.add(hit);
    }

    /** A state hit: the state (page name) and its context data. */
    public static final class Hit {
        public final String state;
        public final Map<String, String> contextData;

        Hit(String state, Map<String, String> contextData) {
            this.state = state;
            this.contextData = contextData == null
                    ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(contextData));
        }
    }
}
