/*
 * Inflates the activity_checkin_health_agreement layout, or wraps an inflated one, and binds its
 * two buttons, web view and included toolbar under a ConstraintLayout root. Both inflate overloads
 * defer to bind, which checks each view in order and either returns a complete instance or throws,
 * so no field is ever null.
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

public final class ActivityCheckinHealthAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button healthAgreementAgree;

  @NonNull
  public final Button healthAgreementDecline;

  @NonNull
  public final WebView healthAgreementWebview;

  /**
   * The included toolbar is held as its own binding, so its inner views are reached through this
   * object rather than through fields here.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityCheckinHealthAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button healthAgreementAgree, @NonNull Button healthAgreementDecline,
      @NonNull WebView healthAgreementWebview, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.healthAgreementAgree = healthAgreementAgree;
    this.healthAgreementDecline = healthAgreementDecline;
    this.healthAgreementWebview = healthAgreementWebview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinHealthAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinHealthAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here; attaching is decided by
    // attachToParent below, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_checkin_health_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinHealthAgreementBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.health_agreement_agree;
      Button healthAgreementAgree = ViewBindings.findChildViewById(rootView, id);
      if (healthAgreementAgree == null) {
        break missingId;
      }

      id = R.id.health_agreement_decline;
      Button healthAgreementDecline = ViewBindings.findChildViewById(rootView, id);
      if (healthAgreementDecline == null) {
        break missingId;
      }

      id = R.id.health_agreement_webview;
      // Bound like any other view; nothing here loads content into it.
      WebView healthAgreementWebview = ViewBindings.findChildViewById(rootView, id);
      if (healthAgreementWebview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs on the found include root before the instance is built, so
      // whatever it rejects stops bind here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root must be a ConstraintLayout; a layout with another root type passes the lookups
      // and then fails this cast.
      return new ActivityCheckinHealthAgreementBinding((ConstraintLayout) rootView,
          healthAgreementAgree, healthAgreementDecline, healthAgreementWebview, binding_toolbar);
    }
    // For example, this reports "com.ixleto.android:id/toolbar" if the include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
