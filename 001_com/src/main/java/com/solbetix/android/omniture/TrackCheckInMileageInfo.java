package com.solbetix.android.omniture;

/**
 * Used when the user checks in a flight and 
 * is taken to the MileagePlan info page.
 * 
 */
public class TrackCheckInMileageInfo extends TrackPnrEvent {
	private String departAirportCode;

	/**
	 * 
	 * @param pnr a valid PNR code
	 * @param departAirportCode The departing airport's code
	 */
	public TrackCheckInMileageInfo(String pnr, String departAirportCode) {
		// No event id is added; only the channel, page name and departure airport in eVar45 are
		// reported.
		super(pnr);
		setChannel(TrackEvent.OMNITURE_CHANNEL_CHECKIN);
		this.departAirportCode = departAirportCode;
	}
	
	@Override
	protected void addProps() {
		super.addProps();
		omni.eVar45 = departAirportCode;
		
	}

	@Override
	protected String getPageName() {
		return "Checkin Mileage Program Info";
	}

}
