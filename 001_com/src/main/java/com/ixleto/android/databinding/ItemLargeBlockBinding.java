/*
 * Inflates or binds the item_large_block layout, whose FrameLayout root holds one
 * HomeScreenLargeBlockView with the id block. Both inflate overloads end in bind, which finds that
 * child and returns a holder giving typed access to the root and the block view.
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
import com.ixleto.android.views.HomeScreenLargeBlockView;

public final class ItemLargeBlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HomeScreenLargeBlockView block;

  private ItemLargeBlockBinding(@NonNull FrameLayout rootView,
      @NonNull HomeScreenLargeBlockView block) {
    this.rootView = rootView;
    this.block = block;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLargeBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLargeBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which bind needs. Parent only supplies layout params here, and addView attaches the view
    // afterwards. A true attachToParent with a null parent therefore throws at addView.
    View root = inflater.inflate(R.layout.item_large_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLargeBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // When the view is absent, id records which one before the break, so the code after the
      // labeled block can name it.
      HomeScreenLargeBlockView block = ViewBindings.findChildViewById(rootView, R.id.block);
      if (block == null) {
        id = R.id.block;
        break missingId;
      }

      return new ItemLargeBlockBinding((FrameLayout) rootView, block);
    }
    // Reached only through the break: the stored numeric id is turned into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
