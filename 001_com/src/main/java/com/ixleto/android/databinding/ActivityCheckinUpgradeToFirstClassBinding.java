/*
 * Gives typed access to the views of the activity_checkin_upgrade_to_first_class layout, all under
 * a LinearLayout root. These are a passenger-list LinearLayout, TextViews for the total, flight
 * number and trip title, and buttons for continuing to payment and viewing a seat map. Inflate
 * turns the layout resource into a view tree and passes its root to bind. bind resolves the six
 * children in a fixed order and either returns a fully populated instance or throws, naming the
 * first absent child. Instances are immutable after construction.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * The constructor is private, so instances come only from inflate or bind, and the check that
 * every child is present cannot be skipped.
 */
public final class ActivityCheckinUpgradeToFirstClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityCheckinFcUpgLinearlayoutPassengerList;

  @NonNull
  public final TextView activityCheckinFcUpgTotal;

  @NonNull
  public final Button activityCheckinUpgradeToFirstClassButtonContinueToPayment;

  @NonNull
  public final TextView checkinFcUpgPaxListContainerFlightNumber;

  @NonNull
  public final TextView checkinFcUpgPaxListContainerTripTitle;

  @NonNull
  public final Button upgradeToFirstClassViewSeatMap;

  private ActivityCheckinUpgradeToFirstClassBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityCheckinFcUpgLinearlayoutPassengerList,
      @NonNull TextView activityCheckinFcUpgTotal,
      @NonNull Button activityCheckinUpgradeToFirstClassButtonContinueToPayment,
      @NonNull TextView checkinFcUpgPaxListContainerFlightNumber,
      @NonNull TextView checkinFcUpgPaxListContainerTripTitle,
      @NonNull Button upgradeToFirstClassViewSeatMap) {
    this.rootView = rootView;
    this.activityCheckinFcUpgLinearlayoutPassengerList = activityCheckinFcUpgLinearlayoutPassengerList;
    this.activityCheckinFcUpgTotal = activityCheckinFcUpgTotal;
    this.activityCheckinUpgradeToFirstClassButtonContinueToPayment = activityCheckinUpgradeToFirstClassButtonContinueToPayment;
    this.checkinFcUpgPaxListContainerFlightNumber = checkinFcUpgPaxListContainerFlightNumber;
    this.checkinFcUpgPaxListContainerTripTitle = checkinFcUpgPaxListContainerTripTitle;
    this.upgradeToFirstClassViewSeatMap = upgradeToFirstClassViewSeatMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinUpgradeToFirstClassBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is unattached
    // and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinUpgradeToFirstClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when parent is given. A true value would make inflate
    // return parent, and bind would then search the wrong root.
    View root = inflater.inflate(R.layout.activity_checkin_upgrade_to_first_class, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinUpgradeToFirstClassBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      // The passenger list is tried first, so a layout missing both it and the total reports the
      // passenger list's id.
      id = R.id.activity_checkin_fc_upg_linearlayout_passenger_list;
      LinearLayout activityCheckinFcUpgLinearlayoutPassengerList = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckinFcUpgLinearlayoutPassengerList == null) {
        break missingId;
      }

      id = R.id.activity_checkin_fc_upg_total;
      TextView activityCheckinFcUpgTotal = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckinFcUpgTotal == null) {
        break missingId;
      }

      id = R.id.activity_checkin_upgrade_to_first_class_button_continue_to_payment;
      Button activityCheckinUpgradeToFirstClassButtonContinueToPayment = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckinUpgradeToFirstClassButtonContinueToPayment == null) {
        break missingId;
      }

      id = R.id.checkin_fc_upg_pax_list_container_flight_number;
      TextView checkinFcUpgPaxListContainerFlightNumber = ViewBindings.findChildViewById(rootView, id);
      if (checkinFcUpgPaxListContainerFlightNumber == null) {
        break missingId;
      }

      id = R.id.checkin_fc_upg_pax_list_container_trip_title;
      TextView checkinFcUpgPaxListContainerTripTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkinFcUpgPaxListContainerTripTitle == null) {
        break missingId;
      }

      // The seat-map button is the last lookup, so its absence is reported only when the other
      // five children exist.
      id = R.id.upgrade_to_first_class_view_seat_map;
      Button upgradeToFirstClassViewSeatMap = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToFirstClassViewSeatMap == null) {
        break missingId;
      }

      // Because of this cast, a non-LinearLayout root fails with ClassCastException even after
      // every child lookup succeeded.
      return new ActivityCheckinUpgradeToFirstClassBinding((LinearLayout) rootView,
          activityCheckinFcUpgLinearlayoutPassengerList, activityCheckinFcUpgTotal,
          activityCheckinUpgradeToFirstClassButtonContinueToPayment,
          checkinFcUpgPaxListContainerFlightNumber, checkinFcUpgPaxListContainerTripTitle,
          upgradeToFirstClassViewSeatMap);
    }
    // Example: if only checkin_fc_upg_pax_list_container_trip_title is absent, id holds that value
    // and the message ends with id/checkin_fc_upg_pax_list_container_trip_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
