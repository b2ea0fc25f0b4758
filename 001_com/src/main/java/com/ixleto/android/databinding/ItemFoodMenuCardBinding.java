/*
 * Binds the item_food_menu_card layout, whose root is a CardView, and exposes seven required
 * views: an icon, title and price texts, a RelativeLayout grouping, a Button, a CheckBox and an
 * offer message. Both inflate paths produce the root and pass it to bind. bind looks up the seven
 * ids one after another and constructs the binding only if all are present. The first absent id
 * stops the lookup with a NullPointerException carrying its resource name.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemFoodMenuCardBinding implements ViewBinding {
  /**
   * Typed CardView because bind casts the root it is given to CardView. getRoot returns this same
   * reference.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView foodListItemImageviewIcon;

  @NonNull
  public final TextView foodListItemTextviewPrice;

  @NonNull
  public final TextView foodListItemTextviewTitle;

  /**
   * The RelativeLayout is required in its own right. bind looks it up separately from the title
   * and price views, so each must carry its own id somewhere beneath the root.
   */
  @NonNull
  public final RelativeLayout foodListItemTitlePrice;

  /**
   * The Button and CheckBox are exposed only as views. This class attaches no listeners or state
   * to them.
   */
  @NonNull
  public final Button itemFoodMenuCardButtonView;

  @NonNull
  public final CheckBox itemFoodMenuCardCheckboxSelection;

  @NonNull
  public final TextView itemFoodMenuCardOfferMsg;

  /**
   * Private; bind calls it only once every one of the seven lookups has returned a view.
   */
  private ItemFoodMenuCardBinding(@NonNull CardView rootView,
      @NonNull ImageView foodListItemImageviewIcon, @NonNull TextView foodListItemTextviewPrice,
      @NonNull TextView foodListItemTextviewTitle,
      @NonNull RelativeLayout foodListItemTitlePrice,
      @NonNull Button itemFoodMenuCardButtonView,
      @NonNull CheckBox itemFoodMenuCardCheckboxSelection,
      @NonNull TextView itemFoodMenuCardOfferMsg) {
    this.rootView = rootView;
    this.foodListItemImageviewIcon = foodListItemImageviewIcon;
    this.foodListItemTextviewPrice = foodListItemTextviewPrice;
    this.foodListItemTextviewTitle = foodListItemTextviewTitle;
    this.foodListItemTitlePrice = foodListItemTitlePrice;
    this.itemFoodMenuCardButtonView = itemFoodMenuCardButtonView;
    this.itemFoodMenuCardCheckboxSelection = itemFoodMenuCardCheckboxSelection;
    this.itemFoodMenuCardOfferMsg = itemFoodMenuCardOfferMsg;
  }

  /**
   * Returns CardView rather than View, so card-specific methods can be called on the root without
   * casting.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the card root gets no LayoutParams from the inflater until it is added
   * to a container.
   */
  @NonNull
  public static ItemFoodMenuCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodMenuCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the card itself rather than the parent. When
    // attachToParent is true, addView does the attaching, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_food_menu_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodMenuCardBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.food_list_item_imageview_icon;
      ImageView foodListItemImageviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (foodListItemImageviewIcon == null) {
        break missingId;
      }

      id = R.id.food_list_item_textview_price;
      TextView foodListItemTextviewPrice = ViewBindings.findChildViewById(rootView, id);
      if (foodListItemTextviewPrice == null) {
        break missingId;
      }

      id = R.id.food_list_item_textview_title;
      TextView foodListItemTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (foodListItemTextviewTitle == null) {
        break missingId;
      }

      id = R.id.food_list_item_title_price;
      RelativeLayout foodListItemTitlePrice = ViewBindings.findChildViewById(rootView, id);
      if (foodListItemTitlePrice == null) {
        break missingId;
      }

      id = R.id.item_food_menu_card_button_view;
      Button itemFoodMenuCardButtonView = ViewBindings.findChildViewById(rootView, id);
      if (itemFoodMenuCardButtonView == null) {
        break missingId;
      }

      id = R.id.item_food_menu_card_checkbox_selection;
      CheckBox itemFoodMenuCardCheckboxSelection = ViewBindings.findChildViewById(rootView, id);
      if (itemFoodMenuCardCheckboxSelection == null) {
        break missingId;
      }

      id = R.id.item_food_menu_card_offer_msg;
      TextView itemFoodMenuCardOfferMsg = ViewBindings.findChildViewById(rootView, id);
      if (itemFoodMenuCardOfferMsg == null) {
        break missingId;
      }

      return new ItemFoodMenuCardBinding((CardView) rootView, foodListItemImageviewIcon,
          foodListItemTextviewPrice, foodListItemTextviewTitle, foodListItemTitlePrice,
          itemFoodMenuCardButtonView, itemFoodMenuCardCheckboxSelection, itemFoodMenuCardOfferMsg);
    }
    // getResourceName converts the integer id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
