/*
 * Gives typed access to the checked bags layout, including a bottom sheet that is exposed as its
 * own nested binding rather than as a plain View. inflate builds the tree from
 * activity_checked_bags and passes its root to bind. bind checks the banner, the bottom sheet, the
 * bags ComposeView and the refresh layout in that order, and throws at the first one absent. The
 * fields are final and set once in the private constructor, which only bind calls.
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

public final class ActivityCheckedBagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView addBagsBannerComposeView;

  /**
   * Holds the binding built from the bottom sheet view, so callers reach that sheet's children
   * through this object rather than through findViewById.
   */
  @NonNull
  public final BottomSheetDialogLayoutBinding bagTrackingBottomSheet;

  @NonNull
  public final ComposeView checkedBagsCompose;

  @NonNull
  public final SwipeRefreshLayout checkedBagsRefresh;

  private ActivityCheckedBagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView addBagsBannerComposeView,
      @NonNull BottomSheetDialogLayoutBinding bagTrackingBottomSheet,
      @NonNull ComposeView checkedBagsCompose, @NonNull SwipeRefreshLayout checkedBagsRefresh) {
    this.rootView = rootView;
    this.addBagsBannerComposeView = addBagsBannerComposeView;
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
  public static ActivityCheckedBagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckedBagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the returned view as the layout root, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.activity_checked_bags, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; a null one throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckedBagsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addBagsBannerComposeView;
      ComposeView addBagsBannerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (addBagsBannerComposeView == null) {
        break missingId;
      }

      id = R.id.bag_tracking_bottom_sheet;
      // Found as a plain View, because the typed children inside it are resolved by the nested
      // binding below.
      View bagTrackingBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bagTrackingBottomSheet == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null, and its result
      // takes the raw view's place in the constructor call.
      BottomSheetDialogLayoutBinding binding_bagTrackingBottomSheet = BottomSheetDialogLayoutBinding.bind(bagTrackingBottomSheet);

      id = R.id.checked_bags_compose;
      ComposeView checkedBagsCompose = ViewBindings.findChildViewById(rootView, id);
      if (checkedBagsCompose == null) {
        break missingId;
      }

      id = R.id.checked_bags_refresh;
      // A view under this id that is not a SwipeRefreshLayout fails at this assignment with
      // ClassCastException, not at the null check.
      SwipeRefreshLayout checkedBagsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (checkedBagsRefresh == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ActivityCheckedBagsBinding((ConstraintLayout) rootView, addBagsBannerComposeView,
          binding_bagTrackingBottomSheet, checkedBagsCompose, checkedBagsRefresh);
    }
    // For example, a missing refresh layout reports
    // "com.ixleto.android:id/checked_bags_refresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
