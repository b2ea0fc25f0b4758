/*
 * Binds the fragment_new_trips layout, a ConstraintLayout root with thirteen required children.
 * They are a floating action button, three ComposeViews, five TextViews, a plain View, an
 * empty-section LinearLayout, a RecyclerView and a SwipeRefreshLayout. Both inflate overloads
 * produce the root and call bind, which looks the children up one by one in a fixed order. It
 * constructs the binding only if all thirteen are found; the first failed lookup stops the search
 * and surfaces as a NullPointerException naming that resource id.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentNewTripsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addReservationFab;

  @NonNull
  public final ComposeView bannerComposeView;

  /**
   * Typed as a plain View, so the lookup accepts any view class carrying this id.
   */
  @NonNull
  public final View blur;

  @NonNull
  public final TextView emptyDeckAddTrip;

  @NonNull
  public final ComposeView emptyDeckBooktripThemed;

  @NonNull
  public final TextView emptyDeckTrack;

  @NonNull
  public final TextView emptySignIn;

  @NonNull
  public final LinearLayout fragmentTripsEmptySection;

  @NonNull
  public final RecyclerView fragmentTripsRecyclerCards;

  @NonNull
  public final SwipeRefreshLayout fragmentTripsSwipeRefresh;

  @NonNull
  public final ComposeView headerComposeView;

  @NonNull
  public final TextView letsGoText;

  @NonNull
  public final TextView readyText;

  /**
   * Private, with arguments in the same order as the lookups in bind. It only receives views bind
   * has found, so no field is null.
   */
  private FragmentNewTripsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addReservationFab, @NonNull ComposeView bannerComposeView,
      @NonNull View blur, @NonNull TextView emptyDeckAddTrip,
      @NonNull ComposeView emptyDeckBooktripThemed, @NonNull TextView emptyDeckTrack,
      @NonNull TextView emptySignIn, @NonNull LinearLayout fragmentTripsEmptySection,
      @NonNull RecyclerView fragmentTripsRecyclerCards,
      @NonNull SwipeRefreshLayout fragmentTripsSwipeRefresh,
      @NonNull ComposeView headerComposeView, @NonNull TextView letsGoText,
      @NonNull TextView readyText) {
    this.rootView = rootView;
    this.addReservationFab = addReservationFab;
    this.bannerComposeView = bannerComposeView;
    this.blur = blur;
    this.emptyDeckAddTrip = emptyDeckAddTrip;
    this.emptyDeckBooktripThemed = emptyDeckBooktripThemed;
    this.emptyDeckTrack = emptyDeckTrack;
    this.emptySignIn = emptySignIn;
    this.fragmentTripsEmptySection = fragmentTripsEmptySection;
    this.fragmentTripsRecyclerCards = fragmentTripsRecyclerCards;
    this.fragmentTripsSwipeRefresh = fragmentTripsSwipeRefresh;
    this.headerComposeView = headerComposeView;
    this.letsGoText = letsGoText;
    this.readyText = readyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewTripsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attaching goes through the addView below. That call needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewTripsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Each block first stores the id it is about to look up, so a break leaves id naming exactly
      // the view that was missing.
      id = R.id.add_reservation_fab;
      FloatingActionButton addReservationFab = ViewBindings.findChildViewById(rootView, id);
      if (addReservationFab == null) {
        break missingId;
      }

      id = R.id.bannerComposeView;
      ComposeView bannerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (bannerComposeView == null) {
        break missingId;
      }

      id = R.id.blur;
      View blur = ViewBindings.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }

      id = R.id.empty_deck_add_trip;
      TextView emptyDeckAddTrip = ViewBindings.findChildViewById(rootView, id);
      if (emptyDeckAddTrip == null) {
        break missingId;
      }

      id = R.id.empty_deck_booktrip_themed;
      ComposeView emptyDeckBooktripThemed = ViewBindings.findChildViewById(rootView, id);
      if (emptyDeckBooktripThemed == null) {
        break missingId;
      }

      id = R.id.empty_deck_track;
      TextView emptyDeckTrack = ViewBindings.findChildViewById(rootView, id);
      if (emptyDeckTrack == null) {
        break missingId;
      }

      id = R.id.empty_sign_in;
      TextView emptySignIn = ViewBindings.findChildViewById(rootView, id);
      if (emptySignIn == null) {
        break missingId;
      }

      id = R.id.fragment_trips_empty_section;
      LinearLayout fragmentTripsEmptySection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTripsEmptySection == null) {
        break missingId;
      }

      id = R.id.fragment_trips_recycler_cards;
      RecyclerView fragmentTripsRecyclerCards = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTripsRecyclerCards == null) {
        break missingId;
      }

      // The SwipeRefreshLayout is looked up from rootView like the others, so it is found wherever
      // it sits below the root, not only as a direct child.
      id = R.id.fragment_trips_swipe_refresh;
      SwipeRefreshLayout fragmentTripsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTripsSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.headerComposeView;
      ComposeView headerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (headerComposeView == null) {
        break missingId;
      }

      id = R.id.lets_go_text;
      TextView letsGoText = ViewBindings.findChildViewById(rootView, id);
      if (letsGoText == null) {
        break missingId;
      }

      id = R.id.ready_text;
      TextView readyText = ViewBindings.findChildViewById(rootView, id);
      if (readyText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is
      // another class.
      return new FragmentNewTripsBinding((ConstraintLayout) rootView, addReservationFab,
          bannerComposeView, blur, emptyDeckAddTrip, emptyDeckBooktripThemed, emptyDeckTrack,
          emptySignIn, fragmentTripsEmptySection, fragmentTripsRecyclerCards,
          fragmentTripsSwipeRefresh, headerComposeView, letsGoText, readyText);
    }
    // Example: with readyText absent, all twelve earlier lookups succeed, the break leaves id at
    // R.id.ready_text, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
