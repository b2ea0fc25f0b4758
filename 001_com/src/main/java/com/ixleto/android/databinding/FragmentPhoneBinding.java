/*
 * Binds a layout of three text views (phone name, number and time) under a ConstraintLayout root.
 * inflate creates the layout and calls bind, which finds each text view by ID and throws with the
 * missing ID's resource name if one is absent.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView phoneName;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView phoneTime;

  private FragmentPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull TextView phoneName,
      @NonNull TextView phoneNumber, @NonNull TextView phoneTime) {
    this.rootView = rootView;
    this.phoneName = phoneName;
    this.phoneNumber = phoneNumber;
    this.phoneTime = phoneTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself; addView then attaches it only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Exiting this block early leaves id on the first absent view among phone_name, phone_number
    // and phone_time, checked in that order.
    missingId: {
      id = R.id.phone_name;
      TextView phoneName = ViewBindings.findChildViewById(rootView, id);
      if (phoneName == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_time;
      TextView phoneTime = ViewBindings.findChildViewById(rootView, id);
      if (phoneTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, even when all three children
      // were found.
      return new FragmentPhoneBinding((ConstraintLayout) rootView, phoneName, phoneNumber,
          phoneTime);
    }
    // The resource name of the missing ID goes into the message, and the method throws instead of
    // returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
