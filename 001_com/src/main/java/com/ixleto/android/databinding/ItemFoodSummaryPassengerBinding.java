/*
 * Binds the item_food_summary_passenger layout, a LinearLayout root that must contain a nested
 * LinearLayout container and a name TextView. Inflating through either overload passes the root to
 * bind, which resolves both ids and throws a NullPointerException naming the first one not found.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemFoodSummaryPassengerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the container view itself is bound; any children placed in it are not tracked by this
   * class.
   */
  @NonNull
  public final LinearLayout itemFoodSummaryPassengerContainerMeals;

  @NonNull
  public final TextView itemFoodSummaryPassengerTextviewName;

  /**
   * Private; bind calls it only after both lookups succeed.
   */
  private ItemFoodSummaryPassengerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemFoodSummaryPassengerContainerMeals,
      @NonNull TextView itemFoodSummaryPassengerTextviewName) {
    this.rootView = rootView;
    this.itemFoodSummaryPassengerContainerMeals = itemFoodSummaryPassengerContainerMeals;
    this.itemFoodSummaryPassengerTextviewName = itemFoodSummaryPassengerTextviewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodSummaryPassengerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodSummaryPassengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns this layout's root rather than the parent. addView
    // below attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_food_summary_passenger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodSummaryPassengerBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.item_food_summary_passenger_container_meals;
      LinearLayout itemFoodSummaryPassengerContainerMeals = ViewBindings.findChildViewById(rootView, id);
      if (itemFoodSummaryPassengerContainerMeals == null) {
        break missingId;
      }

      id = R.id.item_food_summary_passenger_textview_name;
      TextView itemFoodSummaryPassengerTextviewName = ViewBindings.findChildViewById(rootView, id);
      if (itemFoodSummaryPassengerTextviewName == null) {
        break missingId;
      }

      return new ItemFoodSummaryPassengerBinding((LinearLayout) rootView,
          itemFoodSummaryPassengerContainerMeals, itemFoodSummaryPassengerTextviewName);
    }
    // The resource name of the id left by the early exit is built into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
