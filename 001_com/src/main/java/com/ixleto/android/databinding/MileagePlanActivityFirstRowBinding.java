/*
 * Gives typed access to the two text views of a row layout, a description and a last-updated text,
 * under a LinearLayout root. inflate loads the row and hands it to bind. bind resolves both IDs in
 * turn and constructs the binding, or throws NullPointerException naming the first missing ID.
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

public final class MileagePlanActivityFirstRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mileagePlanActivityDescription;

  @NonNull
  public final TextView mileagePlanActivityLastUpdated;

  private MileagePlanActivityFirstRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mileagePlanActivityDescription,
      @NonNull TextView mileagePlanActivityLastUpdated) {
    this.rootView = rootView;
    this.mileagePlanActivityDescription = mileagePlanActivityDescription;
    this.mileagePlanActivityLastUpdated = mileagePlanActivityLastUpdated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MileagePlanActivityFirstRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MileagePlanActivityFirstRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a list is passed as parent with attachToParent false, the row gets that list's layout
    // params while the attaching is left to the list.
    View root = inflater.inflate(R.layout.mileage_plan_activity_first_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MileagePlanActivityFirstRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the description view exists but the last-updated one does not, id ends as the
    // last_updated ID and the exception message names it.
    missingId: {
      id = R.id.mileage_plan_activity_description;
      TextView mileagePlanActivityDescription = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanActivityDescription == null) {
        break missingId;
      }

      id = R.id.mileage_plan_activity_last_updated;
      TextView mileagePlanActivityLastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanActivityLastUpdated == null) {
        break missingId;
      }

      return new MileagePlanActivityFirstRowBinding((LinearLayout) rootView,
          mileagePlanActivityDescription, mileagePlanActivityLastUpdated);
    }
    // getResourceName resolves the ID against the root's resources; the message is the fixed
    // prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
