/*
 * Binds the item_food_menu_header_card layout: a LinearLayout root holding two required TextViews
 * and one required Button. Both inflate overloads inflate the layout and pass the result to bind.
 * bind resolves the three ids in order and returns a binding only when all of them exist.
 * Otherwise it throws a NullPointerException naming the first missing id.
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

public final class ItemFoodMenuHeaderCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its id begins with fragment_ rather than item_, but bind still looks it up beneath this
   * layout's root like the other two views.
   */
  @NonNull
  public final TextView fragmentFoodMenuCabinMsg;

  @NonNull
  public final TextView itemFoodHeaderPassengerTextviewGreeting;

  @NonNull
  public final Button itemFoodHeaderPreferredNameButton;

  /**
   * Private, so every instance comes from bind with all three views already found.
   */
  private ItemFoodMenuHeaderCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fragmentFoodMenuCabinMsg,
      @NonNull TextView itemFoodHeaderPassengerTextviewGreeting,
      @NonNull Button itemFoodHeaderPreferredNameButton) {
    this.rootView = rootView;
    this.fragmentFoodMenuCabinMsg = fragmentFoodMenuCabinMsg;
    this.itemFoodHeaderPassengerTextviewGreeting = itemFoodHeaderPassengerTextviewGreeting;
    this.itemFoodHeaderPreferredNameButton = itemFoodHeaderPreferredNameButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodMenuHeaderCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no LayoutParams from the inflater until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodMenuHeaderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns this layout's root. A true attachToParent is
    // handled by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_food_menu_header_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodMenuHeaderCardBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.fragment_food_menu_cabin_msg;
      TextView fragmentFoodMenuCabinMsg = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFoodMenuCabinMsg == null) {
        break missingId;
      }

      id = R.id.item_food_header_passenger_textview_greeting;
      TextView itemFoodHeaderPassengerTextviewGreeting = ViewBindings.findChildViewById(rootView, id);
      if (itemFoodHeaderPassengerTextviewGreeting == null) {
        break missingId;
      }

      id = R.id.item_food_header_preferred_name_button;
      Button itemFoodHeaderPreferredNameButton = ViewBindings.findChildViewById(rootView, id);
      if (itemFoodHeaderPreferredNameButton == null) {
        break missingId;
      }

      return new ItemFoodMenuHeaderCardBinding((LinearLayout) rootView, fragmentFoodMenuCabinMsg,
          itemFoodHeaderPassengerTextviewGreeting, itemFoodHeaderPreferredNameButton);
    }
    // Builds the error message from the resource name of the id left by the early exit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
