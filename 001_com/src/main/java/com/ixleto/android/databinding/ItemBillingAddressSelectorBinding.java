/*
 * Binds the item_billing_address_selector layout, whose ConstraintLayout root contains one
 * TextView for a billing address. Both inflate overloads route through bind, which finds that
 * TextView by id and throws a NullPointerException naming the id when it is not there.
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

public final class ItemBillingAddressSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemBillingAddress;

  /**
   * Private, so instances exist only after bind has found the TextView.
   */
  private ItemBillingAddressSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemBillingAddress) {
    this.rootView = rootView;
    this.itemBillingAddress = itemBillingAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillingAddressSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillingAddressSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so LayoutInflater returns the item's root rather than the parent; the
    // parent only shapes layout params.
    View root = inflater.inflate(R.layout.item_billing_address_selector, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillingAddressSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_billing_address;
      TextView itemBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (itemBillingAddress == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other type
      // throws ClassCastException.
      return new ItemBillingAddressSelectorBinding((ConstraintLayout) rootView, itemBillingAddress);
    }
    // Reached only when the one search failed, so id is always R.id.item_billing_address.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
