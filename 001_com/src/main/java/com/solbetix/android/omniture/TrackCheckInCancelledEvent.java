package com.solbetix.android.omniture;

/**
 * Tracks a cancelled check-in event.
 * 
 */
public class TrackCheckInCancelledEvent extends TrackPnrEvent {

    /**
     * Both constructors report event15 with no page name; this one omits the PNR.
     */
    public TrackCheckInCancelledEvent() {
        super();
        addEvent("event15");
    }

    /**
     * Creates a cancelled check-in event
     * 
     * @param pnr
     *            The trip's PNR
     */
    public TrackCheckInCancelledEvent(String pnr) {
        super(pnr);
        addEvent("event15");
    }

    @Override
    protected String getPageName() {
        return null;
    }

}
