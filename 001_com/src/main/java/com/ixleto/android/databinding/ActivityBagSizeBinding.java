/*
 * Binds the activity_bag_size layout, a LinearLayout root holding three TextViews for a caption, a
 * header and a message. Both inflate overloads inflate the layout without attaching it and pass
 * the root to bind. bind looks up the three ids in order and throws NullPointerException naming
 * the first one absent, so a constructed binding never holds a null view.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityBagSizeBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout only after the three lookups succeed, so a root of another
   * type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bagsizeCaption;

  @NonNull
  public final TextView bagsizeHeader;

  @NonNull
  public final TextView bagsizeMsg;

  private ActivityBagSizeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bagsizeCaption, @NonNull TextView bagsizeHeader,
      @NonNull TextView bagsizeMsg) {
    this.rootView = rootView;
    this.bagsizeCaption = bagsizeCaption;
    this.bagsizeHeader = bagsizeHeader;
    this.bagsizeMsg = bagsizeMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBagSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBagSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives the layout's root rather than the parent. When
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_bag_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBagSizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the failing view. If
    // bagsize_header is missing, the caption lookup has already succeeded, id is
    // R.id.bagsize_header, and bagsize_msg is never looked up.
    missingId: {
      id = R.id.bagsize_caption;
      TextView bagsizeCaption = ViewBindings.findChildViewById(rootView, id);
      if (bagsizeCaption == null) {
        break missingId;
      }

      id = R.id.bagsize_header;
      TextView bagsizeHeader = ViewBindings.findChildViewById(rootView, id);
      if (bagsizeHeader == null) {
        break missingId;
      }

      id = R.id.bagsize_msg;
      TextView bagsizeMsg = ViewBindings.findChildViewById(rootView, id);
      if (bagsizeMsg == null) {
        break missingId;
      }

      // Reached only when all three TextViews were found.
      return new ActivityBagSizeBinding((LinearLayout) rootView, bagsizeCaption, bagsizeHeader,
          bagsizeMsg);
    }
    // Converts the failing id to its resource name so that the message names the view; only the
    // first missing one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
