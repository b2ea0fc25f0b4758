/*
 * Binds the flight-schedule list layout, whose root view is a RecyclerView. The inflate overloads
 * build R.layout.fragment_flight_schedule_list and call bind, which null-checks the root, casts it
 * once and stores that same object as both rootView and flightScheduleList.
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

public final class FragmentFlightScheduleListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Alias for the root, not a child: getRoot and this field return the same RecyclerView.
   */
  @NonNull
  public final RecyclerView flightScheduleList;

  private FragmentFlightScheduleListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView flightScheduleList) {
    this.rootView = rootView;
    this.flightScheduleList = flightScheduleList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlightScheduleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_flight_schedule_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlightScheduleListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id happens; a root of any other type fails this cast with ClassCastException.
    RecyclerView flightScheduleList = (RecyclerView) rootView;

    return new FragmentFlightScheduleListBinding((RecyclerView) rootView, flightScheduleList);
  }
}
