/*
 * Wraps the fragment_navigation_drawer_composeview layout, whose root is a single ComposeView.
 * composeView and getRoot both return that same object, so bind only checks for null and casts.
 * Both inflate overloads funnel into bind.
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

public final class FragmentNavigationDrawerComposeviewBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private FragmentNavigationDrawerComposeviewBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationDrawerComposeviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationDrawerComposeviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, which the root is added to explicitly after
    // being inflated unattached.
    View root = inflater.inflate(R.layout.fragment_navigation_drawer_composeview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationDrawerComposeviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done here. A root that is not a ComposeView fails with
    // ClassCastException.
    ComposeView composeView = (ComposeView) rootView;

    return new FragmentNavigationDrawerComposeviewBinding((ComposeView) rootView, composeView);
  }
}
