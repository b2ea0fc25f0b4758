/*
 * inflate turns R.layout.bottom_sheet_dialog_layout into views and hands the root to bind. bind
 * looks up the two child views by ID and returns a binding only when both are found. Otherwise it
 * throws and names the missing view. The fields are final and set only in the constructor, so a
 * binding keeps the views of a single inflation.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * View binding for R.layout.bottom_sheet_dialog_layout: a CoordinatorLayout root holding the
 * bottom sheet container and the ComposeView that draws the sheet's content. The bag screens
 * include it as their bag tracking and personalized bag sheets.
 */
public final class BottomSheetDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomSheetLayout;

  @NonNull
  public final ComposeView composeViewBso;

  private BottomSheetDialogLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomSheetLayout, @NonNull ComposeView composeViewBso) {
    this.rootView = rootView;
    this.bottomSheetLayout = bottomSheetLayout;
    this.composeViewBso = composeViewBso;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the right layout params. The view is
    // attached by hand below when asked, so false is passed here.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_layout, parent, false);
    if (attachToParent) {
      // Attaching requires a parent; attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to one shared error path. At that point
    // id still holds the ID that was not found.
    missingId: {
      id = R.id.bottom_sheet_layout;
      LinearLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.compose_view_bso;
      ComposeView composeViewBso = ViewBindings.findChildViewById(rootView, id);
      if (composeViewBso == null) {
        break missingId;
      }

      // The cast expects the CoordinatorLayout root of this layout; a root of another type throws
      // ClassCastException.
      return new BottomSheetDialogLayoutBinding((CoordinatorLayout) rootView, bottomSheetLayout,
          composeViewBso);
    }
    // The numeric ID is turned into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
