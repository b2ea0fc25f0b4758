package com.solbetix.android.omniture;

public class TrackTripFeedbackEvent extends TrackEvent {

    private boolean isFromFlightCard = false;

    @Override
    protected void addProps() {
        super.addProps();
        omni.prop3 = isFromFlightCard ? "Flight Card : Alaska Listens" : "Contact Us Main : Alaska Listens";
    }

    @Override
    protected String getPageName() {
        return null;
    }

    public TrackTripFeedbackEvent(boolean isFromFlightCard) {
        // No event name is added, so prop3 is the only value that sets this event apart.
        this.isFromFlightCard = isFromFlightCard;
    }

}
