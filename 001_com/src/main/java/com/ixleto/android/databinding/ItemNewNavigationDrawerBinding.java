/*
 * Inflates or binds the item_new_navigation_drawer layout, whose root is a single ComposeView for
 * Jetpack Compose content. No children are looked up: bind null-checks the root, casts it and
 * stores it in both rootView and itemNavigationTitleComposeView.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.ixleto.android.R;

public final class ItemNewNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView itemNavigationTitleComposeView;

  private ItemNewNavigationDrawerBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView itemNavigationTitleComposeView) {
    this.rootView = rootView;
    this.itemNavigationTitleComposeView = itemNavigationTitleComposeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewNavigationDrawerBinding bind(@NonNull View rootView) {
    // The annotation does not reject null at run time, so this check reports it with the parameter
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields point to the same ComposeView, so content set through
    // itemNavigationTitleComposeView is what getRoot() displays. A root of another type throws
    // ClassCastException.
    ComposeView itemNavigationTitleComposeView = (ComposeView) rootView;

    return new ItemNewNavigationDrawerBinding((ComposeView) rootView, itemNavigationTitleComposeView);
  }
}
