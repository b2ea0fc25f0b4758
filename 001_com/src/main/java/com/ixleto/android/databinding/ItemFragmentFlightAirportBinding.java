/*
 * Binds the item_fragment_flight_airport layout, whose ConstraintLayout root holds a LinearLayout,
 * an ImageView and six TextViews, to one typed field each. The inflate overloads create the tree
 * and call bind. bind looks up the eight children one by one, stops at the first miss and throws
 * with that id's resource name, and reaches the private constructor only when all eight were
 * found. The finished object holds references into the inflated tree and does no further lookups.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemFragmentFlightAirportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout airportNameAndCode;

  @NonNull
  public final ImageView itemFlightAirportImageviewDirection;

  @NonNull
  public final TextView itemFlightAirportNewLocation;

  @NonNull
  public final TextView itemFlightAirportTextviewCityCode;

  @NonNull
  public final TextView itemFlightAirportTextviewDate;

  @NonNull
  public final TextView itemFlightAirportTextviewLocation;

  @NonNull
  public final TextView itemFlightAirportTextviewStatus;

  @NonNull
  public final TextView itemFlightAirportTextviewTime;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so callers can use each
   * public field without null checks.
   */
  private ItemFragmentFlightAirportBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout airportNameAndCode,
      @NonNull ImageView itemFlightAirportImageviewDirection,
      @NonNull TextView itemFlightAirportNewLocation,
      @NonNull TextView itemFlightAirportTextviewCityCode,
      @NonNull TextView itemFlightAirportTextviewDate,
      @NonNull TextView itemFlightAirportTextviewLocation,
      @NonNull TextView itemFlightAirportTextviewStatus,
      @NonNull TextView itemFlightAirportTextviewTime) {
    this.rootView = rootView;
    this.airportNameAndCode = airportNameAndCode;
    this.itemFlightAirportImageviewDirection = itemFlightAirportImageviewDirection;
    this.itemFlightAirportNewLocation = itemFlightAirportNewLocation;
    this.itemFlightAirportTextviewCityCode = itemFlightAirportTextviewCityCode;
    this.itemFlightAirportTextviewDate = itemFlightAirportTextviewDate;
    this.itemFlightAirportTextviewLocation = itemFlightAirportTextviewLocation;
    this.itemFlightAirportTextviewStatus = itemFlightAirportTextviewStatus;
    this.itemFlightAirportTextviewTime = itemFlightAirportTextviewTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragmentFlightAirportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentFlightAirportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout params.
    // Attaching is left to the addView below, which runs only when attachToParent is true and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_fragment_flight_airport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentFlightAirportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a view of some other class under this id would throw ClassCastException rather
      // than count as missing.
      id = R.id.airport_name_and_code;
      LinearLayout airportNameAndCode = ViewBindings.findChildViewById(rootView, id);
      if (airportNameAndCode == null) {
        break missingId;
      }

      id = R.id.item_flight_airport_imageview_direction;
      ImageView itemFlightAirportImageviewDirection = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightAirportImageviewDirection == null) {
        break missingId;
      }

      // Each step first stores the id it is about to look up, so that on a break id still names
      // the view that failed.
      id = R.id.item_flight_airport_new_location;
      TextView itemFlightAirportNewLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightAirportNewLocation == null) {
        break missingId;
      }

      id = R.id.item_flight_airport_textview_city_code;
      TextView itemFlightAirportTextviewCityCode = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightAirportTextviewCityCode == null) {
        break missingId;
      }

      id = R.id.item_flight_airport_textview_date;
      TextView itemFlightAirportTextviewDate = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightAirportTextviewDate == null) {
        break missingId;
      }

      id = R.id.item_flight_airport_textview_location;
      TextView itemFlightAirportTextviewLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightAirportTextviewLocation == null) {
        break missingId;
      }

      id = R.id.item_flight_airport_textview_status;
      TextView itemFlightAirportTextviewStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightAirportTextviewStatus == null) {
        break missingId;
      }

      id = R.id.item_flight_airport_textview_time;
      TextView itemFlightAirportTextviewTime = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightAirportTextviewTime == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, the type getRoot returns; any other root class fails
      // here.
      return new ItemFragmentFlightAirportBinding((ConstraintLayout) rootView, airportNameAndCode,
          itemFlightAirportImageviewDirection, itemFlightAirportNewLocation,
          itemFlightAirportTextviewCityCode, itemFlightAirportTextviewDate,
          itemFlightAirportTextviewLocation, itemFlightAirportTextviewStatus,
          itemFlightAirportTextviewTime);
    }
    // For example, if the first six views are found but the status TextView is not, the break
    // leaves id at item_flight_airport_textview_status and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
