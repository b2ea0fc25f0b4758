/*
 * Binds the item_day_spinner layout, exposing its day label TextView and its root LinearLayout.
 * The inflate overloads load the layout and hand its root to bind. bind searches for the label by
 * id, throws a NullPointerException naming the id if it is absent, and otherwise builds the
 * binding.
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

public final class ItemDaySpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayLabel;

  @NonNull
  public final LinearLayout spinnerDayItemRoot;

  /**
   * Both LinearLayout arguments receive the same object from bind.
   */
  private ItemDaySpinnerBinding(@NonNull LinearLayout rootView, @NonNull TextView dayLabel,
      @NonNull LinearLayout spinnerDayItemRoot) {
    this.rootView = rootView;
    this.dayLabel = dayLabel;
    this.spinnerDayItemRoot = spinnerDayItemRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDaySpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDaySpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item's own root; the parent, if given, only
    // provides layout params.
    View root = inflater.inflate(R.layout.item_day_spinner, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDaySpinnerBinding bind(@NonNull View rootView) {
    // Only the label is searched for by id; the root is used directly and is never searched for,
    // so its id is never checked.
    TextView dayLabel = ViewBindings.findChildViewById(rootView, R.id.day_label);
    if (dayLabel == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.day_label);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root layout itself is exposed as spinnerDayItemRoot.
    LinearLayout spinnerDayItemRoot = (LinearLayout) rootView;

    // rootView and spinnerDayItemRoot end up as the same object, so getRoot() and that field can
    // be used interchangeably; the cast requires a LinearLayout root.
    return new ItemDaySpinnerBinding((LinearLayout) rootView, dayLabel, spinnerDayItemRoot);
  }
}
