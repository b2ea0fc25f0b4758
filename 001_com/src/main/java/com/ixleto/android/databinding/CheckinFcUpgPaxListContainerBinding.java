/*
 * Wraps the checkin_fc_upg_pax_list_container layout, whose root LinearLayout is the only view it
 * exposes. Both inflate forms end in bind, which does no child lookups. attachToParent true needs
 * a non-null parent, because addView is called on it directly.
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

public final class CheckinFcUpgPaxListContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CheckinFcUpgPaxListContainerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinFcUpgPaxListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckinFcUpgPaxListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkin_fc_upg_pax_list_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinFcUpgPaxListContainerBinding bind(@NonNull View rootView) {
    // Casting null to LinearLayout succeeds, so without this check a binding with a null root
    // would be returned instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CheckinFcUpgPaxListContainerBinding((LinearLayout) rootView);
  }
}
