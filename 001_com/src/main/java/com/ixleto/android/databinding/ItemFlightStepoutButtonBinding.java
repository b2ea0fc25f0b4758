/*
 * Wraps an inflated item_flight_stepout_button layout, whose root is a LinearLayout, and exposes
 * seven of its descendant views as typed final fields. Callers either inflate the layout through
 * one of the two inflate methods, both of which end in bind, or pass an already inflated view
 * straight to bind. bind looks up each required id in a fixed order and builds the object only
 * once all seven are found, so an instance never holds a null view field. A missing view stops the
 * lookup with a NullPointerException that names that id, and no partial binding is returned.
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

public final class ItemFlightStepoutButtonBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot. It is typed LinearLayout because bind casts
   * the view it receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemFlightButtonChevronRight;

  @NonNull
  public final LinearLayout itemFlightStepoutContent;

  @NonNull
  public final ImageView itemFlightStepoutImageviewIcon;

  @NonNull
  public final TextView itemFlightStepoutTextviewBadge;

  @NonNull
  public final TextView itemFlightStepoutTextviewStandby;

  @NonNull
  public final TextView itemFlightStepoutTextviewTitle;

  @NonNull
  public final TextView itemFlightStepoutTextviewWaitlisted;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has succeeded. The arguments are stored without further checks.
   */
  private ItemFlightStepoutButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemFlightButtonChevronRight,
      @NonNull LinearLayout itemFlightStepoutContent,
      @NonNull ImageView itemFlightStepoutImageviewIcon,
      @NonNull TextView itemFlightStepoutTextviewBadge,
      @NonNull TextView itemFlightStepoutTextviewStandby,
      @NonNull TextView itemFlightStepoutTextviewTitle,
      @NonNull TextView itemFlightStepoutTextviewWaitlisted) {
    this.rootView = rootView;
    this.itemFlightButtonChevronRight = itemFlightButtonChevronRight;
    this.itemFlightStepoutContent = itemFlightStepoutContent;
    this.itemFlightStepoutImageviewIcon = itemFlightStepoutImageviewIcon;
    this.itemFlightStepoutTextviewBadge = itemFlightStepoutTextviewBadge;
    this.itemFlightStepoutTextviewStandby = itemFlightStepoutTextviewStandby;
    this.itemFlightStepoutTextviewTitle = itemFlightStepoutTextviewTitle;
    this.itemFlightStepoutTextviewWaitlisted = itemFlightStepoutTextviewWaitlisted;
  }

  /**
   * Returns the narrowed LinearLayout type instead of View, so callers can use LinearLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to build LayoutParams from, so the returned root
   * carries none from its layout_ attributes until the caller adds it to a container.
   */
  @NonNull
  public static ItemFlightStepoutButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlightStepoutButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive LayoutParams from it. Attaching stays
    // false because an attaching inflate returns the parent rather than the new root, and bind
    // needs the new root.
    View root = inflater.inflate(R.layout.item_flight_stepout_button, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout, or the cast in the constructor call throws
   * ClassCastException after every lookup has passed. Example: if the chevron and content views
   * exist but the icon does not, the block breaks at the third check with id still set to
   * item_flight_stepout_imageview_icon, and that name goes into the exception.
   */
  @NonNull
  public static ItemFlightStepoutButtonBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.item_flight_button_chevron_right;
      // ViewBindings.findChildViewById searches the views beneath rootView, not rootView itself,
      // so a view nested at any depth inside the root is found.
      ImageView itemFlightButtonChevronRight = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightButtonChevronRight == null) {
        break missingId;
      }

      id = R.id.item_flight_stepout_content;
      LinearLayout itemFlightStepoutContent = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightStepoutContent == null) {
        break missingId;
      }

      id = R.id.item_flight_stepout_imageview_icon;
      ImageView itemFlightStepoutImageviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightStepoutImageviewIcon == null) {
        break missingId;
      }

      id = R.id.item_flight_stepout_textview_badge;
      TextView itemFlightStepoutTextviewBadge = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightStepoutTextviewBadge == null) {
        break missingId;
      }

      id = R.id.item_flight_stepout_textview_standby;
      TextView itemFlightStepoutTextviewStandby = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightStepoutTextviewStandby == null) {
        break missingId;
      }

      id = R.id.item_flight_stepout_textview_title;
      TextView itemFlightStepoutTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightStepoutTextviewTitle == null) {
        break missingId;
      }

      id = R.id.item_flight_stepout_textview_waitlisted;
      TextView itemFlightStepoutTextviewWaitlisted = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightStepoutTextviewWaitlisted == null) {
        break missingId;
      }

      return new ItemFlightStepoutButtonBinding((LinearLayout) rootView,
          itemFlightButtonChevronRight, itemFlightStepoutContent, itemFlightStepoutImageviewIcon,
          itemFlightStepoutTextviewBadge, itemFlightStepoutTextviewStandby,
          itemFlightStepoutTextviewTitle, itemFlightStepoutTextviewWaitlisted);
    }
    // getResourceName returns the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/item_flight_stepout_textview_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
