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
 * A view binding class for the layout R.layout.payment_and_contact_info_card.
 */
public final class PaymentAndContactInfoCardBinding implements ViewBinding {
  /**
   * Root of the card layout. bind casts the incoming view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A reference to the view with the ID cardDescription in the corresponding layout file.
   */
  @NonNull
  public final TextView cardDescription;

  /**
   * A reference to the view with the ID cardExp in the corresponding layout file.
   */
  @NonNull
  public final TextView cardExp;

  /**
   * A reference to the view with the ID cardNumber in the corresponding layout file.
   */
  @NonNull
  public final TextView cardNumber;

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
   * Private, so a binding exists only once bind has found all six views. Fields are final.
   */
  private PaymentAndContactInfoCardBinding(@NonNull LinearLayout rootView,
                                           @NonNull TextView cardDescription, @NonNull TextView cardExp,
                                           @NonNull TextView cardNumber, @NonNull ImageView menu, @NonNull TextView primary,
                                           @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.cardDescription = cardDescription;
    this.cardExp = cardExp;
    this.cardNumber = cardNumber;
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
  public static PaymentAndContactInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static PaymentAndContactInfoCardBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here. A non-null parent only supplies layout params,
    // and addView below does the attaching.
    View root = inflater.inflate(R.layout.payment_and_contact_info_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentAndContactInfoCardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Views are looked up in field order. The first absent one ends the search, so a later missing
    // view goes unreported until the earlier one is present.
    missingId: {
      id = R.id.cardDescription;
      TextView cardDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardDescription == null) {
        break missingId;
      }

      id = R.id.cardExp;
      TextView cardExp = ViewBindings.findChildViewById(rootView, id);
      if (cardExp == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      // The menu view must be an ImageView. The result is typed by this variable, not checked
      // against the layout.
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

      // title is a container, not a text view, and is typed as LinearLayout here.
      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PaymentAndContactInfoCardBinding((LinearLayout) rootView, cardDescription, cardExp,
          cardNumber, menu, primary, title);
    }
    // Names the missing view in full, e.g. "com.ixleto.android:id/cardExp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
