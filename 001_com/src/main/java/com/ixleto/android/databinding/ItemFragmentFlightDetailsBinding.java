/*
 * Pairs a label TextView and a value TextView under a LinearLayout root from the
 * item_fragment_flight_details layout. inflate creates the tree and hands it to bind. bind finds
 * both children by id and passes them to the private constructor, or throws a NullPointerException
 * naming the first one missing.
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

public final class ItemFragmentFlightDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemFragmentFlightDetailsLabel;

  @NonNull
  public final TextView itemFragmentFlightDetailsValue;

  private ItemFragmentFlightDetailsBinding(@NonNull LinearLayout rootView,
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
  public static ItemFragmentFlightDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated with default layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentFlightDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_fragment_flight_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentFlightDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_fragment_flight_details_label;
      TextView itemFragmentFlightDetailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentFlightDetailsLabel == null) {
        break missingId;
      }

      // The value is looked up only after the label is found, so a layout missing both reports the
      // label's id.
      id = R.id.item_fragment_flight_details_value;
      TextView itemFragmentFlightDetailsValue = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentFlightDetailsValue == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ItemFragmentFlightDetailsBinding((LinearLayout) rootView,
          itemFragmentFlightDetailsLabel, itemFragmentFlightDetailsValue);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
