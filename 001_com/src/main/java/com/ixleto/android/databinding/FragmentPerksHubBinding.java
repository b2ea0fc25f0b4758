/*
 * Inflates or wraps the perks hub layout and keeps typed references to its ConstraintLayout root
 * and eight children, including a WebView, an error LinearLayout, a retry Button, a ProgressBar
 * and a Toolbar with back button and title. Both inflate overloads end in bind. bind resolves each
 * child by ID and builds the instance only if all eight exist; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentPerksHubBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the root to that class; callers reach it through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView fragmentPerksWebview;

  @NonNull
  public final LinearLayout perksError;

  @NonNull
  public final LinearLayout perksHub;

  @NonNull
  public final Toolbar perksToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button retry;

  @NonNull
  public final ImageView toolbarBackButton;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind after its null checks; each field is assigned once
   * here.
   */
  private FragmentPerksHubBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView fragmentPerksWebview, @NonNull LinearLayout perksError,
      @NonNull LinearLayout perksHub, @NonNull Toolbar perksToolbar,
      @NonNull ProgressBar progressBar, @NonNull Button retry, @NonNull ImageView toolbarBackButton,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.fragmentPerksWebview = fragmentPerksWebview;
    this.perksError = perksError;
    this.perksHub = perksHub;
    this.perksToolbar = perksToolbar;
    this.progressBar = progressBar;
    this.retry = retry;
    this.toolbarBackButton = toolbarBackButton;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerksHubBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout params built from its XML layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerksHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params come from it. With false, the inflater returns
    // the layout root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_perks_hub, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerksHubBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks here past the return, with id holding the ID that was not found.
    missingId: {
      id = R.id.fragment_perks_webview;
      WebView fragmentPerksWebview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPerksWebview == null) {
        break missingId;
      }

      id = R.id.perks_error;
      LinearLayout perksError = ViewBindings.findChildViewById(rootView, id);
      if (perksError == null) {
        break missingId;
      }

      id = R.id.perks_hub;
      LinearLayout perksHub = ViewBindings.findChildViewById(rootView, id);
      if (perksHub == null) {
        break missingId;
      }

      id = R.id.perks_toolbar;
      // If the view under perks_toolbar is not an androidx Toolbar, this assignment throws
      // ClassCastException instead of taking the missing-ID path.
      Toolbar perksToolbar = ViewBindings.findChildViewById(rootView, id);
      if (perksToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.toolbar_back_button;
      ImageView toolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackButton == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentPerksHubBinding((ConstraintLayout) rootView, fragmentPerksWebview,
          perksError, perksHub, perksToolbar, progressBar, retry, toolbarBackButton, toolbarTitle);
    }
    // For example, if the web view, error and hub layouts are found but perks_toolbar is absent,
    // id is R.id.perks_toolbar and the message ends with its package:id/perks_toolbar name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
