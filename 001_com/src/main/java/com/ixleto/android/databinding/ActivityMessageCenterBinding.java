/*
 * Binds the message center layout's views to typed fields: the app bar and its divider, the tabs,
 * the message list and the pieces of the empty-state display. inflate builds the tree and passes
 * its root to bind. bind looks up eight children by ID in a fixed order and throws with the name
 * of the first one missing. Fields are final and set once, so every reference stays tied to the
 * tree bind received.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMessageCenterBinding implements ViewBinding {
  /**
   * Filled from the view passed to bind by a cast to ConstraintLayout, done only after every
   * lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Typed as a plain View, so any view class in the layout satisfies this lookup.
   */
  @NonNull
  public final View appbarDivider;

  @NonNull
  public final ImageView emptyIcon;

  /**
   * A ConstraintLayout Group. Setting its visibility applies to the views it references, so it can
   * show or hide the empty-state views together.
   */
  @NonNull
  public final Group emptyState;

  @NonNull
  public final TextView emptyTextContext;

  @NonNull
  public final TextView emptyTextTitle;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityMessageCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull View appbarDivider, @NonNull ImageView emptyIcon,
      @NonNull Group emptyState, @NonNull TextView emptyTextContext,
      @NonNull TextView emptyTextTitle, @NonNull RecyclerView messageList,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarDivider = appbarDivider;
    this.emptyIcon = emptyIcon;
    this.emptyState = emptyState;
    this.emptyTextContext = emptyTextContext;
    this.emptyTextTitle = emptyTextTitle;
    this.messageList = messageList;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_message_center, parent, false);
    // Requires a non-null parent when the flag is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A failed lookup leaves the block with id set to that view's ID. Views later in the order are
    // never looked up in that case.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_divider;
      View appbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (appbarDivider == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.emptyState;
      Group emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_text_context;
      TextView emptyTextContext = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextContext == null) {
        break missingId;
      }

      id = R.id.empty_text_title;
      TextView emptyTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextTitle == null) {
        break missingId;
      }

      id = R.id.messageList;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException rather
      // than the missing-view message.
      return new ActivityMessageCenterBinding((ConstraintLayout) rootView, appbar, appbarDivider,
          emptyIcon, emptyState, emptyTextContext, emptyTextTitle, messageList, tabLayout);
    }
    // For example, if both the empty icon and the tab layout are absent, the empty icon is looked
    // up first, so its ID is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
