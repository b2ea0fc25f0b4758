/*
 * Binds the seat-choice screen layout to typed references for its banners, containers, done button
 * and advisory text, so callers never call findViewById themselves. The inflate overloads build
 * the view tree from R.layout.activity_choose_seat and hand its root to bind. bind resolves ten
 * required children by id in a fixed order and wraps the divider in its own nested
 * DividerFullWidthBinding. If any lookup returns null, bind stops at that id and throws, so a
 * caller gets either every reference or none.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * The constructor is private, so instances come only from the static factories, and every field is
 * final and set once to the views found in one tree.
 */
public final class ActivityChooseSeatBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which is the view an activity passes to
   * setContentView or a parent adds as a child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView activityChooseSeatFcAdvisoryComposeView;

  @NonNull
  public final ComposeView activityChooseSeatFcUpgradeBannerComposeView;

  @NonNull
  public final ComposeView activityChooseSeatFcUpgradeSuccessfulBannerComposeView;

  @NonNull
  public final LinearLayout activityChooseSeatMapBottomContainer;

  @NonNull
  public final LinearLayout activityChooseSeatMapContainer;

  /**
   * Held as a nested binding rather than a bare View, so callers reach the divider's own children
   * through it.
   */
  @NonNull
  public final DividerFullWidthBinding activityChooseSeatMapDivider;

  @NonNull
  public final Button activityChooseSeatMapDoneBtn;

  @NonNull
  public final ComposeView activityChooseSeatPaymentMicroSiteUnsuccessfulComposeView;

  @NonNull
  public final ComposeView activityChooseSeatPromotionAlertComposeView;

  @NonNull
  public final TextView activityChooseSeatSeatmapAdvisory;

  private ActivityChooseSeatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView activityChooseSeatFcAdvisoryComposeView,
      @NonNull ComposeView activityChooseSeatFcUpgradeBannerComposeView,
      @NonNull ComposeView activityChooseSeatFcUpgradeSuccessfulBannerComposeView,
      @NonNull LinearLayout activityChooseSeatMapBottomContainer,
      @NonNull LinearLayout activityChooseSeatMapContainer,
      @NonNull DividerFullWidthBinding activityChooseSeatMapDivider,
      @NonNull Button activityChooseSeatMapDoneBtn,
      @NonNull ComposeView activityChooseSeatPaymentMicroSiteUnsuccessfulComposeView,
      @NonNull ComposeView activityChooseSeatPromotionAlertComposeView,
      @NonNull TextView activityChooseSeatSeatmapAdvisory) {
    this.rootView = rootView;
    this.activityChooseSeatFcAdvisoryComposeView = activityChooseSeatFcAdvisoryComposeView;
    this.activityChooseSeatFcUpgradeBannerComposeView = activityChooseSeatFcUpgradeBannerComposeView;
    this.activityChooseSeatFcUpgradeSuccessfulBannerComposeView = activityChooseSeatFcUpgradeSuccessfulBannerComposeView;
    this.activityChooseSeatMapBottomContainer = activityChooseSeatMapBottomContainer;
    this.activityChooseSeatMapContainer = activityChooseSeatMapContainer;
    this.activityChooseSeatMapDivider = activityChooseSeatMapDivider;
    this.activityChooseSeatMapDoneBtn = activityChooseSeatMapDoneBtn;
    this.activityChooseSeatPaymentMicroSiteUnsuccessfulComposeView = activityChooseSeatPaymentMicroSiteUnsuccessfulComposeView;
    this.activityChooseSeatPromotionAlertComposeView = activityChooseSeatPromotionAlertComposeView;
    this.activityChooseSeatSeatmapAdvisory = activityChooseSeatSeatmapAdvisory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent, the root gets no layout params derived from one and
   * nothing is attached.
   */
  @NonNull
  public static ActivityChooseSeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false and the root is added by hand when asked, so bind always receives
   * this layout's root rather than the parent; passing parent still lets the inflater build layout
   * params that suit it.
   */
  @NonNull
  public static ActivityChooseSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_choose_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseSeatBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // One exit for every failed lookup: each null result breaks out with id still holding the
    // missing view's id, while success returns from inside the block, so the code after it runs
    // only on failure.
    missingId: {
      id = R.id.activity_choose_seat_fc_advisory_compose_view;
      ComposeView activityChooseSeatFcAdvisoryComposeView = ViewBindings.findChildViewById(rootView, id);
      if (activityChooseSeatFcAdvisoryComposeView == null) {
        break missingId;
      }

      id = R.id.activity_choose_seat_fc_upgrade_banner_compose_view;
      ComposeView activityChooseSeatFcUpgradeBannerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (activityChooseSeatFcUpgradeBannerComposeView == null) {
        break missingId;
      }

      id = R.id.activity_choose_seat_fc_upgrade_successful_banner_compose_view;
      ComposeView activityChooseSeatFcUpgradeSuccessfulBannerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (activityChooseSeatFcUpgradeSuccessfulBannerComposeView == null) {
        break missingId;
      }

      id = R.id.activity_choose_seat_map_bottom_container;
      LinearLayout activityChooseSeatMapBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityChooseSeatMapBottomContainer == null) {
        break missingId;
      }

      id = R.id.activity_choose_seat_map_container;
      LinearLayout activityChooseSeatMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityChooseSeatMapContainer == null) {
        break missingId;
      }

      // Looked up as a plain View because the divider's own binding is built from it next, and
      // only after the null check.
      id = R.id.activity_choose_seat_map_divider;
      View activityChooseSeatMapDivider = ViewBindings.findChildViewById(rootView, id);
      if (activityChooseSeatMapDivider == null) {
        break missingId;
      }
      DividerFullWidthBinding binding_activityChooseSeatMapDivider = DividerFullWidthBinding.bind(activityChooseSeatMapDivider);

      id = R.id.activity_choose_seat_map_done_btn;
      Button activityChooseSeatMapDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (activityChooseSeatMapDoneBtn == null) {
        break missingId;
      }

      id = R.id.activity_choose_seat_payment_micro_site_unsuccessful_compose_view;
      ComposeView activityChooseSeatPaymentMicroSiteUnsuccessfulComposeView = ViewBindings.findChildViewById(rootView, id);
      if (activityChooseSeatPaymentMicroSiteUnsuccessfulComposeView == null) {
        break missingId;
      }

      id = R.id.activity_choose_seat_promotion_alert_compose_view;
      ComposeView activityChooseSeatPromotionAlertComposeView = ViewBindings.findChildViewById(rootView, id);
      if (activityChooseSeatPromotionAlertComposeView == null) {
        break missingId;
      }

      id = R.id.activity_choose_seat_seatmap_advisory;
      TextView activityChooseSeatSeatmapAdvisory = ViewBindings.findChildViewById(rootView, id);
      if (activityChooseSeatSeatmapAdvisory == null) {
        break missingId;
      }

      // The cast expects this layout's ConstraintLayout root; a root of another type fails here
      // with ClassCastException, after all child lookups have passed.
      return new ActivityChooseSeatBinding((ConstraintLayout) rootView,
          activityChooseSeatFcAdvisoryComposeView, activityChooseSeatFcUpgradeBannerComposeView,
          activityChooseSeatFcUpgradeSuccessfulBannerComposeView,
          activityChooseSeatMapBottomContainer, activityChooseSeatMapContainer,
          binding_activityChooseSeatMapDivider, activityChooseSeatMapDoneBtn,
          activityChooseSeatPaymentMicroSiteUnsuccessfulComposeView,
          activityChooseSeatPromotionAlertComposeView, activityChooseSeatSeatmapAdvisory);
    }
    // Only the first missing id in lookup order is reported: if both the upgrade banner and the
    // done button are absent, id holds the upgrade banner's id at the break, so the message names
    // that one alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
