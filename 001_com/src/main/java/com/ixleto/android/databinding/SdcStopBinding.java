/*
 * Wraps a childless layout whose root view is an ImageView, so there are no IDs to resolve. Both
 * inflate overloads end in bind, which rejects null and casts the root.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleto.android.R;

public final class SdcStopBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private SdcStopBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SdcStopBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, for callers that add the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdcStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sdc_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdcStopBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-ID error, so a null root is reported directly with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an ImageView fails this cast.
    return new SdcStopBinding((ImageView) rootView);
  }
}
