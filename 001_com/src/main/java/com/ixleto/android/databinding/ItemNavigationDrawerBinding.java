/*
 * Inflates or binds the item_navigation_drawer layout, whose root is itself a TextView, so no
 * child lookup is needed. bind casts the root once and stores it twice, as rootView and as
 * itemNavigationTitle.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleto.android.R;

public final class ItemNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView itemNavigationTitle;

  private ItemNavigationDrawerBinding(@NonNull TextView rootView,
      @NonNull TextView itemNavigationTitle) {
    this.rootView = rootView;
    this.itemNavigationTitle = itemNavigationTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationDrawerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation alone does not stop a null argument at run time, so null is rejected
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to the same TextView object, so text set through itemNavigationTitle shows
    // on getRoot() as well. A root that is not a TextView throws ClassCastException here.
    TextView itemNavigationTitle = (TextView) rootView;

    return new ItemNavigationDrawerBinding((TextView) rootView, itemNavigationTitle);
  }
}
