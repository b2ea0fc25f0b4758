/*
 * Inflates or wraps the same-day-change summary layout and keeps typed references to its root
 * LinearLayout and ten child views. Both inflate overloads end in bind. bind looks up every child
 * by ID and builds the instance only when all ten exist; otherwise it throws a
 * NullPointerException naming the missing ID. The private constructor sets every field once, so a
 * binding stays tied to one view tree, and callers reach the root through getRoot.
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

public final class ActivitySameDayChangeSummaryBinding implements ViewBinding {
  /**
   * Kept private and returned only by getRoot; it is typed LinearLayout because bind casts the
   * root view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activitySdcPaxlistLl;

  @NonNull
  public final View activitySdcSummaryPaxDivider;

  @NonNull
  public final TextView activitySdcSummaryPaxHeader;

  @NonNull
  public final TextView activitySdcSummaryPaxMsg;

  @NonNull
  public final Button checkEarlierFlights;

  @NonNull
  public final Button checkLaterFlights;

  @NonNull
  public final LinearLayout sameDayChangeLl;

  @NonNull
  public final TextView sdcConfirmCityHeader;

  @NonNull
  public final TextView sdcConfirmDepartureDate;

  @NonNull
  public final TextView sdcMultiSegAdvisory;

  /**
   * Private, so the only caller is bind, which has already checked every child for null.
   */
  private ActivitySameDayChangeSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activitySdcPaxlistLl, @NonNull View activitySdcSummaryPaxDivider,
      @NonNull TextView activitySdcSummaryPaxHeader, @NonNull TextView activitySdcSummaryPaxMsg,
      @NonNull Button checkEarlierFlights, @NonNull Button checkLaterFlights,
      @NonNull LinearLayout sameDayChangeLl, @NonNull TextView sdcConfirmCityHeader,
      @NonNull TextView sdcConfirmDepartureDate, @NonNull TextView sdcMultiSegAdvisory) {
    this.rootView = rootView;
    this.activitySdcPaxlistLl = activitySdcPaxlistLl;
    this.activitySdcSummaryPaxDivider = activitySdcSummaryPaxDivider;
    this.activitySdcSummaryPaxHeader = activitySdcSummaryPaxHeader;
    this.activitySdcSummaryPaxMsg = activitySdcSummaryPaxMsg;
    this.checkEarlierFlights = checkEarlierFlights;
    this.checkLaterFlights = checkLaterFlights;
    this.sameDayChangeLl = sameDayChangeLl;
    this.sdcConfirmCityHeader = sdcConfirmCityHeader;
    this.sdcConfirmDepartureDate = sdcConfirmDepartureDate;
    this.sdcMultiSegAdvisory = sdcMultiSegAdvisory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySameDayChangeSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not turn the root's XML layout_ attributes into layout
    // params, and the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySameDayChangeSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the real parent with false lets the inflater build layout params from it. Attaching
    // is left to the addView below, so bind always gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_same_day_change_summary, parent, false);
    // A true flag with a null parent reaches parent.addView and throws a NullPointerException, so
    // callers asking to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySameDayChangeSummaryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labelled block and skips the return, leaving id set to
    // the ID that was not found.
    missingId: {
      id = R.id.activity_sdc_paxlist_ll;
      // findChildViewById searches the children under rootView, not rootView itself.
      LinearLayout activitySdcPaxlistLl = ViewBindings.findChildViewById(rootView, id);
      if (activitySdcPaxlistLl == null) {
        break missingId;
      }

      id = R.id.activity_sdc_summary_pax_divider;
      View activitySdcSummaryPaxDivider = ViewBindings.findChildViewById(rootView, id);
      if (activitySdcSummaryPaxDivider == null) {
        break missingId;
      }

      id = R.id.activity_sdc_summary_pax_header;
      TextView activitySdcSummaryPaxHeader = ViewBindings.findChildViewById(rootView, id);
      if (activitySdcSummaryPaxHeader == null) {
        break missingId;
      }

      id = R.id.activity_sdc_summary_pax_msg;
      TextView activitySdcSummaryPaxMsg = ViewBindings.findChildViewById(rootView, id);
      if (activitySdcSummaryPaxMsg == null) {
        break missingId;
      }

      id = R.id.check_earlier_flights;
      Button checkEarlierFlights = ViewBindings.findChildViewById(rootView, id);
      if (checkEarlierFlights == null) {
        break missingId;
      }

      id = R.id.check_later_flights;
      Button checkLaterFlights = ViewBindings.findChildViewById(rootView, id);
      if (checkLaterFlights == null) {
        break missingId;
      }

      id = R.id.same_day_change_ll;
      LinearLayout sameDayChangeLl = ViewBindings.findChildViewById(rootView, id);
      if (sameDayChangeLl == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_city_header;
      TextView sdcConfirmCityHeader = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmCityHeader == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_departure_date;
      TextView sdcConfirmDepartureDate = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmDepartureDate == null) {
        break missingId;
      }

      id = R.id.sdc_multi_seg_advisory;
      TextView sdcMultiSegAdvisory = ViewBindings.findChildViewById(rootView, id);
      if (sdcMultiSegAdvisory == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. A root of another class raises
      // ClassCastException here, after all ten children were found.
      return new ActivitySameDayChangeSummaryBinding((LinearLayout) rootView, activitySdcPaxlistLl,
          activitySdcSummaryPaxDivider, activitySdcSummaryPaxHeader, activitySdcSummaryPaxMsg,
          checkEarlierFlights, checkLaterFlights, sameDayChangeLl, sdcConfirmCityHeader,
          sdcConfirmDepartureDate, sdcMultiSegAdvisory);
    }
    // For example, if the first five lookups succeed and check_later_flights is absent, id is
    // R.id.check_later_flights and getResourceName gives its full package:id/check_later_flights
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
