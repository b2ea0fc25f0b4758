/*
 * Binds the item_flight_stepout_button_ebt layout, a LinearLayout root that must contain five
 * views: an ImageView badge, a TextView badge, the chevron, the icon and the title. Both inflate
 * methods build the view hierarchy and hand it to bind. bind resolves each id in declaration order
 * and builds the binding only when all five resolve; otherwise it throws a NullPointerException
 * naming the first id it could not find. The chevron, icon and title ids are the same ids the
 * plain stepout button binding looks up.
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

public final class ItemFlightStepoutButtonEbtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ebtFlightCardBadge;

  @NonNull
  public final TextView ebtFlightCardBadgeV2;

  @NonNull
  public final ImageView itemFlightButtonChevronRight;

  @NonNull
  public final ImageView itemFlightStepoutImageviewIcon;

  @NonNull
  public final TextView itemFlightStepoutTextviewTitle;

  /**
   * Reached only from bind after all five lookups succeed, so every field here is non-null.
   */
  private ItemFlightStepoutButtonEbtBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ebtFlightCardBadge, @NonNull TextView ebtFlightCardBadgeV2,
      @NonNull ImageView itemFlightButtonChevronRight,
      @NonNull ImageView itemFlightStepoutImageviewIcon,
      @NonNull TextView itemFlightStepoutTextviewTitle) {
    this.rootView = rootView;
    this.ebtFlightCardBadge = ebtFlightCardBadge;
    this.ebtFlightCardBadgeV2 = ebtFlightCardBadgeV2;
    this.itemFlightButtonChevronRight = itemFlightButtonChevronRight;
    this.itemFlightStepoutImageviewIcon = itemFlightStepoutImageviewIcon;
    this.itemFlightStepoutTextviewTitle = itemFlightStepoutTextviewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlightStepoutButtonEbtBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no LayoutParams from the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlightStepoutButtonEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the new root instead of the parent.
    // Attaching, when asked for, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_flight_stepout_button_ebt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlightStepoutButtonEbtBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.ebt_flight_card_badge;
      ImageView ebtFlightCardBadge = ViewBindings.findChildViewById(rootView, id);
      if (ebtFlightCardBadge == null) {
        break missingId;
      }

      id = R.id.ebt_flight_card_badge_v2;
      TextView ebtFlightCardBadgeV2 = ViewBindings.findChildViewById(rootView, id);
      if (ebtFlightCardBadgeV2 == null) {
        break missingId;
      }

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

      return new ItemFlightStepoutButtonEbtBinding((LinearLayout) rootView, ebtFlightCardBadge,
          ebtFlightCardBadgeV2, itemFlightButtonChevronRight, itemFlightStepoutImageviewIcon,
          itemFlightStepoutTextviewTitle);
    }
    // The resource name of the first missing id becomes part of the NullPointerException message,
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
