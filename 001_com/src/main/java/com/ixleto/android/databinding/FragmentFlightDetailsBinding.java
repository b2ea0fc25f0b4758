/*
 * Binds the fragment_flight_details layout, a ScrollView whose thirteen rows are included
 * sub-layouts, each exposed as its own nested binding rather than as a raw view. inflate builds
 * the tree and delegates to bind. For each row, bind first finds the row's view by id and then
 * passes it to that row type's bind before moving on to the next row. Eleven rows use
 * ItemFragmentFlightDetailsBinding, while carrier and operated-by use
 * ItemNewFragmentFlightDetailsBinding. So each nested binding is complete before the outer one
 * exists, and a caller fills a row by going through the row's field into its own views.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentFlightDetailsBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each row field holds the binding built by that row type's own bind from the row view found
   * under this root. These bindings are not plain views, so a row's children are reached through
   * the field.
   */
  @NonNull
  public final ItemFragmentFlightDetailsBinding fragmentFlightDetailsArrivalActual;

  @NonNull
  public final ItemFragmentFlightDetailsBinding fragmentFlightDetailsArrivalScheduled;

  @NonNull
  public final ItemFragmentFlightDetailsBinding fragmentFlightDetailsCabin;

  /**
   * One of the two rows typed as ItemNewFragmentFlightDetailsBinding; operated-by is the other.
   * Swapping one of them to the older row type would also change the bind call used in bind below.
   */
  @NonNull
  public final ItemNewFragmentFlightDetailsBinding fragmentFlightDetailsCarrier;

  @NonNull
  public final ItemFragmentFlightDetailsBinding fragmentFlightDetailsConfirmation;

  @NonNull
  public final ItemFragmentFlightDetailsBinding fragmentFlightDetailsDepartureActual;

  @NonNull
  public final ItemFragmentFlightDetailsBinding fragmentFlightDetailsDepartureScheduled;

  @NonNull
  public final ItemFragmentFlightDetailsBinding fragmentFlightDetailsDistance;

  @NonNull
  public final ItemFragmentFlightDetailsBinding fragmentFlightDetailsDuration;

  @NonNull
  public final ItemFragmentFlightDetailsBinding fragmentFlightDetailsMeal;

  @NonNull
  public final ItemNewFragmentFlightDetailsBinding fragmentFlightDetailsOperatedBy;

  @NonNull
  public final ItemFragmentFlightDetailsBinding fragmentFlightDetailsPlaneType;

  @NonNull
  public final ItemFragmentFlightDetailsBinding fragmentFlightDetailsStops;

  /**
   * Receives thirteen already-built nested bindings. bind creates them all before calling this, so
   * none is null.
   */
  private FragmentFlightDetailsBinding(@NonNull ScrollView rootView,
      @NonNull ItemFragmentFlightDetailsBinding fragmentFlightDetailsArrivalActual,
      @NonNull ItemFragmentFlightDetailsBinding fragmentFlightDetailsArrivalScheduled,
      @NonNull ItemFragmentFlightDetailsBinding fragmentFlightDetailsCabin,
      @NonNull ItemNewFragmentFlightDetailsBinding fragmentFlightDetailsCarrier,
      @NonNull ItemFragmentFlightDetailsBinding fragmentFlightDetailsConfirmation,
      @NonNull ItemFragmentFlightDetailsBinding fragmentFlightDetailsDepartureActual,
      @NonNull ItemFragmentFlightDetailsBinding fragmentFlightDetailsDepartureScheduled,
      @NonNull ItemFragmentFlightDetailsBinding fragmentFlightDetailsDistance,
      @NonNull ItemFragmentFlightDetailsBinding fragmentFlightDetailsDuration,
      @NonNull ItemFragmentFlightDetailsBinding fragmentFlightDetailsMeal,
      @NonNull ItemNewFragmentFlightDetailsBinding fragmentFlightDetailsOperatedBy,
      @NonNull ItemFragmentFlightDetailsBinding fragmentFlightDetailsPlaneType,
      @NonNull ItemFragmentFlightDetailsBinding fragmentFlightDetailsStops) {
    this.rootView = rootView;
    this.fragmentFlightDetailsArrivalActual = fragmentFlightDetailsArrivalActual;
    this.fragmentFlightDetailsArrivalScheduled = fragmentFlightDetailsArrivalScheduled;
    this.fragmentFlightDetailsCabin = fragmentFlightDetailsCabin;
    this.fragmentFlightDetailsCarrier = fragmentFlightDetailsCarrier;
    this.fragmentFlightDetailsConfirmation = fragmentFlightDetailsConfirmation;
    this.fragmentFlightDetailsDepartureActual = fragmentFlightDetailsDepartureActual;
    this.fragmentFlightDetailsDepartureScheduled = fragmentFlightDetailsDepartureScheduled;
    this.fragmentFlightDetailsDistance = fragmentFlightDetailsDistance;
    this.fragmentFlightDetailsDuration = fragmentFlightDetailsDuration;
    this.fragmentFlightDetailsMeal = fragmentFlightDetailsMeal;
    this.fragmentFlightDetailsOperatedBy = fragmentFlightDetailsOperatedBy;
    this.fragmentFlightDetailsPlaneType = fragmentFlightDetailsPlaneType;
    this.fragmentFlightDetailsStops = fragmentFlightDetailsStops;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the ScrollView's own layout_* attributes are ignored until the
    // caller gives it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that root is the inflated ScrollView. An attaching inflate
    // would return the parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_flight_details, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlightDetailsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.fragment_flight_details_arrival_actual;
      // The lookup returns a plain View, because the row is typed by the nested binding built on
      // the next step, not by its widget class.
      View fragmentFlightDetailsArrivalActual = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsArrivalActual == null) {
        break missingId;
      }
      // The row's bind runs right after its own lookup. So any exception from a row's inner views
      // surfaces before later row ids are checked, and this method does not catch it.
      ItemFragmentFlightDetailsBinding binding_fragmentFlightDetailsArrivalActual = ItemFragmentFlightDetailsBinding.bind(fragmentFlightDetailsArrivalActual);

      id = R.id.fragment_flight_details_arrival_scheduled;
      View fragmentFlightDetailsArrivalScheduled = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsArrivalScheduled == null) {
        break missingId;
      }
      ItemFragmentFlightDetailsBinding binding_fragmentFlightDetailsArrivalScheduled = ItemFragmentFlightDetailsBinding.bind(fragmentFlightDetailsArrivalScheduled);

      id = R.id.fragment_flight_details_cabin;
      View fragmentFlightDetailsCabin = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsCabin == null) {
        break missingId;
      }
      ItemFragmentFlightDetailsBinding binding_fragmentFlightDetailsCabin = ItemFragmentFlightDetailsBinding.bind(fragmentFlightDetailsCabin);

      id = R.id.fragment_flight_details_carrier;
      View fragmentFlightDetailsCarrier = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsCarrier == null) {
        break missingId;
      }
      // Carrier is the first row handed to the other binding type, which means that row's view
      // must contain whatever that type's bind looks for.
      ItemNewFragmentFlightDetailsBinding binding_fragmentFlightDetailsCarrier = ItemNewFragmentFlightDetailsBinding.bind(fragmentFlightDetailsCarrier);

      // Rows are checked in alphabetical order of id. If both the confirmation row and the stops
      // row are missing, the message names fragment_flight_details_confirmation.
      id = R.id.fragment_flight_details_confirmation;
      View fragmentFlightDetailsConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsConfirmation == null) {
        break missingId;
      }
      ItemFragmentFlightDetailsBinding binding_fragmentFlightDetailsConfirmation = ItemFragmentFlightDetailsBinding.bind(fragmentFlightDetailsConfirmation);

      id = R.id.fragment_flight_details_departure_actual;
      View fragmentFlightDetailsDepartureActual = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsDepartureActual == null) {
        break missingId;
      }
      ItemFragmentFlightDetailsBinding binding_fragmentFlightDetailsDepartureActual = ItemFragmentFlightDetailsBinding.bind(fragmentFlightDetailsDepartureActual);

      id = R.id.fragment_flight_details_departure_scheduled;
      View fragmentFlightDetailsDepartureScheduled = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsDepartureScheduled == null) {
        break missingId;
      }
      ItemFragmentFlightDetailsBinding binding_fragmentFlightDetailsDepartureScheduled = ItemFragmentFlightDetailsBinding.bind(fragmentFlightDetailsDepartureScheduled);

      id = R.id.fragment_flight_details_distance;
      View fragmentFlightDetailsDistance = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsDistance == null) {
        break missingId;
      }
      ItemFragmentFlightDetailsBinding binding_fragmentFlightDetailsDistance = ItemFragmentFlightDetailsBinding.bind(fragmentFlightDetailsDistance);

      id = R.id.fragment_flight_details_duration;
      View fragmentFlightDetailsDuration = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsDuration == null) {
        break missingId;
      }
      ItemFragmentFlightDetailsBinding binding_fragmentFlightDetailsDuration = ItemFragmentFlightDetailsBinding.bind(fragmentFlightDetailsDuration);

      id = R.id.fragment_flight_details_meal;
      View fragmentFlightDetailsMeal = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsMeal == null) {
        break missingId;
      }
      ItemFragmentFlightDetailsBinding binding_fragmentFlightDetailsMeal = ItemFragmentFlightDetailsBinding.bind(fragmentFlightDetailsMeal);

      id = R.id.fragment_flight_details_operated_by;
      View fragmentFlightDetailsOperatedBy = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsOperatedBy == null) {
        break missingId;
      }
      // The second and last row handled by ItemNewFragmentFlightDetailsBinding. Every other row
      // goes through ItemFragmentFlightDetailsBinding.
      ItemNewFragmentFlightDetailsBinding binding_fragmentFlightDetailsOperatedBy = ItemNewFragmentFlightDetailsBinding.bind(fragmentFlightDetailsOperatedBy);

      id = R.id.fragment_flight_details_plane_type;
      View fragmentFlightDetailsPlaneType = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsPlaneType == null) {
        break missingId;
      }
      ItemFragmentFlightDetailsBinding binding_fragmentFlightDetailsPlaneType = ItemFragmentFlightDetailsBinding.bind(fragmentFlightDetailsPlaneType);

      id = R.id.fragment_flight_details_stops;
      View fragmentFlightDetailsStops = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFlightDetailsStops == null) {
        break missingId;
      }
      // Last row. Reaching the constructor means all thirteen lookups and nested binds succeeded.
      ItemFragmentFlightDetailsBinding binding_fragmentFlightDetailsStops = ItemFragmentFlightDetailsBinding.bind(fragmentFlightDetailsStops);

      // The layout root must be a ScrollView. Any other root type makes this cast throw
      // ClassCastException.
      return new FragmentFlightDetailsBinding((ScrollView) rootView,
          binding_fragmentFlightDetailsArrivalActual, binding_fragmentFlightDetailsArrivalScheduled,
          binding_fragmentFlightDetailsCabin, binding_fragmentFlightDetailsCarrier,
          binding_fragmentFlightDetailsConfirmation, binding_fragmentFlightDetailsDepartureActual,
          binding_fragmentFlightDetailsDepartureScheduled, binding_fragmentFlightDetailsDistance,
          binding_fragmentFlightDetailsDuration, binding_fragmentFlightDetailsMeal,
          binding_fragmentFlightDetailsOperatedBy, binding_fragmentFlightDetailsPlaneType,
          binding_fragmentFlightDetailsStops);
    }
    // Only a missing row view leads here. Failures inside a row's own bind leave through that call
    // instead, so this message always names one of the thirteen row ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
