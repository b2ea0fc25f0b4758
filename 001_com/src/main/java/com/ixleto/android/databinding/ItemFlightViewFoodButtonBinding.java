/*
 * Binds the item_flight_view_food_button layout, whose LinearLayout root must contain four views:
 * the chevron, the icon, the title and a reserveNowBadge TextView. Inflation, through either
 * inflate overload, feeds the new root to bind. bind checks the four ids in order and builds the
 * object only when every view is found. It throws a NullPointerException naming the first missing
 * id. The chevron, icon and title ids match those looked up by the stepout button bindings, while
 * reserveNowBadge belongs only to this layout.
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

public final class ItemFlightViewFoodButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemFlightButtonChevronRight;

  @NonNull
  public final ImageView itemFlightStepoutImageviewIcon;

  @NonNull
  public final TextView itemFlightStepoutTextviewTitle;

  /**
   * The only view in this binding whose id is not shared with the stepout button layouts; bind
   * checks it last.
   */
  @NonNull
  public final TextView reserveNowBadge;

  /**
   * Private, so the only instances are those bind returns after all four views have been found.
   */
  private ItemFlightViewFoodButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemFlightButtonChevronRight,
      @NonNull ImageView itemFlightStepoutImageviewIcon,
      @NonNull TextView itemFlightStepoutTextviewTitle, @NonNull TextView reserveNowBadge) {
    this.rootView = rootView;
    this.itemFlightButtonChevronRight = itemFlightButtonChevronRight;
    this.itemFlightStepoutImageviewIcon = itemFlightStepoutImageviewIcon;
    this.itemFlightStepoutTextviewTitle = itemFlightStepoutTextviewTitle;
    this.reserveNowBadge = reserveNowBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlightViewFoodButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ItemFlightViewFoodButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for LayoutParams. With attach false it returns the
    // inflated root itself, which bind then receives.
    View root = inflater.inflate(R.layout.item_flight_view_food_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlightViewFoodButtonBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.item_flight_button_chevron_right;
      ImageView itemFlightButtonChevronRight = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightButtonChevronRight == null) {
        break missingId;
      }

      id = R.id.item_flight_stepout_imageview_icon;
      ImageView itemFlightStepoutImageviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightStepoutImageviewIcon == null) {
        break missingId;
      }

      id = R.id.item_flight_stepout_textview_title;
      TextView itemFlightStepoutTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightStepoutTextviewTitle == null) {
        break missingId;
      }

      id = R.id.reserve_now_badge;
      TextView reserveNowBadge = ViewBindings.findChildViewById(rootView, id);
      if (reserveNowBadge == null) {
        break missingId;
      }

      return new ItemFlightViewFoodButtonBinding((LinearLayout) rootView,
          itemFlightButtonChevronRight, itemFlightStepoutImageviewIcon,
          itemFlightStepoutTextviewTitle, reserveNowBadge);
    }
    // The missing id is turned into its resource name so the message points at the view that could
    // not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
