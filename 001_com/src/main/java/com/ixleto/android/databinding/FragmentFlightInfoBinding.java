/*
 * Wraps the flight-information layout so callers get typed, non-null references to its views
 * instead of looking them up by id. Either inflate overload builds the view tree from
 * R.layout.fragment_flight_info and hands its root to bind. bind can also be called directly on a
 * tree that is already inflated. It finds twenty-five required children, wraps the row and divider
 * children in their own binding objects, and passes everything to the private constructor. The
 * resulting instance holds only final fields, so its references are never reassigned after
 * construction.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentFlightInfoBinding implements ViewBinding {
  /**
   * The layout's own root, kept private and exposed through getRoot; bind casts the incoming view
   * to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Row children are stored as ItemFlightInfoRowBinding objects rather than raw views, so a row's
   * inner views are reached through this object; the same holds for the other
   * ItemFlightInfoRowBinding fields below.
   */
  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoArrival;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoArrivalActual;

  /**
   * Plain TextView children such as this one are stored as the found view itself, with no nested
   * binding.
   */
  @NonNull
  public final TextView fragmentFlightInfoArrivalCity;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoArrivalGate;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoArrivalScheduled;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoArrivalTerminal;

  /**
   * The two terminal dividers are wrapped in ItemDividerBinding, a different nested binding type
   * from the rows.
   */
  @NonNull
  public final ItemDividerBinding fragmentFlightInfoArrivalTerminalDivider;

  @NonNull
  public final Button fragmentFlightInfoButtonTrackFlight;

  /**
   * Departure fields mirror the arrival ones one for one: a row plus actual, city, gate,
   * scheduled, terminal and terminal divider.
   */
  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoDeparture;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoDepartureActual;

  @NonNull
  public final TextView fragmentFlightInfoDepartureCity;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoDepartureGate;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoDepartureScheduled;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoDepartureTerminal;

  @NonNull
  public final ItemDividerBinding fragmentFlightInfoDepartureTerminalDivider;

  /**
   * Distance, duration, meals, plane type, schedule and stops are further rows of the same
   * ItemFlightInfoRowBinding type.
   */
  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoDistance;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoDuration;

  @NonNull
  public final ImageView fragmentFlightInfoImageviewAirlineLogo;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoMeals;

  /**
   * The old arrival and departure city views are looked up and required exactly like the other
   * children; bind fails if either is absent.
   */
  @NonNull
  public final TextView fragmentFlightInfoOldArrivalCity;

  @NonNull
  public final TextView fragmentFlightInfoOldDepartureCity;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoPlaneType;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoSchedule;

  @NonNull
  public final ItemFlightInfoRowBinding fragmentFlightInfoStops;

  @NonNull
  public final TextView fragmentFlightInfoTextviewAirlineName;

  /**
   * Private so that bind is the only way to build an instance, which means each argument was found
   * before construction; the parameter order must match the argument order in bind's return
   * statement.
   */
  private FragmentFlightInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoArrival,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoArrivalActual,
      @NonNull TextView fragmentFlightInfoArrivalCity,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoArrivalGate,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoArrivalScheduled,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoArrivalTerminal,
      @NonNull ItemDividerBinding fragmentFlightInfoArrivalTerminalDivider,
      @NonNull Button fragmentFlightInfoButtonTrackFlight,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoDeparture,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoDepartureActual,
      @NonNull TextView fragmentFlightInfoDepartureCity,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoDepartureGate,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoDepartureScheduled,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoDepartureTerminal,
      @NonNull ItemDividerBinding fragmentFlightInfoDepartureTerminalDivider,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoDistance,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoDuration,
      @NonNull ImageView fragmentFlightInfoImageviewAirlineLogo,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoMeals,
      @NonNull TextView fragmentFlightInfoOldArrivalCity,
      @NonNull TextView fragmentFlightInfoOldDepartureCity,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoPlaneType,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoSchedule,
      @NonNull ItemFlightInfoRowBinding fragmentFlightInfoStops,
      @NonNull TextView fragmentFlightInfoTextviewAirlineName) {
    // Fields are assigned one-to-one from the parameters with no checks; their non-null values
    // rely on bind having verified each lookup.
    this.rootView = rootView;
    this.fragmentFlightInfoArrival = fragmentFlightInfoArrival;
    this.fragmentFlightInfoArrivalActual = fragmentFlightInfoArrivalActual;
    this.fragmentFlightInfoArrivalCity = fragmentFlightInfoArrivalCity;
    this.fragmentFlightInfoArrivalGate = fragmentFlightInfoArrivalGate;
    this.fragmentFlightInfoArrivalScheduled = fragmentFlightInfoArrivalScheduled;
    this.fragmentFlightInfoArrivalTerminal = fragmentFlightInfoArrivalTerminal;
    this.fragmentFlightInfoArrivalTerminalDivider = fragmentFlightInfoArrivalTerminalDivider;
    this.fragmentFlightInfoButtonTrackFlight = fragmentFlightInfoButtonTrackFlight;
    this.fragmentFlightInfoDeparture = fragmentFlightInfoDeparture;
    this.fragmentFlightInfoDepartureActual = fragmentFlightInfoDepartureActual;
    this.fragmentFlightInfoDepartureCity = fragmentFlightInfoDepartureCity;
    this.fragmentFlightInfoDepartureGate = fragmentFlightInfoDepartureGate;
    this.fragmentFlightInfoDepartureScheduled = fragmentFlightInfoDepartureScheduled;
    this.fragmentFlightInfoDepartureTerminal = fragmentFlightInfoDepartureTerminal;
    this.fragmentFlightInfoDepartureTerminalDivider = fragmentFlightInfoDepartureTerminalDivider;
    this.fragmentFlightInfoDistance = fragmentFlightInfoDistance;
    this.fragmentFlightInfoDuration = fragmentFlightInfoDuration;
    this.fragmentFlightInfoImageviewAirlineLogo = fragmentFlightInfoImageviewAirlineLogo;
    this.fragmentFlightInfoMeals = fragmentFlightInfoMeals;
    this.fragmentFlightInfoOldArrivalCity = fragmentFlightInfoOldArrivalCity;
    this.fragmentFlightInfoOldDepartureCity = fragmentFlightInfoOldDepartureCity;
    this.fragmentFlightInfoPlaneType = fragmentFlightInfoPlaneType;
    this.fragmentFlightInfoSchedule = fragmentFlightInfoSchedule;
    this.fragmentFlightInfoStops = fragmentFlightInfoStops;
    this.fragmentFlightInfoTextviewAirlineName = fragmentFlightInfoTextviewAirlineName;
  }

  /**
   * Returns the LinearLayout root that bind received, typed narrower than View because bind
   * already cast it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached; delegates to the three-argument overload with null and false.
   */
  @NonNull
  public static FragmentFlightInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Callers that pass attachToParent as true must also supply parent, because that branch calls
   * addView on it.
   */
  @NonNull
  public static FragmentFlightInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with a literal false lets LayoutInflater build layout parameters for the root
    // from parent without attaching it, so the step below is the only place the tree gets added.
    View root = inflater.inflate(R.layout.fragment_flight_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the inflated root whether or not it was attached, so both paths end in the
    // same lookups and failure rules.
    return bind(root);
  }

  /**
   * Builds a binding over an existing view tree; rootView must be a LinearLayout containing all
   * twenty-five required ids, otherwise a NullPointerException (missing id) or ClassCastException
   * (wrong type) is thrown and no instance is returned.
   */
  @NonNull
  public static FragmentFlightInfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Labeled block: a break skips the return and lands on the error code after the block, with id
    // still holding the id whose lookup failed, because id is reassigned just before each lookup.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so with two ids missing
      // only the earlier one is reported.
      id = R.id.fragment_flight_info_arrival;
      View fragmentFlightInfoArrival = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoArrival == null) {
        break missingId;
      }
      // The found row view is passed to ItemFlightInfoRowBinding.bind and only that wrapper is
      // kept; the raw View local is not stored.
      ItemFlightInfoRowBinding binding_fragmentFlightInfoArrival = ItemFlightInfoRowBinding.bind(fragmentFlightInfoArrival);

      id = R.id.fragment_flight_info_arrival_actual;
      View fragmentFlightInfoArrivalActual = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoArrivalActual == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoArrivalActual = ItemFlightInfoRowBinding.bind(fragmentFlightInfoArrivalActual);

      id = R.id.fragment_flight_info_arrival_city;
      // findChildViewById is generic, so assigning its result to TextView inserts a cast; a view
      // with this id but another type throws ClassCastException here rather than being reported as
      // missing.
      TextView fragmentFlightInfoArrivalCity = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoArrivalCity == null) {
        break missingId;
      }

      id = R.id.fragment_flight_info_arrival_gate;
      // Rows are found as plain View because only the nested binding needs the exact type.
      View fragmentFlightInfoArrivalGate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoArrivalGate == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoArrivalGate = ItemFlightInfoRowBinding.bind(fragmentFlightInfoArrivalGate);

      id = R.id.fragment_flight_info_arrival_scheduled;
      View fragmentFlightInfoArrivalScheduled = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoArrivalScheduled == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoArrivalScheduled = ItemFlightInfoRowBinding.bind(fragmentFlightInfoArrivalScheduled);

      id = R.id.fragment_flight_info_arrival_terminal;
      View fragmentFlightInfoArrivalTerminal = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoArrivalTerminal == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoArrivalTerminal = ItemFlightInfoRowBinding.bind(fragmentFlightInfoArrivalTerminal);

      id = R.id.fragment_flight_info_arrival_terminal_divider;
      View fragmentFlightInfoArrivalTerminalDivider = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoArrivalTerminalDivider == null) {
        break missingId;
      }
      ItemDividerBinding binding_fragmentFlightInfoArrivalTerminalDivider = ItemDividerBinding.bind(fragmentFlightInfoArrivalTerminalDivider);

      // The track-flight view must be a Button, for the same cast reason as the TextView lookups.
      id = R.id.fragment_flight_info_button_track_flight;
      Button fragmentFlightInfoButtonTrackFlight = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoButtonTrackFlight == null) {
        break missingId;
      }

      id = R.id.fragment_flight_info_departure;
      View fragmentFlightInfoDeparture = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoDeparture == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoDeparture = ItemFlightInfoRowBinding.bind(fragmentFlightInfoDeparture);

      id = R.id.fragment_flight_info_departure_actual;
      View fragmentFlightInfoDepartureActual = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoDepartureActual == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoDepartureActual = ItemFlightInfoRowBinding.bind(fragmentFlightInfoDepartureActual);

      id = R.id.fragment_flight_info_departure_city;
      TextView fragmentFlightInfoDepartureCity = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoDepartureCity == null) {
        break missingId;
      }

      id = R.id.fragment_flight_info_departure_gate;
      View fragmentFlightInfoDepartureGate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoDepartureGate == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoDepartureGate = ItemFlightInfoRowBinding.bind(fragmentFlightInfoDepartureGate);

      id = R.id.fragment_flight_info_departure_scheduled;
      View fragmentFlightInfoDepartureScheduled = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoDepartureScheduled == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoDepartureScheduled = ItemFlightInfoRowBinding.bind(fragmentFlightInfoDepartureScheduled);

      id = R.id.fragment_flight_info_departure_terminal;
      View fragmentFlightInfoDepartureTerminal = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoDepartureTerminal == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoDepartureTerminal = ItemFlightInfoRowBinding.bind(fragmentFlightInfoDepartureTerminal);

      id = R.id.fragment_flight_info_departure_terminal_divider;
      View fragmentFlightInfoDepartureTerminalDivider = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoDepartureTerminalDivider == null) {
        break missingId;
      }
      ItemDividerBinding binding_fragmentFlightInfoDepartureTerminalDivider = ItemDividerBinding.bind(fragmentFlightInfoDepartureTerminalDivider);

      id = R.id.fragment_flight_info_distance;
      View fragmentFlightInfoDistance = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoDistance == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoDistance = ItemFlightInfoRowBinding.bind(fragmentFlightInfoDistance);

      id = R.id.fragment_flight_info_duration;
      View fragmentFlightInfoDuration = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoDuration == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoDuration = ItemFlightInfoRowBinding.bind(fragmentFlightInfoDuration);

      // Same typed lookup as above, here requiring an ImageView.
      id = R.id.fragment_flight_info_imageview_airline_logo;
      ImageView fragmentFlightInfoImageviewAirlineLogo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoImageviewAirlineLogo == null) {
        break missingId;
      }

      id = R.id.fragment_flight_info_meals;
      View fragmentFlightInfoMeals = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoMeals == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoMeals = ItemFlightInfoRowBinding.bind(fragmentFlightInfoMeals);

      id = R.id.fragment_flight_info_old_arrival_city;
      TextView fragmentFlightInfoOldArrivalCity = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoOldArrivalCity == null) {
        break missingId;
      }

      id = R.id.fragment_flight_info_old_departure_city;
      TextView fragmentFlightInfoOldDepartureCity = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoOldDepartureCity == null) {
        break missingId;
      }

      id = R.id.fragment_flight_info_plane_type;
      View fragmentFlightInfoPlaneType = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoPlaneType == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoPlaneType = ItemFlightInfoRowBinding.bind(fragmentFlightInfoPlaneType);

      id = R.id.fragment_flight_info_schedule;
      View fragmentFlightInfoSchedule = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoSchedule == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoSchedule = ItemFlightInfoRowBinding.bind(fragmentFlightInfoSchedule);

      id = R.id.fragment_flight_info_stops;
      View fragmentFlightInfoStops = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoStops == null) {
        break missingId;
      }
      ItemFlightInfoRowBinding binding_fragmentFlightInfoStops = ItemFlightInfoRowBinding.bind(fragmentFlightInfoStops);

      // Last required lookup; reaching the return below means all twenty-five children were found.
      id = R.id.fragment_flight_info_textview_airline_name;
      TextView fragmentFlightInfoTextviewAirlineName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightInfoTextviewAirlineName == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after every child is found, so a wrong root
      // type surfaces as ClassCastException here. Many arguments share the
      // ItemFlightInfoRowBinding type, so swapping two of them would still compile but wire the
      // wrong row to a field.
      return new FragmentFlightInfoBinding((LinearLayout) rootView, binding_fragmentFlightInfoArrival,
          binding_fragmentFlightInfoArrivalActual, fragmentFlightInfoArrivalCity,
          binding_fragmentFlightInfoArrivalGate, binding_fragmentFlightInfoArrivalScheduled,
          binding_fragmentFlightInfoArrivalTerminal, binding_fragmentFlightInfoArrivalTerminalDivider,
          fragmentFlightInfoButtonTrackFlight, binding_fragmentFlightInfoDeparture,
          binding_fragmentFlightInfoDepartureActual, fragmentFlightInfoDepartureCity,
          binding_fragmentFlightInfoDepartureGate, binding_fragmentFlightInfoDepartureScheduled,
          binding_fragmentFlightInfoDepartureTerminal, binding_fragmentFlightInfoDepartureTerminalDivider,
          binding_fragmentFlightInfoDistance, binding_fragmentFlightInfoDuration,
          fragmentFlightInfoImageviewAirlineLogo, binding_fragmentFlightInfoMeals,
          fragmentFlightInfoOldArrivalCity, fragmentFlightInfoOldDepartureCity,
          binding_fragmentFlightInfoPlaneType, binding_fragmentFlightInfoSchedule,
          binding_fragmentFlightInfoStops, fragmentFlightInfoTextviewAirlineName);
    }
    // Resources.getResourceName turns the numeric id into its full package:type/entry name; for
    // example, if the meals row is absent, id still equals R.id.fragment_flight_info_meals and the
    // name ends in id/fragment_flight_info_meals.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries the message even though the failure is a missing view;
    // wrappers already built for earlier children are simply dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
