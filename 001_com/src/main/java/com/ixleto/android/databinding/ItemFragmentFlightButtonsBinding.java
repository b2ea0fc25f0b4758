/*
 * Collects the views of the item_fragment_flight_buttons layout: a LinearLayout root, three
 * Buttons, a nested LinearLayout, one plain divider View and two dividers wrapped in
 * DividerFullWidthBinding. inflate creates the tree and delegates to bind, which looks up the
 * seven children in declaration order and binds each wrapped divider right after finding it. It
 * builds the object through the private constructor only if nothing was missing; otherwise it
 * throws a NullPointerException with the first missing id's name.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemFragmentFlightButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button itemFragmentFlightButtonsButtonBoardingPass;

  @NonNull
  public final Button itemFragmentFlightButtonsButtonCheckIn;

  @NonNull
  public final Button itemFragmentFlightButtonsButtonSeats;

  @NonNull
  public final DividerFullWidthBinding itemFragmentFlightDividerBoardingInfo;

  @NonNull
  public final DividerFullWidthBinding itemFragmentFlightDividerBoardingPass;

  /**
   * Unlike the other two dividers, this one is kept as a bare View with no nested binding.
   */
  @NonNull
  public final View itemFragmentFlightDividerButtonCheckinSeats;

  @NonNull
  public final LinearLayout layoutSeatAndCheckIn;

  /**
   * Private and reached only from bind, so every field, including the two nested divider bindings,
   * is non-null once an instance exists.
   */
  private ItemFragmentFlightButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull Button itemFragmentFlightButtonsButtonBoardingPass,
      @NonNull Button itemFragmentFlightButtonsButtonCheckIn,
      @NonNull Button itemFragmentFlightButtonsButtonSeats,
      @NonNull DividerFullWidthBinding itemFragmentFlightDividerBoardingInfo,
      @NonNull DividerFullWidthBinding itemFragmentFlightDividerBoardingPass,
      @NonNull View itemFragmentFlightDividerButtonCheckinSeats,
      @NonNull LinearLayout layoutSeatAndCheckIn) {
    this.rootView = rootView;
    this.itemFragmentFlightButtonsButtonBoardingPass = itemFragmentFlightButtonsButtonBoardingPass;
    this.itemFragmentFlightButtonsButtonCheckIn = itemFragmentFlightButtonsButtonCheckIn;
    this.itemFragmentFlightButtonsButtonSeats = itemFragmentFlightButtonsButtonSeats;
    this.itemFragmentFlightDividerBoardingInfo = itemFragmentFlightDividerBoardingInfo;
    this.itemFragmentFlightDividerBoardingPass = itemFragmentFlightDividerBoardingPass;
    this.itemFragmentFlightDividerButtonCheckinSeats = itemFragmentFlightDividerButtonCheckinSeats;
    this.layoutSeatAndCheckIn = layoutSeatAndCheckIn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragmentFlightButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentFlightButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for that parent without
    // attaching it. Attachment, when asked for, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_fragment_flight_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentFlightButtonsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_fragment_flight_buttons_button_boarding_pass;
      Button itemFragmentFlightButtonsButtonBoardingPass = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentFlightButtonsButtonBoardingPass == null) {
        break missingId;
      }

      id = R.id.item_fragment_flight_buttons_button_check_in;
      Button itemFragmentFlightButtonsButtonCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentFlightButtonsButtonCheckIn == null) {
        break missingId;
      }

      id = R.id.item_fragment_flight_buttons_button_seats;
      Button itemFragmentFlightButtonsButtonSeats = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentFlightButtonsButtonSeats == null) {
        break missingId;
      }

      id = R.id.item_fragment_flight_divider_boarding_info;
      View itemFragmentFlightDividerBoardingInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentFlightDividerBoardingInfo == null) {
        break missingId;
      }
      // The nested binding is made as soon as its view is found, before the later lookups; if one
      // of those fails, this binding is dropped when the exception is thrown.
      DividerFullWidthBinding binditemFragmentFlightDividerBoardingInfo = DividerFullWidthBinding.bind(itemFragmentFlightDividerBoardingInfo);

      id = R.id.item_fragment_flight_divider_boarding_pass;
      View itemFragmentFlightDividerBoardingPass = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentFlightDividerBoardingPass == null) {
        break missingId;
      }
      DividerFullWidthBinding binditemFragmentFlightDividerBoardingPass = DividerFullWidthBinding.bind(itemFragmentFlightDividerBoardingPass);

      id = R.id.item_fragment_flight_divider_button_checkin_seats;
      View itemFragmentFlightDividerButtonCheckinSeats = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentFlightDividerButtonCheckinSeats == null) {
        break missingId;
      }

      // The inner LinearLayout is looked up last, so it is reported only when all six earlier
      // views are present.
      id = R.id.layout_seat_and_check_in;
      LinearLayout layoutSeatAndCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeatAndCheckIn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, the type getRoot returns; any other root class throws
      // ClassCastException.
      return new ItemFragmentFlightButtonsBinding((LinearLayout) rootView,
          itemFragmentFlightButtonsButtonBoardingPass, itemFragmentFlightButtonsButtonCheckIn,
          itemFragmentFlightButtonsButtonSeats, binditemFragmentFlightDividerBoardingInfo,
          binditemFragmentFlightDividerBoardingPass, itemFragmentFlightDividerButtonCheckinSeats,
          layoutSeatAndCheckIn);
    }
    // For example, when the boarding-pass and check-in buttons exist but the seats button does
    // not, id still holds item_fragment_flight_buttons_button_seats and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
