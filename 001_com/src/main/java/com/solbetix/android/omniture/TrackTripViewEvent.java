package com.solbetix.android.omniture;

public class TrackTripViewEvent extends TrackEvent {

    @Override
    protected String getPageName() {
        return null;
    }

    public TrackTripViewEvent() {
        // Every instance carries event17 from construction; there are no extra props.
        this.addEvent("event17");
    }

}
