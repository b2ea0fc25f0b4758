/*
 * Wraps the view tree of the fragment_add_mileage_plan_number layout: a LinearLayout with two
 * buttons, two text labels and a text input inside its input layout. Each child is reachable
 * through a typed field. The inflate overloads build the tree and pass it to bind, which finds
 * each child by id and hands them all to the private constructor. bind also accepts a tree that
 * was inflated elsewhere.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddMileagePlanNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addMileageNumber;

  @NonNull
  public final Button addMileageNumberCancel;

  @NonNull
  public final TextView addMileageProgramLabel;

  @NonNull
  public final TextInputEditText mileagePlanNumber;

  @NonNull
  public final TextInputLayout mileagePlanNumberTil;

  @NonNull
  public final TextView mileagePlanPartner;

  /**
   * Only bind calls this, and only after every lookup succeeded, so none of the final fields is
   * null.
   */
  private FragmentAddMileagePlanNumberBinding(@NonNull LinearLayout rootView,
      @NonNull Button addMileageNumber, @NonNull Button addMileageNumberCancel,
      @NonNull TextView addMileageProgramLabel, @NonNull TextInputEditText mileagePlanNumber,
      @NonNull TextInputLayout mileagePlanNumberTil, @NonNull TextView mileagePlanPartner) {
    this.rootView = rootView;
    this.addMileageNumber = addMileageNumber;
    this.addMileageNumberCancel = addMileageNumberCancel;
    this.addMileageProgramLabel = addMileageProgramLabel;
    this.mileagePlanNumber = mileagePlanNumber;
    this.mileagePlanNumberTil = mileagePlanNumberTil;
    this.mileagePlanPartner = mileagePlanPartner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddMileagePlanNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have nothing to resolve against, so the
    // caller must set layout params when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddMileagePlanNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always refused here, because an attaching inflate returns the parent rather
    // than the new root that bind needs; the parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_add_mileage_plan_number, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddMileagePlanNumberBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.add_mileage_number;
      // Lookups run in alphabetical order of id, so if both the cancel button and the partner
      // label are absent, the exception names add_mileage_number_cancel.
      Button addMileageNumber = ViewBindings.findChildViewById(rootView, id);
      if (addMileageNumber == null) {
        break missingId;
      }

      id = R.id.add_mileage_number_cancel;
      Button addMileageNumberCancel = ViewBindings.findChildViewById(rootView, id);
      if (addMileageNumberCancel == null) {
        break missingId;
      }

      id = R.id.add_mileage_program_label;
      TextView addMileageProgramLabel = ViewBindings.findChildViewById(rootView, id);
      if (addMileageProgramLabel == null) {
        break missingId;
      }

      id = R.id.mileage_plan_number;
      TextInputEditText mileagePlanNumber = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanNumber == null) {
        break missingId;
      }

      id = R.id.mileage_plan_number_til;
      TextInputLayout mileagePlanNumberTil = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanNumberTil == null) {
        break missingId;
      }

      id = R.id.mileage_plan_partner;
      TextView mileagePlanPartner = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanPartner == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentAddMileagePlanNumberBinding((LinearLayout) rootView, addMileageNumber,
          addMileageNumberCancel, addMileageProgramLabel, mileagePlanNumber, mileagePlanNumberTil,
          mileagePlanPartner);
    }
    // getResourceName returns a package:type/entry name, so the message reads like
    // ...:id/mileage_plan_partner instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
