/*
 * Inflates the activity_checkin_confirm_change_flight layout, or wraps an already inflated copy,
 * and holds typed references to its sixteen required views. One of these views is the included
 * divider, wrapped in DividerFullWidthBinding. Both inflate overloads end in bind, which is the
 * only method that looks views up, and bind either returns a fully populated instance or throws.
 * So every public field is non-null once an instance exists. All fields are final and set once in
 * the private constructor, so an instance never changes which views it points to.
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

public final class ActivityCheckinConfirmChangeFlightBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same view object passed to bind, already
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cfConfirmPaxlistHolder;

  /**
   * Holds the included divider's own binding rather than a View, so the divider's root and
   * children are reached through that object.
   */
  @NonNull
  public final DividerFullWidthBinding paxListDivider;

  @NonNull
  public final TextView sdcConfirmButtonHeader;

  @NonNull
  public final Button sdcConfirmChangeFlightBtn;

  @NonNull
  public final LinearLayout sdcConfirmCurrent;

  @NonNull
  public final TextView sdcConfirmFee;

  @NonNull
  public final TextView sdcConfirmFeeSubtotal;

  @NonNull
  public final TextView sdcConfirmFeeTotal;

  @NonNull
  public final Button sdcConfirmGuestBtn;

  @NonNull
  public final LinearLayout sdcConfirmNew;

  @NonNull
  public final LinearLayout sdcConfirmNewFlights;

  @NonNull
  public final LinearLayout sdcConfirmOriginal;

  @NonNull
  public final TextView sdcConfirmPaymentHeader;

  @NonNull
  public final Button sdcConfirmSigninBtn;

  @NonNull
  public final LinearLayout sdcConfirmStandby;

  @NonNull
  public final LinearLayout sdcConfirmStandbyFlights;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   * The parameters include eight LinearLayouts, five TextViews and three Buttons, so a swapped
   * pair in the call from bind would still compile but wire the wrong view to a field.
   */
  private ActivityCheckinConfirmChangeFlightBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cfConfirmPaxlistHolder, @NonNull DividerFullWidthBinding paxListDivider,
      @NonNull TextView sdcConfirmButtonHeader, @NonNull Button sdcConfirmChangeFlightBtn,
      @NonNull LinearLayout sdcConfirmCurrent, @NonNull TextView sdcConfirmFee,
      @NonNull TextView sdcConfirmFeeSubtotal, @NonNull TextView sdcConfirmFeeTotal,
      @NonNull Button sdcConfirmGuestBtn, @NonNull LinearLayout sdcConfirmNew,
      @NonNull LinearLayout sdcConfirmNewFlights, @NonNull LinearLayout sdcConfirmOriginal,
      @NonNull TextView sdcConfirmPaymentHeader, @NonNull Button sdcConfirmSigninBtn,
      @NonNull LinearLayout sdcConfirmStandby, @NonNull LinearLayout sdcConfirmStandbyFlights) {
    this.rootView = rootView;
    this.cfConfirmPaxlistHolder = cfConfirmPaxlistHolder;
    this.paxListDivider = paxListDivider;
    this.sdcConfirmButtonHeader = sdcConfirmButtonHeader;
    this.sdcConfirmChangeFlightBtn = sdcConfirmChangeFlightBtn;
    this.sdcConfirmCurrent = sdcConfirmCurrent;
    this.sdcConfirmFee = sdcConfirmFee;
    this.sdcConfirmFeeSubtotal = sdcConfirmFeeSubtotal;
    this.sdcConfirmFeeTotal = sdcConfirmFeeTotal;
    this.sdcConfirmGuestBtn = sdcConfirmGuestBtn;
    this.sdcConfirmNew = sdcConfirmNew;
    this.sdcConfirmNewFlights = sdcConfirmNewFlights;
    this.sdcConfirmOriginal = sdcConfirmOriginal;
    this.sdcConfirmPaymentHeader = sdcConfirmPaymentHeader;
    this.sdcConfirmSigninBtn = sdcConfirmSigninBtn;
    this.sdcConfirmStandby = sdcConfirmStandby;
    this.sdcConfirmStandbyFlights = sdcConfirmStandbyFlights;
  }

  /**
   * Returns the view bind received, so after either inflate overload it is the freshly inflated
   * layout root, whether or not it was added to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the XML root's layout parameters are not
   * resolved against a container; the caller attaches getRoot itself.
   */
  @NonNull
  public static ActivityCheckinConfirmChangeFlightBinding inflate(
    @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinConfirmChangeFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is passed only so it can supply layout
    // parameters for the root, and attaching is done separately below under attachToParent's
    // control.
    View root = inflater.inflate(R.layout.activity_checkin_confirm_change_flight, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only below root, so adding root to parent first does not change which views
    // are found.
    return bind(root);
  }

  /**
   * Accepts any inflated tree whose root is a LinearLayout; if every lookup succeeds but the root
   * is some other type, the cast in the constructor call throws ClassCastException.
   */
  @NonNull
  public static ActivityCheckinConfirmChangeFlightBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // Lookups run in the order written and stop at the first miss. For example, if both
    // sdc_confirm_fee and sdc_confirm_new are absent, only sdc_confirm_fee is named in the
    // exception, because it is checked first.
    missingId: {
      id = R.id.cf_confirm_paxlist_holder;
      LinearLayout cfConfirmPaxlistHolder = ViewBindings.findChildViewById(rootView, id);
      if (cfConfirmPaxlistHolder == null) {
        break missingId;
      }

      id = R.id.pax_list_divider;
      View paxListDivider = ViewBindings.findChildViewById(rootView, id);
      if (paxListDivider == null) {
        break missingId;
      }
      // The divider's own bind runs here, before sdc_confirm_button_header and the later views are
      // looked up, so anything it rejects stops this method at this point.
      DividerFullWidthBinding binding_paxListDivider = DividerFullWidthBinding.bind(paxListDivider);

      id = R.id.sdc_confirm_button_header;
      TextView sdcConfirmButtonHeader = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmButtonHeader == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_change_flight_btn;
      Button sdcConfirmChangeFlightBtn = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmChangeFlightBtn == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_current;
      LinearLayout sdcConfirmCurrent = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmCurrent == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_fee;
      TextView sdcConfirmFee = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmFee == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_fee_subtotal;
      TextView sdcConfirmFeeSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmFeeSubtotal == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_fee_total;
      TextView sdcConfirmFeeTotal = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmFeeTotal == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_guest_btn;
      Button sdcConfirmGuestBtn = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmGuestBtn == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_new;
      LinearLayout sdcConfirmNew = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmNew == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_new_flights;
      LinearLayout sdcConfirmNewFlights = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmNewFlights == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_original;
      LinearLayout sdcConfirmOriginal = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmOriginal == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_payment_header;
      TextView sdcConfirmPaymentHeader = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmPaymentHeader == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_signin_btn;
      Button sdcConfirmSigninBtn = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmSigninBtn == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_standby;
      LinearLayout sdcConfirmStandby = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmStandby == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_standby_flights;
      LinearLayout sdcConfirmStandbyFlights = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmStandbyFlights == null) {
        break missingId;
      }

      return new ActivityCheckinConfirmChangeFlightBinding((LinearLayout) rootView,
          cfConfirmPaxlistHolder, binding_paxListDivider, sdcConfirmButtonHeader,
          sdcConfirmChangeFlightBtn, sdcConfirmCurrent, sdcConfirmFee, sdcConfirmFeeSubtotal,
          sdcConfirmFeeTotal, sdcConfirmGuestBtn, sdcConfirmNew, sdcConfirmNewFlights,
          sdcConfirmOriginal, sdcConfirmPaymentHeader, sdcConfirmSigninBtn, sdcConfirmStandby,
          sdcConfirmStandbyFlights);
    }
    // This is reached only through break, so id holds the first missing view. getResourceName
    // returns the full name, for example "com.ixleto.android:id/sdc_confirm_fee".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return promise, so callers never see a
    // partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
