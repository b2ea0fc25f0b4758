/*
 * Binds the payment method selector layout: a ConstraintLayout root holding two TextViews (an
 * add-payment-method control and a header title), a RecyclerView and a NestedScrollView. inflate
 * produces the tree and hands it to bind. bind resolves the four children in a fixed order and
 * throws a NullPointerException naming the first absent id. The resulting object only stores
 * references and adds no behavior beyond getRoot.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityPaymentMethodSelectorBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed ConstraintLayout because bind casts the incoming root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAddNewPaymentMethod;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final NestedScrollView scrollView;

  private ActivityPaymentMethodSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAddNewPaymentMethod, @NonNull TextView headerTitle,
      @NonNull RecyclerView recycler, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.btnAddNewPaymentMethod = btnAddNewPaymentMethod;
    this.headerTitle = headerTitle;
    this.recycler = recycler;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentMethodSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentMethodSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater with attach false gives the root proper layout params;
    // attaching stays under the caller's control below.
    View root = inflater.inflate(R.layout.activity_payment_method_selector, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentMethodSelectorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in declaration order, so with header_title and scrollView both missing, id stops
    // at R.id.header_title and that is the name reported.
    missingId: {
      id = R.id.btn_add_new_payment_method;
      TextView btnAddNewPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewPaymentMethod == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Each lookup searches the whole subtree beneath the root, so a child nested inside another,
      // for example inside the scroll view, is still found.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast rather than found; a root of another class ends in a ClassCastException.
      return new ActivityPaymentMethodSelectorBinding((ConstraintLayout) rootView,
          btnAddNewPaymentMethod, headerTitle, recycler, scrollView);
    }
    // Turns the id left from the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
