/*
 * Holds direct references to the views of the billing-info payment layout, so callers can read and
 * fill the address, city, state, zip, country and phone fields without repeated lookups. A caller
 * either inflates the layout through one of the inflate methods or passes an already inflated root
 * to bind. Both paths end in bind, which resolves every required child by ID and hands the views
 * to the private constructor. Once built, the object only stores references and exposes the root
 * through getRoot. A layout that lacks any of the fourteen bound children makes bind throw instead
 * of returning a partial object.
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

public final class FragmentPaymentBillingInfoBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot; its LinearLayout type
   * relies on bind having cast the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText cardBillingAddress1;

  @NonNull
  public final EditText cardBillingAddress2;

  @NonNull
  public final EditText cardBillingCity;

  @NonNull
  public final TextView cardBillingCountry;

  @NonNull
  public final TextView cardBillingPhoneCountryCode;

  @NonNull
  public final EditText cardBillingPhoneNumber;

  @NonNull
  public final TextView cardBillingSavedPhones;

  @NonNull
  public final TextView cardBillingStateProvince;

  @NonNull
  public final EditText cardBillingZipCode;

  @NonNull
  public final LinearLayout newPhoneContainer1;

  @NonNull
  public final LinearLayout newPhoneContainer2;

  /**
   * Held as the divider's own binding rather than a raw View, so its inner views are reached
   * through that object; the second divider below stays a plain View.
   */
  @NonNull
  public final FormDividerGoneBinding newPhoneDivider1;

  @NonNull
  public final View newPhoneDivider2;

  @NonNull
  public final LinearLayout savedPhonesContainer;

  /**
   * Only bind calls this, and only after every argument has been found, so each field is non-null
   * for the life of the object.
   */
  private FragmentPaymentBillingInfoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText cardBillingAddress1, @NonNull EditText cardBillingAddress2,
      @NonNull EditText cardBillingCity, @NonNull TextView cardBillingCountry,
      @NonNull TextView cardBillingPhoneCountryCode, @NonNull EditText cardBillingPhoneNumber,
      @NonNull TextView cardBillingSavedPhones, @NonNull TextView cardBillingStateProvince,
      @NonNull EditText cardBillingZipCode, @NonNull LinearLayout newPhoneContainer1,
      @NonNull LinearLayout newPhoneContainer2, @NonNull FormDividerGoneBinding newPhoneDivider1,
      @NonNull View newPhoneDivider2, @NonNull LinearLayout savedPhonesContainer) {
    this.rootView = rootView;
    this.cardBillingAddress1 = cardBillingAddress1;
    this.cardBillingAddress2 = cardBillingAddress2;
    this.cardBillingCity = cardBillingCity;
    this.cardBillingCountry = cardBillingCountry;
    this.cardBillingPhoneCountryCode = cardBillingPhoneCountryCode;
    this.cardBillingPhoneNumber = cardBillingPhoneNumber;
    this.cardBillingSavedPhones = cardBillingSavedPhones;
    this.cardBillingStateProvince = cardBillingStateProvince;
    this.cardBillingZipCode = cardBillingZipCode;
    this.newPhoneContainer1 = newPhoneContainer1;
    this.newPhoneContainer2 = newPhoneContainer2;
    this.newPhoneDivider1 = newPhoneDivider1;
    this.newPhoneDivider2 = newPhoneDivider2;
    this.savedPhonesContainer = savedPhonesContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentBillingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentBillingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout parameters from the
    // parent while still returning the layout's own root rather than the parent, which is the view
    // bind expects.
    View root = inflater.inflate(R.layout.fragment_payment_billing_info, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentBillingInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break out of the labelled block it still names the first
    // view that was not found.
    int id;
    // Lookups run in a fixed order and any miss breaks to the error path below; reaching the
    // return means all fourteen views exist. For example, if card_billing_city is absent, both
    // address lookups succeed, id is set to the city ID, the search returns null, and the
    // exception message ends in id/card_billing_city.
    missingId: {
      id = R.id.card_billing_address1;
      // The result is assigned to the declared widget type, so a view with this ID but of another
      // class fails here with a ClassCastException instead of taking the missing-view path.
      EditText cardBillingAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (cardBillingAddress1 == null) {
        break missingId;
      }

      id = R.id.card_billing_address2;
      EditText cardBillingAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (cardBillingAddress2 == null) {
        break missingId;
      }

      id = R.id.card_billing_city;
      EditText cardBillingCity = ViewBindings.findChildViewById(rootView, id);
      if (cardBillingCity == null) {
        break missingId;
      }

      id = R.id.card_billing_country;
      TextView cardBillingCountry = ViewBindings.findChildViewById(rootView, id);
      if (cardBillingCountry == null) {
        break missingId;
      }

      id = R.id.card_billing_phone_country_code;
      TextView cardBillingPhoneCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (cardBillingPhoneCountryCode == null) {
        break missingId;
      }

      id = R.id.card_billing_phone_number;
      EditText cardBillingPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardBillingPhoneNumber == null) {
        break missingId;
      }

      id = R.id.card_billing_saved_phones;
      TextView cardBillingSavedPhones = ViewBindings.findChildViewById(rootView, id);
      if (cardBillingSavedPhones == null) {
        break missingId;
      }

      id = R.id.card_billing_state_province;
      TextView cardBillingStateProvince = ViewBindings.findChildViewById(rootView, id);
      if (cardBillingStateProvince == null) {
        break missingId;
      }

      id = R.id.card_billing_zip_code;
      EditText cardBillingZipCode = ViewBindings.findChildViewById(rootView, id);
      if (cardBillingZipCode == null) {
        break missingId;
      }

      id = R.id.new_phone_container1;
      LinearLayout newPhoneContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (newPhoneContainer1 == null) {
        break missingId;
      }

      id = R.id.new_phone_container2;
      LinearLayout newPhoneContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (newPhoneContainer2 == null) {
        break missingId;
      }

      id = R.id.new_phone_divider1;
      View newPhoneDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (newPhoneDivider1 == null) {
        break missingId;
      }
      // The divider binding is built only after its root view is confirmed present, so a missing
      // divider reports its own ID rather than failing inside the nested bind.
      FormDividerGoneBinding binding_newPhoneDivider1 = FormDividerGoneBinding.bind(newPhoneDivider1);

      id = R.id.new_phone_divider2;
      View newPhoneDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (newPhoneDivider2 == null) {
        break missingId;
      }

      id = R.id.saved_phones_container;
      LinearLayout savedPhonesContainer = ViewBindings.findChildViewById(rootView, id);
      if (savedPhonesContainer == null) {
        break missingId;
      }

      // The root passed to bind must itself be a LinearLayout; any other root type fails at this
      // cast, after all the lookups have succeeded.
      return new FragmentPaymentBillingInfoBinding((LinearLayout) rootView, cardBillingAddress1,
          cardBillingAddress2, cardBillingCity, cardBillingCountry, cardBillingPhoneCountryCode,
          cardBillingPhoneNumber, cardBillingSavedPhones, cardBillingStateProvince,
          cardBillingZipCode, newPhoneContainer1, newPhoneContainer2, binding_newPhoneDivider1,
          newPhoneDivider2, savedPhonesContainer);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, giving a
    // readable message; the method throws rather than returning null, which keeps its @NonNull
    // contract.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
