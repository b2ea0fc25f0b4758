/*
 * Binds the six required views of the activity_checkin_choose_seat layout to final fields on a
 * LinearLayout root. The inflate overloads build the view tree and pass its root to bind, which
 * looks up the ids in a fixed order. The first id that cannot be found stops the process with a
 * NullPointerException naming it, so a partly filled binding is never returned. getRoot hands back
 * the same root view that bind was given.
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

public final class ActivityCheckinChooseSeatBinding implements ViewBinding {
  /**
   * Set from the rootView passed to bind after it is cast to LinearLayout, and returned unchanged
   * by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityCheckinSeatsCityPair;

  @NonNull
  public final TextView activityCheckinSeatsFlightCount;

  @NonNull
  public final TextView activityCheckinSeatsFlightNum;

  @NonNull
  public final TextView changeSeatsTextviewUpgradePayConfirmation;

  @NonNull
  public final Button checkinChooseSeatContinueButton;

  @NonNull
  public final LinearLayout seatmapContainer;

  private ActivityCheckinChooseSeatBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityCheckinSeatsCityPair,
      @NonNull TextView activityCheckinSeatsFlightCount,
      @NonNull TextView activityCheckinSeatsFlightNum,
      @NonNull TextView changeSeatsTextviewUpgradePayConfirmation,
      @NonNull Button checkinChooseSeatContinueButton, @NonNull LinearLayout seatmapContainer) {
    this.rootView = rootView;
    this.activityCheckinSeatsCityPair = activityCheckinSeatsCityPair;
    this.activityCheckinSeatsFlightCount = activityCheckinSeatsFlightCount;
    this.activityCheckinSeatsFlightNum = activityCheckinSeatsFlightNum;
    this.changeSeatsTextviewUpgradePayConfirmation = changeSeatsTextviewUpgradePayConfirmation;
    this.checkinChooseSeatContinueButton = checkinChooseSeatContinueButton;
    this.seatmapContainer = seatmapContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinChooseSeatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, which gives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinChooseSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching to parent, so the returned view is the layout root
    // and parent contributes only layout parameters.
    View root = inflater.inflate(R.layout.activity_checkin_choose_seat, parent, false);
    // A true flag with a null parent fails inside addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinChooseSeatBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check skips the return and reaches the throw with id naming the
    // missing view. For example, if checkin_choose_seat_continue_button is absent, the four text
    // views found before it are discarded and seatmap_container is never searched.
    missingId: {
      id = R.id.activity_checkin_seats_city_pair;
      TextView activityCheckinSeatsCityPair = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckinSeatsCityPair == null) {
        break missingId;
      }

      id = R.id.activity_checkin_seats_flight_count;
      TextView activityCheckinSeatsFlightCount = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckinSeatsFlightCount == null) {
        break missingId;
      }

      id = R.id.activity_checkin_seats_flight_num;
      TextView activityCheckinSeatsFlightNum = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckinSeatsFlightNum == null) {
        break missingId;
      }

      id = R.id.change_seats_textview_upgrade_pay_confirmation;
      TextView changeSeatsTextviewUpgradePayConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (changeSeatsTextviewUpgradePayConfirmation == null) {
        break missingId;
      }

      id = R.id.checkin_choose_seat_continue_button;
      Button checkinChooseSeatContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (checkinChooseSeatContinueButton == null) {
        break missingId;
      }

      id = R.id.seatmap_container;
      LinearLayout seatmapContainer = ViewBindings.findChildViewById(rootView, id);
      if (seatmapContainer == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null; the root must be a LinearLayout for
      // this cast to succeed.
      return new ActivityCheckinChooseSeatBinding((LinearLayout) rootView,
          activityCheckinSeatsCityPair, activityCheckinSeatsFlightCount,
          activityCheckinSeatsFlightNum, changeSeatsTextviewUpgradePayConfirmation,
          checkinChooseSeatContinueButton, seatmapContainer);
    }
    // Turns the id of the failed lookup into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
