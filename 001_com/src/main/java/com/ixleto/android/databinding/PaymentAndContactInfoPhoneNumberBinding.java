package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * A view binding class for the layout R.layout.payment_and_contact_info_phone_number.
 */
public final class PaymentAndContactInfoPhoneNumberBinding implements ViewBinding {
  /**
   * Root of the phone row. bind casts the incoming view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A reference to the view with the ID menu in the corresponding layout file.
   */
  @NonNull
  public final ImageView menu;

  /**
   * A reference to the view with the ID phone_description in the corresponding layout file.
   */
  @NonNull
  public final TextView phoneDescription;

  /**
   * A reference to the view with the ID phone_number in the corresponding layout file.
   */
  @NonNull
  public final TextView phoneNumber;

  /**
   * A reference to the view with the ID primary in the corresponding layout file.
   */
  @NonNull
  public final TextView primary;

  /**
   * Private, so a binding exists only once bind has found all four views. Fields are final.
   */
  private PaymentAndContactInfoPhoneNumberBinding(@NonNull LinearLayout rootView,
                                                  @NonNull ImageView menu, @NonNull TextView phoneDescription,
                                                  @NonNull TextView phoneNumber, @NonNull TextView primary) {
    this.rootView = rootView;
    this.menu = menu;
    this.phoneDescription = phoneDescription;
    this.phoneNumber = phoneNumber;
    this.primary = primary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentAndContactInfoPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static PaymentAndContactInfoPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. A non-null parent only supplies layout params, and
    // attaching is left to addView below.
    View root = inflater.inflate(R.layout.payment_and_contact_info_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentAndContactInfoPhoneNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first view not found. Only that ID reaches the
    // exception.
    missingId: {
      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // The resource IDs use underscores, as in phone_description, while the fields use
      // phoneDescription.
      id = R.id.phone_description;
      TextView phoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (phoneDescription == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.primary;
      TextView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. A root of another type throws ClassCastException.
      return new PaymentAndContactInfoPhoneNumberBinding((LinearLayout) rootView, menu,
          phoneDescription, phoneNumber, primary);
    }
    // For example, a missing phone_number reports "com.ixleto.android:id/phone_number".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
