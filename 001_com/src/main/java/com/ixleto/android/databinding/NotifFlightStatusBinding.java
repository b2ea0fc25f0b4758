/*
 * Wraps the notif_flight_status layout so callers get typed references to its progress bar, two
 * RelativeLayout sections and nine TextViews. Both inflate overloads end in bind, which looks up
 * the twelve child views beneath the root in a fixed order. The private constructor is reached
 * only when every lookup succeeds. A missing view stops the lookups at the first failure and
 * throws with that view's resource name, so an instance never holds a null field.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * A view binding class for the layout R.layout.notif_flight_status.
 */
public final class NotifFlightStatusBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to LinearLayout, so a layout
   * whose top element is another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A reference to the view with the ID progressBar in the corresponding layout file.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * A reference to the view with the ID rlFlightJourney in the corresponding layout file.
   */
  @NonNull
  public final RelativeLayout rlFlightJourney;

  /**
   * A reference to the view with the ID rlNowBoarding in the corresponding layout file.
   */
  @NonNull
  public final RelativeLayout rlNowBoarding;

  /**
   * The field name follows the layout ID R.id.tvArravilTime that bind looks up.
   */
  @NonNull
  public final TextView tvArravilTime;

  @NonNull
  public final TextView tvArrivalCode;

  @NonNull
  public final TextView tvDepartureCode;

  @NonNull
  public final TextView tvDepartureTime;

  @NonNull
  public final TextView tvFlightStatus;

  @NonNull
  public final TextView tvGateAndTerminal;

  @NonNull
  public final TextView tvGateClose;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSeatAndGroup;

  /**
   * Private so every instance comes from bind, which passes only views that were actually found
   * beneath rootView.
   */
  private NotifFlightStatusBinding(@NonNull LinearLayout rootView,
                                   @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlFlightJourney,
                                   @NonNull RelativeLayout rlNowBoarding, @NonNull TextView tvArravilTime,
                                   @NonNull TextView tvArrivalCode, @NonNull TextView tvDepartureCode,
                                   @NonNull TextView tvDepartureTime, @NonNull TextView tvFlightStatus,
                                   @NonNull TextView tvGateAndTerminal, @NonNull TextView tvGateClose,
                                   @NonNull TextView tvMessage, @NonNull TextView tvSeatAndGroup) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rlFlightJourney = rlFlightJourney;
    this.rlNowBoarding = rlNowBoarding;
    this.tvArravilTime = tvArravilTime;
    this.tvArrivalCode = tvArrivalCode;
    this.tvDepartureCode = tvDepartureCode;
    this.tvDepartureTime = tvDepartureTime;
    this.tvFlightStatus = tvFlightStatus;
    this.tvGateAndTerminal = tvGateAndTerminal;
    this.tvGateClose = tvGateClose;
    this.tvMessage = tvMessage;
    this.tvSeatAndGroup = tvSeatAndGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout object that was passed to bind. After inflate with
    // attachToParent true, it is already a child of parent.
    return rootView;
  }

  @NonNull
  public static NotifFlightStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // the root is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifFlightStatusBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params for the root. The false keeps it
    // from attaching, because attaching is done below.
    View root = inflater.inflate(R.layout.notif_flight_status, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static NotifFlightStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to the view that was not found.
    // Only a full run of all twelve lookups reaches the return.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlFlightJourney;
      RelativeLayout rlFlightJourney = ViewBindings.findChildViewById(rootView, id);
      if (rlFlightJourney == null) {
        break missingId;
      }

      id = R.id.rlNowBoarding;
      RelativeLayout rlNowBoarding = ViewBindings.findChildViewById(rootView, id);
      if (rlNowBoarding == null) {
        break missingId;
      }

      // For example, if the layout had no tvArravilTime, the chain stops here. tvArrivalCode and
      // the later views are never searched, and the message names tvArravilTime.
      id = R.id.tvArravilTime;
      TextView tvArravilTime = ViewBindings.findChildViewById(rootView, id);
      if (tvArravilTime == null) {
        break missingId;
      }

      id = R.id.tvArrivalCode;
      TextView tvArrivalCode = ViewBindings.findChildViewById(rootView, id);
      if (tvArrivalCode == null) {
        break missingId;
      }

      id = R.id.tvDepartureCode;
      TextView tvDepartureCode = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartureCode == null) {
        break missingId;
      }

      id = R.id.tvDepartureTime;
      TextView tvDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartureTime == null) {
        break missingId;
      }

      id = R.id.tvFlightStatus;
      TextView tvFlightStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightStatus == null) {
        break missingId;
      }

      id = R.id.tvGateAndTerminal;
      TextView tvGateAndTerminal = ViewBindings.findChildViewById(rootView, id);
      if (tvGateAndTerminal == null) {
        break missingId;
      }

      id = R.id.tvGateClose;
      TextView tvGateClose = ViewBindings.findChildViewById(rootView, id);
      if (tvGateClose == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvSeatAndGroup;
      TextView tvSeatAndGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatAndGroup == null) {
        break missingId;
      }

      // The child views were checked by lookup, but the root is checked only by this cast, which
      // needs it to be a LinearLayout.
      return new NotifFlightStatusBinding((LinearLayout) rootView, progressBar, rlFlightJourney,
          rlNowBoarding, tvArravilTime, tvArrivalCode, tvDepartureCode, tvDepartureTime,
          tvFlightStatus, tvGateAndTerminal, tvGateClose, tvMessage, tvSeatAndGroup);
    }
    // Turns the ID of the failed lookup into its full resource name, e.g.
    // "com.ixleto.android:id/tvMessage", so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so exactly one missing view is reported even when several are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
