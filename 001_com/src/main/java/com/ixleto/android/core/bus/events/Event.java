/*
 * Pairs an EventType with an untyped payload; the one-argument constructor leaves the payload
 * null.
 */
package com.ixleto.android.core.bus.events;

public class Event {

    public EventType eventType;
    public Object data;

    public Event(EventType type, Object data) {
        this.data = data;
        this.eventType = type;
    }

    /**
     * An event with no data.
     */
    public Event(EventType type) {
        this(type, null);
    }

}
