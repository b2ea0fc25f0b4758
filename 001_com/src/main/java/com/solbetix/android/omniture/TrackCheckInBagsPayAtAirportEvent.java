/*
 * Marks that bag fees will be paid at the airport. It sends the trip's PNR with event27 and a
 * fixed page name, and no purchase data.
 */
package com.solbetix.android.omniture;

public class TrackCheckInBagsPayAtAirportEvent extends TrackPnrEvent {

	public static final String OMNITURE_EVENT_27 = "event27";
	private static final String SECURITY_QUESTIONS_PAYMENT_AT_AIRPORT = "Checkin Security Questions Pay at Airport";

	/**
	 * Tracks user paying for bags at airport (instead of online)
	 */
	public TrackCheckInBagsPayAtAirportEvent(String pnr) {
		super(pnr);
		addEvent(OMNITURE_EVENT_27);
	}

	@Override
	protected String getPageName() {
		return SECURITY_QUESTIONS_PAYMENT_AT_AIRPORT;
	}

}
