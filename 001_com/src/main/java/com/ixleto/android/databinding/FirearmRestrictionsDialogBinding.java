/*
 * Binds the firearm_restrictions_dialog layout, exposing no child views and holding only the root
 * LinearLayout. Both inflate overloads create the view, attach it when asked, and pass it to bind.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleto.android.R;

public final class FirearmRestrictionsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FirearmRestrictionsDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirearmRestrictionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirearmRestrictionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.firearm_restrictions_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirearmRestrictionsDialogBinding bind(@NonNull View rootView) {
    // A null root fails here with the parameter name as the message. A non-null root that is not a
    // LinearLayout fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FirearmRestrictionsDialogBinding((LinearLayout) rootView);
  }
}
