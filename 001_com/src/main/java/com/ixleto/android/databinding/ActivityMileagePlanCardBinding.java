/*
 * Binds the mileage plan card layout, a ConstraintLayout of text views, image views, a
 * LinearLayout and an included toolbar, to final fields. inflate builds the view tree from the
 * layout and passes its root to bind. bind finds eleven required children by id plus the toolbar,
 * and binds the toolbar through ToolbarBinding. It constructs the binding only when every lookup
 * succeeds; otherwise it throws, naming the first missing id. Each field is set once, so a binding
 * instance always refers to the same views.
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

public final class ActivityMileagePlanCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityMileagePlanCard;

  @NonNull
  public final ImageView digitalCardHeaderImage;

  @NonNull
  public final TextView membershipAdditional;

  @NonNull
  public final TextView membershipFullname;

  @NonNull
  public final TextView membershipMemberSince;

  @NonNull
  public final TextView membershipNumber;

  @NonNull
  public final TextView membershipTier1;

  @NonNull
  public final TextView membershipTier2;

  @NonNull
  public final TextView membershipValidUntil;

  @NonNull
  public final ImageView mileagePlanCardAdditionalImage;

  @NonNull
  public final ImageView oneWorldBadge;

  /**
   * membershipTier1 and membershipTier2 are looked up from the root on their own, not through this
   * layout, because findChildViewById searches all of the root's descendants.
   */
  @NonNull
  public final LinearLayout tiers;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityMileagePlanCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMileagePlanCard,
      @NonNull ImageView digitalCardHeaderImage, @NonNull TextView membershipAdditional,
      @NonNull TextView membershipFullname, @NonNull TextView membershipMemberSince,
      @NonNull TextView membershipNumber, @NonNull TextView membershipTier1,
      @NonNull TextView membershipTier2, @NonNull TextView membershipValidUntil,
      @NonNull ImageView mileagePlanCardAdditionalImage, @NonNull ImageView oneWorldBadge,
      @NonNull LinearLayout tiers, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activityMileagePlanCard = activityMileagePlanCard;
    this.digitalCardHeaderImage = digitalCardHeaderImage;
    this.membershipAdditional = membershipAdditional;
    this.membershipFullname = membershipFullname;
    this.membershipMemberSince = membershipMemberSince;
    this.membershipNumber = membershipNumber;
    this.membershipTier1 = membershipTier1;
    this.membershipTier2 = membershipTier2;
    this.membershipValidUntil = membershipValidUntil;
    this.mileagePlanCardAdditionalImage = mileagePlanCardAdditionalImage;
    this.oneWorldBadge = oneWorldBadge;
    this.tiers = tiers;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMileagePlanCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container. The caller supplies
    // them when it adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMileagePlanCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that the inflater never attaches the view itself. Attaching happens once,
    // through addView below, and parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_mileage_plan_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMileagePlanCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      // The root is the card itself, so it is cast rather than looked up. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any child is checked.
      ConstraintLayout activityMileagePlanCard = (ConstraintLayout) rootView;

      id = R.id.digital_card_header_image;
      ImageView digitalCardHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (digitalCardHeaderImage == null) {
        break missingId;
      }

      id = R.id.membership_additional;
      TextView membershipAdditional = ViewBindings.findChildViewById(rootView, id);
      if (membershipAdditional == null) {
        break missingId;
      }

      id = R.id.membership_fullname;
      TextView membershipFullname = ViewBindings.findChildViewById(rootView, id);
      if (membershipFullname == null) {
        break missingId;
      }

      id = R.id.membership_member_since;
      TextView membershipMemberSince = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberSince == null) {
        break missingId;
      }

      id = R.id.membership_number;
      TextView membershipNumber = ViewBindings.findChildViewById(rootView, id);
      if (membershipNumber == null) {
        break missingId;
      }

      id = R.id.membership_tier1;
      TextView membershipTier1 = ViewBindings.findChildViewById(rootView, id);
      if (membershipTier1 == null) {
        break missingId;
      }

      id = R.id.membership_tier2;
      TextView membershipTier2 = ViewBindings.findChildViewById(rootView, id);
      if (membershipTier2 == null) {
        break missingId;
      }

      id = R.id.membership_valid_until;
      TextView membershipValidUntil = ViewBindings.findChildViewById(rootView, id);
      if (membershipValidUntil == null) {
        break missingId;
      }

      id = R.id.mileage_plan_card_additional_image;
      ImageView mileagePlanCardAdditionalImage = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanCardAdditionalImage == null) {
        break missingId;
      }

      id = R.id.oneWorldBadge;
      ImageView oneWorldBadge = ViewBindings.findChildViewById(rootView, id);
      if (oneWorldBadge == null) {
        break missingId;
      }

      id = R.id.tiers;
      LinearLayout tiers = ViewBindings.findChildViewById(rootView, id);
      if (tiers == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because it is an included layout.
      // ToolbarBinding.bind resolves its children on the next line.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityMileagePlanCardBinding((ConstraintLayout) rootView,
          activityMileagePlanCard, digitalCardHeaderImage, membershipAdditional,
          membershipFullname, membershipMemberSince, membershipNumber, membershipTier1,
          membershipTier2, membershipValidUntil, mileagePlanCardAdditionalImage, oneWorldBadge,
          tiers, binding_toolbar);
    }
    // This line is reached only through a break, with id naming the first absent view in lookup
    // order. For example, if both membership_tier2 and tiers are absent, the message names
    // membership_tier2, because it is checked before tiers.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the @NonNull contract of bind for every
    // normal return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
