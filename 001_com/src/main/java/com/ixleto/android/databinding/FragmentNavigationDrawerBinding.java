/*
 * Wraps the fragment_navigation_drawer layout, whose root is itself a RecyclerView, so the binding
 * needs no child lookup. getRoot and drawerRecycler return the same view object. inflate produces
 * that root and passes it to bind.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixleto.android.R;

public final class FragmentNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView drawerRecycler;

  private FragmentNavigationDrawerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView drawerRecycler) {
    this.rootView = rootView;
    this.drawerRecycler = drawerRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only lends layout params. addView runs only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationDrawerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the drawer list itself, so a cast replaces the id lookup. A root of another
    // class throws ClassCastException.
    RecyclerView drawerRecycler = (RecyclerView) rootView;

    return new FragmentNavigationDrawerBinding((RecyclerView) rootView, drawerRecycler);
  }
}
