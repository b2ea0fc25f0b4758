/*
 * Binds the year_select_api24_hint layout, whose root is itself a single TextView, so bind does no
 * child lookups. It casts the root once and stores it in two fields.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixleto.android.R;

public final class YearSelectApi24HintBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same object as rootView; it gives callers the TextView by its layout name
   * without casting getRoot().
   */
  @NonNull
  public final TextView yearSelectHelpMsg;

  private YearSelectApi24HintBinding(@NonNull TextView rootView, @NonNull TextView yearSelectHelpMsg) {
    this.rootView = rootView;
    this.yearSelectHelpMsg = yearSelectHelpMsg;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static YearSelectApi24HintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YearSelectApi24HintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.year_select_api24_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YearSelectApi24HintBinding bind(@NonNull View rootView) {
    // The check is explicit because the cast below lets null through, and the constructor would
    // then store null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the view passed in is not a TextView.
    TextView yearSelectHelpMsg = (TextView) rootView;

    return new YearSelectApi24HintBinding((TextView) rootView, yearSelectHelpMsg);
  }
}
