/*
 * Binds a flight schedule card: a CardView root whose thirteen required children are two
 * ConstraintLayout Guidelines, a ComposeView and ten TextViews for locations, times, meridiem
 * labels, a flight number, a flights count and two more location views. Each inflate overload
 * inflates the card layout and passes the root to bind. Bind resolves the thirteen ids one after
 * another in a fixed order and stops at the first absent one. Only a fully resolved set reaches
 * the private constructor, so every public field is non-null once a binding exists, and getRoot
 * returns the card itself, typed as CardView.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * The fields are final and public, so callers read and update the views through them but cannot
 * swap a view out after construction.
 */
public final class ItemFlightScheduleCardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Guidelines are part of the required set even though they only position other views, so
     * removing one from the layout makes bind throw.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guidelineFlightTime;

    /**
     * A ComposeView hosts Compose content inside this view-based card; nothing in this binding
     * sets what it shows.
     */
    @NonNull
    public final ComposeView itemFlightScheduleCardComposeTail;

    @NonNull
    public final TextView itemFlightScheduleCardTextviewArrivalLocation;

    @NonNull
    public final TextView itemFlightScheduleCardTextviewArrivalTime;

    @NonNull
    public final TextView itemFlightScheduleCardTextviewArrivalTimeMeridiem;

    @NonNull
    public final TextView itemFlightScheduleCardTextviewDepartureLocation;

    @NonNull
    public final TextView itemFlightScheduleCardTextviewDepartureTime;

    @NonNull
    public final TextView itemFlightScheduleCardTextviewDepartureTimeMeridiem;

    @NonNull
    public final TextView itemFlightScheduleCardTextviewFlightNumber;

    @NonNull
    public final TextView itemFlightScheduleCardTextviewFlightsCount;

    @NonNull
    public final TextView itemFlightScheduleCardTextviewOldArrivalLocation;

    @NonNull
    public final TextView itemFlightScheduleCardTextviewOldDepartureLocation;

    /**
     * Assigns each argument to its field in the same order bind collects them; nothing is checked
     * here because bind has already ruled out nulls.
     */
    private ItemFlightScheduleCardBinding(@NonNull CardView rootView,
                                          @NonNull Guideline guideline,
                                          @NonNull Guideline guidelineFlightTime,
                                          @NonNull ComposeView itemFlightScheduleCardComposeTail,
                                          @NonNull TextView itemFlightScheduleCardTextviewArrivalLocation,
                                          @NonNull TextView itemFlightScheduleCardTextviewArrivalTime,
                                          @NonNull TextView itemFlightScheduleCardTextviewArrivalTimeMeridiem,
                                          @NonNull TextView itemFlightScheduleCardTextviewDepartureLocation,
                                          @NonNull TextView itemFlightScheduleCardTextviewDepartureTime,
                                          @NonNull TextView itemFlightScheduleCardTextviewDepartureTimeMeridiem,
                                          @NonNull TextView itemFlightScheduleCardTextviewFlightNumber,
                                          @NonNull TextView itemFlightScheduleCardTextviewFlightsCount,
                                          @NonNull TextView itemFlightScheduleCardTextviewOldArrivalLocation,
                                          @NonNull TextView itemFlightScheduleCardTextviewOldDepartureLocation) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.guidelineFlightTime = guidelineFlightTime;
        this.itemFlightScheduleCardComposeTail = itemFlightScheduleCardComposeTail;
        this.itemFlightScheduleCardTextviewArrivalLocation = itemFlightScheduleCardTextviewArrivalLocation;
        this.itemFlightScheduleCardTextviewArrivalTime = itemFlightScheduleCardTextviewArrivalTime;
        this.itemFlightScheduleCardTextviewArrivalTimeMeridiem = itemFlightScheduleCardTextviewArrivalTimeMeridiem;
        this.itemFlightScheduleCardTextviewDepartureLocation = itemFlightScheduleCardTextviewDepartureLocation;
        this.itemFlightScheduleCardTextviewDepartureTime = itemFlightScheduleCardTextviewDepartureTime;
        this.itemFlightScheduleCardTextviewDepartureTimeMeridiem = itemFlightScheduleCardTextviewDepartureTimeMeridiem;
        this.itemFlightScheduleCardTextviewFlightNumber = itemFlightScheduleCardTextviewFlightNumber;
        this.itemFlightScheduleCardTextviewFlightsCount = itemFlightScheduleCardTextviewFlightsCount;
        this.itemFlightScheduleCardTextviewOldArrivalLocation = itemFlightScheduleCardTextviewOldArrivalLocation;
        this.itemFlightScheduleCardTextviewOldDepartureLocation = itemFlightScheduleCardTextviewOldDepartureLocation;
    }

    /**
     * Narrows the ViewBinding return type to CardView, so callers can use card-specific methods
     * without casting.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFlightScheduleCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, producing a detached card with no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFlightScheduleCardBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; passing parent only lets the inflater build layout params
        // of the parent's type for the card's layout attributes.
        @NonNull View root = inflater.inflate(R.layout.item_flight_schedule_card, parent, false);
        if (attachToParent) {
            // Attaching happens only on request and needs a non-null parent; a null parent with
            // attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFlightScheduleCardBinding bind(@NonNull View rootView) {
        // Looks up each required child in order; the first missing one is reported by its resource name.
        int id;
        // A lookup failure breaks out here, skipping construction and jumping to the throw with id
        // still holding the failed resource.
        missingId: {
            id = R.id.guideline;
            // If a view with this id exists but is not a Guideline, the assignment throws
            // ClassCastException instead of breaking to the missing-id message.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.guideline_flight_time;
            Guideline guidelineFlightTime = ViewBindings.findChildViewById(rootView, id);
            if (guidelineFlightTime == null) {
                break missingId;
            }

            id = R.id.item_flight_schedule_card_compose_tail;
            // The ComposeView is checked third, after both guidelines, so a layout missing it and
            // any later TextView reports item_flight_schedule_card_compose_tail.
            ComposeView itemFlightScheduleCardComposeTail = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightScheduleCardComposeTail == null) {
                break missingId;
            }

            id = R.id.item_flight_schedule_card_textview_arrival_location;
            TextView itemFlightScheduleCardTextviewArrivalLocation = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightScheduleCardTextviewArrivalLocation == null) {
                break missingId;
            }

            id = R.id.item_flight_schedule_card_textview_arrival_time;
            TextView itemFlightScheduleCardTextviewArrivalTime = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightScheduleCardTextviewArrivalTime == null) {
                break missingId;
            }

            id = R.id.item_flight_schedule_card_textview_arrival_time_meridiem;
            TextView itemFlightScheduleCardTextviewArrivalTimeMeridiem = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightScheduleCardTextviewArrivalTimeMeridiem == null) {
                break missingId;
            }

            id = R.id.item_flight_schedule_card_textview_departure_location;
            TextView itemFlightScheduleCardTextviewDepartureLocation = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightScheduleCardTextviewDepartureLocation == null) {
                break missingId;
            }

            id = R.id.item_flight_schedule_card_textview_departure_time;
            TextView itemFlightScheduleCardTextviewDepartureTime = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightScheduleCardTextviewDepartureTime == null) {
                break missingId;
            }

            id = R.id.item_flight_schedule_card_textview_departure_time_meridiem;
            TextView itemFlightScheduleCardTextviewDepartureTimeMeridiem = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightScheduleCardTextviewDepartureTimeMeridiem == null) {
                break missingId;
            }

            id = R.id.item_flight_schedule_card_textview_flight_number;
            TextView itemFlightScheduleCardTextviewFlightNumber = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightScheduleCardTextviewFlightNumber == null) {
                break missingId;
            }

            // Example: if the first ten lookups succeed and this one returns null, the throw below
            // names item_flight_schedule_card_textview_flights_count, even if the two views
            // checked after it are also absent.
            id = R.id.item_flight_schedule_card_textview_flights_count;
            TextView itemFlightScheduleCardTextviewFlightsCount = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightScheduleCardTextviewFlightsCount == null) {
                break missingId;
            }

            id = R.id.item_flight_schedule_card_textview_old_arrival_location;
            TextView itemFlightScheduleCardTextviewOldArrivalLocation = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightScheduleCardTextviewOldArrivalLocation == null) {
                break missingId;
            }

            id = R.id.item_flight_schedule_card_textview_old_departure_location;
            TextView itemFlightScheduleCardTextviewOldDepartureLocation = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightScheduleCardTextviewOldDepartureLocation == null) {
                break missingId;
            }

            // The layout's top element must be a CardView or a subclass of it; otherwise
            // ClassCastException is thrown here, after all thirteen lookups have passed.
            return new ItemFlightScheduleCardBinding((CardView) rootView, guideline, guidelineFlightTime,
                    itemFlightScheduleCardComposeTail, itemFlightScheduleCardTextviewArrivalLocation,
                    itemFlightScheduleCardTextviewArrivalTime, itemFlightScheduleCardTextviewArrivalTimeMeridiem,
                    itemFlightScheduleCardTextviewDepartureLocation, itemFlightScheduleCardTextviewDepartureTime,
                    itemFlightScheduleCardTextviewDepartureTimeMeridiem, itemFlightScheduleCardTextviewFlightNumber,
                    itemFlightScheduleCardTextviewFlightsCount, itemFlightScheduleCardTextviewOldArrivalLocation,
                    itemFlightScheduleCardTextviewOldDepartureLocation);
        }
        // Converts the numeric id back to its full resource name, in package:type/entry form, for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException, so code catching only other
        // exception types will not intercept it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
