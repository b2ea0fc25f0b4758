/*
 * Gives typed access to the item_lap_infant_card layout: a LinearLayout root with three TextViews
 * and a nested LinearLayout. inflate builds the tree and passes it to bind, which finds the four
 * children in order. bind either hands them to the private constructor or throws a
 * NullPointerException naming the first missing id.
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

public final class ItemLapInfantCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView icLapInfantTitle;

  @NonNull
  public final TextView lapInfantFullName;

  @NonNull
  public final LinearLayout lapInfantLabelIconContainer;

  @NonNull
  public final TextView seatedWith;

  private ItemLapInfantCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView icLapInfantTitle, @NonNull TextView lapInfantFullName,
      @NonNull LinearLayout lapInfantLabelIconContainer, @NonNull TextView seatedWith) {
    this.rootView = rootView;
    this.icLapInfantTitle = icLapInfantTitle;
    this.lapInfantFullName = lapInfantFullName;
    this.lapInfantLabelIconContainer = lapInfantLabelIconContainer;
    this.seatedWith = seatedWith;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLapInfantCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLapInfantCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false. Attaching happens below
    // only when attachToParent is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_lap_infant_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLapInfantCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ic_lap_infant_title;
      TextView icLapInfantTitle = ViewBindings.findChildViewById(rootView, id);
      if (icLapInfantTitle == null) {
        break missingId;
      }

      id = R.id.lap_infant_full_name;
      TextView lapInfantFullName = ViewBindings.findChildViewById(rootView, id);
      if (lapInfantFullName == null) {
        break missingId;
      }

      id = R.id.lap_infant_label_icon_container;
      LinearLayout lapInfantLabelIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (lapInfantLabelIconContainer == null) {
        break missingId;
      }

      // seated_with is checked last, so its id is reported only when the title, name and container
      // are all present.
      id = R.id.seated_with;
      TextView seatedWith = ViewBindings.findChildViewById(rootView, id);
      if (seatedWith == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root.
      return new ItemLapInfantCardBinding((LinearLayout) rootView, icLapInfantTitle,
          lapInfantFullName, lapInfantLabelIconContainer, seatedWith);
    }
    // The break leaves id at the failed lookup, and getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
