package com.solbetix.android.omniture;

public class TrackTripSynchEvent extends TrackEvent {

    /**
     * Zero means no duration is reported.
     */
    private long numberOfSeconds = 0;

    @Override
    protected String getPageName() {
        return null;
    }

    public TrackTripSynchEvent() {
    }

    public long getNumberOfSeconds() {
        return numberOfSeconds;
    }

    public void setNumberOfSeconds(long numberOfSeconds) {
        this.numberOfSeconds = numberOfSeconds;
    }

    @Override
    protected void addProps() {
        super.addProps();
        // Zero, the default, or any negative count leaves prop2 unwritten; a value of 45 becomes
        // the string "45".
        if (numberOfSeconds > 0) {
            omni.prop2 = "" + numberOfSeconds;
        }
    }
}
