/*
 * Holds typed references to the views of an activity row: a main layout, name, date, description
 * and total texts, an image, and an additional-info section with base and bonus amount texts.
 * inflate loads the row layout and passes its root to bind. bind looks up eight child views by ID
 * and takes the main layout to be the root itself. All nine views are required, and the first
 * absent ID ends the search with a NullPointerException carrying its resource name.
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

public final class MileagePlanActivityItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mileagePlanItemAdditionalInfoLayout;

  @NonNull
  public final TextView mileagePlanItemBaseMilesAmountExp;

  @NonNull
  public final TextView mileagePlanItemBonusMilesAmountExp;

  @NonNull
  public final TextView mileagePlanItemDateOfActivity;

  @NonNull
  public final TextView mileagePlanItemDescriptionOfActivity;

  @NonNull
  public final ImageView mileagePlanItemExpandableImage;

  @NonNull
  public final LinearLayout mileagePlanItemMainLayout;

  @NonNull
  public final TextView mileagePlanItemNameOfActivity;

  @NonNull
  public final TextView mileagePlanItemTotalMilesAmountUp;

  private MileagePlanActivityItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mileagePlanItemAdditionalInfoLayout,
      @NonNull TextView mileagePlanItemBaseMilesAmountExp,
      @NonNull TextView mileagePlanItemBonusMilesAmountExp,
      @NonNull TextView mileagePlanItemDateOfActivity,
      @NonNull TextView mileagePlanItemDescriptionOfActivity,
      @NonNull ImageView mileagePlanItemExpandableImage,
      @NonNull LinearLayout mileagePlanItemMainLayout,
      @NonNull TextView mileagePlanItemNameOfActivity,
      @NonNull TextView mileagePlanItemTotalMilesAmountUp) {
    this.rootView = rootView;
    this.mileagePlanItemAdditionalInfoLayout = mileagePlanItemAdditionalInfoLayout;
    this.mileagePlanItemBaseMilesAmountExp = mileagePlanItemBaseMilesAmountExp;
    this.mileagePlanItemBonusMilesAmountExp = mileagePlanItemBonusMilesAmountExp;
    this.mileagePlanItemDateOfActivity = mileagePlanItemDateOfActivity;
    this.mileagePlanItemDescriptionOfActivity = mileagePlanItemDescriptionOfActivity;
    this.mileagePlanItemExpandableImage = mileagePlanItemExpandableImage;
    this.mileagePlanItemMainLayout = mileagePlanItemMainLayout;
    this.mileagePlanItemNameOfActivity = mileagePlanItemNameOfActivity;
    this.mileagePlanItemTotalMilesAmountUp = mileagePlanItemTotalMilesAmountUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MileagePlanActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MileagePlanActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is done below when requested and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.mileage_plan_activity_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MileagePlanActivityItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The first six lookups run before the root is taken as the main layout, so a missing view
      // among them is reported before the cast below can fail.
      id = R.id.mileage_plan_item_additional_info_layout;
      LinearLayout mileagePlanItemAdditionalInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanItemAdditionalInfoLayout == null) {
        break missingId;
      }

      id = R.id.mileage_plan_item_base_miles_amount_exp;
      TextView mileagePlanItemBaseMilesAmountExp = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanItemBaseMilesAmountExp == null) {
        break missingId;
      }

      id = R.id.mileage_plan_item_bonus_miles_amount_exp;
      TextView mileagePlanItemBonusMilesAmountExp = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanItemBonusMilesAmountExp == null) {
        break missingId;
      }

      id = R.id.mileage_plan_item_date_of_activity;
      TextView mileagePlanItemDateOfActivity = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanItemDateOfActivity == null) {
        break missingId;
      }

      id = R.id.mileage_plan_item_description_of_activity;
      TextView mileagePlanItemDescriptionOfActivity = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanItemDescriptionOfActivity == null) {
        break missingId;
      }

      id = R.id.mileage_plan_item_expandable_image;
      ImageView mileagePlanItemExpandableImage = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanItemExpandableImage == null) {
        break missingId;
      }

      // Taken from the root without a lookup, since findChildViewById searches only the root's
      // descendants and never matches the root itself; this cast throws ClassCastException if the
      // root is not a LinearLayout.
      LinearLayout mileagePlanItemMainLayout = (LinearLayout) rootView;

      // Lookups resume after the root cast, and as before id is set first so a failed search
      // leaves it naming this view.
      id = R.id.mileage_plan_item_name_of_activity;
      TextView mileagePlanItemNameOfActivity = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanItemNameOfActivity == null) {
        break missingId;
      }

      id = R.id.mileage_plan_item_total_miles_amount_up;
      TextView mileagePlanItemTotalMilesAmountUp = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanItemTotalMilesAmountUp == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as mileagePlanItemMainLayout.
      return new MileagePlanActivityItemBinding((LinearLayout) rootView,
          mileagePlanItemAdditionalInfoLayout, mileagePlanItemBaseMilesAmountExp,
          mileagePlanItemBonusMilesAmountExp, mileagePlanItemDateOfActivity,
          mileagePlanItemDescriptionOfActivity, mileagePlanItemExpandableImage,
          mileagePlanItemMainLayout, mileagePlanItemNameOfActivity, mileagePlanItemTotalMilesAmountUp);
    }
    // Reached only through break, with id set to the first missing ID; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
