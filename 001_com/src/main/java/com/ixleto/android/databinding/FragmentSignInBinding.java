/*
 * Ties the sign-in fragment layout, a LinearLayout holding an error text and a WebView, to typed
 * fields. inflate builds the tree from R.layout.fragment_sign_in and calls bind. bind finds both
 * children by id, or throws naming whichever it reaches first that is missing. The private
 * constructor means an instance exists only when both views were found.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fragmentSignInError;

  /**
   * The WebView is held as found; this binding does no loading and sets no settings on it.
   */
  @NonNull
  public final WebView fragmentSignInWebview;

  private FragmentSignInBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fragmentSignInError, @NonNull WebView fragmentSignInWebview) {
    this.rootView = rootView;
    this.fragmentSignInError = fragmentSignInError;
    this.fragmentSignInWebview = fragmentSignInWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; with attachToParent true, the addView below
    // attaches and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    missingId: {
      id = R.id.fragment_sign_in_error;
      TextView fragmentSignInError = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSignInError == null) {
        break missingId;
      }

      // Checked after the error text, so if both are missing the message names
      // fragment_sign_in_error.
      id = R.id.fragment_sign_in_webview;
      WebView fragmentSignInWebview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSignInWebview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentSignInBinding((LinearLayout) rootView, fragmentSignInError,
          fragmentSignInWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
