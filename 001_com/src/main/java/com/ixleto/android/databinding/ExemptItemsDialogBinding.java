/*
 * Binds the exempt_items_dialog layout and holds only its LinearLayout root, since no child views
 * are exposed. Callers inflate through either overload, optionally attaching to a parent, and both
 * paths end in bind.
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

public final class ExemptItemsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ExemptItemsDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExemptItemsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExemptItemsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here, and attaching happens in the next step. That
    // step throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.exempt_items_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExemptItemsDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ExemptItemsDialogBinding((LinearLayout) rootView);
  }
}
