/*
 * Inflates or binds the item_my_account_miles_progress layout, a LinearLayout holding a title, a
 * ProgressBar and two side labels. Inflating and binding an existing root both reach bind, which
 * builds the holder only if all four children are found. A missing child stops binding with a
 * NullPointerException that names its resource id.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemMyAccountMilesProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leftLabel;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView rightLabel;

  @NonNull
  public final TextView title;

  private ItemMyAccountMilesProgressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView leftLabel, @NonNull ProgressBar progress, @NonNull TextView rightLabel,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.leftLabel = leftLabel;
    this.progress = progress;
    this.rightLabel = rightLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyAccountMilesProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyAccountMilesProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of parent, while still
    // using parent for layout params. attachToParent then decides whether addView is called, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_my_account_miles_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountMilesProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in the order leftLabel, progress, rightLabel, title. Only the first missing id is
      // reported, so after one is added to the layout, the next run may reveal another missing
      // view.
      TextView leftLabel = ViewBindings.findChildViewById(rootView, R.id.left_label);
      if (leftLabel == null) {
        id = R.id.left_label;
        break missingId;
      }
      ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        id = R.id.progress;
        break missingId;
      }
      TextView rightLabel = ViewBindings.findChildViewById(rootView, R.id.right_label);
      if (rightLabel == null) {
        id = R.id.right_label;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // The root is cast to LinearLayout. Each child was already cast at its assignment through
      // the generic return of findChildViewById, so a wrongly typed child fails there with
      // ClassCastException.
      return new ItemMyAccountMilesProgressBinding((LinearLayout) rootView, leftLabel, progress,
          rightLabel, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
