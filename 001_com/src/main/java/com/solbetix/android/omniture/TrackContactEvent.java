package com.solbetix.android.omniture;

/**
 * Used when the user contacts us via Help->Contact us->...
 * 
 */
public class TrackContactEvent extends TrackEvent {

    public TrackContactEvent() {
        super();
        // Event24 is the only event reported for a contact action.
        addEvent("event24");
    }
    
    @Override
    protected String getPageName() {
        // No page name for this event
        return null;
    }

}
