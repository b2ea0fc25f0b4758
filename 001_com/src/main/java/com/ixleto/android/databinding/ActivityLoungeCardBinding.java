/*
 * Binds the views of the lounge card layout to typed fields, so callers reach them without
 * repeated lookups. Both inflate methods turn the layout into a view tree and pass its root to
 * bind. bind finds each required child by id, wraps the included toolbar in its own
 * ToolbarBinding, and builds the binding. If any required child is absent, bind stops at the first
 * one and throws. getRoot returns the top view for the caller to attach, such as an activity's
 * content.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * Holds one final reference per required view, each set once in the private constructor. None is
 * null, because bind only constructs an instance after every lookup has succeeded.
 */
public final class ActivityLoungeCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityMileagePlanCard;

  @NonNull
  public final TextView digitalMembershipLoungeWelcome;

  @NonNull
  public final ImageView membershipBarcode;

  @NonNull
  public final TextView membershipFullname;

  @NonNull
  public final TextView membershipNumber;

  @NonNull
  public final TextView membershipTierStatus;

  @NonNull
  public final TextView membershipValidUntil;

  @NonNull
  public final ImageView mileagePlanCardAdditionalImage;

  /**
   * Holds the included toolbar layout's own binding rather than a plain View, so the toolbar's
   * children are reached through this object's fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityLoungeCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityMileagePlanCard,
      @NonNull TextView digitalMembershipLoungeWelcome, @NonNull ImageView membershipBarcode,
      @NonNull TextView membershipFullname, @NonNull TextView membershipNumber,
      @NonNull TextView membershipTierStatus, @NonNull TextView membershipValidUntil,
      @NonNull ImageView mileagePlanCardAdditionalImage, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activityMileagePlanCard = activityMileagePlanCard;
    this.digitalMembershipLoungeWelcome = digitalMembershipLoungeWelcome;
    this.membershipBarcode = membershipBarcode;
    this.membershipFullname = membershipFullname;
    this.membershipNumber = membershipNumber;
    this.membershipTierStatus = membershipTierStatus;
    this.membershipValidUntil = membershipValidUntil;
    this.mileagePlanCardAdditionalImage = mileagePlanCardAdditionalImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoungeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoungeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params for the root.
    // Attaching happens once, through addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_lounge_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoungeCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      // The root is the card container, so it is cast rather than looked up. A root that is not a
      // LinearLayout fails here with ClassCastException before any id is checked.
      LinearLayout activityMileagePlanCard = (LinearLayout) rootView;

      id = R.id.digital_membership_lounge_welcome;
      TextView digitalMembershipLoungeWelcome = ViewBindings.findChildViewById(rootView, id);
      if (digitalMembershipLoungeWelcome == null) {
        break missingId;
      }

      id = R.id.membership_barcode;
      ImageView membershipBarcode = ViewBindings.findChildViewById(rootView, id);
      if (membershipBarcode == null) {
        break missingId;
      }

      id = R.id.membership_fullname;
      TextView membershipFullname = ViewBindings.findChildViewById(rootView, id);
      if (membershipFullname == null) {
        break missingId;
      }

      id = R.id.membership_number;
      TextView membershipNumber = ViewBindings.findChildViewById(rootView, id);
      if (membershipNumber == null) {
        break missingId;
      }

      id = R.id.membership_tier_status;
      TextView membershipTierStatus = ViewBindings.findChildViewById(rootView, id);
      if (membershipTierStatus == null) {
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind resolves the toolbar's own children, so a failure there comes from
      // that call and not from the missing-view exception below.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityLoungeCardBinding((LinearLayout) rootView, activityMileagePlanCard,
          digitalMembershipLoungeWelcome, membershipBarcode, membershipFullname, membershipNumber,
          membershipTierStatus, membershipValidUntil, mileagePlanCardAdditionalImage,
          binding_toolbar);
    }
    // This line is reached only through a break, and id then holds the first lookup that failed,
    // in the order above. For example, if both membership_barcode and membership_number are
    // absent, the message names membership_barcode. getResourceName returns the full name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
