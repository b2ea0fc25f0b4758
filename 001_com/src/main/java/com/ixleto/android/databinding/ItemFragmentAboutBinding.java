/*
 * Wraps the item_fragment_about layout, a LinearLayout root with a title TextView and an included
 * divider, in typed fields. Both inflate overloads build the view tree and pass its root to bind.
 * bind finds each child by id, wraps the divider in an ItemDividerBinding, and only then calls the
 * private constructor, so no @NonNull field is left null.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemFragmentAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemFragmentAboutTextviewTitle;

  @NonNull
  public final ItemDividerBinding itemFragmentAboutViewDivider;

  private ItemFragmentAboutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemFragmentAboutTextviewTitle,
      @NonNull ItemDividerBinding itemFragmentAboutViewDivider) {
    this.rootView = rootView;
    this.itemFragmentAboutTextviewTitle = itemFragmentAboutTextviewTitle;
    this.itemFragmentAboutViewDivider = itemFragmentAboutViewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attachToRoot false lets it create layout params that
    // suit that parent without adding the view. When attachToParent is true the view is added
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentAboutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_fragment_about_textview_title;
      TextView itemFragmentAboutTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentAboutTextviewTitle == null) {
        break missingId;
      }

      id = R.id.item_fragment_about_view_divider;
      View itemFragmentAboutViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentAboutViewDivider == null) {
        break missingId;
      }
      // The field exposes the divider through its own binding rather than as a bare View.
      ItemDividerBinding binditemFragmentAboutViewDivider = ItemDividerBinding.bind(itemFragmentAboutViewDivider);

      return new ItemFragmentAboutBinding((LinearLayout) rootView, itemFragmentAboutTextviewTitle,
          binditemFragmentAboutViewDivider);
    }
    // Reached only through a break, with id set to the first lookup that failed: if the title is
    // found but the divider is not, id is item_fragment_about_view_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
