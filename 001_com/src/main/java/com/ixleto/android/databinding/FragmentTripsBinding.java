/*
 * Collects typed references to the trips screen views: a list inside a pull-to-refresh container,
 * a floating action button, background imagery, and a linear section with several text views and a
 * button. Both inflate methods end in bind, which looks up eleven child views by ID in a fixed
 * order. It returns an immutable holder only if all are found. The first missing view stops the
 * search and raises a NullPointerException with that view's resource name. getRoot exposes the
 * ConstraintLayout that contains them all.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentTripsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionbar;

  @NonNull
  public final FloatingActionButton addReservationFab;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final View blur;

  @NonNull
  public final TextView emptyDeckAddTrip;

  @NonNull
  public final Button emptyDeckBooktrip;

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

  private FragmentTripsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionbar,
      @NonNull FloatingActionButton addReservationFab, @NonNull ImageView backgroundImage,
      @NonNull View blur, @NonNull TextView emptyDeckAddTrip, @NonNull Button emptyDeckBooktrip,
      @NonNull TextView emptyDeckTrack, @NonNull TextView emptySignIn,
      @NonNull LinearLayout fragmentTripsEmptySection,
      @NonNull RecyclerView fragmentTripsRecyclerCards,
      @NonNull SwipeRefreshLayout fragmentTripsSwipeRefresh) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.addReservationFab = addReservationFab;
    this.backgroundImage = backgroundImage;
    this.blur = blur;
    this.emptyDeckAddTrip = emptyDeckAddTrip;
    this.emptyDeckBooktrip = emptyDeckBooktrip;
    this.emptyDeckTrack = emptyDeckTrack;
    this.emptySignIn = emptySignIn;
    this.fragmentTripsEmptySection = fragmentTripsEmptySection;
    this.fragmentTripsRecyclerCards = fragmentTripsRecyclerCards;
    this.fragmentTripsSwipeRefresh = fragmentTripsSwipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterwards keeps the inflated root as the value passed to
    // bind; inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_trips, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null, so the reported ID is the earliest
    // missing one; for instance, missing both blur and empty_sign_in reports only blur.
    missingId: {
      id = R.id.actionbar;
      // findChildViewById searches the root's descendants and returns the match cast to the
      // requested type, so an ID that exists on a view of another type fails with
      // ClassCastException rather than the missing-view error.
      TextView actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.add_reservation_fab;
      FloatingActionButton addReservationFab = ViewBindings.findChildViewById(rootView, id);
      if (addReservationFab == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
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

      id = R.id.empty_deck_booktrip;
      Button emptyDeckBooktrip = ViewBindings.findChildViewById(rootView, id);
      if (emptyDeckBooktrip == null) {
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

      id = R.id.fragment_trips_swipe_refresh;
      SwipeRefreshLayout fragmentTripsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTripsSwipeRefresh == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new FragmentTripsBinding((ConstraintLayout) rootView, actionbar, addReservationFab,
          backgroundImage, blur, emptyDeckAddTrip, emptyDeckBooktrip, emptyDeckTrack, emptySignIn,
          fragmentTripsEmptySection, fragmentTripsRecyclerCards, fragmentTripsSwipeRefresh);
    }
    // Runs only after a break; id still holds the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
