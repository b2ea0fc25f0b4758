/*
 * Binds the activity_add_billing_address layout to one typed field per required view: address text
 * fields with their input layouts, country and state spinners, a Compose header, a primary switch
 * and a save button. Callers get an instance from inflate, which inflates the layout and then
 * calls bind, or they call bind directly on a view tree that is already inflated. bind resolves
 * every view up front, so a returned instance always holds all twenty views. The first view that
 * is missing stops the binding with a NullPointerException that names its resource.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, because the constructor is private. Every public field is
 * therefore final and filled with a view that was found under rootView.
 */
public final class ActivityAddBillingAddressBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so the ViewBinding contract returns the LinearLayout
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText billingAddressDescription;

  @NonNull
  public final TextInputLayout billingAddressDescriptionTextInputLayout;

  @NonNull
  public final EditText billingAddressLine1;

  /**
   * The line, city and zip fields sit in the project's CustomTextInputLayout, while the
   * description field uses the Material TextInputLayout. Changing a layout's class in the XML
   * means changing the field type here, or the assignment in bind will throw a ClassCastException.
   */
  @NonNull
  public final CustomTextInputLayout billingAddressLine1TextInputLayout;

  @NonNull
  public final EditText billingAddressLine2;

  @NonNull
  public final CustomTextInputLayout billingAddressLine2TextInputLayout;

  @NonNull
  public final EditText city;

  @NonNull
  public final CustomTextInputLayout cityTextInputLayout;

  /**
   * The ScrollView that wraps the scrolling part of the form. It is bound like any other view, so
   * removing it from the layout makes bind fail.
   */
  @NonNull
  public final ScrollView content;

  @NonNull
  public final Spinner countrySpinner;

  /**
   * A ComposeView hosts Compose UI inside this classic layout. It is bound here only as a view,
   * and its content has to be set by the caller.
   */
  @NonNull
  public final ComposeView headerComposeView;

  @NonNull
  public final TextView preorderText;

  @NonNull
  public final SwitchCompat primarySwitch;

  @NonNull
  public final Button saveAndContinue;

  @NonNull
  public final Spinner stateSpinner;

  @NonNull
  public final TextView stateSpinnerLabel;

  @NonNull
  public final TextView textCountry;

  @NonNull
  public final TextView titleH1;

  @NonNull
  public final EditText zip;

  @NonNull
  public final CustomTextInputLayout zipTextInputLayout;

  /**
   * The parameter order must match the argument order in bind. The parameters share types such as
   * EditText and CustomTextInputLayout, so swapping two of them would still build but bind the
   * wrong views.
   */
  private ActivityAddBillingAddressBinding(@NonNull LinearLayout rootView,
      @NonNull EditText billingAddressDescription,
      @NonNull TextInputLayout billingAddressDescriptionTextInputLayout,
      @NonNull EditText billingAddressLine1,
      @NonNull CustomTextInputLayout billingAddressLine1TextInputLayout,
      @NonNull EditText billingAddressLine2,
      @NonNull CustomTextInputLayout billingAddressLine2TextInputLayout, @NonNull EditText city,
      @NonNull CustomTextInputLayout cityTextInputLayout, @NonNull ScrollView content,
      @NonNull Spinner countrySpinner, @NonNull ComposeView headerComposeView,
      @NonNull TextView preorderText, @NonNull SwitchCompat primarySwitch,
      @NonNull Button saveAndContinue, @NonNull Spinner stateSpinner,
      @NonNull TextView stateSpinnerLabel, @NonNull TextView textCountry,
      @NonNull TextView titleH1, @NonNull EditText zip,
      @NonNull CustomTextInputLayout zipTextInputLayout) {
    this.rootView = rootView;
    this.billingAddressDescription = billingAddressDescription;
    this.billingAddressDescriptionTextInputLayout = billingAddressDescriptionTextInputLayout;
    this.billingAddressLine1 = billingAddressLine1;
    this.billingAddressLine1TextInputLayout = billingAddressLine1TextInputLayout;
    this.billingAddressLine2 = billingAddressLine2;
    this.billingAddressLine2TextInputLayout = billingAddressLine2TextInputLayout;
    this.city = city;
    this.cityTextInputLayout = cityTextInputLayout;
    this.content = content;
    this.countrySpinner = countrySpinner;
    this.headerComposeView = headerComposeView;
    this.preorderText = preorderText;
    this.primarySwitch = primarySwitch;
    this.saveAndContinue = saveAndContinue;
    this.stateSpinner = stateSpinner;
    this.stateSpinnerLabel = stateSpinnerLabel;
    this.textCountry = textCountry;
    this.titleH1 = titleH1;
    this.zip = zip;
    this.zipTextInputLayout = zipTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddBillingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBillingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. The attachToParent flag is applied below by addView, so
    // the same inflated root is both attached and passed to bind.
    View root = inflater.inflate(R.layout.activity_add_billing_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are looked up in alphabetical order of field name. If several are missing, only the
   * first one in that order is reported. For example, if both city and zip are absent, the message
   * names city.
   */
  @NonNull
  public static ActivityAddBillingAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup assigns id before searching, so a break at any step carries the id of the view
    // that failed.
    missingId: {
      // Setting id ahead of findChildViewById means the null check below needs no extra assignment
      // before it breaks.
      id = R.id.billingAddressDescription;
      EditText billingAddressDescription = ViewBindings.findChildViewById(rootView, R.id.billingAddressDescription);
      if (billingAddressDescription == null) {
        break missingId;
      }

      id = R.id.billingAddressDescriptionTextInputLayout;
      TextInputLayout billingAddressDescriptionTextInputLayout = ViewBindings.findChildViewById(rootView, R.id.billingAddressDescriptionTextInputLayout);
      if (billingAddressDescriptionTextInputLayout == null) {
        break missingId;
      }

      id = R.id.billingAddressLine1;
      EditText billingAddressLine1 = ViewBindings.findChildViewById(rootView, R.id.billingAddressLine1);
      if (billingAddressLine1 == null) {
        break missingId;
      }

      id = R.id.billingAddressLine1TextInputLayout;
      CustomTextInputLayout billingAddressLine1TextInputLayout = ViewBindings.findChildViewById(rootView, R.id.billingAddressLine1TextInputLayout);
      if (billingAddressLine1TextInputLayout == null) {
        break missingId;
      }

      id = R.id.billingAddressLine2;
      EditText billingAddressLine2 = ViewBindings.findChildViewById(rootView, R.id.billingAddressLine2);
      if (billingAddressLine2 == null) {
        break missingId;
      }

      id = R.id.billingAddressLine2TextInputLayout;
      CustomTextInputLayout billingAddressLine2TextInputLayout = ViewBindings.findChildViewById(rootView, R.id.billingAddressLine2TextInputLayout);
      if (billingAddressLine2TextInputLayout == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, R.id.city);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityTextInputLayout;
      CustomTextInputLayout cityTextInputLayout = ViewBindings.findChildViewById(rootView, R.id.cityTextInputLayout);
      if (cityTextInputLayout == null) {
        break missingId;
      }

      id = R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        break missingId;
      }

      id = R.id.countrySpinner;
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, R.id.countrySpinner);
      if (countrySpinner == null) {
        break missingId;
      }

      // The ComposeView is found the same way as plain widgets and is required as well, so it must
      // exist in the XML.
      id = R.id.headerComposeView;
      ComposeView headerComposeView = ViewBindings.findChildViewById(rootView, R.id.headerComposeView);
      if (headerComposeView == null) {
        break missingId;
      }

      // Several resource ids use snake_case, such as preorder_text, primary_switch, text_country
      // and title_h1. The field names convert them to camelCase.
      id = R.id.preorder_text;
      TextView preorderText = ViewBindings.findChildViewById(rootView, R.id.preorder_text);
      if (preorderText == null) {
        break missingId;
      }

      id = R.id.primary_switch;
      SwitchCompat primarySwitch = ViewBindings.findChildViewById(rootView, R.id.primary_switch);
      if (primarySwitch == null) {
        break missingId;
      }

      id = R.id.saveAndContinue;
      Button saveAndContinue = ViewBindings.findChildViewById(rootView, R.id.saveAndContinue);
      if (saveAndContinue == null) {
        break missingId;
      }

      id = R.id.stateSpinner;
      Spinner stateSpinner = ViewBindings.findChildViewById(rootView, R.id.stateSpinner);
      if (stateSpinner == null) {
        break missingId;
      }

      id = R.id.stateSpinnerLabel;
      TextView stateSpinnerLabel = ViewBindings.findChildViewById(rootView, R.id.stateSpinnerLabel);
      if (stateSpinnerLabel == null) {
        break missingId;
      }

      id = R.id.text_country;
      TextView textCountry = ViewBindings.findChildViewById(rootView, R.id.text_country);
      if (textCountry == null) {
        break missingId;
      }

      id = R.id.title_h1;
      TextView titleH1 = ViewBindings.findChildViewById(rootView, R.id.title_h1);
      if (titleH1 == null) {
        break missingId;
      }

      id = R.id.zip;
      EditText zip = ViewBindings.findChildViewById(rootView, R.id.zip);
      if (zip == null) {
        break missingId;
      }

      id = R.id.zipTextInputLayout;
      CustomTextInputLayout zipTextInputLayout = ViewBindings.findChildViewById(rootView, R.id.zipTextInputLayout);
      if (zipTextInputLayout == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout. Any other root type throws a
      // ClassCastException here, after all child lookups have already succeeded.
      return new ActivityAddBillingAddressBinding((LinearLayout) rootView,
          billingAddressDescription, billingAddressDescriptionTextInputLayout,
          billingAddressLine1, billingAddressLine1TextInputLayout, billingAddressLine2,
          billingAddressLine2TextInputLayout, city, cityTextInputLayout, content, countrySpinner,
          headerComposeView, preorderText, primarySwitch, saveAndContinue, stateSpinner,
          stateSpinnerLabel, textCountry, titleH1, zip, zipTextInputLayout);
    }
    // getResourceName gives the full resource name of the missing id, for example one ending in
    // id/zip, so the error points straight at the XML entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
