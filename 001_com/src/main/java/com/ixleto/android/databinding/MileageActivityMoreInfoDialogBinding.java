/*
 * Wraps a layout whose only exposed view is its LinearLayout root, so the binding has no child
 * fields. bind makes no lookups; it rejects a null root and otherwise casts it.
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

public final class MileageActivityMoreInfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MileageActivityMoreInfoDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MileageActivityMoreInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MileageActivityMoreInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mileage_activity_more_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MileageActivityMoreInfoDialogBinding bind(@NonNull View rootView) {
    // With no child lookups there is no resource ID to report, so a null root is the one failure
    // checked, signalled by a NullPointerException carrying the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new MileageActivityMoreInfoDialogBinding((LinearLayout) rootView);
  }
}
