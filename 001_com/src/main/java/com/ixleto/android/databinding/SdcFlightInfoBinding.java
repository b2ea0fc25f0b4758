/*
 * Binds a flight information layout whose views are placed straight into a caller-supplied
 * container instead of under a root of their own. inflate puts the layout's views into the parent
 * and then binds against that parent, so the holder's root is the container itself. bind looks up
 * twelve children in order: city, time and day-difference texts, three flight-line layouts,
 * status, carrier texts and the view-seats text. It gives up at the first absent one with a
 * NullPointerException naming its ID.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class SdcFlightInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView arrivalCity;

  @NonNull
  public final TextView arrivalDayDiff;

  @NonNull
  public final TextView arrivalTime;

  @NonNull
  public final TextView departureCity;

  @NonNull
  public final TextView departureTime;

  @NonNull
  public final LinearLayout flightLineLabelsLayout;

  @NonNull
  public final LinearLayout flightLineLayout;

  @NonNull
  public final RelativeLayout flightLineRelativelayout;

  @NonNull
  public final TextView flightStatus;

  @NonNull
  public final TextView marketedBy;

  @NonNull
  public final TextView operatedBy;

  @NonNull
  public final TextView viewSeats;

  private SdcFlightInfoBinding(@NonNull View rootView, @NonNull TextView arrivalCity,
      @NonNull TextView arrivalDayDiff, @NonNull TextView arrivalTime,
      @NonNull TextView departureCity, @NonNull TextView departureTime,
      @NonNull LinearLayout flightLineLabelsLayout, @NonNull LinearLayout flightLineLayout,
      @NonNull RelativeLayout flightLineRelativelayout, @NonNull TextView flightStatus,
      @NonNull TextView marketedBy, @NonNull TextView operatedBy, @NonNull TextView viewSeats) {
    this.rootView = rootView;
    this.arrivalCity = arrivalCity;
    this.arrivalDayDiff = arrivalDayDiff;
    this.arrivalTime = arrivalTime;
    this.departureCity = departureCity;
    this.departureTime = departureTime;
    this.flightLineLabelsLayout = flightLineLabelsLayout;
    this.flightLineLayout = flightLineLayout;
    this.flightLineRelativelayout = flightLineRelativelayout;
    this.flightStatus = flightStatus;
    this.marketedBy = marketedBy;
    this.operatedBy = operatedBy;
    this.viewSeats = viewSeats;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the container given to inflate or bind, which can also hold views not created from
    // this layout.
    return rootView;
  }

  /**
   * There is no single-argument overload: the layout's views have to be placed into a parent, so
   * the parent is mandatory.
   */
  @NonNull
  public static SdcFlightInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit runtime check because the NonNull annotation is not enforced; a null parent fails
    // here with the message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so they become the parent's
    // children and are found below by searching from parent.
    inflater.inflate(R.layout.sdc_flight_info, parent);
    // Binding the parent instead of a returned root means every lookup searches the whole
    // container, including any views it held before this call.
    return bind(parent);
  }

  @NonNull
  public static SdcFlightInfoBinding bind(@NonNull View rootView) {
    // id always names the child being searched, so after a break it identifies the missing view;
    // for example, a layout without flight_status ends with id set to R.id.flight_status.
    int id;
    missingId: {
      id = R.id.arrival_city;
      TextView arrivalCity = ViewBindings.findChildViewById(rootView, id);
      if (arrivalCity == null) {
        break missingId;
      }

      id = R.id.arrival_day_diff;
      TextView arrivalDayDiff = ViewBindings.findChildViewById(rootView, id);
      if (arrivalDayDiff == null) {
        break missingId;
      }

      id = R.id.arrival_time;
      TextView arrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTime == null) {
        break missingId;
      }

      id = R.id.departure_city;
      TextView departureCity = ViewBindings.findChildViewById(rootView, id);
      if (departureCity == null) {
        break missingId;
      }

      id = R.id.departure_time;
      TextView departureTime = ViewBindings.findChildViewById(rootView, id);
      if (departureTime == null) {
        break missingId;
      }

      id = R.id.flight_line_labels_layout;
      LinearLayout flightLineLabelsLayout = ViewBindings.findChildViewById(rootView, id);
      if (flightLineLabelsLayout == null) {
        break missingId;
      }

      id = R.id.flight_line_layout;
      LinearLayout flightLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (flightLineLayout == null) {
        break missingId;
      }

      id = R.id.flight_line_relativelayout;
      RelativeLayout flightLineRelativelayout = ViewBindings.findChildViewById(rootView, id);
      if (flightLineRelativelayout == null) {
        break missingId;
      }

      id = R.id.flight_status;
      TextView flightStatus = ViewBindings.findChildViewById(rootView, id);
      if (flightStatus == null) {
        break missingId;
      }

      id = R.id.marketed_by;
      TextView marketedBy = ViewBindings.findChildViewById(rootView, id);
      if (marketedBy == null) {
        break missingId;
      }

      id = R.id.operated_by;
      TextView operatedBy = ViewBindings.findChildViewById(rootView, id);
      if (operatedBy == null) {
        break missingId;
      }

      id = R.id.view_seats;
      TextView viewSeats = ViewBindings.findChildViewById(rootView, id);
      if (viewSeats == null) {
        break missingId;
      }

      // No cast is made here, unlike the other bindings, so a root of any View type is accepted.
      return new SdcFlightInfoBinding(rootView, arrivalCity, arrivalDayDiff, arrivalTime,
          departureCity, departureTime, flightLineLabelsLayout, flightLineLayout,
          flightLineRelativelayout, flightStatus, marketedBy, operatedBy, viewSeats);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
