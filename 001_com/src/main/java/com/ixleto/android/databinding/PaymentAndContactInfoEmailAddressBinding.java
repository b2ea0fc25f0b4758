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
 * A view binding class for the layout R.layout.payment_and_contact_info_email_address.
 */
public final class PaymentAndContactInfoEmailAddressBinding implements ViewBinding {
  /**
   * Root of the email row. bind casts the incoming view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A reference to the view with the ID email_address in the corresponding layout file.
   */
  @NonNull
  public final TextView emailAddress;

  /**
   * A reference to the view with the ID menu in the corresponding layout file.
   */
  @NonNull
  public final ImageView menu;

  /**
   * A reference to the view with the ID primary in the corresponding layout file.
   */
  @NonNull
  public final TextView primary;

  /**
   * A reference to the view with the ID title in the corresponding layout file.
   */
  @NonNull
  public final LinearLayout title;

  /**
   * Private, so instances come only from bind after all four views are found. Fields are final.
   */
  private PaymentAndContactInfoEmailAddressBinding(@NonNull LinearLayout rootView,
                                                   @NonNull TextView emailAddress, @NonNull ImageView menu,
                                                   @NonNull TextView primary, @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.emailAddress = emailAddress;
    this.menu = menu;
    this.primary = primary;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentAndContactInfoEmailAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static PaymentAndContactInfoEmailAddressBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.payment_and_contact_info_email_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentAndContactInfoEmailAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Lookups stop at the first missing view, so the exception reports just that one ID.
    missingId: {
      // The resource ID is email_address, while the field name is emailAddress.
      id = R.id.email_address;
      TextView emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.primary;
      TextView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after every lookup has passed.
      return new PaymentAndContactInfoEmailAddressBinding((LinearLayout) rootView, emailAddress,
          menu, primary, title);
    }
    // For example, a missing email_address reports "com.ixleto.android:id/email_address".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
