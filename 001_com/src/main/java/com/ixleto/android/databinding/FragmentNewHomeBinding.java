/*
 * Binds the fragment_new_home layout into public final fields: a ConstraintLayout root with a
 * FrameLayout container and a ComposeView for the home screen. The inflate overloads produce the
 * root and pass it to bind. bind finds both children by id and returns the binding, or throws a
 * NullPointerException naming whichever id was missing first.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentNewHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout newHomeContainerFrameLayout;

  @NonNull
  public final ComposeView newHomeScreenComposeView;

  /**
   * Private. bind is the only caller and passes views it has already found, so neither field is
   * ever null.
   */
  private FragmentNewHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout newHomeContainerFrameLayout,
      @NonNull ComposeView newHomeScreenComposeView) {
    this.rootView = rootView;
    this.newHomeContainerFrameLayout = newHomeContainerFrameLayout;
    this.newHomeScreenComposeView = newHomeScreenComposeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView below is called on
    // it.
    View root = inflater.inflate(R.layout.fragment_new_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewHomeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.newHomeContainerFrameLayout;
      FrameLayout newHomeContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (newHomeContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.newHomeScreenComposeView;
      // Reached only once the frame layout has been found, so if both children are missing, the
      // message names newHomeContainerFrameLayout.
      ComposeView newHomeScreenComposeView = ViewBindings.findChildViewById(rootView, id);
      if (newHomeScreenComposeView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException when the layout root is another
      // class.
      return new FragmentNewHomeBinding((ConstraintLayout) rootView, newHomeContainerFrameLayout,
          newHomeScreenComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
