/*
 * Binds the activity_add_phone layout, which holds the phone-number form's text fields, their
 * input layouts, a country-code Spinner, a primary switch and a save button. The inflate overloads
 * inflate the layout and hand the root to bind, and bind can also be called directly on a root
 * inflated elsewhere. bind resolves each id in order and throws on the first one missing, so the
 * private constructor only ever receives non-null views.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
 * Instances come only from bind, since the constructor is private.
 */
public final class ActivityAddPhoneBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout only after every lookup passes, so a root of another type
   * fails with ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a CustomTextInputLayout; the Spinner widget in this binding is
   * spinnerCountryPhoneCode.
   */
  @NonNull
  public final CustomTextInputLayout countryPhoneExtensionSpinner;

  @NonNull
  public final TextInputEditText edtCountryPhoneExtension;

  @NonNull
  public final TextInputEditText edtPhoneNumber;

  @NonNull
  public final TextInputEditText edtPhoneNumberDescription;

  @NonNull
  public final ComposeView headerComposeView;

  /**
   * phoneNumber holds the CustomTextInputLayout and edtPhoneNumber the text field.
   * phoneNumberDescription and edtPhoneNumberDescription are paired the same way.
   */
  @NonNull
  public final CustomTextInputLayout phoneNumber;

  @NonNull
  public final CustomTextInputLayout phoneNumberDescription;

  @NonNull
  public final TextView phoneNumberDescriptionExample;

  @NonNull
  public final TextView phoneNumberHelperText;

  @NonNull
  public final SwitchCompat primarySwitch;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final Button saveAndContinue;

  /**
   * This class sets no adapter or selection on the Spinner.
   */
  @NonNull
  public final Spinner spinnerCountryPhoneCode;

  @NonNull
  public final TextView textTitle;

  /**
   * The argument order must match the call at the end of bind. Several parameters share the
   * TextInputEditText or CustomTextInputLayout type, so a swap would compile and bind the wrong
   * view.
   */
  private ActivityAddPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextInputLayout countryPhoneExtensionSpinner,
      @NonNull TextInputEditText edtCountryPhoneExtension,
      @NonNull TextInputEditText edtPhoneNumber,
      @NonNull TextInputEditText edtPhoneNumberDescription,
      @NonNull ComposeView headerComposeView, @NonNull CustomTextInputLayout phoneNumber,
      @NonNull CustomTextInputLayout phoneNumberDescription,
      @NonNull TextView phoneNumberDescriptionExample, @NonNull TextView phoneNumberHelperText,
      @NonNull SwitchCompat primarySwitch, @NonNull TextView primaryText,
      @NonNull Button saveAndContinue, @NonNull Spinner spinnerCountryPhoneCode,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.countryPhoneExtensionSpinner = countryPhoneExtensionSpinner;
    this.edtCountryPhoneExtension = edtCountryPhoneExtension;
    this.edtPhoneNumber = edtPhoneNumber;
    this.edtPhoneNumberDescription = edtPhoneNumberDescription;
    this.headerComposeView = headerComposeView;
    this.phoneNumber = phoneNumber;
    this.phoneNumberDescription = phoneNumberDescription;
    this.phoneNumberDescriptionExample = phoneNumberDescriptionExample;
    this.phoneNumberHelperText = phoneNumberHelperText;
    this.primarySwitch = primarySwitch;
    this.primaryText = primaryText;
    this.saveAndContinue = saveAndContinue;
    this.spinnerCountryPhoneCode = spinnerCountryPhoneCode;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that the inflater returns the layout's own root, which bind needs.
    // When attachToParent is true, the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_add_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is written before each lookup, so a break leaves it naming the failing view. If
    // edtPhoneNumber is absent, the two lookups before it succeed, id is R.id.edtPhoneNumber, and
    // the remaining eleven never run.
    missingId: {
      id = R.id.countryPhoneExtensionSpinner;
      CustomTextInputLayout countryPhoneExtensionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (countryPhoneExtensionSpinner == null) {
        break missingId;
      }

      id = R.id.edtCountryPhoneExtension;
      TextInputEditText edtCountryPhoneExtension = ViewBindings.findChildViewById(rootView, id);
      if (edtCountryPhoneExtension == null) {
        break missingId;
      }

      id = R.id.edtPhoneNumber;
      TextInputEditText edtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtPhoneNumber == null) {
        break missingId;
      }

      id = R.id.edtPhoneNumberDescription;
      TextInputEditText edtPhoneNumberDescription = ViewBindings.findChildViewById(rootView, id);
      if (edtPhoneNumberDescription == null) {
        break missingId;
      }

      id = R.id.headerComposeView;
      ComposeView headerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (headerComposeView == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      CustomTextInputLayout phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phoneNumberDescription;
      CustomTextInputLayout phoneNumberDescription = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberDescription == null) {
        break missingId;
      }

      id = R.id.phoneNumberDescriptionExample;
      TextView phoneNumberDescriptionExample = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberDescriptionExample == null) {
        break missingId;
      }

      id = R.id.phoneNumberHelperText;
      TextView phoneNumberHelperText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberHelperText == null) {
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

      id = R.id.spinnerCountryPhoneCode;
      // The result is cast to Spinner on assignment, so a view of another class under this id
      // throws ClassCastException rather than reaching the break.
      Spinner spinnerCountryPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountryPhoneCode == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only after all 14 lookups returned non-null views.
      return new ActivityAddPhoneBinding((LinearLayout) rootView, countryPhoneExtensionSpinner,
          edtCountryPhoneExtension, edtPhoneNumber, edtPhoneNumberDescription, headerComposeView,
          phoneNumber, phoneNumberDescription, phoneNumberDescriptionExample, phoneNumberHelperText,
          primarySwitch, primaryText, saveAndContinue, spinnerCountryPhoneCode, textTitle);
    }
    // The exception names the id's resource entry, such as one ending in id/edtPhoneNumber, and
    // reports only the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
