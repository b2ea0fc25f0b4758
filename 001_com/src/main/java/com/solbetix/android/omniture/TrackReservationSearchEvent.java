package com.solbetix.android.omniture;

public class TrackReservationSearchEvent extends TrackPnrEvent {

    @Override
    protected String getPageName() {
        return null;
    }

    public TrackReservationSearchEvent() {
        // Both constructors add event8; this one leaves the PNR null.
        this.addEvent("event8");
    }

    public TrackReservationSearchEvent(String pnr) {
        super(pnr);
        this.addEvent("event8");
    }
}
