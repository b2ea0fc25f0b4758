package com.solbetix.android.omniture;

/**
 * Used when the user checks in a flight
 * 
 */
public class TrackCheckInComplete extends TrackPnrEvent {

	public static final String BOARDING_PASS = "Checkin Boarding Pass";

	/**
	 * Stays 1 when built without a passenger count.
	 */
	private int numberOfPassengers = 1;

	public TrackCheckInComplete() {
		super();
		addEvent("event12");
	}

	/**
	 * Creates a check-in complete tracking object containing the PNR and number of passengers
	 * 
	 * @param pnr
	 *            The trip's PNR
	 * @param numberOfPassengers
	 *            The number of passengers checked on the flight
	 */
	public TrackCheckInComplete(String pnr, int numberOfPassengers) {
		super(pnr);
		addEvent("event12");
		this.numberOfPassengers = numberOfPassengers;
	}

	@Override
	protected String getPageName() {
		return BOARDING_PASS;
	}

	@Override
	protected void addProps() {
		super.addProps();
		// The passenger count is sent as text in eVar9.
		omni.eVar9 = numberOfPassengers + "";
	}

}
