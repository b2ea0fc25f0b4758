package com.solbetix.android.omniture;

/**
 * Sent when a user configures a flight alert
 * 
 */
public class TrackAddFlightAlertEvent extends TrackEvent {

    public TrackAddFlightAlertEvent() {
        super();
        // Reports event23 only, with no page name.
        addEvent("event23");
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
