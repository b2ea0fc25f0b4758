package com.solbetix.android.omniture;

public class TrackNavigateAwayEvent extends TrackEvent {

    @Override
    protected String getPageName() {
        return null;
    }

    public TrackNavigateAwayEvent() {
        // Every instance carries event19 from construction; it adds no other props.
        this.addEvent("event19");
    }

}
