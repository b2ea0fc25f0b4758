/*
 * Binds the item_clear_security_line layout, exposing two TextViews and two ImageViews found
 * inside its root LinearLayout. The inflate overloads load the layout and hand its root to bind.
 * bind searches for the four children in a fixed order, returns a binding only if all are present,
 * and otherwise throws a NullPointerException naming the first id that was missing.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemClearSecurityLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reserveSecurityLineTextView;

  @NonNull
  public final ImageView securityLineChevron;

  @NonNull
  public final ImageView securityLineImageView;

  @NonNull
  public final TextView securityLineTextView;

  /**
   * Private so that only bind creates instances, after each of the four views has been found.
   */
  private ItemClearSecurityLineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView reserveSecurityLineTextView, @NonNull ImageView securityLineChevron,
      @NonNull ImageView securityLineImageView, @NonNull TextView securityLineTextView) {
    this.rootView = rootView;
    this.reserveSecurityLineTextView = reserveSecurityLineTextView;
    this.securityLineChevron = securityLineChevron;
    this.securityLineImageView = securityLineImageView;
    this.securityLineTextView = securityLineTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClearSecurityLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout params until
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClearSecurityLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item's own root, which bind requires;
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_clear_security_line, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClearSecurityLineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break leaves this labeled block with id holding the search that failed; only the
    // return at the end avoids the error path.
    missingId: {
      id = R.id.reserve_security_line_text_view;
      TextView reserveSecurityLineTextView = ViewBindings.findChildViewById(rootView, id);
      if (reserveSecurityLineTextView == null) {
        break missingId;
      }

      id = R.id.security_line_chevron;
      ImageView securityLineChevron = ViewBindings.findChildViewById(rootView, id);
      if (securityLineChevron == null) {
        break missingId;
      }

      id = R.id.security_line_image_view;
      ImageView securityLineImageView = ViewBindings.findChildViewById(rootView, id);
      if (securityLineImageView == null) {
        break missingId;
      }

      id = R.id.security_line_text_view;
      TextView securityLineTextView = ViewBindings.findChildViewById(rootView, id);
      if (securityLineTextView == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout for this cast to succeed.
      return new ItemClearSecurityLineBinding((LinearLayout) rootView, reserveSecurityLineTextView,
          securityLineChevron, securityLineImageView, securityLineTextView);
    }
    // For example, if the chevron were missing, id would hold R.id.security_line_chevron, the last
    // two views would never be searched, and the message would end with that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
