/*
 * Gives typed access to the item_fragment_about_version layout: a LinearLayout root, a title
 * TextView and a full-width divider bound through DividerFullWidthBinding. Control runs from
 * inflate to bind to the private constructor. bind either returns a binding with every field set
 * or throws a NullPointerException naming the first child id it could not find.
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

public final class ItemFragmentAboutVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemFragmentAboutTextviewTitle;

  @NonNull
  public final DividerFullWidthBinding itemFragmentAboutViewDivider;

  private ItemFragmentAboutVersionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemFragmentAboutTextviewTitle,
      @NonNull DividerFullWidthBinding itemFragmentAboutViewDivider) {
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
  public static ItemFragmentAboutVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets default layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentAboutVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_fragment_about_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentAboutVersionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order, title before divider, and that order decides which id the
      // error reports when both are absent: the title's.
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
      DividerFullWidthBinding binditemFragmentAboutViewDivider = DividerFullWidthBinding.bind(itemFragmentAboutViewDivider);

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemFragmentAboutVersionBinding((LinearLayout) rootView,
          itemFragmentAboutTextviewTitle, binditemFragmentAboutViewDivider);
    }
    // getResourceName gives a package:type/entry name, so the message names the id rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
