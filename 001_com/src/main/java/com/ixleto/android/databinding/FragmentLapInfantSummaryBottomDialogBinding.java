/*
 * Pairs the NestedScrollView root of R.layout.fragment_lap_infant_summary_bottom_dialog with its
 * single ComposeView. Either inflate overload produces the root and delegates to bind, the only
 * place the child is resolved. bind throws a NullPointerException naming compose_view when that
 * child cannot be found.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentLapInfantSummaryBottomDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ComposeView composeView;

  private FragmentLapInfantSummaryBottomDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLapInfantSummaryBottomDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLapInfantSummaryBottomDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the view params suited to parent. The add
    // below then runs only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lap_infant_summary_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLapInfantSummaryBottomDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // If the ComposeView is missing, break jumps past the constructor to the message built from
    // id, which still holds R.id.compose_view.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // Requires the root to be a NestedScrollView; another root class fails this cast with
      // ClassCastException.
      return new FragmentLapInfantSummaryBottomDialogBinding((NestedScrollView) rootView,
          composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
