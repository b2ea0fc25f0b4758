package com.solbetix.android.omniture;

public class TrackSeatSelectedEvent extends TrackPnrEvent {

    private boolean successful = false;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void addProps() {
        super.addProps();
        // A failed selection leaves eVar4 unwritten instead of setting a zero value.
        if (successful) {
            omni.eVar4 = "1";
        }
    }

    public TrackSeatSelectedEvent(String pnr, boolean successful) {
        super(pnr);
        this.addEvent("event14");
        this.successful = successful;
    }

    /**
     * Without a locator, the parent's pnr stays null, so eVar7 is skipped.
     */
    public TrackSeatSelectedEvent(boolean successful) {
        this.addEvent("event14");
        this.successful = successful;
    }

}
