/*
 * Holds references to the card-entry views of the credit-card payment layout: name, number,
 * expiration month and year, a message line, a saved-card line and two dividers. Both inflate
 * methods inflate the layout and pass its root to bind. bind looks up each of the nine required
 * children by ID and builds the object only when all of them are present. The two dividers are
 * wrapped in bindings of two different classes, so callers reach their inner views through those
 * objects rather than through plain View fields.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentPaymentCreditCardInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText cardExpirationMonth;

  @NonNull
  public final EditText cardExpirationYear;

  @NonNull
  public final EditText cardName;

  @NonNull
  public final EditText cardNumber;

  @NonNull
  public final LinearLayout paymentCardnumContainer;

  /**
   * Typed as the divider binding for this included layout, unlike paymentSavedCardDivider, which
   * uses the other divider binding class.
   */
  @NonNull
  public final FormDividerBinding paymentCardnumDivider;

  @NonNull
  public final TextView paymentMsg;

  @NonNull
  public final TextView paymentSavedCard;

  @NonNull
  public final FormDividerGoneBinding paymentSavedCardDivider;

  /**
   * Reached only from bind after every view is found, so no field is ever null.
   */
  private FragmentPaymentCreditCardInfoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText cardExpirationMonth, @NonNull EditText cardExpirationYear,
      @NonNull EditText cardName, @NonNull EditText cardNumber,
      @NonNull LinearLayout paymentCardnumContainer,
      @NonNull FormDividerBinding paymentCardnumDivider, @NonNull TextView paymentMsg,
      @NonNull TextView paymentSavedCard,
      @NonNull FormDividerGoneBinding paymentSavedCardDivider) {
    this.rootView = rootView;
    this.cardExpirationMonth = cardExpirationMonth;
    this.cardExpirationYear = cardExpirationYear;
    this.cardName = cardName;
    this.cardNumber = cardNumber;
    this.paymentCardnumContainer = paymentCardnumContainer;
    this.paymentCardnumDivider = paymentCardnumDivider;
    this.paymentMsg = paymentMsg;
    this.paymentSavedCard = paymentSavedCard;
    this.paymentSavedCardDivider = paymentSavedCardDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root can take layout parameters from the
    // container; it is attached separately, and only on request, and a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_payment_credit_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentCreditCardInfoBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so a break leaves it on the first missing ID. Views are checked
    // in the order written: with both expiration fields present and card_name absent, the error
    // names card_name.
    int id;
    missingId: {
      id = R.id.card_expiration_month;
      EditText cardExpirationMonth = ViewBindings.findChildViewById(rootView, id);
      if (cardExpirationMonth == null) {
        break missingId;
      }

      id = R.id.card_expiration_year;
      EditText cardExpirationYear = ViewBindings.findChildViewById(rootView, id);
      if (cardExpirationYear == null) {
        break missingId;
      }

      id = R.id.card_name;
      EditText cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.card_number;
      EditText cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.payment_cardnum_container;
      LinearLayout paymentCardnumContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardnumContainer == null) {
        break missingId;
      }

      id = R.id.payment_cardnum_divider;
      View paymentCardnumDivider = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardnumDivider == null) {
        break missingId;
      }
      // The included divider is located first and only then bound, so a missing divider is
      // reported by its own ID.
      FormDividerBinding binding_paymentCardnumDivider = FormDividerBinding.bind(paymentCardnumDivider);

      id = R.id.payment_msg;
      TextView paymentMsg = ViewBindings.findChildViewById(rootView, id);
      if (paymentMsg == null) {
        break missingId;
      }

      id = R.id.payment_saved_card;
      TextView paymentSavedCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentSavedCard == null) {
        break missingId;
      }

      id = R.id.payment_saved_card_divider;
      View paymentSavedCardDivider = ViewBindings.findChildViewById(rootView, id);
      if (paymentSavedCardDivider == null) {
        break missingId;
      }
      FormDividerGoneBinding binding_paymentSavedCardDivider = FormDividerGoneBinding.bind(paymentSavedCardDivider);

      // Reached only when all nine lookups succeed; the root must be a LinearLayout, or the cast
      // throws.
      return new FragmentPaymentCreditCardInfoBinding((LinearLayout) rootView, cardExpirationMonth,
          cardExpirationYear, cardName, cardNumber, paymentCardnumContainer,
          binding_paymentCardnumDivider, paymentMsg, paymentSavedCard,
          binding_paymentSavedCardDivider);
    }
    // Converts the ID left in id into its resource name and throws, so callers never receive a
    // binding with a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
