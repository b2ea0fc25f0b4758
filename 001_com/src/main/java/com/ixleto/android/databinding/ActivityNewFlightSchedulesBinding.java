/*
 * Holds typed references to the views of the new flight schedules layout: a LinearLayout root, a
 * FrameLayout container and a ComposeView header. Both inflate overloads end in bind. bind looks
 * up each required child by id and throws a NullPointerException naming the first one it cannot
 * find, so a returned binding has every field set.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityNewFlightSchedulesBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; typed LinearLayout because bind casts the passed root to that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ComposeView headerComposeView;

  private ActivityNewFlightSchedulesBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull ComposeView headerComposeView) {
    this.rootView = rootView;
    this.container = container;
    this.headerComposeView = headerComposeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFlightSchedulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFlightSchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater give the root the parent's layout
    // params; attaching is done separately just below.
    View root = inflater.inflate(R.layout.activity_new_flight_schedules, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewFlightSchedulesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.headerComposeView;
      ComposeView headerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (headerComposeView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of any class other than LinearLayout ends in a
      // ClassCastException here.
      return new ActivityNewFlightSchedulesBinding((LinearLayout) rootView, container,
          headerComposeView);
    }
    // Example: if container is found but headerComposeView is not, id still holds
    // R.id.headerComposeView at the break, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
