/*
 * Holds typed references to the views of the fragment_seatmap layout so callers reach them without
 * repeated id lookups. Either inflate overload parses the layout and hands the new root to bind,
 * which also accepts a view inflated elsewhere. bind looks up each required child by id in a fixed
 * order, stops at the first one that is absent and throws with that id's resource name; only when
 * every lookup succeeds does it call the private constructor. Every reference is final, and
 * getRoot returns the same LinearLayout that fragmentSeatmapMainContainer holds.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentSeatmapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentScrollViewWithColLetters;

  @NonNull
  public final TextView fragmentSeatmapAdvisory;

  @NonNull
  public final TextView fragmentSeatmapAdvisoryHeader;

  @NonNull
  public final LinearLayout fragmentSeatmapAdvisorySection;

  @NonNull
  public final LinearLayout fragmentSeatmapColLetters;

  @NonNull
  public final LinearLayout fragmentSeatmapContainer;

  @NonNull
  public final TextView fragmentSeatmapGeneralAdvisory;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout fragmentSeatmapMainContainer;

  @NonNull
  public final TextView fragmentSeatmapPaxName;

  @NonNull
  public final RadioGroup fragmentSeatmapPaxSelect;

  @NonNull
  public final LinearLayout fragmentSeatmapPaxSelectContainer;

  @NonNull
  public final LinearLayout fragmentSeatmapPremiumPartnersLegend;

  @NonNull
  public final ScrollView fragmentSeatmapScrollviewContainer;

  @NonNull
  public final TextView fragmentSeatmapUpgradeAdvisory;

  @NonNull
  public final CardView paxBannerCardView;

  @NonNull
  public final ImageView paxBannerIcon;

  @NonNull
  public final TextView paxBannerText;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private FragmentSeatmapBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentScrollViewWithColLetters,
      @NonNull TextView fragmentSeatmapAdvisory, @NonNull TextView fragmentSeatmapAdvisoryHeader,
      @NonNull LinearLayout fragmentSeatmapAdvisorySection,
      @NonNull LinearLayout fragmentSeatmapColLetters,
      @NonNull LinearLayout fragmentSeatmapContainer,
      @NonNull TextView fragmentSeatmapGeneralAdvisory,
      @NonNull LinearLayout fragmentSeatmapMainContainer, @NonNull TextView fragmentSeatmapPaxName,
      @NonNull RadioGroup fragmentSeatmapPaxSelect,
      @NonNull LinearLayout fragmentSeatmapPaxSelectContainer,
      @NonNull LinearLayout fragmentSeatmapPremiumPartnersLegend,
      @NonNull ScrollView fragmentSeatmapScrollviewContainer,
      @NonNull TextView fragmentSeatmapUpgradeAdvisory, @NonNull CardView paxBannerCardView,
      @NonNull ImageView paxBannerIcon, @NonNull TextView paxBannerText) {
    this.rootView = rootView;
    this.fragmentScrollViewWithColLetters = fragmentScrollViewWithColLetters;
    this.fragmentSeatmapAdvisory = fragmentSeatmapAdvisory;
    this.fragmentSeatmapAdvisoryHeader = fragmentSeatmapAdvisoryHeader;
    this.fragmentSeatmapAdvisorySection = fragmentSeatmapAdvisorySection;
    this.fragmentSeatmapColLetters = fragmentSeatmapColLetters;
    this.fragmentSeatmapContainer = fragmentSeatmapContainer;
    this.fragmentSeatmapGeneralAdvisory = fragmentSeatmapGeneralAdvisory;
    this.fragmentSeatmapMainContainer = fragmentSeatmapMainContainer;
    this.fragmentSeatmapPaxName = fragmentSeatmapPaxName;
    this.fragmentSeatmapPaxSelect = fragmentSeatmapPaxSelect;
    this.fragmentSeatmapPaxSelectContainer = fragmentSeatmapPaxSelectContainer;
    this.fragmentSeatmapPremiumPartnersLegend = fragmentSeatmapPremiumPartnersLegend;
    this.fragmentSeatmapScrollviewContainer = fragmentSeatmapScrollviewContainer;
    this.fragmentSeatmapUpgradeAdvisory = fragmentSeatmapUpgradeAdvisory;
    this.paxBannerCardView = paxBannerCardView;
    this.paxBannerIcon = paxBannerIcon;
    this.paxBannerText = paxBannerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeatmapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated detached and without a parent's
    // layout params; the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeatmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so inflate returns the layout root
    // rather than the parent; a given parent still supplies the root's layout params, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.fragment_seatmap, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws only once root is already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSeatmapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id of the lookup in progress, so a break leaves it naming the missing view for
    // the message below. Lookups run in field order and the first absent view ends the block, so
    // later ones are not checked. If rootView is not a ViewGroup, findChildViewById returns null
    // at once and the first id is reported.
    missingId: {
      id = R.id.fragment_scroll_view_with_col_letters;
      // The return type is inferred from the variable, so a view that exists under this id but is
      // not a FrameLayout fails with a ClassCastException instead of yielding null.
      FrameLayout fragmentScrollViewWithColLetters = ViewBindings.findChildViewById(rootView, id);
      if (fragmentScrollViewWithColLetters == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_advisory;
      TextView fragmentSeatmapAdvisory = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapAdvisory == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_advisory_header;
      TextView fragmentSeatmapAdvisoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapAdvisoryHeader == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_advisory_section;
      LinearLayout fragmentSeatmapAdvisorySection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapAdvisorySection == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_col_letters;
      LinearLayout fragmentSeatmapColLetters = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapColLetters == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_container;
      LinearLayout fragmentSeatmapContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapContainer == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_general_advisory;
      TextView fragmentSeatmapGeneralAdvisory = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapGeneralAdvisory == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children and their descendants, never the root
      // itself, so the main container is taken by casting the root; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout fragmentSeatmapMainContainer = (LinearLayout) rootView;

      id = R.id.fragment_seatmap_pax_name;
      TextView fragmentSeatmapPaxName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapPaxName == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_pax_select;
      RadioGroup fragmentSeatmapPaxSelect = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapPaxSelect == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_pax_select_container;
      LinearLayout fragmentSeatmapPaxSelectContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapPaxSelectContainer == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_premium_partners_legend;
      LinearLayout fragmentSeatmapPremiumPartnersLegend = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapPremiumPartnersLegend == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_scrollview_container;
      ScrollView fragmentSeatmapScrollviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapScrollviewContainer == null) {
        break missingId;
      }

      id = R.id.fragment_seatmap_upgrade_advisory;
      TextView fragmentSeatmapUpgradeAdvisory = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeatmapUpgradeAdvisory == null) {
        break missingId;
      }

      id = R.id.paxBannerCardView;
      CardView paxBannerCardView = ViewBindings.findChildViewById(rootView, id);
      if (paxBannerCardView == null) {
        break missingId;
      }

      id = R.id.paxBannerIcon;
      ImageView paxBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (paxBannerIcon == null) {
        break missingId;
      }

      id = R.id.paxBannerText;
      TextView paxBannerText = ViewBindings.findChildViewById(rootView, id);
      if (paxBannerText == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeeded; the root is passed twice, once as
      // rootView and once as fragmentSeatmapMainContainer.
      return new FragmentSeatmapBinding((LinearLayout) rootView, fragmentScrollViewWithColLetters,
          fragmentSeatmapAdvisory, fragmentSeatmapAdvisoryHeader, fragmentSeatmapAdvisorySection,
          fragmentSeatmapColLetters, fragmentSeatmapContainer, fragmentSeatmapGeneralAdvisory,
          fragmentSeatmapMainContainer, fragmentSeatmapPaxName, fragmentSeatmapPaxSelect,
          fragmentSeatmapPaxSelectContainer, fragmentSeatmapPremiumPartnersLegend,
          fragmentSeatmapScrollviewContainer, fragmentSeatmapUpgradeAdvisory, paxBannerCardView,
          paxBannerIcon, paxBannerText);
    }
    // Reached only through a break, so id is the first missing view's id; for example, if
    // fragment_seatmap_advisory_header is absent, the message ends with
    // id/fragment_seatmap_advisory_header.
    String missingId = rootView.getResources().getResourceName(id);
    // A caller never receives a partly filled binding: it gets either all views or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
