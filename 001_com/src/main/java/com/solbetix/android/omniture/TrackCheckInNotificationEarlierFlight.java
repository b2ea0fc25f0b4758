package com.solbetix.android.omniture;

/**
 * Used when the user checks in an earlier flight from
 * mobile push notification
 */
public class TrackCheckInNotificationEarlierFlight extends TrackPnrEvent {

	public TrackCheckInNotificationEarlierFlight(String pnr) {
		super(pnr);
		setChannel(TrackEvent.OMNITURE_CHANNEL_CHECKIN);
	}
	
	@Override
	protected void addProps() {
		super.addProps();
		// Marks the check-in as coming from the earlier-flight push notification; no event id is
		// added.
		omni.eVar46 = "Earlier Flight Push Notification";
	}

	@Override
	protected String getPageName() {
		return "Checkin Earlier Flight";
	}

}
