/*
 * Gives typed access to the check-in boarding pass layout: a button container, a done button, a
 * ViewPager with its TabLayout indicator, a toolbar and a close button. inflate builds the tree
 * from activity_checkin_boarding_pass and hands its root to bind. bind looks up the six views one
 * after another in a fixed order and builds the binding only when all six are present. Otherwise
 * it throws NullPointerException naming the first missing id, so with both the pager and the
 * toolbar absent only pager_boarding_pass is reported.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixleto.android.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityCheckinBoardingPassBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as LinearLayout rather than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityCheckinBpButtonContainer;

  @NonNull
  public final Button boardingDocsDoneButton;

  /**
   * Filled from pager_boarding_pass and tab_indicator respectively; no link between the pager and
   * the tab layout is made in this class.
   */
  @NonNull
  public final ViewPager pagerBoardingPass;

  @NonNull
  public final TabLayout tabIndicator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarCloseButton;

  private ActivityCheckinBoardingPassBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityCheckinBpButtonContainer,
      @NonNull Button boardingDocsDoneButton, @NonNull ViewPager pagerBoardingPass,
      @NonNull TabLayout tabIndicator, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarCloseButton) {
    this.rootView = rootView;
    this.activityCheckinBpButtonContainer = activityCheckinBpButtonContainer;
    this.boardingDocsDoneButton = boardingDocsDoneButton;
    this.pagerBoardingPass = pagerBoardingPass;
    this.tabIndicator = tabIndicator;
    this.toolbar = toolbar;
    this.toolbarCloseButton = toolbarCloseButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinBoardingPassBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinBoardingPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params; passing attachToRoot false keeps the layout root
    // as the return value.
    View root = inflater.inflate(R.layout.activity_checkin_boarding_pass, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinBoardingPassBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.activity_checkin_bp_button_container;
      // The lookup's type comes from the assignment, so a view of another class under this id
      // throws ClassCastException instead of breaking out.
      LinearLayout activityCheckinBpButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckinBpButtonContainer == null) {
        break missingId;
      }

      id = R.id.boarding_docs_done_button;
      Button boardingDocsDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (boardingDocsDoneButton == null) {
        break missingId;
      }

      id = R.id.pager_boarding_pass;
      ViewPager pagerBoardingPass = ViewBindings.findChildViewById(rootView, id);
      if (pagerBoardingPass == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      TabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_close_button;
      // The close button is looked up from the root like every other view, not from inside the
      // toolbar found just above.
      ImageView toolbarCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCloseButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityCheckinBoardingPassBinding((LinearLayout) rootView,
          activityCheckinBpButtonContainer, boardingDocsDoneButton, pagerBoardingPass, tabIndicator,
          toolbar, toolbarCloseButton);
    }
    // For example, a missing close button reports
    // "com.ixleto.android:id/toolbar_close_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
