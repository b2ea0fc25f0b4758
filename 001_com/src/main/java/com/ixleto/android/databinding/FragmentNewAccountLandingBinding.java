/*
 * Gives typed access to the single ComposeView in the new-account landing layout, which hosts
 * Compose content inside this View-based tree. The inflate methods load the layout and delegate to
 * bind. bind finds the ComposeView by ID and throws NullPointerException naming that ID if it is
 * absent.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentNewAccountLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView newAccountLandingComposeView;

  private FragmentNewAccountLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView newAccountLandingComposeView) {
    this.rootView = rootView;
    this.newAccountLandingComposeView = newAccountLandingComposeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewAccountLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewAccountLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only; attaching happens separately below so the
    // inflated root, not the parent, is passed to bind.
    View root = inflater.inflate(R.layout.fragment_new_account_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewAccountLandingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.newAccountLandingComposeView;
      ComposeView newAccountLandingComposeView = ViewBindings.findChildViewById(rootView, id);
      if (newAccountLandingComposeView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentNewAccountLandingBinding((ConstraintLayout) rootView,
          newAccountLandingComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
