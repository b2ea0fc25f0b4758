/*
 * Binds the activity_checkin_chgflt_confirmation layout to final fields: a LinearLayout root, ten
 * views used directly and one included divider. The inflate overloads create the layout and call
 * bind. bind looks up ids in a fixed order, stops at the first one missing and throws a
 * NullPointerException that names it. The divider is found as a plain View and then passed to
 * DividerFullWidthBinding.bind, so its public field holds that nested binding rather than the
 * view. A complete binding is returned only after every lookup succeeds, and casting the root to
 * LinearLayout is the last step.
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

public final class ActivityCheckinChgfltConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cfConfirmPaxlistHolder;

  @NonNull
  public final TextView cfConfirmation;

  @NonNull
  public final TextView cfConfirmationHeader;

  @NonNull
  public final Button cfDone;

  /**
   * Holds the nested binding for the included divider view rather than the view itself, so its
   * inner views are reached through DividerFullWidthBinding.
   */
  @NonNull
  public final DividerFullWidthBinding cfStandbyFlightDivider;

  @NonNull
  public final TextView sdcConfirmCityHeader;

  @NonNull
  public final TextView sdcConfirmDepartureDate;

  @NonNull
  public final LinearLayout sdcConfirmedFlightInfo;

  @NonNull
  public final TextView sdcStandbyCityHeader;

  @NonNull
  public final TextView sdcStandbyDepartureDate;

  @NonNull
  public final LinearLayout sdcStandbyFlightInfo;

  private ActivityCheckinChgfltConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cfConfirmPaxlistHolder, @NonNull TextView cfConfirmation,
      @NonNull TextView cfConfirmationHeader, @NonNull Button cfDone,
      @NonNull DividerFullWidthBinding cfStandbyFlightDivider,
      @NonNull TextView sdcConfirmCityHeader, @NonNull TextView sdcConfirmDepartureDate,
      @NonNull LinearLayout sdcConfirmedFlightInfo, @NonNull TextView sdcStandbyCityHeader,
      @NonNull TextView sdcStandbyDepartureDate, @NonNull LinearLayout sdcStandbyFlightInfo) {
    this.rootView = rootView;
    this.cfConfirmPaxlistHolder = cfConfirmPaxlistHolder;
    this.cfConfirmation = cfConfirmation;
    this.cfConfirmationHeader = cfConfirmationHeader;
    this.cfDone = cfDone;
    this.cfStandbyFlightDivider = cfStandbyFlightDivider;
    this.sdcConfirmCityHeader = sdcConfirmCityHeader;
    this.sdcConfirmDepartureDate = sdcConfirmDepartureDate;
    this.sdcConfirmedFlightInfo = sdcConfirmedFlightInfo;
    this.sdcStandbyCityHeader = sdcStandbyCityHeader;
    this.sdcStandbyDepartureDate = sdcStandbyDepartureDate;
    this.sdcStandbyFlightInfo = sdcStandbyFlightInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinChgfltConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root stands alone and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinChgfltConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, so bind
    // searches the new layout and not parent.
    View root = inflater.inflate(R.layout.activity_checkin_chgflt_confirmation, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinChgfltConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks to the throw after this block, leaving id set to the id that
    // failed.
    missingId: {
      id = R.id.cf_confirm_paxlist_holder;
      LinearLayout cfConfirmPaxlistHolder = ViewBindings.findChildViewById(rootView, id);
      if (cfConfirmPaxlistHolder == null) {
        break missingId;
      }

      id = R.id.cf_confirmation;
      TextView cfConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (cfConfirmation == null) {
        break missingId;
      }

      id = R.id.cf_confirmation_header;
      TextView cfConfirmationHeader = ViewBindings.findChildViewById(rootView, id);
      if (cfConfirmationHeader == null) {
        break missingId;
      }

      id = R.id.cf_done;
      Button cfDone = ViewBindings.findChildViewById(rootView, id);
      if (cfDone == null) {
        break missingId;
      }

      id = R.id.cf_standby_flight_divider;
      // The divider is fetched as a plain View because only the nested binding built from it is
      // kept, not the view's own type.
      View cfStandbyFlightDivider = ViewBindings.findChildViewById(rootView, id);
      if (cfStandbyFlightDivider == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so if any later id is missing
      // it is dropped along with the other partial results.
      DividerFullWidthBinding binding_cfStandbyFlightDivider = DividerFullWidthBinding.bind(cfStandbyFlightDivider);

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

      id = R.id.sdc_confirmed_flight_info;
      LinearLayout sdcConfirmedFlightInfo = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmedFlightInfo == null) {
        break missingId;
      }

      id = R.id.sdc_standby_city_header;
      TextView sdcStandbyCityHeader = ViewBindings.findChildViewById(rootView, id);
      if (sdcStandbyCityHeader == null) {
        break missingId;
      }

      id = R.id.sdc_standby_departure_date;
      TextView sdcStandbyDepartureDate = ViewBindings.findChildViewById(rootView, id);
      if (sdcStandbyDepartureDate == null) {
        break missingId;
      }

      id = R.id.sdc_standby_flight_info;
      LinearLayout sdcStandbyFlightInfo = ViewBindings.findChildViewById(rootView, id);
      if (sdcStandbyFlightInfo == null) {
        break missingId;
      }

      // This is reached only when all eleven lookups have succeeded, and the cast requires the
      // root to be a LinearLayout.
      return new ActivityCheckinChgfltConfirmationBinding((LinearLayout) rootView,
          cfConfirmPaxlistHolder, cfConfirmation, cfConfirmationHeader, cfDone,
          binding_cfStandbyFlightDivider, sdcConfirmCityHeader, sdcConfirmDepartureDate,
          sdcConfirmedFlightInfo, sdcStandbyCityHeader, sdcStandbyDepartureDate,
          sdcStandbyFlightInfo);
    }
    // The id left over from the failed lookup becomes its resource name in the message. For
    // example, a missing sdc_standby_city_header produces a message ending in that entry's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
