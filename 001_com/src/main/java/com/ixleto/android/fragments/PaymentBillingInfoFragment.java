package com.ixleto.android.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.PaymentInfo;
import com.ixleto.android.checkin.PhoneCountryAdapter;
import com.ixleto.android.checkin.StatesAndProvinces;
import com.ixleto.android.managers.StatesAndProvincesManager;
import com.ixleto.android.managers.ValidationManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.models.BillingAddress;
import com.ixleto.android.models.Country;
import com.ixleto.android.models.PhoneNumber;
import com.ixleto.android.models.Profile;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.OnBillingFragmentInteractionListener;
import com.ixleto.android.utils.StringUtils;
import com.ixleto.android.utils.Validatable;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment that shows and validates the user's billing information.
 */
public class PaymentBillingInfoFragment extends Fragment implements Validatable {
  /**
   * String.matches must match the whole string, so "US", "MX" and "CA" match. "USA", "us" and ""
   * do not.
   */
  private static final String UsMxOrCa = "US|MX|CA";
  private boolean hasLogin;
  private List<Country> countries = new ArrayList<>();
  private List<Country> countryPhones = new ArrayList<>();

  // Content view
  private TextView billingCountry;
  private EditText billingAddress1;
  private EditText billingAddress2;
  private EditText billingCity;
  private TextView billingStateProvince;
  private EditText billingZipCode;
  private EditText billingPhone;
  private TextView billingPhoneCountryCode;
  private TextView savedBillingPhone;
  private View newPhoneDivider1;
  private View newPhoneDivider2;
  private View newPhoneContainer1;
  private View newPhoneContainer2;
  private View savedPhoneNumContainer;

  // Country choice arrays
  private List<StatesAndProvinces> usStates;
  private List<StatesAndProvinces> mxStates;
  private List<StatesAndProvinces> caStates;
  //^Countries are async values returned by the API. ^

  // Phone and country index
  // defaults to the first entry if no billing address or phone is saved in user's profile
  private int currentCountryCodeIndex;
  /**
   * This is an index into phones, which ends with the added NEW entry. 0 picks the first saved
   * number, or NEW when the profile has none.
   */
  private int currentSavedPhoneIndex = 0;
  private List<PhoneNumber> phones;

  private OnBillingFragmentInteractionListener mListener;

  /**
   * Created in runCountryTask. It is dismissed on error or on the logged-out path. On the
   * logged-in path it is handed to the listener still open.
   */
  private AlertDialog mProgressDialog; //This is to display mProgressDialog for loading Saved information

  // This is a list of keys we will use to store fragment arguments in a bundle
  private static final String HAS_LOGIN_ARG = "HAS_LOGIN";

  public PaymentBillingInfoFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   * This fragment connects to the Network to obtain necessary data,
   * and it should only be created once in Activities
   * to avoid unnecessary duplication and API calls.
   *
   * @return A new instance of fragment PaymentBillingInfoFragment.
   */
  public static PaymentBillingInfoFragment newInstance(boolean hasLogin) {
    PaymentBillingInfoFragment fragment = new PaymentBillingInfoFragment();
    Bundle args = new Bundle();
    args.putBoolean(HAS_LOGIN_ARG, hasLogin);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      hasLogin = getArguments().getBoolean(HAS_LOGIN_ARG, false);
    }
  }

  @Override
  public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
        ) {
    // Show loading screen while performing async network calls
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_payment_billing_info, container, false);
    billingCountry = view.findViewById(R.id.card_billing_country);
    billingAddress1 = view.findViewById(R.id.card_billing_address1);
    billingAddress2 = view.findViewById(R.id.card_billing_address2);
    billingCity = view.findViewById(R.id.card_billing_city);
    billingStateProvince = view.findViewById(R.id.card_billing_state_province);
    billingZipCode = view.findViewById(R.id.card_billing_zip_code);
    billingPhone = view.findViewById(R.id.card_billing_phone_number);
    billingPhoneCountryCode = view.findViewById(R.id.card_billing_phone_country_code);
    savedPhoneNumContainer = view.findViewById(R.id.saved_phones_container);
    savedBillingPhone = view.findViewById(R.id.card_billing_saved_phones);
    newPhoneDivider1 = view.findViewById(R.id.new_phone_divider1);
    newPhoneDivider2 = view.findViewById(R.id.new_phone_divider2);
    newPhoneContainer1 = view.findViewById(R.id.new_phone_container1);
    newPhoneContainer2 = view.findViewById(R.id.new_phone_container2);

    // One listener serves all four pickers and dispatches on the clicked view's id.
    View.OnClickListener fieldClickListener = v -> {
      if (v.getId() == billingCountry.getId()) {
        onCountryClick();
        return;
      } else if (v.getId() == billingStateProvince.getId()) {
        onStateClick();
        return;
      } else if (v.getId() == savedBillingPhone.getId()) {
        onSavedPhoneListClick();
        return;
      } else if (v.getId() == billingPhoneCountryCode.getId()) {
        onPhoneCountryCodeClick();
        return;
      }
    };

    billingCountry.setOnClickListener(fieldClickListener);
    billingStateProvince.setOnClickListener(fieldClickListener);
    savedBillingPhone.setOnClickListener(fieldClickListener);
    billingPhoneCountryCode.setOnClickListener(fieldClickListener);
    // This must run after every view is bound, because the network callbacks write into
    // billingCountry and billingPhoneCountryCode.
    initCountriesAndStates();
    return view;
  }

  private void initCountriesAndStates() {
    usStates = StatesAndProvincesManager.getInstance().getUSStates();
    mxStates = StatesAndProvincesManager.getInstance().getMXStates();
    caStates = StatesAndProvincesManager.getInstance().getCAStates();
    runCountryTask();
  }

  private void runCountryTask() {
    mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(requireContext(), requireContext().getString(R.string.loading));
    mProgressDialog.show();
    // Starts a sequential chain: countries, then phone codes, then either the profile load or
    // logged-out defaults. Phone codes are requested only after countries has arrived.
    VolleyServiceManager.getInstance(getActivity()).getCountries("", countryListener(), errorListener());
  }

  @Override
  public boolean Validate() {
    // valid is only ever cleared. Every check runs so each bad field gets its icon, and several
    // error dialogs can be raised in one call.
    boolean valid = true;
    ValidationManager validationManager = ValidationManager.getInstance();

    // Country is missing.
    if (validationManager.hasRequiredError(billingCountry)) {
      valid = false;
      GuiUtils.setErrorIcon(billingCountry);
      mListener.showErrorDialog(
          getString(R.string.validation_required_field, getString(R.string.txt_billing_country)));
    } else {
      GuiUtils.replaceTextViewErrorWithArrow(billingCountry);
    }

    // 1st line of address is invalid, cannot be blank.
    valid =
        validationManager.isFieldValid(valid, billingAddress1,
            getString(R.string.txt_billing_address1),
            getString(R.string.validation_invalid_address),
            "^[A-Za-z0-9 .,#*/\\-]{2,29}$", getContext(), mListener
        );

    // 2nd line of address can be empty. However, if it has user input and its invalid
    // then warn the user.
    if (billingAddress2.getText().toString().trim().length() > 0
        && validationManager.hasRegexError(billingAddress2, "^[A-Za-z0-9 .,#*/\\-]{2,29}$")) {
      valid = false;
      GuiUtils.setErrorIcon(billingAddress2);
      mListener.showErrorDialog(R.string.validation_invalid_address);
    } else {
      GuiUtils.removeErrorIcon(billingAddress2);
    }

    // City text is invalid.
    valid = validationManager.isFieldValid(valid, billingCity, getString(R.string.txt_billing_city),
        getString(R.string.validation_invalid_city), "^[A-Za-z]{1}[A-Za-z' \\-\\.]{1,60}$", getContext(), mListener);

    // State list is missing.
    if (validationManager.hasRequiredError(billingStateProvince)) {
      valid = false;
      GuiUtils.setErrorIcon(billingStateProvince);
      mListener.showErrorDialog(getString(R.string.validation_required_field,
          getString(R.string.txt_billing_state_province)));
    } else {
      // State text uses the city pattern: a letter, then 1–60 letters, apostrophes, spaces,
      // hyphens or periods, 2–61 characters in all. "WA" passes and "W" fails.
      if (validationManager.hasRegexError(billingStateProvince, "^[A-Za-z]{1}[A-Za-z' \\-\\.]{1,60}$")) {
        valid = false;
        GuiUtils.setErrorIcon(billingStateProvince);
        mListener.showErrorDialog(R.string.validation_invalid_state);
      } else {
        GuiUtils.replaceTextViewErrorWithArrow(billingStateProvince);
      }
    }

    // Zip code is invalid.
    boolean zipCodeIsInvalid = false;
    //US, MX, or CA is selected, then its a required field
    String countryCode = countries.get(currentCountryCodeIndex).getCode();
    // Only US, MX and CA zip codes are pattern-checked. "98101", "98101-1234", "A1B 2C3" and
    // "A1B2C3" pass. For other countries zipCodeIsInvalid stays false.
    if (countryCode.matches(UsMxOrCa)) {
      if (validationManager.hasRegexError(billingZipCode,
          "^((\\d{5}-\\d{4})|(\\d{5})|([A-Za-z]\\d[A-Za-z]\\s?\\d[A-Za-z]\\d))$")) {
        zipCodeIsInvalid = true;
      }
    }
    valid = validationManager.isFieldValid(valid, billingZipCode,
        getString(R.string.txt_billing_zip_code), getString(R.string.validation_invalid_zipcode),
        zipCodeIsInvalid, getContext(), mListener);

    // The phone fields are validated when the user is not logged in
    // or has chosen to enter a new phone number.
    if ((phones != null && phones.get(currentSavedPhoneIndex).getCountryCode().equalsIgnoreCase(
        "NEW")) || !hasLogin) {
      // Valid selection of Phone Country Code.
      if (validationManager.hasRequiredError(billingPhoneCountryCode)) {
        // Reached when logged out or when the NEW entry is selected. Choosing a saved number skips
        // both phone checks.
        valid = false;
        GuiUtils.setErrorIcon(billingPhoneCountryCode);
        mListener.showErrorDialog(getString(R.string.validation_required_field,
            getString(R.string.txt_billing_phone_country_code)));
      } else {
        GuiUtils.replaceTextViewErrorWithArrow(billingPhoneCountryCode);
      }

      // Phone number text is valid.
      boolean phoneNumError = validationManager.hasPhoneNumberError(billingPhoneCountryCode, billingPhone);
      valid = validationManager.isFieldValid(valid, billingPhone,
          getString(R.string.txt_billing_phone_number), getString(R.string.validation_invalid_phonenum),
          phoneNumError, getContext(), mListener);
    }
    return valid;
  }

  /**
   * Stores the returned country list and then requests the phone country codes.
   */
  private Response.Listener<Country[]> countryListener() {
    return response -> {
      // Sending the response data to the arraylist
      countries = Arrays.asList(response);
      VolleyServiceManager.getInstance(getActivity()).getCountries("phone", countryPhoneListener(), errorListener());
    };
  }

  private Response.Listener<Country[]> countryPhoneListener() {
    return response -> {
      countryPhones = Arrays.asList(response);
      // This fragment does not dismiss the dialog on this path. The listener receives it still
      // showing.
      if (hasLogin) {
        if (mListener != null) {
          // Notify parent activity to run profile call now.
          mListener.runProfileTask(mProgressDialog);
        }
      } else {
        // Logged-out defaults: the country at currentCountryCodeIndex, 0 unless the user has
        // picked one, and the first phone code.
        billingCountry.setText(countries.get(currentCountryCodeIndex).toString());
        billingPhoneCountryCode.setText(countryPhones.get(0).getPhoneCode());
        if (mProgressDialog.isShowing()) {
          mProgressDialog.dismiss();
        }
      }
    };
  }

  private Response.ErrorListener errorListener() {
    return error -> {
      if (mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
      }
      // Any failure in the chain dismisses the dialog and asks an attached host to show the message
      // and go back.
      if (mListener != null) {
        mListener.showErrorDialogAndNavigateBack(VolleyNetworkExceptionUtil.getErrorMessage(error, getActivity()));
      }
    };
  }

  /**
   * Load information stored in Profile to UI.
   *
   * @param profile user's profile data to initialize UI.
   */
  public void initViewsWithSavedInfo(Profile profile) {
    // Setup saved phone numbers
    phones = profile.getPhones();
    // Let user to specify another phone number to use for this purchase.
    PhoneNumber newItem = new PhoneNumber();
    // The NEW entry is how the rest of this class tells a new number from a saved one. It is
    // matched by country code, ignoring case. Each call appends another one.
    newItem.setCountryCode("NEW");
    phones.add(newItem);
    savedPhoneNumContainer.setVisibility(View.VISIBLE);

    newPhoneDivider1.setVisibility(View.VISIBLE);
    savedBillingPhone.setText(phones.get(currentSavedPhoneIndex).toString());
    // When user selects <NEW>, turn on text view.
    toggleNewPhoneControls();

    // Pre-fill the fields
    BillingAddress address = profile.getBillingAddress();
    billingAddress1.setText(address.getLine1());
    billingAddress2.setText(address.getLine2());
    billingCity.setText(address.getCity());

    // Set the correct Country that user has previously saved
    currentCountryCodeIndex = findCountryIndexFromCode(address.getCountryCode());
    // A saved country code that is not in the list falls back to index 0.
    billingCountry.setText(countries.get(currentCountryCodeIndex).toString());

    // Set stateProvince and zip code
    if (StringUtils.isNullOrEmpty(address.getStateProvince())) {
      // With no saved state, US/MX/CA get a blank field so the user must pick one. Other countries
      // get the default placeholder value.
      if (countries.get(currentCountryCodeIndex).getCode().matches(UsMxOrCa)) {
        billingStateProvince.setText("");
      }
      else {
        billingStateProvince.setText(R.string.default_stateprovince_value);
      }
    }
    else {
      billingStateProvince.setText(address.getStateProvince());
    }

    billingZipCode.setText(address.getPostalCode());
  }



  /**
   * Find the index of a country returned from its country code, or 0 if none matches.
   */
  private int findCountryIndexFromCode(String countryCode) {
    // Codes are compared ignoring case. A 0 result cannot be told apart from a real match on the
    // first country.
    int index;
    for (index = 0; index < countries .size(); index++) {
      if (countries.get(index).getCode().equalsIgnoreCase(countryCode)) {
        return index;
      }
    }
    return 0;
  }

  private void toggleNewPhoneControls() {
    boolean isNew = phones.get(currentSavedPhoneIndex).getCountryCode().equalsIgnoreCase("NEW");
    newPhoneDivider1.setVisibility(isNew ? View.VISIBLE : View.GONE);
    newPhoneDivider2.setVisibility(isNew ? View.VISIBLE : View.GONE);
    newPhoneContainer1.setVisibility(isNew ? View.VISIBLE : View.GONE);
    newPhoneContainer2.setVisibility(isNew ? View.VISIBLE : View.GONE);

    // The phone code is filled only when the field is empty, so a code typed before toggling NEW
    // away and back is kept.
    if (isNew && billingPhoneCountryCode.getText().toString().trim().length() == 0) {
      // Only populate country code if it is empty, if user previously entered
      // something before toggling <NEW> SELECTION back and forth
      billingPhoneCountryCode.setText(countryPhones.get(0).getPhoneCode());
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that does not implement the listener fails here, at attach, rather than on the first
    // callback.
    if (context instanceof OnBillingFragmentInteractionListener) {
      mListener = (OnBillingFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnBillingFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so the detached host is not kept. Callbacks arriving after this see null.
    mListener = null;
  }

  /* onclick() Handlers */

  /**
   * ArrayAdapter - AlertDialog.Builder
   * A dialog showing a list of countries user can choose from.
   */
  public void onCountryClick() {

    // The adapter wraps countries directly, so which is an index into countries and
    // currentCountryCodeIndex stays aligned with it.
    final ArrayAdapter<Country> adp = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, countries);
    DialogInterface.OnClickListener listener = (dialog, which) -> {
      currentCountryCodeIndex = which;
      Country country = adp.getItem(which);
      billingCountry.setText(country.toString());
      // Picking US/MX/CA clears any old state so it must be chosen again. Other countries get the
      // placeholder value.
      if (country.getCode().matches(UsMxOrCa)) {
        // When a new country that requires a state/province value is selected, remove the old value
        // so users won't think it is carried over when in fact they want to select a new state/province code
        billingStateProvince.setText("");
      }
      else {
        //for non USMXCA countries state provinces are optional
        billingStateProvince.setText(R.string.default_stateprovince_value);
      }
    };

    // Use ArrayAdapter to show the AlertDialog and allow user to select.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setAdapter(adp, listener);
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * ArrayAdapter - AlertDialog.Builder
   * A dialog showing a list of US states user can choose from.
   */
  public void onStateClick() {
    // US is the default list, replaced for MX or CA. For any other country the method returns
    // without opening a picker.
    List<StatesAndProvinces> statesList = usStates; //set default value to US
    String countryCode = countries.get(currentCountryCodeIndex).getCode();
    if (countryCode.matches(UsMxOrCa)) {
      if (countryCode.equalsIgnoreCase("MX")) {
        statesList = mxStates;
      }
      else if (countryCode.equalsIgnoreCase("CA")) {
        statesList = caStates;
      }
    }
    else {
      return;
    }
    final ArrayAdapter<StatesAndProvinces> adp = new ArrayAdapter<>(getContext(),
        android.R.layout.simple_list_item_1, statesList);
    DialogInterface.OnClickListener listener = (dialog, which) -> {
      if (countryCode.matches(UsMxOrCa)) {
        // The state code is stored, not the display name, and getPaymentInfo sends it as is.
        billingStateProvince.setText(adp.getItem(which).getStateCode());
      }
      else {
        billingStateProvince.setText(R.string.default_stateprovince_value);
      }

    };

    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setAdapter(adp, listener);
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * ArrayAdapter - AlertDialog.Builder
   * A dialog showing a list of countries user can choose from.
   */
  public void onPhoneCountryCodeClick() {
    // Country codes need to be rendered as <country> + <phone code>.
    PhoneCountryAdapter adp = new PhoneCountryAdapter(getContext(), countryPhones);
    // which indexes countryPhones. Only the phone code is copied into the field.
    DialogInterface.OnClickListener listener = (dialog, which) -> {
      Country country = adp.getItem(which);
      billingPhoneCountryCode.setText(country.getPhoneCode());
    };

    // Use ArrayAdapter to show the AlertDialog and allow user to select.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setAdapter(adp, listener);
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * ArrayAdapter - AlertDialog.Builder
   * A dialog showing user a list of saved phone numbers.
   */
  public void onSavedPhoneListClick() {
    final ArrayAdapter<PhoneNumber> adp = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, phones);
    // click listener
    DialogInterface.OnClickListener listener = (dialog, which) -> {
      // which indexes phones, including the NEW entry, so choosing it shows the new-number fields.
      currentSavedPhoneIndex = which;
      PhoneNumber item = adp.getItem(which);
      savedBillingPhone.setText(item.toString());
      // Revisit <NEW> clause.
      toggleNewPhoneControls();
    };

    // Use ArrayAdapter to show the AlertDialog and allow user to select saved phone or
    // <NEW> phone to add
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setAdapter(adp, listener);
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Collects the entered billing fields into a PaymentInfo.
   */
  public PaymentInfo getPaymentInfo() {
    PaymentInfo paymentInfo = new PaymentInfo();
    paymentInfo.setAddress1(billingAddress1.getText().toString().trim());
    paymentInfo.setAddress2(billingAddress2.getText().toString().trim());
    paymentInfo.setCity(billingCity.getText().toString().trim());
    // The country always comes from the selected index, never from the text shown.
    paymentInfo.setCountryCode(countries.get(currentCountryCodeIndex).getCode());
    //Set the phone number from payload.
    //If user is logged in and has selected a saved number
    if (hasLogin && phones != null && !phones.get(currentSavedPhoneIndex).getCountryCode().equalsIgnoreCase(
        "NEW")) {
      // A saved number is formatted by CheckinUtility, and the text fields are ignored.
      paymentInfo.setPhoneNumber(CheckinUtility.toAPIString(phones.get(currentSavedPhoneIndex)));
    }
    else {// Otherwise, set the phone number from text-view
      // Non-digits are stripped, and then the code is prepended as entered. Code "1" with "(206)
      // 555-0100" gives "12065550100".
      String phoneNum =
          billingPhone.getText().toString().trim().replaceAll("[^0-9]+", "");
      paymentInfo.setPhoneNumber(
          billingPhoneCountryCode.getText().toString().trim() + phoneNum);
    }

    paymentInfo.setState(billingStateProvince.getText().toString().trim());
    paymentInfo.setZipCode(billingZipCode.getText().toString().trim());
    return paymentInfo;
  }

}
