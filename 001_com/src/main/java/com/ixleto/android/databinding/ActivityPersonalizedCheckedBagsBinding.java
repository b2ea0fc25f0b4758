/*
 * Binds the personalized checked bags layout: a ConstraintLayout root, an included bag-tracking
 * bottom sheet wrapped in a BottomSheetDialogLayoutBinding, a ComposeView and a
 * SwipeRefreshLayout. inflate builds the tree and calls bind. bind finds the bottom sheet and
 * binds it, then finds the ComposeView and the refresh layout in that order. The first absent id
 * ends in a NullPointerException that names it.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityPersonalizedCheckedBagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the included sheet, giving typed access to its children instead of a bare
   * view.
   */
  @NonNull
  public final BottomSheetDialogLayoutBinding bagTrackingBottomSheet;

  @NonNull
  public final ComposeView checkedBagsCompose;

  @NonNull
  public final SwipeRefreshLayout checkedBagsRefresh;

  private ActivityPersonalizedCheckedBagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetDialogLayoutBinding bagTrackingBottomSheet,
      @NonNull ComposeView checkedBagsCompose, @NonNull SwipeRefreshLayout checkedBagsRefresh) {
    this.rootView = rootView;
    this.bagTrackingBottomSheet = bagTrackingBottomSheet;
    this.checkedBagsCompose = checkedBagsCompose;
    this.checkedBagsRefresh = checkedBagsRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalizedCheckedBagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalizedCheckedBagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attachment is a separate step.
    View root = inflater.inflate(R.layout.activity_personalized_checked_bags, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalizedCheckedBagsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: sheet and compose view found but checked_bags_refresh absent, so id is
    // R.id.checked_bags_refresh at the break; with the compose view absent instead, the refresh
    // layout is never looked up.
    missingId: {
      id = R.id.bag_tracking_bottom_sheet;
      // Looked up as a plain View and given its type by the nested bind below.
      View bagTrackingBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bagTrackingBottomSheet == null) {
        break missingId;
      }
      // Bound before the remaining lookups, so an exception from the nested bind comes out ahead
      // of any missing-id message for the later views.
      BottomSheetDialogLayoutBinding binding_bagTrackingBottomSheet = BottomSheetDialogLayoutBinding.bind(bagTrackingBottomSheet);

      id = R.id.checked_bags_compose;
      ComposeView checkedBagsCompose = ViewBindings.findChildViewById(rootView, id);
      if (checkedBagsCompose == null) {
        break missingId;
      }

      id = R.id.checked_bags_refresh;
      SwipeRefreshLayout checkedBagsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (checkedBagsRefresh == null) {
        break missingId;
      }

      // The root is cast, not found, so a root of another class throws a ClassCastException here.
      return new ActivityPersonalizedCheckedBagsBinding((ConstraintLayout) rootView,
          binding_bagTrackingBottomSheet, checkedBagsCompose, checkedBagsRefresh);
    }
    // The reported name comes from the id assigned just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
