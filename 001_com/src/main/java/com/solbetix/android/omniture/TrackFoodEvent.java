package com.solbetix.android.omniture;

import com.solbetix.android.data.catering.FlightFoodOrder;
import com.solbetix.android.data.catering.PassengerOrders;

import java.util.Iterator;
import java.util.List;

public class TrackFoodEvent extends TrackEvent {

    // Omniture event ids for food tracking
    public static String EVENT_VIEW_FOOD_MENU_SHOWN = "event53";
    public static String EVENT_FOOD_RES_NEW_AND_EDIT_SUCCESS = "event54";
    public static String EVENT_FOOD_CANCELED = "event55";
    
    public static String EVENT_FOOD_SELECTED = "event57";
    
    // Reference to the food order that will help when constructing some of these events
    private FlightFoodOrder foodOrder = null;

    /**
     * Without a food order, addProps adds nothing beyond the event id.
     */
    public TrackFoodEvent(String omnitureEventId) {
        super();
        // Add the event ID to the events array
        addEvent(omnitureEventId);
    }

    // Passing the food order lets addProps report how many passengers have pre-ordered
    // out of the total passengers
    public TrackFoodEvent(String omnitureEventId, FlightFoodOrder theFoodOrder) {
        super();
        // Add the event ID to the events array
        addEvent(omnitureEventId);
        // Capture the reference to the food order
        this.foodOrder = theFoodOrder;
    }

    @Override
    protected void addProps() {

        // If there is a food order, report how many passengers have pre-ordered, out of the total passengers in the
        // reservation
        if (this.foodOrder != null) {
            // Call the super implementation
            super.addProps();

            int passengersWithMealsInPNR = 0;
            List<PassengerOrders> passengersOrders = this.foodOrder.getPassengerOrders();
            int totalNumberOfPax = passengersOrders.size();

            Iterator<PassengerOrders> paxIt = passengersOrders.iterator();
            while (paxIt.hasNext()) {
                PassengerOrders theNext = paxIt.next();
                // A passenger counts once if they have at least one meal.
                if (theNext.getMeals().size() > 0) {
                    passengersWithMealsInPNR++;
                }
            }

            // Example: 2 of 3 passengers with meals gives "2 / 3"; an empty passenger list gives
            // "0 / 0".
            omni.eVar57 = passengersWithMealsInPNR + " / " + totalNumberOfPax;

        }
    }

    @Override
    protected String getPageName() {
        // Returning null will let this event ignore the page name
        return null;
    }

}
