/*
 * Gives typed access to the views of the activity_checkin_secureflt_info layout: a ScrollView
 * named content, a passengers LinearLayout and a continue Button, all under a LinearLayout root.
 * Inflating builds the tree from the layout and routes it through bind. bind fills all three
 * fields before constructing the instance, so a returned binding never holds a null view.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityCheckinSecurefltInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final LinearLayout passengers;

  @NonNull
  public final Button secureFlightContinueButton;

  private ActivityCheckinSecurefltInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView content, @NonNull LinearLayout passengers,
      @NonNull Button secureFlightContinueButton) {
    this.rootView = rootView;
    this.content = content;
    this.passengers = passengers;
    this.secureFlightContinueButton = secureFlightContinueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinSecurefltInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinSecurefltInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_checkin_secureflt_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinSecurefltInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order: content, passengers, then the button. If content and the
      // button are both absent, only content is reported.
      id = R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.passengers;
      LinearLayout passengers = ViewBindings.findChildViewById(rootView, id);
      if (passengers == null) {
        break missingId;
      }

      id = R.id.secure_flight_continue_button;
      Button secureFlightContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (secureFlightContinueButton == null) {
        break missingId;
      }

      // Only a LinearLayout root passes this cast. Any other root type throws ClassCastException,
      // even when all three children were found.
      return new ActivityCheckinSecurefltInfoBinding((LinearLayout) rootView, content, passengers,
          secureFlightContinueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
