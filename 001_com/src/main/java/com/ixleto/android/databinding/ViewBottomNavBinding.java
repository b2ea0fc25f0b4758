/*
 * Inflates or wraps the view_bottom_nav layout and keeps typed references to its nav_container and
 * nav_divider children. Both inflate overloads pass the inflated root to bind, which looks the
 * children up one after another and builds the binding only when every lookup succeeds. Otherwise
 * it throws, naming the first missing id.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ViewBottomNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout navContainer;

  @NonNull
  public final View navDivider;

  /**
   * Private, so every instance comes through bind, which has already confirmed that each child
   * exists.
   */
  private ViewBottomNavBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout navContainer,
      @NonNull View navDivider) {
    this.rootView = rootView;
    this.navContainer = navContainer;
    this.navDivider = navDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomNavBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout attributes
    // against, and the returned view is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it only supplies layout parameters;
    // attaching happens below, and attachToParent set to true then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_bottom_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomNavBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.nav_container;
      LinearLayout navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }

      id = R.id.nav_divider;
      View navDivider = ViewBindings.findChildViewById(rootView, id);
      if (navDivider == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ViewBottomNavBinding((ConstraintLayout) rootView, navContainer, navDivider);
    }
    // Turns the numeric id of the first child not found into its resource name, so a missing
    // divider gives a message ending in id/nav_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
