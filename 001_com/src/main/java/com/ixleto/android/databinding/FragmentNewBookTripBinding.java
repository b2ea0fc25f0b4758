/*
 * Binds the fragment_new_book_trip layout and keeps each view in a public final field. The
 * LinearLayout root holds a ConstraintLayout, a WebView, a header ComposeView, a FrameLayout, an
 * error LinearLayout and two Buttons. inflate creates the root and calls bind, which resolves all
 * seven children by id in a fixed order. It either builds the binding or throws a
 * NullPointerException carrying the resource name of the first missing child.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentNewBookTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button done;

  @NonNull
  public final LinearLayout fragmentBookError;

  @NonNull
  public final WebView fragmentBookWebview;

  @NonNull
  public final ComposeView headerComposeView;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final Button retry;

  /**
   * Reached only from bind after every lookup has succeeded, so every field is non-null for the
   * life of the binding.
   */
  private FragmentNewBookTripBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Button done,
      @NonNull LinearLayout fragmentBookError, @NonNull WebView fragmentBookWebview,
      @NonNull ComposeView headerComposeView, @NonNull FrameLayout progress,
      @NonNull Button retry) {
    this.rootView = rootView;
    this.container = container;
    this.done = done;
    this.fragmentBookError = fragmentBookError;
    this.fragmentBookWebview = fragmentBookWebview;
    this.headerComposeView = headerComposeView;
    this.progress = progress;
    this.retry = retry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewBookTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params. Adding it to a container is up to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewBookTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attaching, when requested, happens through the explicit addView
    // below. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_book_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewBookTripBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Reusing id for both the lookup and the error path keeps the two in step: each block
      // assigns the id, looks it up, and breaks with id unchanged if nothing was found.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.fragment_book_error;
      LinearLayout fragmentBookError = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookError == null) {
        break missingId;
      }

      id = R.id.fragment_book_webview;
      WebView fragmentBookWebview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookWebview == null) {
        break missingId;
      }

      id = R.id.headerComposeView;
      ComposeView headerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (headerComposeView == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. Any other root class throws ClassCastException rather
      // than the missing-view error.
      return new FragmentNewBookTripBinding((LinearLayout) rootView, container, done,
          fragmentBookError, fragmentBookWebview, headerComposeView, progress, retry);
    }
    // Example: a layout lacking retry falls through after six successful lookups with id equal to
    // R.id.retry, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
