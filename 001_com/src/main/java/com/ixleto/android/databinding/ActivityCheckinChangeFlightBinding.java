/*
 * Binds the views of the activity_checkin_change_flight layout, whose root must be a LinearLayout,
 * to typed final fields. Either inflate overload creates the layout and passes the new root to
 * bind, and bind can also be called on a view that is already inflated. bind resolves seven
 * required ids in a fixed order, and the first id it cannot find aborts construction with a
 * NullPointerException that names it. The root is cast to LinearLayout only after every lookup
 * succeeds.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityCheckinChangeFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cfChangeFlightHeader;

  @NonNull
  public final ImageView cfCurrentFlightCaret;

  @NonNull
  public final LinearLayout cfCurrentFlightDropdown;

  @NonNull
  public final LinearLayout cfCurrentFlightInfo;

  @NonNull
  public final TextView cfCurrentFlightTimes;

  @NonNull
  public final TextView cfCurrentFlightTitle;

  @NonNull
  public final RecyclerView checkinChangeFlightRecyclerView;

  private ActivityCheckinChangeFlightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cfChangeFlightHeader, @NonNull ImageView cfCurrentFlightCaret,
      @NonNull LinearLayout cfCurrentFlightDropdown, @NonNull LinearLayout cfCurrentFlightInfo,
      @NonNull TextView cfCurrentFlightTimes, @NonNull TextView cfCurrentFlightTitle,
      @NonNull RecyclerView checkinChangeFlightRecyclerView) {
    this.rootView = rootView;
    this.cfChangeFlightHeader = cfChangeFlightHeader;
    this.cfCurrentFlightCaret = cfCurrentFlightCaret;
    this.cfCurrentFlightDropdown = cfCurrentFlightDropdown;
    this.cfCurrentFlightInfo = cfCurrentFlightInfo;
    this.cfCurrentFlightTimes = cfCurrentFlightTimes;
    this.cfCurrentFlightTitle = cfCurrentFlightTitle;
    this.checkinChangeFlightRecyclerView = checkinChangeFlightRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinChangeFlightBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, so the root is created on its own and never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinChangeFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies layout parameters, and
    // attaching is done separately below, so the returned view is the layout's own root rather
    // than parent.
    View root = inflater.inflate(R.layout.activity_checkin_change_flight, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinChangeFlightBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id still set to the id being sought, which the
    // throw below reports.
    missingId: {
      id = R.id.cf_change_flight_header;
      TextView cfChangeFlightHeader = ViewBindings.findChildViewById(rootView, id);
      if (cfChangeFlightHeader == null) {
        break missingId;
      }

      id = R.id.cf_current_flight_caret;
      ImageView cfCurrentFlightCaret = ViewBindings.findChildViewById(rootView, id);
      if (cfCurrentFlightCaret == null) {
        break missingId;
      }

      id = R.id.cf_current_flight_dropdown;
      LinearLayout cfCurrentFlightDropdown = ViewBindings.findChildViewById(rootView, id);
      if (cfCurrentFlightDropdown == null) {
        break missingId;
      }

      id = R.id.cf_current_flight_info;
      LinearLayout cfCurrentFlightInfo = ViewBindings.findChildViewById(rootView, id);
      if (cfCurrentFlightInfo == null) {
        break missingId;
      }

      id = R.id.cf_current_flight_times;
      TextView cfCurrentFlightTimes = ViewBindings.findChildViewById(rootView, id);
      if (cfCurrentFlightTimes == null) {
        break missingId;
      }

      id = R.id.cf_current_flight_title;
      TextView cfCurrentFlightTitle = ViewBindings.findChildViewById(rootView, id);
      if (cfCurrentFlightTitle == null) {
        break missingId;
      }

      id = R.id.checkin_change_flight_recycler_view;
      RecyclerView checkinChangeFlightRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (checkinChangeFlightRecyclerView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout at this point; any other root type fails with a
      // ClassCastException at this cast.
      return new ActivityCheckinChangeFlightBinding((LinearLayout) rootView, cfChangeFlightHeader,
          cfCurrentFlightCaret, cfCurrentFlightDropdown, cfCurrentFlightInfo, cfCurrentFlightTimes,
          cfCurrentFlightTitle, checkinChangeFlightRecyclerView);
    }
    // Converts the id of the first failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
