package com.solbetix.android.omniture;

public class TrackRefreshEvent extends TrackEvent {

    @Override
    protected String getPageName() {
        return null;
    }

    public TrackRefreshEvent() {
        // Every instance carries event20 from construction; there are no extra props.
        this.addEvent("event20");
    }
}
