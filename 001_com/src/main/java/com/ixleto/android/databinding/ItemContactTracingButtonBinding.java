/*
 * Binds the item_contact_tracing_button layout, exposing a chevron ImageView and two TextViews, a
 * status and a title, found inside its root LinearLayout. The inflate overloads load the layout
 * and pass its root to bind. bind searches for the three children in order and either builds the
 * binding or throws a NullPointerException naming the first id it could not find.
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

public final class ItemContactTracingButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemFlightButtonChevronRight;

  @NonNull
  public final TextView itemFlightContactTracingStatus;

  @NonNull
  public final TextView itemFlightContactTracingTitle;

  /**
   * Only bind calls this, after all three searches have returned non-null views.
   */
  private ItemContactTracingButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemFlightButtonChevronRight,
      @NonNull TextView itemFlightContactTracingStatus,
      @NonNull TextView itemFlightContactTracingTitle) {
    this.rootView = rootView;
    this.itemFlightButtonChevronRight = itemFlightButtonChevronRight;
    this.itemFlightContactTracingStatus = itemFlightContactTracingStatus;
    this.itemFlightContactTracingTitle = itemFlightContactTracingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactTracingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactTracingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item's own root and not the parent; the
    // parent only provides layout params.
    View root = inflater.inflate(R.layout.item_contact_tracing_button, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactTracingButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any step below lands on the error path with id set to the view that was not
    // found.
    missingId: {
      id = R.id.item_flight_button_chevron_right;
      ImageView itemFlightButtonChevronRight = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightButtonChevronRight == null) {
        break missingId;
      }

      id = R.id.item_flight_contact_tracing_status;
      TextView itemFlightContactTracingStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightContactTracingStatus == null) {
        break missingId;
      }

      id = R.id.item_flight_contact_tracing_title;
      TextView itemFlightContactTracingTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemFlightContactTracingTitle == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout for this cast to succeed.
      return new ItemContactTracingButtonBinding((LinearLayout) rootView, itemFlightButtonChevronRight,
          itemFlightContactTracingStatus, itemFlightContactTracingTitle);
    }
    // For example, if the status text were missing, id would be
    // R.id.item_flight_contact_tracing_status, the title would never be searched, and that id's
    // full resource name would end the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
