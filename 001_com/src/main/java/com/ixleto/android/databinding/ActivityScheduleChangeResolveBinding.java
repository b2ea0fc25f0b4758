/*
 * Binds the schedule change resolve layout: a LinearLayout root with a WebView, a LinearLayout
 * used as an error section, and an included toolbar wrapped in a ToolbarBinding. inflate builds
 * the tree and passes it to bind. bind resolves the WebView, the error section and the toolbar in
 * that order, wraps the toolbar, and throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityScheduleChangeResolveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fixed at bind time; the binding itself never loads or changes its content.
   */
  @NonNull
  public final WebView scWebView;

  @NonNull
  public final LinearLayout scheduleChangeError;

  /**
   * Nested binding for the included toolbar, giving typed access to its children.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityScheduleChangeResolveBinding(@NonNull LinearLayout rootView,
      @NonNull WebView scWebView, @NonNull LinearLayout scheduleChangeError,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.scWebView = scWebView;
    this.scheduleChangeError = scheduleChangeError;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduleChangeResolveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduleChangeResolveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given for layout params while attaching waits for the check below.
    View root = inflater.inflate(R.layout.activity_schedule_change_resolve, parent, false);
    // attachToParent true requires a non-null parent, because addView runs on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScheduleChangeResolveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: with the WebView found but schedule_change_error missing, id is
    // R.id.schedule_change_error at the break and the toolbar is never searched for.
    missingId: {
      id = R.id.sc_webView;
      WebView scWebView = ViewBindings.findChildViewById(rootView, id);
      if (scWebView == null) {
        break missingId;
      }

      id = R.id.schedule_change_error;
      LinearLayout scheduleChangeError = ViewBindings.findChildViewById(rootView, id);
      if (scheduleChangeError == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because ToolbarBinding.bind takes it from here.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The last step before construction, so any exception from the toolbar's own bind surfaces
      // only after the other two views were found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast, so a root of any class other than LinearLayout throws a
      // ClassCastException.
      return new ActivityScheduleChangeResolveBinding((LinearLayout) rootView, scWebView,
          scheduleChangeError, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
