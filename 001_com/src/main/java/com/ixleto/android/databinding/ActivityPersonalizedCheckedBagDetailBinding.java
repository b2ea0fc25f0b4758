/*
 * Binds the personalized checked bag detail layout: a ConstraintLayout root, an included bottom
 * sheet wrapped in its own BottomSheetDialogLayoutBinding, and a ComposeView. bind first finds the
 * bottom sheet's view by id and hands it to BottomSheetDialogLayoutBinding.bind, then finds the
 * ComposeView. If either id is absent, bind throws a NullPointerException carrying that id's
 * resource name.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityPersonalizedCheckedBagDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a raw view, so callers reach the included layout's own children
   * through it.
   */
  @NonNull
  public final BottomSheetDialogLayoutBinding personalizedBagBottomSheet;

  @NonNull
  public final ComposeView personalizedBagCompose;

  private ActivityPersonalizedCheckedBagDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetDialogLayoutBinding personalizedBagBottomSheet,
      @NonNull ComposeView personalizedBagCompose) {
    this.rootView = rootView;
    this.personalizedBagBottomSheet = personalizedBagBottomSheet;
    this.personalizedBagCompose = personalizedBagCompose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalizedCheckedBagDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalizedCheckedBagDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below when requested.
    View root = inflater.inflate(R.layout.activity_personalized_checked_bag_detail, parent, false);
    // attachToParent true requires a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalizedCheckedBagDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.personalized_bag_bottom_sheet;
      // Fetched as a plain View since only the nested binding needs its concrete type.
      View personalizedBagBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (personalizedBagBottomSheet == null) {
        break missingId;
      }
      // Runs before the ComposeView lookup; anything it throws propagates from here, ahead of the
      // missing-id message below.
      BottomSheetDialogLayoutBinding binding_personalizedBagBottomSheet = BottomSheetDialogLayoutBinding.bind(personalizedBagBottomSheet);

      id = R.id.personalized_bag_compose;
      ComposeView personalizedBagCompose = ViewBindings.findChildViewById(rootView, id);
      if (personalizedBagCompose == null) {
        break missingId;
      }

      // Casting the root means a root that is not a ConstraintLayout throws a ClassCastException.
      return new ActivityPersonalizedCheckedBagDetailBinding((ConstraintLayout) rootView,
          binding_personalizedBagBottomSheet, personalizedBagCompose);
    }
    // id holds whichever of the two lookups came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
