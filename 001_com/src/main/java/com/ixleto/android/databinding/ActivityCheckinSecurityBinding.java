/*
 * Gives typed access to the views of the activity_checkin_security layout: a finish-check-in
 * Button and four TextViews, held with the LinearLayout root. The inflate overloads create the
 * tree and pass it to bind. bind resolves all five children before the private constructor runs.
 * Callers can therefore obtain instances only through inflate or bind, and every field is non-null
 * afterwards.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * Fields are final and set once, so a binding describes exactly one view tree. A freshly inflated
 * tree needs a new binding.
 */
public final class ActivityCheckinSecurityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button checkinSecurityFinishCheckinButton;

  @NonNull
  public final TextView moreinfoFirearms;

  @NonNull
  public final TextView moreinfoHazmat;

  @NonNull
  public final TextView pfbConfirmation;

  @NonNull
  public final TextView powderySubstanceAdvisory;

  private ActivityCheckinSecurityBinding(@NonNull LinearLayout rootView,
      @NonNull Button checkinSecurityFinishCheckinButton, @NonNull TextView moreinfoFirearms,
      @NonNull TextView moreinfoHazmat, @NonNull TextView pfbConfirmation,
      @NonNull TextView powderySubstanceAdvisory) {
    this.rootView = rootView;
    this.checkinSecurityFinishCheckinButton = checkinSecurityFinishCheckinButton;
    this.moreinfoFirearms = moreinfoFirearms;
    this.moreinfoHazmat = moreinfoHazmat;
    this.pfbConfirmation = pfbConfirmation;
    this.powderySubstanceAdvisory = powderySubstanceAdvisory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here, and attachment is done by addView below. This way
    // bind receives the inflated root itself rather than parent.
    View root = inflater.inflate(R.layout.activity_checkin_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinSecurityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      // The button is checked first, so a layout lacking both it and any TextView reports the
      // button's id.
      id = R.id.checkin_security_finish_checkin_button;
      Button checkinSecurityFinishCheckinButton = ViewBindings.findChildViewById(rootView, id);
      if (checkinSecurityFinishCheckinButton == null) {
        break missingId;
      }

      id = R.id.moreinfo_firearms;
      TextView moreinfoFirearms = ViewBindings.findChildViewById(rootView, id);
      if (moreinfoFirearms == null) {
        break missingId;
      }

      id = R.id.moreinfo_hazmat;
      TextView moreinfoHazmat = ViewBindings.findChildViewById(rootView, id);
      if (moreinfoHazmat == null) {
        break missingId;
      }

      id = R.id.pfb_confirmation;
      TextView pfbConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (pfbConfirmation == null) {
        break missingId;
      }

      // Reaching this check means the four earlier lookups succeeded, so a null here reports
      // powdery_substance_advisory.
      id = R.id.powdery_substance_advisory;
      TextView powderySubstanceAdvisory = ViewBindings.findChildViewById(rootView, id);
      if (powderySubstanceAdvisory == null) {
        break missingId;
      }

      return new ActivityCheckinSecurityBinding((LinearLayout) rootView,
          checkinSecurityFinishCheckinButton, moreinfoFirearms, moreinfoHazmat, pfbConfirmation,
          powderySubstanceAdvisory);
    }
    // The message reads "Missing required view with ID: " followed by a resource name, for example
    // one ending in id/pfb_confirmation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
