/*
 * Gives typed access to the check-in-from-menu layout: a TextInputLayout with its edit field, a
 * Spinner, the app's FindAirportView and two ComposeViews. inflate builds the tree from
 * activity_checkin_from_menu and passes its root to bind. bind finds the six views in a fixed
 * order and builds the binding only if all exist. Otherwise it throws naming the first missing id,
 * so if the spinner and both ComposeViews are absent only activity_checkin_from_menu_spinner is
 * reported.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.ixleto.android.views.FindAirportView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityCheckinFromMenuBinding implements ViewBinding {
  /**
   * Private and returned through getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The TextInputLayout and the edit field below are found by separate ids from the root; this
   * class does not check that one holds the other.
   */
  @NonNull
  public final TextInputLayout activityCheckinFromMenuLookupbyTil;

  @NonNull
  public final Spinner activityCheckinFromMenuSpinner;

  /**
   * A custom view type; it is bound like the platform widgets, by id and inferred type.
   */
  @NonNull
  public final FindAirportView checkinFromMenuAirport;

  /**
   * Two ComposeViews under different ids; the names keep them apart, since both have the same
   * type.
   */
  @NonNull
  public final ComposeView composeAlertView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextInputEditText confirmCodeOrEticketOrMPNum;

  private ActivityCheckinFromMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout activityCheckinFromMenuLookupbyTil,
      @NonNull Spinner activityCheckinFromMenuSpinner,
      @NonNull FindAirportView checkinFromMenuAirport, @NonNull ComposeView composeAlertView,
      @NonNull ComposeView composeView, @NonNull TextInputEditText confirmCodeOrEticketOrMPNum) {
    this.rootView = rootView;
    this.activityCheckinFromMenuLookupbyTil = activityCheckinFromMenuLookupbyTil;
    this.activityCheckinFromMenuSpinner = activityCheckinFromMenuSpinner;
    this.checkinFromMenuAirport = checkinFromMenuAirport;
    this.composeAlertView = composeAlertView;
    this.composeView = composeView;
    this.confirmCodeOrEticketOrMPNum = confirmCodeOrEticketOrMPNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinFromMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinFromMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind expects.
    View root = inflater.inflate(R.layout.activity_checkin_from_menu, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinFromMenuBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.activity_checkin_from_menu_lookupby_til;
      // The type of each lookup is inferred from its assignment, so a view of the wrong class
      // under this id throws ClassCastException before the null check.
      TextInputLayout activityCheckinFromMenuLookupbyTil = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckinFromMenuLookupbyTil == null) {
        break missingId;
      }

      id = R.id.activity_checkin_from_menu_spinner;
      Spinner activityCheckinFromMenuSpinner = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckinFromMenuSpinner == null) {
        break missingId;
      }

      id = R.id.checkin_from_menu_airport;
      // If the view under this id is not a FindAirportView, the cast fails here rather than
      // reporting a missing view.
      FindAirportView checkinFromMenuAirport = ViewBindings.findChildViewById(rootView, id);
      if (checkinFromMenuAirport == null) {
        break missingId;
      }

      id = R.id.compose_alert_view;
      ComposeView composeAlertView = ViewBindings.findChildViewById(rootView, id);
      if (composeAlertView == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.confirmCodeOrEticketOrMPNum;
      TextInputEditText confirmCodeOrEticketOrMPNum = ViewBindings.findChildViewById(rootView, id);
      if (confirmCodeOrEticketOrMPNum == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityCheckinFromMenuBinding((ConstraintLayout) rootView,
          activityCheckinFromMenuLookupbyTil, activityCheckinFromMenuSpinner, checkinFromMenuAirport,
          composeAlertView, composeView, confirmCodeOrEticketOrMPNum);
    }
    // For example, a missing entry field reports
    // "com.ixleto.android:id/confirmCodeOrEticketOrMPNum".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
