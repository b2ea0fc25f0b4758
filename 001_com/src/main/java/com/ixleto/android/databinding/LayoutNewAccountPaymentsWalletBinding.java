/*
 * inflate inflates layout_new_account_payments_wallet and passes the root to bind. Because the
 * layout has no child views with IDs, bind has nothing to look up. It checks the root for null,
 * casts it, and wraps it, and getRoot returns that same LinearLayout.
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

/**
 * Binds layout_new_account_payments_wallet, the payments and wallet block under the account
 * screen's card list. It has no views with an ID of its own, only its LinearLayout root.
 */
public final class LayoutNewAccountPaymentsWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutNewAccountPaymentsWalletBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewAccountPaymentsWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewAccountPaymentsWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_new_account_payments_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewAccountPaymentsWalletBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation and does not stop a null at run time, so the null is checked
    // here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout throws ClassCastException.
    return new LayoutNewAccountPaymentsWalletBinding((LinearLayout) rootView);
  }
}
