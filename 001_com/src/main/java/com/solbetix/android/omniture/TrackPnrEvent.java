package com.solbetix.android.omniture;

/**
 * PNR - Passenger Name Record in an airline reservation.
 */
public abstract class TrackPnrEvent extends TrackEvent {

    private String pnr;

    @Override
    protected void addProps() {
        super.addProps();
        // Null and empty locators are skipped, so eVar7 is written only for a locator with at
        // least one character.
        if (pnr != null && pnr.length() > 0) {
            omni.eVar7 = pnr;
        }
    }

    public TrackPnrEvent() {
    }

    public TrackPnrEvent(String pnr) {
        // Chains to the no-argument constructor before storing the locator.
        this();
        this.pnr = pnr;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }
}
