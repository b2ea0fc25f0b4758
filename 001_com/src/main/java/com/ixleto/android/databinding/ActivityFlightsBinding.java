/*
 * Binds R.layout.activity_flights: a LinearLayout root holding two ComposeView banners, two
 * TabLayouts and a ViewPager. inflate creates the tree and passes its root to bind. bind looks up
 * the five children by id in declaration order and builds the binding only when all five are
 * found. A missing child ends the lookups at once and raises an exception naming it, so callers
 * never get a binding that lacks a view.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixleto.android.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Every field is final and non-null after construction; the two TabLayout fields are separate
 * views found under distinct ids, tabs and new_app_tabs.
 */
public final class ActivityFlightsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView activityFlightsScBanner;

  @NonNull
  public final ComposeView composeViewSuccessfulUpgrade;

  @NonNull
  public final TabLayout newAppTabs;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabs;

  private ActivityFlightsBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView activityFlightsScBanner,
      @NonNull ComposeView composeViewSuccessfulUpgrade, @NonNull TabLayout newAppTabs,
      @NonNull ViewPager pager, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.activityFlightsScBanner = activityFlightsScBanner;
    this.composeViewSuccessfulUpgrade = composeViewSuccessfulUpgrade;
    this.newAppTabs = newAppTabs;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's root to cast to LinearLayout; when a
    // parent is given, it still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_flights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlightsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.activity_flights_sc_banner;
      ComposeView activityFlightsScBanner = ViewBindings.findChildViewById(rootView, id);
      if (activityFlightsScBanner == null) {
        break missingId;
      }

      id = R.id.compose_view_successful_upgrade;
      ComposeView composeViewSuccessfulUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (composeViewSuccessfulUpgrade == null) {
        break missingId;
      }

      // If newAppTabs is missing, id keeps R.id.new_app_tabs at the break, and the lookups for
      // pager and tabs never run.
      id = R.id.new_app_tabs;
      TabLayout newAppTabs = ViewBindings.findChildViewById(rootView, id);
      if (newAppTabs == null) {
        break missingId;
      }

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

      return new ActivityFlightsBinding((LinearLayout) rootView, activityFlightsScBanner,
          composeViewSuccessfulUpgrade, newAppTabs, pager, tabs);
    }
    // The message joins the fixed prefix with the full resource name of the id, so the exception
    // names the view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
