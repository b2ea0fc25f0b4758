/*
 * Binds the preferred-plus summary layout: a pay-now button, text views for taxes, total and the
 * total label, a container, and two ComposeView hosts. inflate builds the layout and forwards its
 * root to bind. bind looks up all seven children by ID in a fixed order and builds the object only
 * if every one of them exists. The object then keeps the references and returns the LinearLayout
 * root from getRoot.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentPreferredPlusSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activityCheckinPplusPaynowButton;

  /**
   * A ComposeView is a classic View that hosts Compose UI; this binding only exposes the host and
   * sets no content on it.
   */
  @NonNull
  public final ComposeView composeViewBanner;

  @NonNull
  public final LinearLayout pplusSummaryContainer;

  @NonNull
  public final TextView pplusSummaryTaxes;

  @NonNull
  public final TextView pplusSummaryTotal;

  @NonNull
  public final TextView pplusTotalLabel;

  @NonNull
  public final ComposeView viewPerksButtonComposeView;

  /**
   * Called only by bind once all seven views are found, so every field is non-null.
   */
  private FragmentPreferredPlusSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull Button activityCheckinPplusPaynowButton, @NonNull ComposeView composeViewBanner,
      @NonNull LinearLayout pplusSummaryContainer, @NonNull TextView pplusSummaryTaxes,
      @NonNull TextView pplusSummaryTotal, @NonNull TextView pplusTotalLabel,
      @NonNull ComposeView viewPerksButtonComposeView) {
    this.rootView = rootView;
    this.activityCheckinPplusPaynowButton = activityCheckinPplusPaynowButton;
    this.composeViewBanner = composeViewBanner;
    this.pplusSummaryContainer = pplusSummaryContainer;
    this.pplusSummaryTaxes = pplusSummaryTaxes;
    this.pplusSummaryTotal = pplusSummaryTotal;
    this.pplusTotalLabel = pplusTotalLabel;
    this.viewPerksButtonComposeView = viewPerksButtonComposeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreferredPlusSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreferredPlusSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for layout parameters and attaches through addView when asked,
    // which needs a non-null parent; the returned root is the layout's own LinearLayout.
    View root = inflater.inflate(R.layout.fragment_preferred_plus_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreferredPlusSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks to the throw below with id naming that view. If only
    // viewPerksButtonComposeView is missing, all six earlier lookups pass and the error names that
    // last ID.
    missingId: {
      id = R.id.activity_checkin_pplus_paynow_button;
      Button activityCheckinPplusPaynowButton = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckinPplusPaynowButton == null) {
        break missingId;
      }

      id = R.id.composeViewBanner;
      ComposeView composeViewBanner = ViewBindings.findChildViewById(rootView, id);
      if (composeViewBanner == null) {
        break missingId;
      }

      id = R.id.pplus_summary_container;
      LinearLayout pplusSummaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (pplusSummaryContainer == null) {
        break missingId;
      }

      id = R.id.pplus_summary_taxes;
      TextView pplusSummaryTaxes = ViewBindings.findChildViewById(rootView, id);
      if (pplusSummaryTaxes == null) {
        break missingId;
      }

      id = R.id.pplus_summary_total;
      TextView pplusSummaryTotal = ViewBindings.findChildViewById(rootView, id);
      if (pplusSummaryTotal == null) {
        break missingId;
      }

      id = R.id.pplus_total_label;
      TextView pplusTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (pplusTotalLabel == null) {
        break missingId;
      }

      id = R.id.viewPerksButtonComposeView;
      ComposeView viewPerksButtonComposeView = ViewBindings.findChildViewById(rootView, id);
      if (viewPerksButtonComposeView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws after the lookups succeed.
      return new FragmentPreferredPlusSummaryBinding((LinearLayout) rootView,
          activityCheckinPplusPaynowButton, composeViewBanner, pplusSummaryContainer,
          pplusSummaryTaxes, pplusSummaryTotal, pplusTotalLabel, viewPerksButtonComposeView);
    }
    // getResourceName gives the full package:type/entry name of the first missing ID, so the
    // exception points at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
