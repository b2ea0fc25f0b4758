/*
 * Binds the flight-schedule search form, giving typed access to its airport pickers, date text,
 * button and layout pieces under a LinearLayout root. inflate builds
 * R.layout.fragment_flight_schedules and passes the root to bind. bind looks up seven required
 * children in a fixed order and throws on the first one missing. Otherwise it constructs an
 * instance whose fields are never reassigned.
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
import com.ixleto.android.views.FindAirportView;

public final class FragmentFlightSchedulesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both airport fields use the app's FindAirportView type, so bind's lookup casts to that class
   * rather than to a stock widget.
   */
  @NonNull
  public final FindAirportView arriving;

  @NonNull
  public final LinearLayout cityOrAirport;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dayLabel;

  @NonNull
  public final FindAirportView departing;

  /**
   * Typed only as View, so the lookup accepts any widget with this id.
   */
  @NonNull
  public final View divider;

  /**
   * Reached only from bind; arriving and departing share a type, so their argument order in bind
   * must match this signature.
   */
  private FragmentFlightSchedulesBinding(@NonNull LinearLayout rootView,
      @NonNull FindAirportView arriving, @NonNull LinearLayout cityOrAirport,
      @NonNull Button continueButton, @NonNull TextView date, @NonNull TextView dayLabel,
      @NonNull FindAirportView departing, @NonNull View divider) {
    this.rootView = rootView;
    this.arriving = arriving;
    this.cityOrAirport = cityOrAirport;
    this.continueButton = continueButton;
    this.date = date;
    this.dayLabel = dayLabel;
    this.departing = departing;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightSchedulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightSchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; attaching happens below when requested, and
    // that branch needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_flight_schedules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlightSchedulesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is set before every lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.arriving;
      FindAirportView arriving = ViewBindings.findChildViewById(rootView, id);
      if (arriving == null) {
        break missingId;
      }

      id = R.id.city_or_airport;
      LinearLayout cityOrAirport = ViewBindings.findChildViewById(rootView, id);
      if (cityOrAirport == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.day_label;
      TextView dayLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayLabel == null) {
        break missingId;
      }

      id = R.id.departing;
      FindAirportView departing = ViewBindings.findChildViewById(rootView, id);
      if (departing == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven children are found.
      return new FragmentFlightSchedulesBinding((LinearLayout) rootView, arriving, cityOrAirport,
          continueButton, date, dayLabel, departing, divider);
    }
    // For example, with no R.id.day_label child, the first four lookups succeed, id stays at
    // R.id.day_label, and the message ends with id/day_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
