package com.solbetix.android.omniture;

public class TrackAccountLoginEvent extends TrackEvent {

	public TrackAccountLoginEvent() {
		super();
		// Event7 is the only event reported for a login.
		addEvent("event7");
	}

	@Override
	protected String getPageName() {
		// No page name for this event - When a user logs in, an event is registered but does not have a page attached
		return null;
	}

}
