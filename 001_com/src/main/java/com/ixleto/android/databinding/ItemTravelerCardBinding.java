/*
 * Binds the item_traveler_card layout, which nests a lap infant card, a passenger card and a
 * spacer under a LinearLayout root. bind finds each nested card's root view by id and wraps it
 * with that card's own binding class, so the fields expose nested bindings rather than bare views.
 * A missing id at this level throws a NullPointerException naming it. Failures inside a nested
 * bind come from that nested call instead.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemTravelerCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A whole nested binding. Its views are reached through this field, as in
     * lapInfantCard.getRoot(), rather than through fields of this class.
     */
    @NonNull
    public final ItemLapInfantCardBinding lapInfantCard;

    @NonNull
    public final ItemPassengerCardBinding passengerCard;

    @NonNull
    public final View spacer;

    private ItemTravelerCardBinding(@NonNull LinearLayout rootView,
            @NonNull ItemLapInfantCardBinding lapInfantCard,
            @NonNull ItemPassengerCardBinding passengerCard, @NonNull View spacer) {
        this.rootView = rootView;
        this.lapInfantCard = lapInfantCard;
        this.passengerCard = passengerCard;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTravelerCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTravelerCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        @NonNull
        View root = inflater.inflate(R.layout.item_traveler_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTravelerCardBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.lap_infant_card;
            View lapInfantCard = ViewBindings.findChildViewById(rootView, id);
            if (lapInfantCard == null) {
                break missingId;
            }
            // Bound as soon as the container is found, before passenger_card is looked up.
            // Whatever ItemLapInfantCardBinding.bind throws leaves this method unchanged, so the
            // passenger card and spacer are never checked in that case.
            ItemLapInfantCardBinding binding_lapInfantCard = ItemLapInfantCardBinding.bind(lapInfantCard);

            id = R.id.passenger_card;
            View passengerCard = ViewBindings.findChildViewById(rootView, id);
            if (passengerCard == null) {
                break missingId;
            }
            // ItemPassengerCardBinding.bind requires this view to be a LinearLayout containing all
            // of its own children. A missing inner view is reported by that method, naming the
            // inner id rather than passenger_card.
            ItemPassengerCardBinding binding_passengerCard = ItemPassengerCardBinding.bind(passengerCard);

            id = R.id.spacer;
            View spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            // The spacer is kept as plain View. The root must be a LinearLayout, or this cast
            // throws a ClassCastException.
            return new ItemTravelerCardBinding((LinearLayout) rootView, binding_lapInfantCard,
                    binding_passengerCard, spacer);
        }
        @NonNull
        String missingId =
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(missingId);
    }
}
