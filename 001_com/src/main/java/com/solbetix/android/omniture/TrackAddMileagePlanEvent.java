package com.solbetix.android.omniture;

/**
 * Used when the user adds an mileage plan number.
 * 
 */
public class TrackAddMileagePlanEvent extends TrackEvent {

    public TrackAddMileagePlanEvent() {
        super();
        // The mileage plan number goes out only if it was set with setMileagePlanNumber before
        // tracking.
        addEvent("event13");
    }
    
    @Override
    protected String getPageName() {
        // No page name for this event - When a user adds a mileage plan number, event is registered but does not have a page attached
        return null;
    }

}
