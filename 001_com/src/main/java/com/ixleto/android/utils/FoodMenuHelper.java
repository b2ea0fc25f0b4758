/*
 * Supports meal preordering: onFoodItemChecked keeps a caller-owned map from passenger id to
 * chosen menu item codes as items are toggled, makeFlightFoodOrder builds a FoodOrder from a
 * flight, a reservation and that map, and createSpannableString styles one substring for display.
 * The map is changed in place, so an order built later sees every toggle made before it.
 */
package com.ixleto.android.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.ProfileUIModel;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.preorder.FoodOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoodMenuHelper {

    /**
     * Adds one order passenger for each reservation passenger, in reservation order. A passenger
     * with no map entry is still added, with its menu item ids left unset.
     */
    public FoodOrder makeFlightFoodOrder(Flight flight,
                                         Map<String, List<String>> passengerMenuSelections,
                                         Reservation reservation,
                                         ProfileUIModel profile,
                                         String cabinClass) {
        FoodOrder foodOrder = new FoodOrder();
        foodOrder.setArrivalCityCode(flight.getArrivalInfo().getAirport().getCode());
        foodOrder.setDepartureCityCode(flight.getDepartureInfo().getAirport().getCode());
        foodOrder.setFlightNumber(flight.getDisplayCarrier().getFlightNumber());
        String departureDateTime = AlaskaDateUtil.formatDate(
                flight.getDepartureInfo().getScheduledLocalDateTime(),
                "EEE, MMM dd, yyyy h:mm a",
                "yyyy-MM-dd"
        );

        foodOrder.setDepartureDate(departureDateTime);
        foodOrder.setCabin(cabinClass);
        foodOrder.setConfirmationCode(reservation.getConfirmationCode());
        for (Passenger passenger : reservation.getPassengers()) {
            com.ixleto.android.models.preorder.Passenger foodOrderPassenger =
                    new com.ixleto.android.models.preorder.Passenger();
            foodOrderPassenger.setId(passenger.getPassengerId());
            foodOrderPassenger.setFullName(passenger.getFullName());
            foodOrderPassenger.setFirstName(passenger.getFirstName());
            foodOrderPassenger.setLastName(passenger.getLastName());
            // A passenger counts as the logged-in user when the last four characters of their
            // loyalty number appear anywhere in the profile's number. For example, "123456789"
            // gives "6789". The loyalty number is assumed to have at least four characters, since
            // substring with a negative start throws.
            if (profile != null && !passenger.getLoyaltyInfo().getNumber().isEmpty()) {
                String profileMileagePlanNumber = passenger.getLoyaltyInfo().getNumber();
                int nLen = profileMileagePlanNumber.length();
                String mileageSuffix = profileMileagePlanNumber.substring(nLen - 4);
                if (profile.getMileagePlanNumber().contains(mileageSuffix)) {
                    foodOrderPassenger.setLoggedInUser(true);
                }
            }
            List<String> menuItems = passengerMenuSelections.get(passenger.getPassengerId());
            if (menuItems != null) foodOrderPassenger.setMenuItemIds(menuItems);
            // Each pass copies the order's current passenger list, appends to the copy and sets it
            // back, so the list returned by getPassengers is never changed directly.
            List<com.ixleto.android.models.preorder.Passenger> passengers =
                    new ArrayList<>(foodOrder.getPassengers());
            passengers.add(foodOrderPassenger);
            foodOrder.setPassengers(passengers);
        }

        return foodOrder;
    }

    /**
     * Edits the passenger's existing list in place and makes a new list only for an id not yet in
     * the map. Checking the same code twice stores it twice, and unchecking removes one
     * occurrence. Analytics records only checks.
     */
    public void onFoodItemChecked(String code, boolean isChecked, String
            passengerId, Map<String, List<String>> passengerMenuSelections) {
        List<String> menuItems = new ArrayList<>();
        if (passengerMenuSelections.containsKey(passengerId)) {
            menuItems = passengerMenuSelections.get(passengerId);
        }
        if (isChecked) {
            menuItems.add(code);
            AnalyticsManager.getInstance().trackFoodItemSelectedEvent();
        } else {
            menuItems.remove(code);
        }
        passengerMenuSelections.put(passengerId, menuItems);
    }

    /**
     * Styles only the first occurrence of key; if key is absent, indexOf returns -1 and no span is
     * set. For example, "Order by noon" with key "noon" spans 9 to 13. SPAN_EXCLUSIVE_INCLUSIVE
     * means text inserted at the span's end takes the style too.
     */
    public SpannableString createSpannableString(String text, String key, StyleSpan styleSpan) {
        SpannableString spannableText = new SpannableString(text);

        final int keyStartPosition = text.indexOf(key);
        final int keyEndPosition = keyStartPosition + key.length();
        if (keyStartPosition >= 0 && keyEndPosition >= 0) {
            spannableText.setSpan(styleSpan, keyStartPosition, keyEndPosition, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableText;
    }
}
