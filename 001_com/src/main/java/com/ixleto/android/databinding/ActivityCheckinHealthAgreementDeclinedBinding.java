/*
 * Inflates the activity_checkin_health_agreement_declined layout, or wraps an inflated one, and
 * binds its included toolbar, two buttons and web view under a ConstraintLayout root. bind is the
 * single lookup path for both inflate overloads. It returns only a fully populated instance and
 * throws on the first absent view.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityCheckinHealthAgreementDeclinedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a ToolbarBinding built from the view with id appbar; the toolbar's inner views are
   * reached through it, not through fields here.
   */
  @NonNull
  public final ToolbarBinding appbar;

  @NonNull
  public final Button healthAgreementCallReservation;

  @NonNull
  public final WebView healthAgreementDeclinedWebview;

  @NonNull
  public final Button healthAgreementLearnMore;

  /**
   * The two Button parameters share a type, so their order in bind's call must stay in step with
   * this list, or each field would point at the other button.
   */
  private ActivityCheckinHealthAgreementDeclinedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding appbar, @NonNull Button healthAgreementCallReservation,
      @NonNull WebView healthAgreementDeclinedWebview, @NonNull Button healthAgreementLearnMore) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.healthAgreementCallReservation = healthAgreementCallReservation;
    this.healthAgreementDeclinedWebview = healthAgreementDeclinedWebview;
    this.healthAgreementLearnMore = healthAgreementLearnMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinHealthAgreementDeclinedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinHealthAgreementDeclinedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, because addView below is called on it.
    View root = inflater.inflate(R.layout.activity_checkin_health_agreement_declined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinHealthAgreementDeclinedBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      // The include is checked first, so if both appbar and health_agreement_call_reservation are
      // absent, the exception names appbar.
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The toolbar's own bind runs before the remaining three lookups, so its outcome decides
      // whether they happen.
      ToolbarBinding binding_appbar = ToolbarBinding.bind(appbar);

      id = R.id.health_agreement_call_reservation;
      Button healthAgreementCallReservation = ViewBindings.findChildViewById(rootView, id);
      if (healthAgreementCallReservation == null) {
        break missingId;
      }

      id = R.id.health_agreement_declined_webview;
      WebView healthAgreementDeclinedWebview = ViewBindings.findChildViewById(rootView, id);
      if (healthAgreementDeclinedWebview == null) {
        break missingId;
      }

      id = R.id.health_agreement_learn_more;
      Button healthAgreementLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (healthAgreementLearnMore == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a ConstraintLayout.
      return new ActivityCheckinHealthAgreementDeclinedBinding((ConstraintLayout) rootView,
          binding_appbar, healthAgreementCallReservation, healthAgreementDeclinedWebview,
          healthAgreementLearnMore);
    }
    // For example, "com.ixleto.android:id/health_agreement_learn_more" is reported if only
    // that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
