/*
 * Binds the next_level_care_overlay layout, a ConstraintLayout root holding two buttons and a
 * WebView, to typed final fields. inflate builds the tree and passes it to bind. bind finds the
 * close button, the join button and the WebView in that order and throws a NullPointerException
 * naming the first one missing; all three must exist before the private constructor runs.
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

public final class NextLevelCareOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button nextLevelCareCloseButton;

  @NonNull
  public final Button nextLevelCareJoinButton;

  /**
   * Only the view reference is bound; this class loads no page and applies no WebView settings.
   */
  @NonNull
  public final WebView nextLevelCareWebView;

  private NextLevelCareOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button nextLevelCareCloseButton, @NonNull Button nextLevelCareJoinButton,
      @NonNull WebView nextLevelCareWebView) {
    this.rootView = rootView;
    this.nextLevelCareCloseButton = nextLevelCareCloseButton;
    this.nextLevelCareJoinButton = nextLevelCareJoinButton;
    this.nextLevelCareWebView = nextLevelCareWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NextLevelCareOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NextLevelCareOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it is used only to resolve the root's layout attributes. With
    // attachToParent true it must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.next_level_care_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NextLevelCareOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.next_level_care_close_button;
      Button nextLevelCareCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelCareCloseButton == null) {
        break missingId;
      }

      // Example: with the close button present but this id absent, id holds
      // R.id.next_level_care_join_button after the break, and the WebView lookup never runs.
      id = R.id.next_level_care_join_button;
      Button nextLevelCareJoinButton = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelCareJoinButton == null) {
        break missingId;
      }

      id = R.id.next_level_care_web_view;
      WebView nextLevelCareWebView = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelCareWebView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even after all three
      // children were found.
      return new NextLevelCareOverlayBinding((ConstraintLayout) rootView,
          nextLevelCareCloseButton, nextLevelCareJoinButton, nextLevelCareWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
