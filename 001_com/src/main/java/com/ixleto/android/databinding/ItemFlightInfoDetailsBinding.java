/*
 * Gives typed access to a flight info details layout whose LinearLayout root holds five required
 * children, so callers use final fields instead of repeated id lookups. Both inflate overloads
 * funnel into bind. Bind resolves every child below the root, throws if any is absent, and only
 * then calls the private constructor, so a binding exists only when all five references were
 * found. getRoot hands back the same root the lookups ran against.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemFlightInfoDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView fragmentFlightInfoStatus;

    @NonNull
    public final LinearLayout fragmentFlightInfoStatusLayout;

    @NonNull
    public final TextView itemFlightInfoDetailsTextviewDepartureAndArrivalCities;

    @NonNull
    public final TextView itemFlightInfoDetailsTextviewFlightNumber;

    @NonNull
    public final TextView itemFlightInfoDetailsTextviewOperatedBy;

    /**
     * Stores the references without checking them, since bind has already ruled out null for each
     * one before calling.
     */
    private ItemFlightInfoDetailsBinding(@NonNull LinearLayout rootView,
                                         @NonNull TextView fragmentFlightInfoStatus,
                                         @NonNull LinearLayout fragmentFlightInfoStatusLayout,
                                         @NonNull TextView itemFlightInfoDetailsTextviewDepartureAndArrivalCities,
                                         @NonNull TextView itemFlightInfoDetailsTextviewFlightNumber,
                                         @NonNull TextView itemFlightInfoDetailsTextviewOperatedBy) {
        this.rootView = rootView;
        this.fragmentFlightInfoStatus = fragmentFlightInfoStatus;
        this.fragmentFlightInfoStatusLayout = fragmentFlightInfoStatusLayout;
        this.itemFlightInfoDetailsTextviewDepartureAndArrivalCities = itemFlightInfoDetailsTextviewDepartureAndArrivalCities;
        this.itemFlightInfoDetailsTextviewFlightNumber = itemFlightInfoDetailsTextviewFlightNumber;
        this.itemFlightInfoDetailsTextviewOperatedBy = itemFlightInfoDetailsTextviewOperatedBy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflater has nothing to derive the root's layout params from and
     * the result is left detached.
     */
    @NonNull
    public static ItemFlightInfoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFlightInfoDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never left to the inflater; a given parent only supplies layout params
        // here, and attaching is done separately below.
        @NonNull View root = inflater.inflate(R.layout.item_flight_info_details, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so parent must be non-null in that case or
            // this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFlightInfoDetailsBinding bind(@NonNull View rootView) {
        // Looks up each required child in order; the first missing one is reported by its resource name.
        int id;
        // A failed lookup breaks out of this block past the return, leaving id set to the resource
        // that was just tried.
        missingId: {
            id = R.id.fragment_flight_info_status;
            // The result is cast to TextView on assignment, so a view with this id but of another
            // type throws ClassCastException instead of reaching the null check.
            TextView fragmentFlightInfoStatus = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightInfoStatus == null) {
                break missingId;
            }

            id = R.id.fragment_flight_info_status_layout;
            LinearLayout fragmentFlightInfoStatusLayout = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightInfoStatusLayout == null) {
                break missingId;
            }

            id = R.id.item_flight_info_details_textview_departure_and_arrival_cities;
            TextView itemFlightInfoDetailsTextviewDepartureAndArrivalCities = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightInfoDetailsTextviewDepartureAndArrivalCities == null) {
                break missingId;
            }

            id = R.id.item_flight_info_details_textview_flight_number;
            TextView itemFlightInfoDetailsTextviewFlightNumber = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightInfoDetailsTextviewFlightNumber == null) {
                break missingId;
            }

            id = R.id.item_flight_info_details_textview_operated_by;
            TextView itemFlightInfoDetailsTextviewOperatedBy = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightInfoDetailsTextviewOperatedBy == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ItemFlightInfoDetailsBinding((LinearLayout) rootView, fragmentFlightInfoStatus,
                    fragmentFlightInfoStatusLayout, itemFlightInfoDetailsTextviewDepartureAndArrivalCities,
                    itemFlightInfoDetailsTextviewFlightNumber, itemFlightInfoDetailsTextviewOperatedBy);
        }
        // Example: if the status view and status layout are found but the departure and arrival
        // cities view is not, id holds
        // item_flight_info_details_textview_departure_and_arrival_cities here, and its full
        // resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
