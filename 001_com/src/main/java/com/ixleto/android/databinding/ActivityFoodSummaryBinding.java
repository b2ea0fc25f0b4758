/*
 * Gives typed access to the food summary layout's buttons, content container, footer and banner.
 * inflate creates the tree and passes its root to bind, which resolves six children by ID in order
 * and throws, naming the first one missing. The root is exposed twice: as the private rootView
 * behind getRoot and as the public summaryRoot field. Both refer to the same object.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityFoodSummaryBinding implements ViewBinding {
  /**
   * Same instance as summaryRoot. Both are filled from one cast of the view bind receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activityFoodSummaryButtonCancel;

  @NonNull
  public final Button activityFoodSummaryButtonDone;

  @NonNull
  public final Button activityFoodSummaryButtonEdit;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout footer;

  /**
   * Taken from the root by a cast instead of a lookup, so this field can never be reported as a
   * missing view.
   */
  @NonNull
  public final LinearLayout summaryRoot;

  @NonNull
  public final TextView updateBillingAddressBanner;

  private ActivityFoodSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull Button activityFoodSummaryButtonCancel,
      @NonNull Button activityFoodSummaryButtonDone, @NonNull Button activityFoodSummaryButtonEdit,
      @NonNull FrameLayout container, @NonNull LinearLayout footer,
      @NonNull LinearLayout summaryRoot, @NonNull TextView updateBillingAddressBanner) {
    this.rootView = rootView;
    this.activityFoodSummaryButtonCancel = activityFoodSummaryButtonCancel;
    this.activityFoodSummaryButtonDone = activityFoodSummaryButtonDone;
    this.activityFoodSummaryButtonEdit = activityFoodSummaryButtonEdit;
    this.container = container;
    this.footer = footer;
    this.summaryRoot = summaryRoot;
    this.updateBillingAddressBanner = updateBillingAddressBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always receives the layout's own root, even when a
    // parent supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_food_summary, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.activity_food_summary_button_cancel;
      Button activityFoodSummaryButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (activityFoodSummaryButtonCancel == null) {
        break missingId;
      }

      id = R.id.activity_food_summary_button_done;
      Button activityFoodSummaryButtonDone = ViewBindings.findChildViewById(rootView, id);
      if (activityFoodSummaryButtonDone == null) {
        break missingId;
      }

      id = R.id.activity_food_summary_button_edit;
      Button activityFoodSummaryButtonEdit = ViewBindings.findChildViewById(rootView, id);
      if (activityFoodSummaryButtonEdit == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The ID is shared with other layouts' footers, but the lookup only searches below this
      // rootView.
      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps the footer's ID. If the root is not a LinearLayout,
      // this throws a ClassCastException before the banner is ever checked.
      LinearLayout summaryRoot = (LinearLayout) rootView;

      id = R.id.update_billing_address_banner;
      TextView updateBillingAddressBanner = ViewBindings.findChildViewById(rootView, id);
      if (updateBillingAddressBanner == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail, because the first one already succeeded.
      return new ActivityFoodSummaryBinding((LinearLayout) rootView,
          activityFoodSummaryButtonCancel, activityFoodSummaryButtonDone,
          activityFoodSummaryButtonEdit, container, footer, summaryRoot,
          updateBillingAddressBanner);
    }
    // Runs only after a break. If only the banner is absent, id was last set to the banner's ID,
    // and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
