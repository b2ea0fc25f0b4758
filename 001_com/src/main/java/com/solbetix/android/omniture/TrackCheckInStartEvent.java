package com.solbetix.android.omniture;

/**
 * Used when the user submits a PNR.
 * 
 */
public class TrackCheckInStartEvent extends TrackPnrEvent {

	public TrackCheckInStartEvent() {
		super();
		addEvent("event11");
	}

	/**
	 * Creates an event with the specified PNR
	 * @param pnr
	 */
	public TrackCheckInStartEvent(String pnr) {
		// Both constructors report event11; only this one carries the PNR.
		super(pnr);
		addEvent("event11");
	}

	@Override
	protected String getPageName() {
		// No page name for this event - When a user submits a PNR, it does not have a page attached
		return null;
	}

}
