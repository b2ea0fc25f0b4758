/*
 * Gives typed access to the check-in contact tracing layout: two buttons, a text view, an included
 * toolbar and a WebView. inflate builds the tree from activity_checkin_contact_tracing and passes
 * its root to bind. bind checks the views in order and throws at the first one missing. The
 * toolbar is exposed as a nested ToolbarBinding, so its inner views are reached through that
 * object.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityCheckinContactTracingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView actionCTA;

  @NonNull
  public final Button cdcCTA;

  /**
   * A nested binding, not a Toolbar widget; it is created from the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final WebView webview;

  private ActivityCheckinContactTracingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton, @NonNull TextView actionCTA, @NonNull Button cdcCTA,
      @NonNull ToolbarBinding toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionCTA = actionCTA;
    this.cdcCTA = cdcCTA;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinContactTracingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinContactTracingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the return value; the parent, if given, only
    // lends layout params.
    View root = inflater.inflate(R.layout.activity_checkin_contact_tracing, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinContactTracingBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionCTA;
      TextView actionCTA = ViewBindings.findChildViewById(rootView, id);
      if (actionCTA == null) {
        break missingId;
      }

      id = R.id.cdcCTA;
      Button cdcCTA = ViewBindings.findChildViewById(rootView, id);
      if (cdcCTA == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Taken as a plain View because the nested binding below resolves the child types inside it.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only once the toolbar view is known to be non-null, and done before the webview
      // check, so a missing webview still leads to the generic error.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.webview;
      // A view under this id that is not a WebView throws ClassCastException at this assignment.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ActivityCheckinContactTracingBinding((ConstraintLayout) rootView, actionButton,
          actionCTA, cdcCTA, binding_toolbar, webview);
    }
    // The reported name is the last id assigned, which is the one that failed, for example
    // "com.ixleto.android:id/webview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
