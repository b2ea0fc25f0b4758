/*
 * Binds a toggle TextView and a RecyclerView from the activity_checkin_choose_traveler layout,
 * whose root is a LinearLayout, to final fields. inflate creates the layout and calls bind, which
 * throws a NullPointerException naming the first of the two ids it cannot find.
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

public final class ActivityCheckinChooseTravelerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkinChooseAllPaxToggle;

  @NonNull
  public final RecyclerView passengers;

  private ActivityCheckinChooseTravelerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkinChooseAllPaxToggle, @NonNull RecyclerView passengers) {
    this.rootView = rootView;
    this.checkinChooseAllPaxToggle = checkinChooseAllPaxToggle;
    this.passengers = passengers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinChooseTravelerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinChooseTravelerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root; attaching, when requested, needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_checkin_choose_traveler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinChooseTravelerBinding bind(@NonNull View rootView) {
    int id;
    // If the toggle lookup fails, passengers is never searched, and id then names
    // checkin_choose_all_pax_toggle in the error.
    missingId: {
      id = R.id.checkin_choose_all_pax_toggle;
      TextView checkinChooseAllPaxToggle = ViewBindings.findChildViewById(rootView, id);
      if (checkinChooseAllPaxToggle == null) {
        break missingId;
      }

      id = R.id.passengers;
      RecyclerView passengers = ViewBindings.findChildViewById(rootView, id);
      if (passengers == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and runs only once both views have been
      // found.
      return new ActivityCheckinChooseTravelerBinding((LinearLayout) rootView,
          checkinChooseAllPaxToggle, passengers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
