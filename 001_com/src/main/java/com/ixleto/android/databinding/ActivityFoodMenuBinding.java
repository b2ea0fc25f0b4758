/*
 * Binds the food menu screen's views to typed fields. inflate builds the layout and passes its
 * root to bind, which looks up each child by ID in a fixed order and throws on the first one
 * absent. The overlay child is not stored as a raw view: bind wraps it in a
 * NextLevelCareOverlayBinding, so its inner views are reached through that nested object.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixleto.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityFoodMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout actionbar;

  @NonNull
  public final Button activityFoodMenuButtonContinue;

  @NonNull
  public final LinearLayout footer;

  /**
   * Holds a nested binding for the overlay rather than the view found under its ID.
   */
  @NonNull
  public final NextLevelCareOverlayBinding nextLevelCareOverlay;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabs;

  private ActivityFoodMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout actionbar, @NonNull Button activityFoodMenuButtonContinue,
      @NonNull LinearLayout footer, @NonNull NextLevelCareOverlayBinding nextLevelCareOverlay,
      @NonNull ViewPager pager, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.activityFoodMenuButtonContinue = activityFoodMenuButtonContinue;
    this.footer = footer;
    this.nextLevelCareOverlay = nextLevelCareOverlay;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; attaching happens next, so bind always gets
    // the inflated root.
    View root = inflater.inflate(R.layout.activity_food_menu, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.actionbar;
      AppBarLayout actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.activity_food_menu_button_continue;
      Button activityFoodMenuButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (activityFoodMenuButtonContinue == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.next_level_care_overlay;
      // The overlay is first found as a plain View, so if it is absent the exception names the
      // overlay's own ID before any nested binding is tried.
      View nextLevelCareOverlay = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelCareOverlay == null) {
        break missingId;
      }
      // The found view goes to the nested binding's bind; id is not reassigned for this step.
      NextLevelCareOverlayBinding binding_nextLevelCareOverlay = NextLevelCareOverlayBinding.bind(nextLevelCareOverlay);

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed, so a root of another type surfaces as a
      // ClassCastException, not as the missing-view message.
      return new ActivityFoodMenuBinding((ConstraintLayout) rootView, actionbar,
          activityFoodMenuButtonContinue, footer, binding_nextLevelCareOverlay, pager, tabs);
    }
    // On failure id holds the last ID tried. If only the pager is absent, the message names the
    // pager ID, and tabs is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
