/*
 * Wraps the new_trips_header_list_item layout, whose root view is itself a ComposeView, so bind
 * needs no child lookups. It checks the root for null and casts it, and both fields end up holding
 * that one view.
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

public final class NewTripsHeaderListItemBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView newTripsHeaderListItemComposeView;

  private NewTripsHeaderListItemBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView newTripsHeaderListItemComposeView) {
    this.rootView = rootView;
    this.newTripsHeaderListItemComposeView = newTripsHeaderListItemComposeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewTripsHeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewTripsHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.new_trips_header_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewTripsHeaderListItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would reach the constructor
    // and be stored.
    if (rootView == null) {
      throw new NullPointerException(
          "rootView");
    }

    // A root of any other type throws ClassCastException here.
    ComposeView newTripsHeaderListItemComposeView = (ComposeView) rootView;

    return new NewTripsHeaderListItemBinding((ComposeView) rootView,
        newTripsHeaderListItemComposeView);
  }
}
