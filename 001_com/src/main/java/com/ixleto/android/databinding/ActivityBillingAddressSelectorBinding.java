/*
 * Gives typed access to the billing address selector layout. inflate builds the tree from
 * activity_billing_address_selector and passes its root to bind. bind looks up the add button, the
 * header ComposeView, the recycler and the scroll view in that order, then wraps them with the
 * ConstraintLayout root. The checks stop at the first absent view, so when both the recycler and
 * the scroll view are missing only the recycler is named.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityBillingAddressSelectorBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAddBillingAddress;

  @NonNull
  public final ComposeView headerComposeView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final NestedScrollView scrollView;

  private ActivityBillingAddressSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAddBillingAddress, @NonNull ComposeView headerComposeView,
      @NonNull RecyclerView recycler, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.btnAddBillingAddress = btnAddBillingAddress;
    this.headerComposeView = headerComposeView;
    this.recycler = recycler;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillingAddressSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillingAddressSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the result, even when a parent is
    // given to size it.
    View root = inflater.inflate(R.layout.activity_billing_address_selector, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillingAddressSelectorBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_add_billing_address;
      // findChildViewById infers its return type from this assignment, so a view of another class
      // under this id throws ClassCastException instead of reaching the null check.
      TextView btnAddBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnAddBillingAddress == null) {
        break missingId;
      }

      id = R.id.headerComposeView;
      ComposeView headerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (headerComposeView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws.
      return new ActivityBillingAddressSelectorBinding((ConstraintLayout) rootView,
          btnAddBillingAddress, headerComposeView, recycler, scrollView);
    }
    // Turns the int id of the failing lookup into its resource name so the message points at the
    // view by name, such as "com.ixleto.android:id/recycler".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
