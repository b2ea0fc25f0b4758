/*
 * Reports a food menu view in the Food channel. It sends the menu's item count as eVar49 and a
 * page name that shows whether ordering is available.
 */
package com.solbetix.android.omniture;

public class TrackFoodMenu extends TrackEvent {

    private int numberFoodItems;
    private boolean isOrderingAvailable = false;

    /**
     * No event id is added, so only the page name, channel and item count are sent.
     */
    public TrackFoodMenu(int numberFoodItems, boolean isOrderingAvailable) {
        setChannel(TrackEvent.OMNITURE_CHANNEL_FOOD);
        this.numberFoodItems = numberFoodItems;
        this.isOrderingAvailable = isOrderingAvailable;
    }

    @Override
    protected void addProps() {

        super.addProps();

        omni.eVar49 = numberFoodItems + "";

    }

    @Override
    protected String getPageName() {
        // Food Menu page name, marked when ordering is available
        return isOrderingAvailable ? "Food Menu - Ordering Available" : "Food Menu";
    }
}
