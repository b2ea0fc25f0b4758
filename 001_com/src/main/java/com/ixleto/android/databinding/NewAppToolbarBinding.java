/*
 * Wraps the new_app_toolbar layout, whose root view is itself the Toolbar, so bind does no child
 * lookups and only checks and casts the root.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.ixleto.android.R;

public final class NewAppToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Holds the same object as rootView; the layout has no separate child for it.
   */
  @NonNull
  public final Toolbar newAppToolbarMain;

  private NewAppToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar newAppToolbarMain) {
    this.rootView = rootView;
    this.newAppToolbarMain = newAppToolbarMain;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static NewAppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewAppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.new_app_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewAppToolbarBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored in both
    // fields instead of failing here.
    if (rootView == null) {
      throw new NullPointerException(
          "rootView");
    }

    Toolbar newAppToolbarMain = (Toolbar) rootView;

    return new NewAppToolbarBinding((Toolbar) rootView, newAppToolbarMain);
  }
}
