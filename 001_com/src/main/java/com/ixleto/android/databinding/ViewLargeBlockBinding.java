/*
 * Keeps typed references to the cta button, description, image and title children of the
 * view_large_block layout, whose root is a FrameLayout. Both inflate overloads inflate that layout
 * and send the root through bind. bind checks the children in the order cta, description, image,
 * title and constructs the binding only after all four are found. A missing child stops the checks
 * at that child and raises a NullPointerException with its resource name, so a partly filled
 * binding is never returned.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.google.android.material.button.MaterialButton;

public final class ViewLargeBlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Here the cta is a MaterialButton, while the small block binding declares its cta as a plain
   * TextView.
   */
  @NonNull
  public final MaterialButton cta;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private ViewLargeBlockBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton cta,
      @NonNull TextView description, @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.cta = cta;
    this.description = description;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLargeBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so the returned root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLargeBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; when attachToParent is true with a null
    // parent, the addView call below fails.
    View root = inflater.inflate(R.layout.view_large_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLargeBlockBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups follow this order, so if both cta and title were missing, the message would name
      // cta only.
      id = R.id.cta;
      MaterialButton cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout, matching the rootView field type.
      return new ViewLargeBlockBinding((FrameLayout) rootView, cta, description, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
