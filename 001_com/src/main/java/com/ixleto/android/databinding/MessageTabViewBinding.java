/*
 * Binds a ConstraintLayout inflated from message_tab_view to three views inside it: an ImageView
 * badge, a Space and a TextView. Control runs from inflate to bind. bind looks up the children in
 * that order and builds the object only when all three are found. The first missing id is turned
 * into a NullPointerException carrying its resource name.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/** A view binding class for the {@code message_tab_view.xml} file. */
public final class MessageTabViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  /**
   * Declared as a Space, so a view of another class under end_padding makes the assignment in bind
   * throw a ClassCastException.
   */
  @NonNull
  public final Space endPadding;

  @NonNull
  public final TextView text1;

  /**
   * Called only from bind, after each lookup has returned a view.
   */
  private MessageTabViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badge,
      @NonNull Space endPadding, @NonNull TextView text1) {
    this.rootView = rootView;
    this.badge = badge;
    this.endPadding = endPadding;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent for layout params without attaching, then adds the view to the
   * parent only when attachToParent is true.
   */
  @NonNull
  public static MessageTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageTabViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks go badge, end_padding, text1. If both badge and text1 are missing, badge is
      // reported.
      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.end_padding;
      Space endPadding = ViewBindings.findChildViewById(rootView, id);
      if (endPadding == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new MessageTabViewBinding((ConstraintLayout) rootView, badge, endPadding, text1);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
