/*
 * Binds the add-infant layout: inflate creates the view, optionally adds it to a parent and passes
 * it to bind. bind looks up the three required children by ID in order and keeps them in typed
 * fields next to the root LinearLayout, throwing a NullPointerException that names the first ID
 * not found.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityCheckinAddInfantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityInfantCnt;

  @NonNull
  public final LinearLayout checkinAddInfantBtnContainer;

  @NonNull
  public final Button checkinAddInfantContinueButton;

  private ActivityCheckinAddInfantBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityInfantCnt, @NonNull LinearLayout checkinAddInfantBtnContainer,
      @NonNull Button checkinAddInfantContinueButton) {
    this.rootView = rootView;
    this.activityInfantCnt = activityInfantCnt;
    this.checkinAddInfantBtnContainer = checkinAddInfantBtnContainer;
    this.checkinAddInfantContinueButton = checkinAddInfantContinueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinAddInfantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinAddInfantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToParent false; a given parent still supplies layout params,
    // and attaching happens on the next line, which needs that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_checkin_add_infant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinAddInfantBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labelled block with id still holding the ID that
    // failed, which the message after the block reports.
    missingId: {
      id = R.id.activity_infant_cnt;
      // findChildViewById searches the root's descendants, not the root view itself.
      LinearLayout activityInfantCnt = ViewBindings.findChildViewById(rootView, id);
      if (activityInfantCnt == null) {
        break missingId;
      }

      id = R.id.checkin_add_infant_btn_container;
      LinearLayout checkinAddInfantBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkinAddInfantBtnContainer == null) {
        break missingId;
      }

      id = R.id.checkin_add_infant_continue_button;
      Button checkinAddInfantContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (checkinAddInfantContinueButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityCheckinAddInfantBinding((LinearLayout) rootView, activityInfantCnt,
          checkinAddInfantBtnContainer, checkinAddInfantContinueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
