/*
 * Binds the item_advisory layout, whose FrameLayout root holds a single
 * HomeScreenAdvisoryModuleView. The inflate overloads load the layout and pass its root to bind,
 * which searches for that one child by id and throws a NullPointerException naming the id if it is
 * absent.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.ixleto.android.views.HomeScreenAdvisoryModuleView;

public final class ItemAdvisoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HomeScreenAdvisoryModuleView advisory;

  private ItemAdvisoryBinding(@NonNull FrameLayout rootView,
      @NonNull HomeScreenAdvisoryModuleView advisory) {
    this.rootView = rootView;
    this.advisory = advisory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdvisoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdvisoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item's own root; the parent, if any, only
    // provides layout params.
    View root = inflater.inflate(R.layout.item_advisory, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdvisoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.advisory;
      HomeScreenAdvisoryModuleView advisory = ViewBindings.findChildViewById(rootView, id);
      if (advisory == null) {
        break missingId;
      }

      // The layout's root element must be a FrameLayout for this cast to succeed.
      return new ItemAdvisoryBinding((FrameLayout) rootView, advisory);
    }
    // Only reached with id set to R.id.advisory, since it is the only search in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
