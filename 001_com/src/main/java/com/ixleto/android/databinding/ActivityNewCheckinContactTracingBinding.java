/*
 * Binds the contact tracing check-in layout's two buttons, compose header and web view to typed
 * fields. inflate builds the tree and hands its root to bind. bind resolves four children by ID in
 * order and throws, naming the first one missing.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityNewCheckinContactTracingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button cdcCTA;

  /**
   * A ComposeView. The layout only reserves its place, and its content is set elsewhere through
   * this reference.
   */
  @NonNull
  public final ComposeView headerComposeView;

  @NonNull
  public final WebView webview;

  private ActivityNewCheckinContactTracingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton, @NonNull Button cdcCTA,
      @NonNull ComposeView headerComposeView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cdcCTA = cdcCTA;
    this.headerComposeView = headerComposeView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewCheckinContactTracingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewCheckinContactTracingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_new_checkin_contact_tracing, parent, false);
    // A true flag with a null parent throws a NullPointerException in the next call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewCheckinContactTracingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id naming that view. For example, if cdcCTA is absent, the
    // header and web view lookups never run.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.cdcCTA;
      Button cdcCTA = ViewBindings.findChildViewById(rootView, id);
      if (cdcCTA == null) {
        break missingId;
      }

      id = R.id.headerComposeView;
      ComposeView headerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (headerComposeView == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when all four views were found. The root must be a ConstraintLayout, or the
      // cast throws a ClassCastException.
      return new ActivityNewCheckinContactTracingBinding((ConstraintLayout) rootView, actionButton,
          cdcCTA, headerComposeView, webview);
    }
    // Converts the failing numeric ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
