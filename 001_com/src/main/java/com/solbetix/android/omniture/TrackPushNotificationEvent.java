package com.solbetix.android.omniture;

import java.util.ArrayList;

public class TrackPushNotificationEvent extends TrackEvent {

    @Override
    protected String getPageName() {
        return null;
    }

    public void setEvents(ArrayList<String> events) {
        // Each name goes to addEvent in list order; an empty list adds none, and a null list
        // throws NullPointerException.
        for (String e : events) {
            addEvent(e);
        }
    }
}
