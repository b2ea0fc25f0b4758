/*
 * Gives typed access to the views of the activity_checkin_view_only_seatmap layout: a ViewPager
 * and a Material TabLayout under a LinearLayout root. Inflating creates the tree and passes it to
 * bind, which requires both children and returns an instance holding them. This class does not
 * connect the tabs to the pager.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixleto.android.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityCheckinViewOnlySeatmapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager viewOnlySeatmapPager;

  @NonNull
  public final TabLayout viewOnlySeatmapTabs;

  private ActivityCheckinViewOnlySeatmapBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager viewOnlySeatmapPager, @NonNull TabLayout viewOnlySeatmapTabs) {
    this.rootView = rootView;
    this.viewOnlySeatmapPager = viewOnlySeatmapPager;
    this.viewOnlySeatmapTabs = viewOnlySeatmapTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinViewOnlySeatmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinViewOnlySeatmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_checkin_view_only_seatmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinViewOnlySeatmapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.view_only_seatmap_pager;
      // findChildViewById searches below rootView, so the root itself is not matched even if it
      // carries this id.
      ViewPager viewOnlySeatmapPager = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlySeatmapPager == null) {
        break missingId;
      }

      id = R.id.view_only_seatmap_tabs;
      // Checked after the pager, so a layout missing both reports view_only_seatmap_pager.
      TabLayout viewOnlySeatmapTabs = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlySeatmapTabs == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new ActivityCheckinViewOnlySeatmapBinding((LinearLayout) rootView, viewOnlySeatmapPager,
          viewOnlySeatmapTabs);
    }
    // When only the tab layout is absent, getResourceName yields a name ending in
    // id/view_only_seatmap_tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
