/*
 * Wraps the views of the activity_add_card layout in one object whose final fields point at the
 * card form's text inputs, labels, switches and buttons. Callers get an instance from one of the
 * two inflate overloads, which both end in bind, or pass an already inflated root straight to
 * bind. bind looks up each of the required ids beneath the root in a fixed order and throws on the
 * first one that is absent, so a returned instance never holds a null view. The fields are set
 * once in the private constructor and never reassigned, so the binding stays tied to the root it
 * was built from.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.ixleto.android.utils.layout.CustomTextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Instances come only from bind, since the constructor is private; inflate also goes through bind,
 * so both paths apply the same missing-view checks.
 */
public final class ActivityAddCardBinding implements ViewBinding {
  /**
   * Top-level view of the layout. bind casts the root to LinearLayout only after all lookups
   * succeed, so a root of another type throws ClassCastException at that point rather than the
   * missing-view message.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view that bind found under the matching R.id name listed there;
   * renaming an id in the layout means changing its lookup in bind as well.
   */
  @NonNull
  public final TextView addBillingAddress;

  @NonNull
  public final Button addBillingAddressAtmos;

  @NonNull
  public final TextInputEditText cardDescription;

  @NonNull
  public final CustomTextInputLayout cardDescriptionContainer;

  @NonNull
  public final TextView cardDescriptionExample;

  @NonNull
  public final CustomTextInputLayout cardHolderNameTextInputLayout;

  @NonNull
  public final TextInputEditText cardNumber;

  @NonNull
  public final TextView cardNumberExample;

  @NonNull
  public final CustomTextInputLayout cardNumberTextInputLayout;

  @NonNull
  public final EditText cardholderName;

  /**
   * Looked up by id like every other field, so it is a descendant of the root and not the root
   * itself.
   */
  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextInputEditText expMonth;

  @NonNull
  public final CustomTextInputLayout expMonthTextInputLayout;

  @NonNull
  public final TextInputEditText expYear;

  @NonNull
  public final CustomTextInputLayout expYearTextInputLayout;

  @NonNull
  public final TextView expirationText;

  @NonNull
  public final LinearLayout expiryContainer;

  @NonNull
  public final TextView footerText;

  /**
   * bind only locates this Compose host; nothing in this class sets content on it.
   */
  @NonNull
  public final ComposeView headerComposeView;

  @NonNull
  public final TextView labelBillingAddress;

  @NonNull
  public final LinearLayout layoutAddBillingAddress;

  @NonNull
  public final TextView nameOnCardExample;

  @NonNull
  public final TextView preorderText;

  /**
   * primarySwitch and saveToAccountSwitch are bound from different ids; this class adds no
   * listeners and sets no checked state on either.
   */
  @NonNull
  public final SwitchCompat primarySwitch;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final Button saveAndContinue;

  @NonNull
  public final SwitchCompat saveToAccountSwitch;

  @NonNull
  public final TextView textTitle;

  /**
   * Stores views that bind has already resolved. Many parameters share a type, such as the
   * TextView and CustomTextInputLayout ones, so swapping two arguments in the call at the end of
   * bind would still compile and bind the wrong view.
   */
  private ActivityAddCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addBillingAddress, @NonNull Button addBillingAddressAtmos,
      @NonNull TextInputEditText cardDescription,
      @NonNull CustomTextInputLayout cardDescriptionContainer,
      @NonNull TextView cardDescriptionExample,
      @NonNull CustomTextInputLayout cardHolderNameTextInputLayout,
      @NonNull TextInputEditText cardNumber, @NonNull TextView cardNumberExample,
      @NonNull CustomTextInputLayout cardNumberTextInputLayout, @NonNull EditText cardholderName,
      @NonNull ScrollView content, @NonNull TextInputEditText expMonth,
      @NonNull CustomTextInputLayout expMonthTextInputLayout, @NonNull TextInputEditText expYear,
      @NonNull CustomTextInputLayout expYearTextInputLayout, @NonNull TextView expirationText,
      @NonNull LinearLayout expiryContainer, @NonNull TextView footerText,
      @NonNull ComposeView headerComposeView, @NonNull TextView labelBillingAddress,
      @NonNull LinearLayout layoutAddBillingAddress, @NonNull TextView nameOnCardExample,
      @NonNull TextView preorderText, @NonNull SwitchCompat primarySwitch,
      @NonNull TextView primaryText, @NonNull Button saveAndContinue,
      @NonNull SwitchCompat saveToAccountSwitch, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.addBillingAddress = addBillingAddress;
    this.addBillingAddressAtmos = addBillingAddressAtmos;
    this.cardDescription = cardDescription;
    this.cardDescriptionContainer = cardDescriptionContainer;
    this.cardDescriptionExample = cardDescriptionExample;
    this.cardHolderNameTextInputLayout = cardHolderNameTextInputLayout;
    this.cardNumber = cardNumber;
    this.cardNumberExample = cardNumberExample;
    this.cardNumberTextInputLayout = cardNumberTextInputLayout;
    this.cardholderName = cardholderName;
    this.content = content;
    this.expMonth = expMonth;
    this.expMonthTextInputLayout = expMonthTextInputLayout;
    this.expYear = expYear;
    this.expYearTextInputLayout = expYearTextInputLayout;
    this.expirationText = expirationText;
    this.expiryContainer = expiryContainer;
    this.footerText = footerText;
    this.headerComposeView = headerComposeView;
    this.labelBillingAddress = labelBillingAddress;
    this.layoutAddBillingAddress = layoutAddBillingAddress;
    this.nameOnCardExample = nameOnCardExample;
    this.preorderText = preorderText;
    this.primarySwitch = primarySwitch;
    this.primaryText = primaryText;
    this.saveAndContinue = saveAndContinue;
    this.saveToAccountSwitch = saveToAccountSwitch;
    this.textTitle = textTitle;
  }

  /**
   * Returns the same LinearLayout on every call, the one passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout attributes have no parent
   * from which to build LayoutParams.
   */
  @NonNull
  public static ActivityAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root. Attaching
    // stays false here and is done by hand below, because inflating with attach set to true
    // returns the parent, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.activity_add_card, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes id before its lookup, so a break out of this labeled block leaves id
    // holding the id that failed. For example, if cardNumber is absent, the six lookups before it
    // succeed, id is R.id.cardNumber, and no lookup after it runs.
    missingId: {
      id = R.id.add_billing_address;
      // findChildViewById searches beneath the root and returns null when nothing has the id. Its
      // result is cast to the declared type on assignment, so a view of another class under this
      // id throws ClassCastException instead of reaching the break.
      TextView addBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (addBillingAddress == null) {
        break missingId;
      }

      id = R.id.add_billing_address_atmos;
      Button addBillingAddressAtmos = ViewBindings.findChildViewById(rootView, id);
      if (addBillingAddressAtmos == null) {
        break missingId;
      }

      id = R.id.cardDescription;
      TextInputEditText cardDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardDescription == null) {
        break missingId;
      }

      id = R.id.cardDescriptionContainer;
      CustomTextInputLayout cardDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.cardDescriptionExample;
      TextView cardDescriptionExample = ViewBindings.findChildViewById(rootView, id);
      if (cardDescriptionExample == null) {
        break missingId;
      }

      id = R.id.cardHolderNameTextInputLayout;
      CustomTextInputLayout cardHolderNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      TextInputEditText cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.cardNumberExample;
      TextView cardNumberExample = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberExample == null) {
        break missingId;
      }

      id = R.id.cardNumberTextInputLayout;
      CustomTextInputLayout cardNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTextInputLayout == null) {
        break missingId;
      }

      // cardholderName is typed as a plain EditText, unlike cardNumber, expMonth and expYear,
      // which are TextInputEditText; a matching cast must hold in the layout.
      id = R.id.cardholderName;
      EditText cardholderName = ViewBindings.findChildViewById(rootView, id);
      if (cardholderName == null) {
        break missingId;
      }

      id = R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.expMonth;
      TextInputEditText expMonth = ViewBindings.findChildViewById(rootView, id);
      if (expMonth == null) {
        break missingId;
      }

      id = R.id.expMonthTextInputLayout;
      CustomTextInputLayout expMonthTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (expMonthTextInputLayout == null) {
        break missingId;
      }

      id = R.id.expYear;
      TextInputEditText expYear = ViewBindings.findChildViewById(rootView, id);
      if (expYear == null) {
        break missingId;
      }

      id = R.id.expYearTextInputLayout;
      CustomTextInputLayout expYearTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (expYearTextInputLayout == null) {
        break missingId;
      }

      id = R.id.expirationText;
      TextView expirationText = ViewBindings.findChildViewById(rootView, id);
      if (expirationText == null) {
        break missingId;
      }

      id = R.id.expiryContainer;
      LinearLayout expiryContainer = ViewBindings.findChildViewById(rootView, id);
      if (expiryContainer == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.headerComposeView;
      ComposeView headerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (headerComposeView == null) {
        break missingId;
      }

      id = R.id.label_billing_address;
      TextView labelBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (labelBillingAddress == null) {
        break missingId;
      }

      id = R.id.layout_add_billing_address;
      LinearLayout layoutAddBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddBillingAddress == null) {
        break missingId;
      }

      id = R.id.nameOnCardExample;
      TextView nameOnCardExample = ViewBindings.findChildViewById(rootView, id);
      if (nameOnCardExample == null) {
        break missingId;
      }

      id = R.id.preorder_text;
      TextView preorderText = ViewBindings.findChildViewById(rootView, id);
      if (preorderText == null) {
        break missingId;
      }

      id = R.id.primary_switch;
      SwitchCompat primarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (primarySwitch == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.saveAndContinue;
      Button saveAndContinue = ViewBindings.findChildViewById(rootView, id);
      if (saveAndContinue == null) {
        break missingId;
      }

      id = R.id.save_to_account_switch;
      SwitchCompat saveToAccountSwitch = ViewBindings.findChildViewById(rootView, id);
      if (saveToAccountSwitch == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned a view.
      return new ActivityAddCardBinding((LinearLayout) rootView, addBillingAddress,
          addBillingAddressAtmos, cardDescription, cardDescriptionContainer, cardDescriptionExample,
          cardHolderNameTextInputLayout, cardNumber, cardNumberExample, cardNumberTextInputLayout,
          cardholderName, content, expMonth, expMonthTextInputLayout, expYear,
          expYearTextInputLayout, expirationText, expiryContainer, footerText, headerComposeView,
          labelBillingAddress, layoutAddBillingAddress, nameOnCardExample, preorderText,
          primarySwitch, primaryText, saveAndContinue, saveToAccountSwitch, textTitle);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message ends
    // in something like id/cardNumber rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent id is reported even when several are missing, and the type thrown is
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
