package com.solbetix.android.omniture;

/**
 * Used when the user views a boarding pass
 * 
 */
public class TrackBoardingPassEvent extends TrackPnrEvent {

    /**
     * This is the same page name TrackCheckInComplete uses.
     */
    public static final String BOARDING_PASS = "Checkin Boarding Pass";

    /**
     * Both constructors report event16; this one carries no PNR.
     */
    public TrackBoardingPassEvent() {
        super();
        addEvent("event16");
    }

    /**
     * Creates a boarding pass tracking object containing the PNR
     * 
     * @param pnr
     *            The trip's PNR
     */
    public TrackBoardingPassEvent(String pnr) {
        super(pnr);
        addEvent("event16");
    }

    @Override
    protected String getPageName() {
        return BOARDING_PASS;
    }

}
