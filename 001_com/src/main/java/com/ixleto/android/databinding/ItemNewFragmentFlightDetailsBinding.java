/*
 * Inflates or binds the item_new_fragment_flight_details layout, a LinearLayout that pairs a label
 * TextView with a value TextView. Inflating through either overload, or calling bind on an
 * existing root, ends in bind. bind finds both text views by id and returns a holder, or fails
 * with a NullPointerException naming the first missing id.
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

public final class ItemNewFragmentFlightDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemFragmentFlightDetailsLabel;

  @NonNull
  public final TextView itemFragmentFlightDetailsValue;

  private ItemNewFragmentFlightDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemFragmentFlightDetailsLabel,
      @NonNull TextView itemFragmentFlightDetailsValue) {
    this.rootView = rootView;
    this.itemFragmentFlightDetailsLabel = itemFragmentFlightDetailsLabel;
    this.itemFragmentFlightDetailsValue = itemFragmentFlightDetailsValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewFragmentFlightDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, leaving the root's XML layout params
    // unresolved and the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewFragmentFlightDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate's return value as this layout's root instead of parent. Attachment, if
    // asked for, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_new_fragment_flight_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewFragmentFlightDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view with this id anywhere beneath the root is accepted. A view of a different class
      // fails the assignment with ClassCastException rather than being reported as missing.
      TextView itemFragmentFlightDetailsLabel = ViewBindings.findChildViewById(rootView, R.id.item_fragment_flight_details_label);
      if (itemFragmentFlightDetailsLabel == null) {
        id = R.id.item_fragment_flight_details_label;
        break missingId;
      }
      TextView itemFragmentFlightDetailsValue = ViewBindings.findChildViewById(rootView, R.id.item_fragment_flight_details_value);
      if (itemFragmentFlightDetailsValue == null) {
        id = R.id.item_fragment_flight_details_value;
        break missingId;
      }
      return new ItemNewFragmentFlightDetailsBinding((LinearLayout) rootView,
          itemFragmentFlightDetailsLabel, itemFragmentFlightDetailsValue);
    }
    // Only the id recorded before the break is named, so with both views missing the message shows
    // the label id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
