/*
 * Inflates the activity_checkin_international_lap_infant layout, or wraps an inflated one, and
 * binds its one button and one text view under a LinearLayout root; bind either returns both views
 * non-null or throws.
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

public final class ActivityCheckinInternationalLapInfantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activityIntlLapInfantCallres;

  @NonNull
  public final TextView activityIntlLapInfantSubtitle;

  /**
   * Private so that instances come only from bind, after both views have passed their null check.
   */
  private ActivityCheckinInternationalLapInfantBinding(@NonNull LinearLayout rootView,
      @NonNull Button activityIntlLapInfantCallres,
      @NonNull TextView activityIntlLapInfantSubtitle) {
    this.rootView = rootView;
    this.activityIntlLapInfantCallres = activityIntlLapInfantCallres;
    this.activityIntlLapInfantSubtitle = activityIntlLapInfantSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinInternationalLapInfantBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinInternationalLapInfantBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_checkin_international_lap_infant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinInternationalLapInfantBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      // The button is checked before the subtitle, so if both are missing the exception names
      // activity_intl_lap_infant_callres.
      id = R.id.activity_intl_lap_infant_callres;
      Button activityIntlLapInfantCallres = ViewBindings.findChildViewById(rootView, id);
      if (activityIntlLapInfantCallres == null) {
        break missingId;
      }

      id = R.id.activity_intl_lap_infant_subtitle;
      TextView activityIntlLapInfantSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (activityIntlLapInfantSubtitle == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a LinearLayout.
      return new ActivityCheckinInternationalLapInfantBinding((LinearLayout) rootView,
          activityIntlLapInfantCallres, activityIntlLapInfantSubtitle);
    }
    // getResourceName gives the package-qualified name, in the form
    // package:id/activity_intl_lap_infant_subtitle when only the subtitle is missing, and the
    // message is that name after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
