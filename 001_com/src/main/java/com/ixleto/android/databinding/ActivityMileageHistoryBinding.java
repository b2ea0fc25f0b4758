/*
 * Binds the mileage history layout: a RecyclerView list, a LinearLayout for the empty case, and a
 * text label. inflate turns the layout into views, and bind looks up the three children by id. It
 * returns a binding holding them, or throws when one is absent.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityMileageHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mileagePlanActivityEmptyListView;

  @NonNull
  public final RecyclerView mileagePlanActivityList;

  @NonNull
  public final TextView mileagePlanActivityStaticLastUpdated;

  private ActivityMileageHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mileagePlanActivityEmptyListView,
      @NonNull RecyclerView mileagePlanActivityList,
      @NonNull TextView mileagePlanActivityStaticLastUpdated) {
    this.rootView = rootView;
    this.mileagePlanActivityEmptyListView = mileagePlanActivityEmptyListView;
    this.mileagePlanActivityList = mileagePlanActivityList;
    this.mileagePlanActivityStaticLastUpdated = mileagePlanActivityStaticLastUpdated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMileageHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMileageHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and the view joins it through the explicit addView
    // below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mileage_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMileageHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      // The lookups run in a fixed order: empty-list view, then list, then label. The first one
      // that returns null ends the block with id still naming it.
      id = R.id.mileage_plan_activity_empty_list_view;
      LinearLayout mileagePlanActivityEmptyListView = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanActivityEmptyListView == null) {
        break missingId;
      }

      id = R.id.mileage_plan_activity_list;
      RecyclerView mileagePlanActivityList = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanActivityList == null) {
        break missingId;
      }

      id = R.id.mileage_plan_activity_static_last_updated;
      TextView mileagePlanActivityStaticLastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (mileagePlanActivityStaticLastUpdated == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all three children are found. A root of
      // another type therefore fails with ClassCastException rather than with the missing-view
      // exception.
      return new ActivityMileageHistoryBinding((LinearLayout) rootView,
          mileagePlanActivityEmptyListView, mileagePlanActivityList,
          mileagePlanActivityStaticLastUpdated);
    }
    // This resolves the failed lookup's id to its name. For example, it gives
    // mileage_plan_activity_list when the list is the first absent view, and that name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
