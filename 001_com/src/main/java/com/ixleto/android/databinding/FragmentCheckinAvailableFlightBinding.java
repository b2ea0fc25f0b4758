/*
 * Binds the fragment_checkin_available_flight layout, a LinearLayout root holding two TextViews
 * and a nested LinearLayout, to a typed holder. Inflation and an already inflated view both go
 * through bind, which finds the three children by id and builds the holder only when all are
 * present, otherwise throwing with the missing id's resource name.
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

/**
 * Fields are set once in the private constructor and are never null, because bind is the only
 * caller and checks each one first.
 */
@SuppressWarnings("UnusedDeclaration")
public final class FragmentCheckinAvailableFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeFlightLabel;

  @NonNull
  public final TextView changeFlightPrice;

  @NonNull
  public final LinearLayout flightOffer;

  private FragmentCheckinAvailableFlightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeFlightLabel, @NonNull TextView changeFlightPrice,
      @NonNull LinearLayout flightOffer) {
    this.rootView = rootView;
    this.changeFlightLabel = changeFlightLabel;
    this.changeFlightPrice = changeFlightPrice;
    this.flightOffer = flightOffer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckinAvailableFlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the other inflate overload, parent supplies layout params only and the add happens
   * manually; a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentCheckinAvailableFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checkin_available_flight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckinAvailableFlightBinding bind(@NonNull View rootView) {
    int id;
    // Same labeled-block pattern as the boarding pass binding: a null lookup breaks out with id
    // still set, and lookups run label, price, then offer, so the first missing one in that order
    // is the one reported.
    missingId: {
      id = R.id.change_flight_label;
      TextView changeFlightLabel = ViewBindings.findChildViewById(rootView, id);
      if (changeFlightLabel == null) {
        break missingId;
      }

      id = R.id.change_flight_price;
      TextView changeFlightPrice = ViewBindings.findChildViewById(rootView, id);
      if (changeFlightPrice == null) {
        break missingId;
      }

      id = R.id.flight_offer;
      LinearLayout flightOffer = ViewBindings.findChildViewById(rootView, id);
      if (flightOffer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FragmentCheckinAvailableFlightBinding((LinearLayout) rootView, changeFlightLabel,
          changeFlightPrice, flightOffer);
    }
    // getResourceName turns the failing integer id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
