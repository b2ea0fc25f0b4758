/*
 * Holds typed references to the views of the food details layout, so callers need no lookups of
 * their own. The inflate methods build the view tree and pass its root to bind. bind resolves each
 * required child by ID and either returns a filled binding or throws, naming the first view it
 * could not find. All fields are final and set once in the private constructor, so bind is the
 * only way to get an instance, and every field is non-null once it returns.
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

public final class ActivityFoodDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it receives to LinearLayout, so a layout whose
   * root is another type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogFoodItemDetailsImageviewFoodItem;

  @NonNull
  public final TextView dialogFoodItemDetailsInflightOnly;

  /**
   * Declared as a plain View, so the layout may use any view type for this ID, and only View
   * methods are reachable through it.
   */
  @NonNull
  public final View dialogFoodItemDetailsInflightOnlyDivider;

  @NonNull
  public final TextView dialogFoodItemDetailsTextviewAllergies;

  @NonNull
  public final TextView dialogFoodItemDetailsTextviewDescription;

  @NonNull
  public final TextView dialogFoodItemDetailsTextviewNutrition;

  @NonNull
  public final TextView dialogFoodItemDetailsTextviewPrice;

  @NonNull
  public final TextView dialogFoodItemDetailsTextviewTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; that is why each
   * argument can be marked non-null.
   */
  private ActivityFoodDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogFoodItemDetailsImageviewFoodItem,
      @NonNull TextView dialogFoodItemDetailsInflightOnly,
      @NonNull View dialogFoodItemDetailsInflightOnlyDivider,
      @NonNull TextView dialogFoodItemDetailsTextviewAllergies,
      @NonNull TextView dialogFoodItemDetailsTextviewDescription,
      @NonNull TextView dialogFoodItemDetailsTextviewNutrition,
      @NonNull TextView dialogFoodItemDetailsTextviewPrice,
      @NonNull TextView dialogFoodItemDetailsTextviewTitle) {
    this.rootView = rootView;
    this.dialogFoodItemDetailsImageviewFoodItem = dialogFoodItemDetailsImageviewFoodItem;
    this.dialogFoodItemDetailsInflightOnly = dialogFoodItemDetailsInflightOnly;
    this.dialogFoodItemDetailsInflightOnlyDivider = dialogFoodItemDetailsInflightOnlyDivider;
    this.dialogFoodItemDetailsTextviewAllergies = dialogFoodItemDetailsTextviewAllergies;
    this.dialogFoodItemDetailsTextviewDescription = dialogFoodItemDetailsTextviewDescription;
    this.dialogFoodItemDetailsTextviewNutrition = dialogFoodItemDetailsTextviewNutrition;
    this.dialogFoodItemDetailsTextviewPrice = dialogFoodItemDetailsTextviewPrice;
    this.dialogFoodItemDetailsTextviewTitle = dialogFoodItemDetailsTextviewTitle;
  }

  /**
   * Returns the same object bind received, typed as the layout's root class rather than a plain
   * View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Has no parent, so the root gets no layout parameters from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityFoodDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the parent only lends layout parameters. Attaching happens
    // below by hand, which keeps the inflated root, not the parent, as what bind receives.
    View root = inflater.inflate(R.layout.activity_food_details, parent, false);
    // If attachToParent is true and parent is null, this throws a NullPointerException, so callers
    // who attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, which decides which ID is reported when several are absent. For
   * example, with both the price and title views missing, the price lookup runs first, so the
   * exception names the price ID.
   */
  @NonNull
  public static ActivityFoodDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed, so the code after the block runs only on failure.
    missingId: {
      id = R.id.dialog_food_item_details_imageview_food_item;
      ImageView dialogFoodItemDetailsImageviewFoodItem = ViewBindings.findChildViewById(rootView, id);
      if (dialogFoodItemDetailsImageviewFoodItem == null) {
        break missingId;
      }

      id = R.id.dialog_food_item_details_inflight_only;
      TextView dialogFoodItemDetailsInflightOnly = ViewBindings.findChildViewById(rootView, id);
      if (dialogFoodItemDetailsInflightOnly == null) {
        break missingId;
      }

      id = R.id.dialog_food_item_details_inflight_only_divider;
      View dialogFoodItemDetailsInflightOnlyDivider = ViewBindings.findChildViewById(rootView, id);
      if (dialogFoodItemDetailsInflightOnlyDivider == null) {
        break missingId;
      }

      id = R.id.dialog_food_item_details_textview_allergies;
      TextView dialogFoodItemDetailsTextviewAllergies = ViewBindings.findChildViewById(rootView, id);
      if (dialogFoodItemDetailsTextviewAllergies == null) {
        break missingId;
      }

      id = R.id.dialog_food_item_details_textview_description;
      TextView dialogFoodItemDetailsTextviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogFoodItemDetailsTextviewDescription == null) {
        break missingId;
      }

      id = R.id.dialog_food_item_details_textview_nutrition;
      TextView dialogFoodItemDetailsTextviewNutrition = ViewBindings.findChildViewById(rootView, id);
      if (dialogFoodItemDetailsTextviewNutrition == null) {
        break missingId;
      }

      id = R.id.dialog_food_item_details_textview_price;
      TextView dialogFoodItemDetailsTextviewPrice = ViewBindings.findChildViewById(rootView, id);
      if (dialogFoodItemDetailsTextviewPrice == null) {
        break missingId;
      }

      id = R.id.dialog_food_item_details_textview_title;
      TextView dialogFoodItemDetailsTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogFoodItemDetailsTextviewTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups found their views.
      return new ActivityFoodDetailsBinding((LinearLayout) rootView,
          dialogFoodItemDetailsImageviewFoodItem, dialogFoodItemDetailsInflightOnly,
          dialogFoodItemDetailsInflightOnlyDivider, dialogFoodItemDetailsTextviewAllergies,
          dialogFoodItemDetailsTextviewDescription, dialogFoodItemDetailsTextviewNutrition,
          dialogFoodItemDetailsTextviewPrice, dialogFoodItemDetailsTextviewTitle);
    }
    // getResourceName turns the numeric ID into its full resource name (package, type and entry)
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never see a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
