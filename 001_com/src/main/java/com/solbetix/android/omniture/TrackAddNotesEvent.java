package com.solbetix.android.omniture;

/**
 * Used when the user adds a note
 * 
 */
public class TrackAddNotesEvent extends TrackEvent {

	public TrackAddNotesEvent() {
		super();
		// Event22 is the only event this tracker reports.
		addEvent("event22");
	}

	@Override
	protected String getPageName() {
		// No page name for this event - When a user adds a note, it does not have a page attached
		return null;
	}

}
