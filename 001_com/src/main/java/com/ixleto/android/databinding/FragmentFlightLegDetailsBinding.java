/*
 * Binds the flight-leg-details layout, whose root is itself a RecyclerView, so no child lookup is
 * needed. inflate builds the tree from R.layout.fragment_flight_leg_details and calls bind, which
 * casts the root and stores it twice.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixleto.android.R;

public final class FragmentFlightLegDetailsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Points at the same RecyclerView object as rootView, not at a child.
   */
  @NonNull
  public final RecyclerView fragmentFlightLegDetailsRecyclerCards;

  private FragmentFlightLegDetailsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView fragmentFlightLegDetailsRecyclerCards) {
    this.rootView = rootView;
    this.fragmentFlightLegDetailsRecyclerCards = fragmentFlightLegDetailsRecyclerCards;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightLegDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightLegDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_flight_leg_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlightLegDetailsBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of the child lookups used in multi-view bindings,
    // giving a NullPointerException that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a RecyclerView.
    RecyclerView fragmentFlightLegDetailsRecyclerCards = (RecyclerView) rootView;

    return new FragmentFlightLegDetailsBinding((RecyclerView) rootView,
        fragmentFlightLegDetailsRecyclerCards);
  }
}
