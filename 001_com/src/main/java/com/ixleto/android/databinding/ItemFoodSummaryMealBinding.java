/*
 * Binds the item_food_summary_meal layout, a LinearLayout root holding five required views: a
 * discount text, a discount icon, the meal name, a price and a second price TextView named as a
 * strike-through price. Inflation through either overload hands the root to bind. bind looks up
 * each id in declaration order and builds the binding only when all five are found. A missing view
 * causes a NullPointerException carrying its resource name.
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

public final class ItemFoodSummaryMealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemFoodSummaryDiscountText;

  @NonNull
  public final ImageView itemFoodSummaryMealDiscountIcon;

  @NonNull
  public final TextView itemFoodSummaryMealName;

  /**
   * itemFoodSummaryMealPrice and itemFoodSummaryMealPriceStrike are distinct TextViews with their
   * own ids, and bind requires both to be present.
   */
  @NonNull
  public final TextView itemFoodSummaryMealPrice;

  @NonNull
  public final TextView itemFoodSummaryMealPriceStrike;

  /**
   * Private, so the fields are set only after bind has found all five views.
   */
  private ItemFoodSummaryMealBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemFoodSummaryDiscountText,
      @NonNull ImageView itemFoodSummaryMealDiscountIcon,
      @NonNull TextView itemFoodSummaryMealName, @NonNull TextView itemFoodSummaryMealPrice,
      @NonNull TextView itemFoodSummaryMealPriceStrike) {
    this.rootView = rootView;
    this.itemFoodSummaryDiscountText = itemFoodSummaryDiscountText;
    this.itemFoodSummaryMealDiscountIcon = itemFoodSummaryMealDiscountIcon;
    this.itemFoodSummaryMealName = itemFoodSummaryMealName;
    this.itemFoodSummaryMealPrice = itemFoodSummaryMealPrice;
    this.itemFoodSummaryMealPriceStrike = itemFoodSummaryMealPriceStrike;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflated root has no LayoutParams until a container adopts it.
   */
  @NonNull
  public static ItemFoodSummaryMealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodSummaryMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. Attaching through the inflater would make it
    // return the parent instead of the meal root that bind needs.
    View root = inflater.inflate(R.layout.item_food_summary_meal, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodSummaryMealBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.item_food_summary_discount_text;
      TextView itemFoodSummaryDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (itemFoodSummaryDiscountText == null) {
        break missingId;
      }

      id = R.id.item_food_summary_meal_discount_icon;
      ImageView itemFoodSummaryMealDiscountIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemFoodSummaryMealDiscountIcon == null) {
        break missingId;
      }

      id = R.id.item_food_summary_meal_name;
      TextView itemFoodSummaryMealName = ViewBindings.findChildViewById(rootView, id);
      if (itemFoodSummaryMealName == null) {
        break missingId;
      }

      id = R.id.item_food_summary_meal_price;
      TextView itemFoodSummaryMealPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemFoodSummaryMealPrice == null) {
        break missingId;
      }

      id = R.id.item_food_summary_meal_price_strike;
      TextView itemFoodSummaryMealPriceStrike = ViewBindings.findChildViewById(rootView, id);
      if (itemFoodSummaryMealPriceStrike == null) {
        break missingId;
      }

      return new ItemFoodSummaryMealBinding((LinearLayout) rootView, itemFoodSummaryDiscountText,
          itemFoodSummaryMealDiscountIcon, itemFoodSummaryMealName, itemFoodSummaryMealPrice,
          itemFoodSummaryMealPriceStrike);
    }
    // The message names only the first missing id; later views were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
