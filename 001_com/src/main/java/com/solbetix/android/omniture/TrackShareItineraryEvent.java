package com.solbetix.android.omniture;

public class TrackShareItineraryEvent extends TrackEvent {

    @Override
    protected String getPageName() {
        return null;
    }

    public TrackShareItineraryEvent() {
        this.addEvent("event18");
    }

}
