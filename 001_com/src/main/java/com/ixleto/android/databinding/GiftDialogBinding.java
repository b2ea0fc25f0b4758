/*
 * Binds the three views of the gift dialog layout, a continue button plus heading and description
 * texts, to typed fields. inflate loads the layout and passes the root to bind. bind finds each
 * view by ID and returns the holder, or throws NullPointerException with the resource name of the
 * first ID not found.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class GiftDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView giftDescription;

  @NonNull
  public final TextView giftHeading;

  private GiftDialogBinding(@NonNull LinearLayout rootView, @NonNull Button continueButton,
      @NonNull TextView giftDescription, @NonNull TextView giftHeading) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.giftDescription = giftDescription;
    this.giftHeading = giftHeading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the dialog root gets that parent's layout params but is attached only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.gift_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order here, continue_button, gift_description, then gift_heading, decides which ID is
    // reported when several are missing.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.gift_description;
      TextView giftDescription = ViewBindings.findChildViewById(rootView, id);
      if (giftDescription == null) {
        break missingId;
      }

      id = R.id.gift_heading;
      TextView giftHeading = ViewBindings.findChildViewById(rootView, id);
      if (giftHeading == null) {
        break missingId;
      }

      return new GiftDialogBinding((LinearLayout) rootView, continueButton, giftDescription,
          giftHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
