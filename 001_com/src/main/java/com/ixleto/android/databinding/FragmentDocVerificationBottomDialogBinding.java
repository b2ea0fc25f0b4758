/*
 * Holds the fragment_doc_verification_bottom_dialog layout, a MaterialCardView root containing one
 * ComposeView. The inflate overloads create the tree and pass it to bind, which looks up that
 * single child and builds the binding. Callers reach the card through getRoot and the Compose host
 * through composeViewVerified.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentDocVerificationBottomDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ComposeView composeViewVerified;

  /**
   * Reached only after bind has found composeViewVerified, so neither field holds null.
   */
  private FragmentDocVerificationBottomDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull ComposeView composeViewVerified) {
    this.rootView = rootView;
    this.composeViewVerified = composeViewVerified;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocVerificationBottomDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so layout_* attributes on the card root are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocVerificationBottomDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value as the card itself; attachment, when requested, is
    // done on the next lines.
    View root = inflater.inflate(R.layout.fragment_doc_verification_bottom_dialog, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but it must be non-null when attachToParent is true,
      // or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocVerificationBottomDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.compose_view_verified;
      // With a single lookup, a missing view always produces a message naming
      // compose_view_verified.
      ComposeView composeViewVerified = ViewBindings.findChildViewById(rootView, id);
      if (composeViewVerified == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a MaterialCardView.
      return new FragmentDocVerificationBottomDialogBinding((MaterialCardView) rootView,
          composeViewVerified);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
