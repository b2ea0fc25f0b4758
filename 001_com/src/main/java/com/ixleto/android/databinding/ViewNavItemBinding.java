/*
 * Keeps typed references to the tab_icon, tab_info, tab_name and tab_unread_counter children of
 * the view_nav_item layout, whose root is a FrameLayout. Both inflate overloads inflate that
 * layout and hand the root to bind, which resolves the four ids in order and builds the binding
 * only when all are present. Each call inflates a fresh view tree, so repeated inflation gives
 * separate bindings whose fields point into their own views. A missing id makes bind throw a
 * NullPointerException naming that id instead of returning a binding.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ViewNavItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final LinearLayout tabInfo;

  @NonNull
  public final TextView tabName;

  @NonNull
  public final TextView tabUnreadCounter;

  /**
   * Stores the references without checking them; the only caller is bind, which has already
   * rejected nulls.
   */
  private ViewNavItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView tabIcon,
      @NonNull LinearLayout tabInfo, @NonNull TextView tabName,
      @NonNull TextView tabUnreadCounter) {
    this.rootView = rootView;
    this.tabIcon = tabIcon;
    this.tabInfo = tabInfo;
    this.tabName = tabName;
    this.tabUnreadCounter = tabUnreadCounter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent, leaving it to the caller to add the view to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the flag only decides whether addView runs on
    // the given parent.
    View root = inflater.inflate(R.layout.view_nav_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // A layout that lacks only tab_unread_counter passes the first three lookups, then breaks
      // out with id set to tab_unread_counter.
      id = R.id.tab_icon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.tab_info;
      LinearLayout tabInfo = ViewBindings.findChildViewById(rootView, id);
      if (tabInfo == null) {
        break missingId;
      }

      id = R.id.tab_name;
      TextView tabName = ViewBindings.findChildViewById(rootView, id);
      if (tabName == null) {
        break missingId;
      }

      id = R.id.tab_unread_counter;
      TextView tabUnreadCounter = ViewBindings.findChildViewById(rootView, id);
      if (tabUnreadCounter == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; otherwise a ClassCastException is
      // thrown instead of the missing-view error.
      return new ViewNavItemBinding((FrameLayout) rootView, tabIcon, tabInfo, tabName,
          tabUnreadCounter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
