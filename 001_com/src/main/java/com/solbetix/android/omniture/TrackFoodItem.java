package com.solbetix.android.omniture;

public class TrackFoodItem extends TrackEvent {

    private String foodItemName = "";

    /**
     * No event id or channel; only prop3 is set, e.g. "Food Menu: Salad".
     */
    public TrackFoodItem(String foodItem) {
        this.foodItemName = foodItem;
    }

    @Override
    protected void addProps() {

        super.addProps();

        // Prop #3 = Food Menu: <item name>
        omni.prop3 = "Food Menu: " + foodItemName;

    }

    @Override
    protected String getPageName() {
        // Returning null will let this event ignore the page name
        return null;
    }

}
