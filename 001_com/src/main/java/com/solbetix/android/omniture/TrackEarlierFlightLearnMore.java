package com.solbetix.android.omniture;

/**
 * Tracks the click of "Learn More" on an earlier-flight PUSH notification
 */
public class TrackEarlierFlightLearnMore extends TrackPnrEvent {

	/**
	 * Built with TrackPnrEvent's no-argument constructor, so no PNR or event id is set; only prop3
	 * identifies the click.
	 */
	@Override
	protected void addProps() {
		super.addProps();
		omni.prop3 = "Push Notifications : Earlier Flight - Learn More";
	}

	@Override
	protected String getPageName() {
		// No page name for this event
		return null;
	}

}
