package com.solbetix.android.omniture;

/**
 * This event is fired when the user manually initiates the check in, but reaches the PNR page when the app detects that the user is eligible for immediate check in
 *
 */
public class TrackCheckinFromMenuOption extends TrackEvent
{
    private String checkinOption;

    /**
     * 
     * @param checkinOption The way the user has started the checkin process.
     */
    public TrackCheckinFromMenuOption(String checkinOption)
    {
        super();
        // The channel is Track Flights, not Checkin, and no event id is added.
        setChannel(TrackEvent.OMNITURE_CHANNEL_TRACK_FLIGHTS);
        this.checkinOption = checkinOption;
    }

    @Override
    protected String getPageName()
    {
        // No page name for this event
        return null;
    }
    
    @Override
    protected void addProps() {
        super.addProps();
        // The caller's check-in option string goes out unchanged in eVar36.
        omni.eVar36 = checkinOption;
    }
}
