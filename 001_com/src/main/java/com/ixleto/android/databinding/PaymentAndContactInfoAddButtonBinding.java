/*
 * Binds the payment_and_contact_info_add_button layout, whose root view is itself the add button,
 * so no child lookup is needed. Both inflate overloads end in bind, which tests the root for null
 * and casts it to TextView.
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

/**
 * A view binding class for the layout R.layout.payment_and_contact_info_add_button.
 */
public final class PaymentAndContactInfoAddButtonBinding implements ViewBinding {
  /**
   * Same TextView object as addButton, so getRoot and the field are two names for one view.
   */
  @NonNull
  private final TextView rootView;

  /**
   * A reference to the view with the ID addButton in the corresponding layout file.
   */
  @NonNull
  public final TextView addButton;

  private PaymentAndContactInfoAddButtonBinding(@NonNull TextView rootView,
                                                @NonNull TextView addButton) {
    this.rootView = rootView;
    this.addButton = addButton;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentAndContactInfoAddButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentAndContactInfoAddButtonBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching happens below when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.payment_and_contact_info_add_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentAndContactInfoAddButtonBinding bind(@NonNull View rootView) {
    // There is no child lookup that could fail, so this null test and the casts below are the only
    // checks.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is any view other than a TextView.
    TextView addButton = (TextView) rootView;

    // rootView is passed for both parameters, so getRoot() and addButton return the same view.
    return new PaymentAndContactInfoAddButtonBinding((TextView) rootView, addButton);
  }
}
