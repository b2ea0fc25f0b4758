/*
 * Gives typed access to the five required child views of the fragment_seatmap_view_only layout,
 * whose root is a LinearLayout. The inflate overloads parse the layout and pass its root to bind,
 * which looks each child up by id in order and throws with the name of the first missing one; only
 * a complete set reaches the private constructor.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentSeatmapViewOnlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentScrollViewWithColLetters;

  @NonNull
  public final TextView fragmentSeatmapAdvisory;

  @NonNull
  public final LinearLayout fragmentSeatmapColLetters;

  @NonNull
  public final LinearLayout fragmentSeatmapPremiumPartnersLegend;

  /**
   * Looked up as a descendant of the root, so this container is a different view from the one
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout fragmentSeatmapViewonlyContainer;

  private FragmentSeatmapViewOnlyBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentScrollViewWithColLetters,
      @NonNull TextView fragmentSeatmapAdvisory,
      @NonNull LinearLayout fragmentSeatmapColLetters,
      @NonNull LinearLayout fragmentSeatmapPremiumPartnersLegend,
      @NonNull LinearLayout fragmentSeatmapViewonlyContainer) {
    this.rootView = rootView;
    this.fragmentScrollViewWithColLetters = fragmentScrollViewWithColLetters;
    this.fragmentSeatmapAdvisory = fragmentSeatmapAdvisory;
    this.fragmentSeatmapColLetters = fragmentSeatmapColLetters;
    this.fragmentSeatmapPremiumPartnersLegend = fragmentSeatmapPremiumPartnersLegend;
    this.fragmentSeatmapViewonlyContainer = fragmentSeatmapViewonlyContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeatmapViewOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeatmapViewOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false whatever attachToParent is, so the layout root rather than the
    // parent comes back; parent only lends layout params, and the addView below, which needs a
    // non-null parent, does the attaching.
    View root = inflater.inflate(R.layout.fragment_seatmap_view_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeatmapViewOnlyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id still naming that view; if rootView is not a ViewGroup
    // the first lookup already returns null and the message names
    // fragment_scroll_view_with_col_letters.
    missingId: {
      id = R.id.fragment_scroll_view_with_col_letters;
      FrameLayout fragmentScrollViewWithColLetters = ViewBindings.findChildViewById(rootView, id);
      if (fragmentScrollViewWithColLetters == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_advisory;
      TextView fragmentSeatmapAdvisory = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapAdvisory == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_col_letters;
      LinearLayout fragmentSeatmapColLetters = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapColLetters == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_premium_partners_legend;
      LinearLayout fragmentSeatmapPremiumPartnersLegend = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapPremiumPartnersLegend == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_viewonly_container;
      LinearLayout fragmentSeatmapViewonlyContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapViewonlyContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a root of another type throws
      // ClassCastException even after all lookups succeed.
      return new FragmentSeatmapViewOnlyBinding((LinearLayout) rootView,
          fragmentScrollViewWithColLetters, fragmentSeatmapAdvisory, fragmentSeatmapColLetters,
          fragmentSeatmapPremiumPartnersLegend, fragmentSeatmapViewonlyContainer);
    }
    // For example, if only the legend is absent, the three earlier lookups pass and the message
    // names fragment_seatmap_premium_partners_legend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
