/*
 * Holds typed references to the views of the message-center layout, so a caller reaches them
 * without repeated lookups. A caller inflates the layout through either inflate method, which both
 * end in bind, or hands an already inflated root to bind directly. bind resolves each required
 * child by ID and wraps the included toolbar in its own ToolbarBinding. It then builds an
 * immutable holder, but a missing view aborts with a NullPointerException naming that ID. getRoot
 * returns the ConstraintLayout under which every child was found.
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

public final class FragmentMessageCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView emptyIcon;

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

  @NonNull
  public final ToolbarBinding toolbarMessages;

  private FragmentMessageCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView emptyIcon, @NonNull Group emptyState,
      @NonNull TextView emptyTextContext, @NonNull TextView emptyTextTitle,
      @NonNull RecyclerView messageList, @NonNull TabLayout tabLayout,
      @NonNull ToolbarBinding toolbarMessages) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.emptyIcon = emptyIcon;
    this.emptyState = emptyState;
    this.emptyTextContext = emptyTextContext;
    this.emptyTextTitle = emptyTextTitle;
    this.messageList = messageList;
    this.tabLayout = tabLayout;
    this.toolbarMessages = toolbarMessages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout params from a container
    // and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false so the inflated root is returned rather than
    // the parent; the parent only supplies layout params here, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_message_center, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; with null this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so when one comes back null the break
    // leaves id naming the first missing view in this order; for example, if appbar exists but
    // empty_icon does not, the message names empty_icon and later views are never searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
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

      id = R.id.toolbar_messages;
      View toolbarMessages = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMessages == null) {
        break missingId;
      }
      // The include is bound only after all other lookups succeed, and the nested binding is given
      // the included root view found above.
      ToolbarBinding binding_toolbarMessages = ToolbarBinding.bind(toolbarMessages);

      return new FragmentMessageCenterBinding((ConstraintLayout) rootView, appbar, emptyIcon,
          emptyState, emptyTextContext, emptyTextTitle, messageList, tabLayout,
          binding_toolbarMessages);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the exception names
    // the view in layout terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
