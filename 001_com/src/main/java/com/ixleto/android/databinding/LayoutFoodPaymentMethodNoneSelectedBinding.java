/*
 * Gives typed access to a LinearLayout and the three views inside it: a title, a pay-as-guest
 * button and a sign-in button. inflate builds the root and forwards it to bind. bind fetches the
 * children in a fixed order and stops at the first id with no matching view. It reports that id
 * through a NullPointerException; otherwise it returns a binding whose fields are all non-null.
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

/** A view binding class for the {@code layout_food_payment_method_none_selected.xml} file. */
public final class LayoutFoodPaymentMethodNoneSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once through the constructor and never reassigned. It is non-null because construction
   * waits for all three lookups.
   */
  @NonNull
  public final Button foodPayAsGuest;

  @NonNull
  public final TextView foodPaymentPaymentMethodTitle;

  @NonNull
  public final Button foodSignInButton;

  private LayoutFoodPaymentMethodNoneSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull Button foodPayAsGuest, @NonNull TextView foodPaymentPaymentMethodTitle,
      @NonNull Button foodSignInButton) {
    this.rootView = rootView;
    this.foodPayAsGuest = foodPayAsGuest;
    this.foodPaymentPaymentMethodTitle = foodPaymentPaymentMethodTitle;
    this.foodSignInButton = foodSignInButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with a null parent and no attach.
   */
  @NonNull
  public static LayoutFoodPaymentMethodNoneSelectedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root takes layout params from the parent without being attached by the inflater. It is
   * added to the parent here only when attachToParent is true, so a null parent is acceptable only
   * with false.
   */
  @NonNull
  public static LayoutFoodPaymentMethodNoneSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_food_payment_method_none_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFoodPaymentMethodNoneSelectedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of checks: food_pay_as_guest, then the title, then food_sign_in_button. The earliest
      // missing one is the one reported.
      id = R.id.food_pay_as_guest;
      Button foodPayAsGuest = ViewBindings.findChildViewById(rootView, id);
      if (foodPayAsGuest == null) {
        break missingId;
      }

      id = R.id.food_payment_payment_method_title;
      TextView foodPaymentPaymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (foodPaymentPaymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.food_sign_in_button;
      Button foodSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (foodSignInButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new LayoutFoodPaymentMethodNoneSelectedBinding((LinearLayout) rootView, foodPayAsGuest,
          foodPaymentPaymentMethodTitle, foodSignInButton);
    }
    // Resolves the failed id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
