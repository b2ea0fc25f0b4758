/*
 * Holds the LinearLayout root of a payment section, with fifteen views inside it for card details,
 * billing address, a payment selector and a message. Both inflate overloads end in bind. bind
 * queries each id beneath the root in alphabetical field order and returns a new binding only
 * after all fifteen are found. A missing id stops the sequence at once and is rethrown by name as
 * a NullPointerException. Most fields are TextViews; two are LinearLayout containers.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/** A view binding class for the {@code layout_food_payment_method_selected_or_signed_in.xml} file. */
public final class LayoutFoodPaymentMethodSelectedOrSignedInBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addBillingAddress;

  @NonNull
  public final TextView addCard;

  @NonNull
  public final TextView billingAddressName;

  @NonNull
  public final TextView billingAddressTitle;

  @NonNull
  public final TextView cardExp;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final TextView cardTitle;

  /**
   * One of the two LinearLayout fields. bind assigns the view found under this id to a
   * LinearLayout, so a view of another class in the layout throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutOrderSummaryPaymentSelector;

  @NonNull
  public final TextView messaging;

  @NonNull
  public final TextView orderSummaryChangePaymentSelector;

  @NonNull
  public final TextView orderSummaryPaymentSelector;

  @NonNull
  public final TextView primary;

  @NonNull
  public final TextView primaryBillingAddress;

  /**
   * Despite its name, this is a LinearLayout and not a TextView. Code that wants text must look
   * inside it.
   */
  @NonNull
  public final LinearLayout title;

  /**
   * Private and reached only from bind, after every lookup has succeeded. No field can be null.
   */
  private LayoutFoodPaymentMethodSelectedOrSignedInBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addBillingAddress, @NonNull TextView addCard,
      @NonNull TextView billingAddressName, @NonNull TextView billingAddressTitle,
      @NonNull TextView cardExp, @NonNull TextView cardName, @NonNull TextView cardNumber,
      @NonNull TextView cardTitle, @NonNull LinearLayout layoutOrderSummaryPaymentSelector,
      @NonNull TextView messaging, @NonNull TextView orderSummaryChangePaymentSelector,
      @NonNull TextView orderSummaryPaymentSelector, @NonNull TextView primary,
      @NonNull TextView primaryBillingAddress, @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.addBillingAddress = addBillingAddress;
    this.addCard = addCard;
    this.billingAddressName = billingAddressName;
    this.billingAddressTitle = billingAddressTitle;
    this.cardExp = cardExp;
    this.cardName = cardName;
    this.cardNumber = cardNumber;
    this.cardTitle = cardTitle;
    this.layoutOrderSummaryPaymentSelector = layoutOrderSummaryPaymentSelector;
    this.messaging = messaging;
    this.orderSummaryChangePaymentSelector = orderSummaryChangePaymentSelector;
    this.orderSummaryPaymentSelector = orderSummaryPaymentSelector;
    this.primary = primary;
    this.primaryBillingAddress = primaryBillingAddress;
    this.title = title;
  }

  /**
   * Returns the LinearLayout root, the same view that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach.
   */
  @NonNull
  public static LayoutFoodPaymentMethodSelectedOrSignedInBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. The view is added to it only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static LayoutFoodPaymentMethodSelectedOrSignedInBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_food_payment_method_selected_or_signed_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFoodPaymentMethodSelectedOrSignedInBinding bind(@NonNull View rootView) {
    // After a failed lookup this still holds the id that was being looked up, which the error path
    // reports.
    int id;
    // Each failed lookup breaks out to the error path. Only the return at the end of the block
    // produces a binding.
    missingId: {
      // The first of fifteen checks. If add_billing_address and card_exp are both missing,
      // add_billing_address is reported because it is checked first.
      id = R.id.add_billing_address;
      TextView addBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (addBillingAddress == null) {
        break missingId;
      }

      id = R.id.add_card;
      TextView addCard = ViewBindings.findChildViewById(rootView, id);
      if (addCard == null) {
        break missingId;
      }

      id = R.id.billing_address_name;
      TextView billingAddressName = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressName == null) {
        break missingId;
      }

      id = R.id.billing_address_title;
      TextView billingAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressTitle == null) {
        break missingId;
      }

      id = R.id.card_exp;
      TextView cardExp = ViewBindings.findChildViewById(rootView, id);
      if (cardExp == null) {
        break missingId;
      }

      id = R.id.card_name;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.card_number;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      // The lookup result is assigned to a LinearLayout, unlike the TextViews around it.
      id = R.id.layout_order_summary_payment_selector;
      LinearLayout layoutOrderSummaryPaymentSelector = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderSummaryPaymentSelector == null) {
        break missingId;
      }

      id = R.id.messaging;
      TextView messaging = ViewBindings.findChildViewById(rootView, id);
      if (messaging == null) {
        break missingId;
      }

      id = R.id.order_summary_change_payment_selector;
      TextView orderSummaryChangePaymentSelector = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryChangePaymentSelector == null) {
        break missingId;
      }

      id = R.id.order_summary_payment_selector;
      TextView orderSummaryPaymentSelector = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryPaymentSelector == null) {
        break missingId;
      }

      id = R.id.primary;
      TextView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = R.id.primary_billing_address;
      TextView primaryBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (primaryBillingAddress == null) {
        break missingId;
      }

      // The last check. The id is named title but the view found must be a LinearLayout.
      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root to LinearLayout is the only check on the root's own type.
      return new LayoutFoodPaymentMethodSelectedOrSignedInBinding((LinearLayout) rootView,
          addBillingAddress, addCard, billingAddressName, billingAddressTitle, cardExp, cardName,
          cardNumber, cardTitle, layoutOrderSummaryPaymentSelector, messaging,
          orderSummaryChangePaymentSelector, orderSummaryPaymentSelector, primary,
          primaryBillingAddress, title);
    }
    // getResourceName gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception escapes from bind and from both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
