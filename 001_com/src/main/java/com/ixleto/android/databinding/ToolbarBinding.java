/*
 * inflate inflates the toolbar layout and passes the root to bind. bind finds the toolbar_main
 * Toolbar and pairs it with the AppBarLayout root. There is only one required child, so a missing
 * toolbar throws at once, without the labeled block used for several lookups.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixleto.android.R;

/** View binding for layout/toolbar.xml (an AppBarLayout holding the toolbar_main Toolbar). */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar toolbarMain;

  private ToolbarBinding(@NonNull AppBarLayout rootView, @NonNull Toolbar toolbarMain) {
    this.rootView = rootView;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand below rather than by the inflater. This needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // The lookup searches the root's descendants for toolbar_main. The exception message carries
    // that ID's resource name.
    int id = R.id.toolbar_main;
    Toolbar toolbarMain = ViewBindings.findChildViewById(rootView, id);
    if (toolbarMain == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast expects an AppBarLayout root and throws ClassCastException for any other root type.
    return new ToolbarBinding((AppBarLayout) rootView, toolbarMain);
  }
}
