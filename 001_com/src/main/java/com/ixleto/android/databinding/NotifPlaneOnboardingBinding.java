/*
 * Wraps the notif_plane_onboarding layout so callers get its root LinearLayout and its image view
 * as typed fields instead of looking them up. Both inflate overloads end in bind, which finds the
 * child view once and fails at once if the layout lacks it.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class NotifPlaneOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlaneSideFill;

  private NotifPlaneOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPlaneSideFill) {
    this.rootView = rootView;
    this.ivPlaneSideFill = ivPlaneSideFill;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifPlaneOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifPlaneOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off and adding the view afterward means bind gets the layout's own
    // root, not the parent; passing true with a null parent throws here.
    View root = inflater.inflate(R.layout.notif_plane_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifPlaneOnboardingBinding bind(@NonNull View rootView) {
    // Leaving the labeled block falls through to the missing-view error.
    int id;
    missingId: {
      id = R.id.iv_plane_side_fill;
      ImageView ivPlaneSideFill = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaneSideFill == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new NotifPlaneOnboardingBinding((LinearLayout) rootView, ivPlaneSideFill);
    }
    // Turns the numeric id into its resource name so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
