package com.solbetix.android.omniture;

/**
 * Used when the user receives an error.
 * 
 */
public class TrackErrorEvent extends TrackEvent {

    private String errorName;

    public TrackErrorEvent(String error) {
        super();
        this.errorName = error;
        addEvent("event21");
    }

    
    @Override
    protected String getPageName() {
        // No page name for this event
        return null;
    }

    @Override
    protected void addProps() {
        super.addProps();
        // Null or empty error names are left out, leaving only event21.
        if ((errorName != null) && (errorName.length() > 0)) {
            omni.eVar3 = errorName;
        }
    }
}
