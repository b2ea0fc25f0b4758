/*
 * Binds the seven required child views of the mileage_plan_item layout, whose root is a
 * LinearLayout, to typed final fields. Either inflate overload builds the view tree and passes it
 * to bind. bind looks up each child by id in a fixed order and stops at the first one that is
 * missing; only when all are found does it call the private constructor. An instance holds nothing
 * beyond references into that one inflated tree.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class MileagePlanItemBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose return type is narrowed from View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editMileageNumber;

  @NonNull
  public final TextView editMileageProgram;

  @NonNull
  public final TextView infantName;

  @NonNull
  public final EditText knownTravelerNumber;

  @NonNull
  public final LinearLayout mileageProgramButton;

  @NonNull
  public final TextView mpPassengerName;

  @NonNull
  public final EditText redressNumber;

  private MileagePlanItemBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editMileageNumber, @NonNull TextView editMileageProgram,
      @NonNull TextView infantName, @NonNull EditText knownTravelerNumber,
      @NonNull LinearLayout mileageProgramButton, @NonNull TextView mpPassengerName,
      @NonNull EditText redressNumber) {
    this.rootView = rootView;
    this.editMileageNumber = editMileageNumber;
    this.editMileageProgram = editMileageProgram;
    this.infantName = infantName;
    this.knownTravelerNumber = knownTravelerNumber;
    this.mileageProgramButton = mileageProgramButton;
    this.mpPassengerName = mpPassengerName;
    this.redressNumber = redressNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MileagePlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MileagePlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater resolve the root's layout
    // attributes for that parent while putting off the add. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.mileage_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MileagePlanItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if editMileageNumber and editMileageProgram are found but infantName is not, id
    // still holds R.id.infantName after the break. The exception below then names that view, and
    // the later lookups never run.
    missingId: {
      id = R.id.editMileageNumber;
      EditText editMileageNumber = ViewBindings.findChildViewById(rootView, id);
      if (editMileageNumber == null) {
        break missingId;
      }

      id = R.id.editMileageProgram;
      TextView editMileageProgram = ViewBindings.findChildViewById(rootView, id);
      if (editMileageProgram == null) {
        break missingId;
      }

      id = R.id.infantName;
      TextView infantName = ViewBindings.findChildViewById(rootView, id);
      if (infantName == null) {
        break missingId;
      }

      id = R.id.known_traveler_number;
      EditText knownTravelerNumber = ViewBindings.findChildViewById(rootView, id);
      if (knownTravelerNumber == null) {
        break missingId;
      }

      id = R.id.mileageProgramButton;
      LinearLayout mileageProgramButton = ViewBindings.findChildViewById(rootView, id);
      if (mileageProgramButton == null) {
        break missingId;
      }

      id = R.id.mpPassengerName;
      TextView mpPassengerName = ViewBindings.findChildViewById(rootView, id);
      if (mpPassengerName == null) {
        break missingId;
      }

      id = R.id.redress_number;
      EditText redressNumber = ViewBindings.findChildViewById(rootView, id);
      if (redressNumber == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new MileagePlanItemBinding((LinearLayout) rootView, editMileageNumber,
          editMileageProgram, infantName, knownTravelerNumber, mileageProgramButton, mpPassengerName,
          redressNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
