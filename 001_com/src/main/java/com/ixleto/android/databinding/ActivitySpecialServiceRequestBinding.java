/*
 * Binds the special service request layout: a ConstraintLayout root with a TextView cancel
 * control, an appcompat Toolbar and a WebView. inflate builds the tree and calls bind. bind
 * resolves the three children in that order and throws a NullPointerException carrying the
 * resource name of the first missing one.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivitySpecialServiceRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionBarCancel;

  /**
   * Held as the appcompat Toolbar view itself, not as a nested binding, so its children are not
   * exposed here.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webview;

  private ActivitySpecialServiceRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionBarCancel, @NonNull Toolbar toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.actionBarCancel = actionBarCancel;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialServiceRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialServiceRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the root is added to it below if asked.
    View root = inflater.inflate(R.layout.activity_special_service_request, parent, false);
    // attachToParent true with a null parent fails at addView, so a parent must be given when
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialServiceRequestBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups stop at the first miss: with action_bar_cancel missing, id is R.id.action_bar_cancel
    // and neither the toolbar nor the WebView is searched for.
    missingId: {
      id = R.id.action_bar_cancel;
      TextView actionBarCancel = ViewBindings.findChildViewById(rootView, id);
      if (actionBarCancel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Casting the root means a root that is not a ConstraintLayout throws a ClassCastException.
      return new ActivitySpecialServiceRequestBinding((ConstraintLayout) rootView, actionBarCancel,
          toolbar, webview);
    }
    // id still names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
