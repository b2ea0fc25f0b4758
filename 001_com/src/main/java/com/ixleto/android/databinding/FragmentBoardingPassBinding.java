/*
 * Turns the fragment_boarding_pass layout into one object that holds a typed reference to each
 * child view the screen uses, with the ScrollView root kept apart and reached through getRoot.
 * Callers either inflate the layout here or pass an already inflated view to bind. Both paths end
 * in bind, which looks up every child by resource id in a fixed order. It builds the object only
 * when every lookup succeeds, so a layout missing any of these ids fails at bind time rather than
 * later when a field is read.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * Immutable holder: each reference is fixed at construction and no method changes it, so one
 * instance stays tied to the single view tree it was bound from.
 */
@SuppressWarnings("UnusedDeclaration")
public final class FragmentBoardingPassBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; it is a ScrollView only because bind casts the
   * view it was given to that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The public fields below are all non-null by construction, since bind refuses to build the
   * object while any of them is missing; callers may read them without null checks.
   */
  @NonNull
  public final ComposeView bpAtmosTier;

  @NonNull
  public final ImageView bpBarcodeImage;

  @NonNull
  public final LinearLayout bpBarcodeImgCnt;

  @NonNull
  public final TextView bpBarcodeMsg;

  @NonNull
  public final TextView bpBoardingGroup;

  @NonNull
  public final TextView bpBoardingGroupLabel;

  @NonNull
  public final TextView bpCityPairArrive;

  @NonNull
  public final TextView bpCityPairDepart;

  @NonNull
  public final TextView bpConfirmcode;

  @NonNull
  public final LinearLayout bpDocValidated;

  @NonNull
  public final TextView bpErrorHeader;

  @NonNull
  public final LinearLayout bpFlifoSection;

  @NonNull
  public final TextView bpFullName;

  @NonNull
  public final TextView bpGate;

  @NonNull
  public final TextView bpHeader;

  @NonNull
  public final TextView bpLapInfant;

  @NonNull
  public final ImageView bpLounge;

  @NonNull
  public final TextView bpLoyaltyNumber;

  @NonNull
  public final View bpNameDivider;

  @NonNull
  public final TextView bpOneWorldStatus;

  @NonNull
  public final ComposeView bpOperatedByAlaskaCompose;

  @NonNull
  public final ComposeView bpOperatedByOtherAirline;

  @NonNull
  public final ImageView bpPrecheckLogo;

  @NonNull
  public final TextView bpSeat;

  @NonNull
  public final TextView bpSeatExitText;

  @NonNull
  public final TextView bpSeeAgentHeaderText;

  @NonNull
  public final ConstraintLayout bpSeeAgentSection;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout mileagePlanNumberLinearLayout;

  @NonNull
  public final Guideline s2gpMiddleVguideline;

  @NonNull
  public final ImageButton saveToGooglePay;

  @NonNull
  public final Button shareBoardingButton;

  @NonNull
  public final View vGuide;

  /**
   * Private so that bind is the only way to create an instance, which is what guarantees that
   * every field passed here has already been checked for null.
   */
  private FragmentBoardingPassBinding(@NonNull ScrollView rootView, @NonNull ComposeView bpAtmosTier,
      @NonNull ImageView bpBarcodeImage, @NonNull LinearLayout bpBarcodeImgCnt,
      @NonNull TextView bpBarcodeMsg, @NonNull TextView bpBoardingGroup,
      @NonNull TextView bpBoardingGroupLabel, @NonNull TextView bpCityPairArrive,
      @NonNull TextView bpCityPairDepart, @NonNull TextView bpConfirmcode,
      @NonNull LinearLayout bpDocValidated, @NonNull TextView bpErrorHeader,
      @NonNull LinearLayout bpFlifoSection, @NonNull TextView bpFullName, @NonNull TextView bpGate,
      @NonNull TextView bpHeader, @NonNull TextView bpLapInfant, @NonNull ImageView bpLounge,
      @NonNull TextView bpLoyaltyNumber, @NonNull View bpNameDivider,
      @NonNull TextView bpOneWorldStatus, @NonNull ComposeView bpOperatedByAlaskaCompose,
      @NonNull ComposeView bpOperatedByOtherAirline, @NonNull ImageView bpPrecheckLogo,
      @NonNull TextView bpSeat, @NonNull TextView bpSeatExitText,
      @NonNull TextView bpSeeAgentHeaderText, @NonNull ConstraintLayout bpSeeAgentSection,
      @NonNull ImageView ivLogo, @NonNull LinearLayout mileagePlanNumberLinearLayout,
      @NonNull Guideline s2gpMiddleVguideline, @NonNull ImageButton saveToGooglePay,
      @NonNull Button shareBoardingButton, @NonNull View vGuide) {
    this.rootView = rootView;
    this.bpAtmosTier = bpAtmosTier;
    this.bpBarcodeImage = bpBarcodeImage;
    this.bpBarcodeImgCnt = bpBarcodeImgCnt;
    this.bpBarcodeMsg = bpBarcodeMsg;
    this.bpBoardingGroup = bpBoardingGroup;
    this.bpBoardingGroupLabel = bpBoardingGroupLabel;
    this.bpCityPairArrive = bpCityPairArrive;
    this.bpCityPairDepart = bpCityPairDepart;
    this.bpConfirmcode = bpConfirmcode;
    this.bpDocValidated = bpDocValidated;
    this.bpErrorHeader = bpErrorHeader;
    this.bpFlifoSection = bpFlifoSection;
    this.bpFullName = bpFullName;
    this.bpGate = bpGate;
    this.bpHeader = bpHeader;
    this.bpLapInfant = bpLapInfant;
    this.bpLounge = bpLounge;
    this.bpLoyaltyNumber = bpLoyaltyNumber;
    this.bpNameDivider = bpNameDivider;
    this.bpOneWorldStatus = bpOneWorldStatus;
    this.bpOperatedByAlaskaCompose = bpOperatedByAlaskaCompose;
    this.bpOperatedByOtherAirline = bpOperatedByOtherAirline;
    this.bpPrecheckLogo = bpPrecheckLogo;
    this.bpSeat = bpSeat;
    this.bpSeatExitText = bpSeatExitText;
    this.bpSeeAgentHeaderText = bpSeeAgentHeaderText;
    this.bpSeeAgentSection = bpSeeAgentSection;
    this.ivLogo = ivLogo;
    this.mileagePlanNumberLinearLayout = mileagePlanNumberLinearLayout;
    this.s2gpMiddleVguideline = s2gpMiddleVguideline;
    this.saveToGooglePay = saveToGooglePay;
    this.shareBoardingButton = shareBoardingButton;
    this.vGuide = vGuide;
  }

  /**
   * Satisfies ViewBinding by handing back the root view, which callers attach to a window or
   * return as the fragment's view.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the new root gets no layout params
   * from a parent and must be placed by the caller.
   */
  @NonNull
  public static FragmentBoardingPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentBoardingPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent to build the root's layout params
    // without adding it; the add is done by hand just below when requested.
    View root = inflater.inflate(R.layout.fragment_boarding_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is bound whether or not it was attached, so the same lookups and failure behavior
    // apply to both inflate paths.
    return bind(root);
  }

  @NonNull
  public static FragmentBoardingPassBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error message then reports.
    int id;
    // Each lookup that returns null breaks out of this block; the return at its end is the only
    // way out with a result, and falling out below always means a required view was not found.
    missingId: {
      // The order of these lookups decides which id gets reported when several are absent. For
      // example, if both bp_gate and bp_seat are missing, the break happens at bp_gate because it
      // is checked first, and bp_seat is never searched.
      id = R.id.bpAtmosTier;
      // findChildViewById searches the views below rootView and yields null when none has this id;
      // the ComposeView type is taken from the assignment, so a view of another type under this id
      // would fail at the cast.
      ComposeView bpAtmosTier = ViewBindings.findChildViewById(rootView, id);
      if (bpAtmosTier == null) {
        break missingId;
      }

      id = R.id.bp_barcode_image;
      ImageView bpBarcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (bpBarcodeImage == null) {
        break missingId;
      }

      id = R.id.bp_barcode_img_cnt;
      LinearLayout bpBarcodeImgCnt = ViewBindings.findChildViewById(rootView, id);
      if (bpBarcodeImgCnt == null) {
        break missingId;
      }

      id = R.id.bp_barcode_msg;
      TextView bpBarcodeMsg = ViewBindings.findChildViewById(rootView, id);
      if (bpBarcodeMsg == null) {
        break missingId;
      }

      id = R.id.bp_boarding_group;
      TextView bpBoardingGroup = ViewBindings.findChildViewById(rootView, id);
      if (bpBoardingGroup == null) {
        break missingId;
      }

      id = R.id.bp_boarding_group_label;
      TextView bpBoardingGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (bpBoardingGroupLabel == null) {
        break missingId;
      }

      id = R.id.bp_city_pair_arrive;
      TextView bpCityPairArrive = ViewBindings.findChildViewById(rootView, id);
      if (bpCityPairArrive == null) {
        break missingId;
      }

      id = R.id.bp_city_pair_depart;
      TextView bpCityPairDepart = ViewBindings.findChildViewById(rootView, id);
      if (bpCityPairDepart == null) {
        break missingId;
      }

      id = R.id.bp_confirmcode;
      TextView bpConfirmcode = ViewBindings.findChildViewById(rootView, id);
      if (bpConfirmcode == null) {
        break missingId;
      }

      id = R.id.bp_doc_validated;
      LinearLayout bpDocValidated = ViewBindings.findChildViewById(rootView, id);
      if (bpDocValidated == null) {
        break missingId;
      }

      id = R.id.bp_error_header;
      TextView bpErrorHeader = ViewBindings.findChildViewById(rootView, id);
      if (bpErrorHeader == null) {
        break missingId;
      }

      id = R.id.bp_flifo_section;
      LinearLayout bpFlifoSection = ViewBindings.findChildViewById(rootView, id);
      if (bpFlifoSection == null) {
        break missingId;
      }

      id = R.id.bp_full_name;
      TextView bpFullName = ViewBindings.findChildViewById(rootView, id);
      if (bpFullName == null) {
        break missingId;
      }

      id = R.id.bp_gate;
      TextView bpGate = ViewBindings.findChildViewById(rootView, id);
      if (bpGate == null) {
        break missingId;
      }

      id = R.id.bp_header;
      TextView bpHeader = ViewBindings.findChildViewById(rootView, id);
      if (bpHeader == null) {
        break missingId;
      }

      id = R.id.bp_lap_infant;
      TextView bpLapInfant = ViewBindings.findChildViewById(rootView, id);
      if (bpLapInfant == null) {
        break missingId;
      }

      id = R.id.bp_lounge;
      ImageView bpLounge = ViewBindings.findChildViewById(rootView, id);
      if (bpLounge == null) {
        break missingId;
      }

      id = R.id.bp_loyalty_number;
      TextView bpLoyaltyNumber = ViewBindings.findChildViewById(rootView, id);
      if (bpLoyaltyNumber == null) {
        break missingId;
      }

      id = R.id.bp_name_divider;
      View bpNameDivider = ViewBindings.findChildViewById(rootView, id);
      if (bpNameDivider == null) {
        break missingId;
      }

      id = R.id.bp_one_world_status;
      TextView bpOneWorldStatus = ViewBindings.findChildViewById(rootView, id);
      if (bpOneWorldStatus == null) {
        break missingId;
      }

      id = R.id.bp_operated_by_alaska_compose;
      ComposeView bpOperatedByAlaskaCompose = ViewBindings.findChildViewById(rootView, id);
      if (bpOperatedByAlaskaCompose == null) {
        break missingId;
      }

      id = R.id.bp_operated_by_other_airline;
      ComposeView bpOperatedByOtherAirline = ViewBindings.findChildViewById(rootView, id);
      if (bpOperatedByOtherAirline == null) {
        break missingId;
      }

      id = R.id.bp_precheck_logo;
      ImageView bpPrecheckLogo = ViewBindings.findChildViewById(rootView, id);
      if (bpPrecheckLogo == null) {
        break missingId;
      }

      id = R.id.bp_seat;
      TextView bpSeat = ViewBindings.findChildViewById(rootView, id);
      if (bpSeat == null) {
        break missingId;
      }

      id = R.id.bp_seat_exit_text;
      TextView bpSeatExitText = ViewBindings.findChildViewById(rootView, id);
      if (bpSeatExitText == null) {
        break missingId;
      }

      id = R.id.bp_see_agent_header_text;
      TextView bpSeeAgentHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (bpSeeAgentHeaderText == null) {
        break missingId;
      }

      id = R.id.bp_see_agent_section;
      ConstraintLayout bpSeeAgentSection = ViewBindings.findChildViewById(rootView, id);
      if (bpSeeAgentSection == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.mileagePlanNumberLinearLayout;
      LinearLayout mileagePlanNumberLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanNumberLinearLayout == null) {
        break missingId;
      }

      // A Guideline is only a layout helper, yet it is treated as required like every other child
      // here; removing it from the layout makes bind throw.
      id = R.id.s2gp_middle_vguideline;
      Guideline s2gpMiddleVguideline = ViewBindings.findChildViewById(rootView, id);
      if (s2gpMiddleVguideline == null) {
        break missingId;
      }

      id = R.id.save_to_google_pay;
      ImageButton saveToGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (saveToGooglePay == null) {
        break missingId;
      }

      id = R.id.share_boarding_button;
      Button shareBoardingButton = ViewBindings.findChildViewById(rootView, id);
      if (shareBoardingButton == null) {
        break missingId;
      }

      // Last lookup; if it passes, every required view exists and the block reaches its return.
      id = R.id.vGuide;
      View vGuide = ViewBindings.findChildViewById(rootView, id);
      if (vGuide == null) {
        break missingId;
      }

      // Casting the root to ScrollView throws ClassCastException when bind is handed a view of
      // another type, even though all children were found.
      return new FragmentBoardingPassBinding((ScrollView) rootView, bpAtmosTier, bpBarcodeImage,
          bpBarcodeImgCnt, bpBarcodeMsg, bpBoardingGroup, bpBoardingGroupLabel, bpCityPairArrive,
          bpCityPairDepart, bpConfirmcode, bpDocValidated, bpErrorHeader, bpFlifoSection,
          bpFullName, bpGate, bpHeader, bpLapInfant, bpLounge, bpLoyaltyNumber, bpNameDivider,
          bpOneWorldStatus, bpOperatedByAlaskaCompose, bpOperatedByOtherAirline, bpPrecheckLogo,
          bpSeat, bpSeatExitText, bpSeeAgentHeaderText, bpSeeAgentSection, ivLogo,
          mileagePlanNumberLinearLayout, s2gpMiddleVguideline, saveToGooglePay, shareBoardingButton,
          vGuide);
    }
    // getResourceName gives the full name, e.g. "com.ixleto.android:id/bp_gate", which is
    // more useful than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Absence of any required view surfaces as a NullPointerException naming the failing id, so it
    // shows at bind time instead of as a later null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
