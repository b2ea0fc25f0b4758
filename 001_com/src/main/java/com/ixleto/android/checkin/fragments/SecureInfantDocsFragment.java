/*
 * Collects a lap infant's secure flight details for one adult passenger. For international trips
 * it also collects citizenship, travel document, expiry and country of residence. newInstance
 * packs the inputs into the arguments bundle, onCreate unpacks them and parses the country list
 * only for international trips, and onCreateView wires each picker field to a dialog that writes
 * display text and, for countries, the picked index into the view tag. A toggle button drives a
 * small state machine that shows or hides the edit section and records an InfantActionTypeEnum.
 * isDocsValid marks bad fields in place, and the two info getters build value objects from the
 * current text, returning null while the section is hidden.
 */
package com.ixleto.android.checkin.fragments;

import static com.ixleto.android.checkin.SecureDocsUtility.getTrimmedValue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.checkin.InternationalTravelInfo;
import com.ixleto.android.checkin.SecureDocsUtility;
import com.ixleto.android.checkin.SecureFlightInfo;
import com.ixleto.android.checkin.enums.InfantActionTypeEnum;
import com.ixleto.android.managers.ValidationManager;
import com.ixleto.android.models.Country;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.featuretoggle.FeatureToggleUtilKt;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Entered values live only in the views; nothing is read out of them until isDocsValid or one of
 * the getters runs.
 */
public class SecureInfantDocsFragment extends Fragment {

    private TextInputEditText firstName;
    private TextInputEditText middleName;
    private TextInputEditText lastName;
    private TextInputEditText birthdate;
    /**
     * Holds the display label picked from the gender dialog, which is a key of mGendersMap, not
     * the gender code itself.
     */
    private TextInputEditText gender;
    /**
     * Shows the country name; the view tag holds that country's position in mCountries, which is
     * what the getters use to get the code.
     */
    private TextInputEditText citizenship;
    /**
     * These international fields and their layouts are looked up only when isInternational is true
     * and stay null otherwise.
     */
    private TextInputEditText docType;
    private TextInputEditText docNumber;
    private TextInputEditText expirationDate;
    private TextInputEditText countryOfResidence;

    private ImageView toggle;
    private LinearLayout editDocsSection;
    private TextInputLayout firstNameTil;
    private TextInputLayout middleNameTil;
    private TextInputLayout lastNameTil;
    private TextInputLayout birthdateTil;
    private TextInputLayout genderTil;

    private TextInputLayout citizenshipTil;
    private TextInputLayout docTypeTil;
    private TextInputLayout docNumberTil;
    private TextInputLayout expirationDateTil;
    private TextInputLayout countryOfResidenceTil;

    /**
     * Maps each gender label shown in the picker to the code sent in SecureFlightInfo; built once
     * per instance, with the extra options fixed by the feature toggle at that moment.
     */
    private HashMap<String, String> mGendersMap
            = SecureDocsUtility.getGenders(false,
            FeatureToggleUtilKt.isGenderXOptionsEnabled());
    /**
     * Maps doc type labels to values and is rebuilt each time the doc type picker opens;
     * LinkedHashMap keeps insertion order, so the dialog lists passport first and other last. It
     * stays empty until that picker has been opened once.
     */
    private HashMap<String, String> mDocTypes = new LinkedHashMap<String, String>();
    /**
     * Shared by both country pickers and backed by mCountries, so a tapped position is also an
     * index into mCountries.
     */
    private ArrayAdapter<Country> mCountriesArrayAdapter;

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two sides must use the
     * same keys.
     */
    private static final String ARG_ADULT_NAME = "adultName";
    private static final String ARG_INFANT_NAME = "infantName";
    private static final String ARG_HAS_INFANT = "hasInfant";
    private static final String ARG_COUNTRIES = "countries";
    private static final String ARG_ALLOW_PERM_RESIDENT_CARD = "allowPermResidentCard";
    private static final String ARG_IS_INTERNATIONAL = "isIntl";

    /**
     * Filled only for international trips; null on domestic ones.
     */
    private List<Country> mCountries;
    private String mAdultName;
    private String mInfantName;
    private boolean mHasInfant;
    private TextView infantName;
    private boolean isInternational;
    /**
     * Starts UNMODIFIED and changes only through onToggleSection and the delete confirmation.
     */
    private InfantActionTypeEnum infantAction = InfantActionTypeEnum.UNMODIFIED;
    /**
     * Set when the user confirms removing an existing infant and never reset, so later hides of
     * the section report DELETE instead of UNMODIFIED.
     */
    private boolean hasInfantBeenDeleted;
    /**
     * Read from the arguments only for international trips, so it stays false otherwise.
     */
    private boolean mAllowPermResidentCard;

    /**
     * The framework recreates fragments through this constructor, which is why all inputs travel
     * in the arguments bundle instead of constructor parameters.
     */
    public SecureInfantDocsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the instance of the SecureInfantDocsFragment
     *
     * @param name                   The name of the adult
     * @param hasInfant              Whether this adult has an infant
     * @param infantname             The name of the infant
     * @param jsonCountries          A Gson String representing the countries list
     * @param allowPermResidentCard  Whether a permanent resident card may be chosen as document type
     * @param isInternational        Whether the international document fields are shown
     * @return SecureInfantDocsFragment
     */
    public static SecureInfantDocsFragment newInstance(String name, boolean hasInfant,
                                                       String infantname, String jsonCountries,
                                                       boolean allowPermResidentCard,
                                                       boolean isInternational) {
        // Values go into the arguments bundle rather than straight into fields so they are still
        // there when the fragment is recreated.
        SecureInfantDocsFragment fragment = new SecureInfantDocsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ADULT_NAME, name);
        args.putString(ARG_INFANT_NAME, infantname);
        args.putBoolean(ARG_HAS_INFANT, hasInfant);
        args.putString(ARG_COUNTRIES, jsonCountries);
        args.putBoolean(ARG_ALLOW_PERM_RESIDENT_CARD, allowPermResidentCard);
        args.putBoolean(ARG_IS_INTERNATIONAL, isInternational);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAdultName = getArguments().getString(ARG_ADULT_NAME);
            mInfantName = getArguments().getString(ARG_INFANT_NAME);
            mHasInfant = getArguments().getBoolean(ARG_HAS_INFANT, false);
            isInternational = getArguments().getBoolean(ARG_IS_INTERNATIONAL);
            // Countries arrive as a JSON string; the TypeToken keeps the generic list type so Gson
            // builds Country objects. Domestic trips skip this, leaving mCountries and the adapter
            // null.
            if (isInternational) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<Country>>() {}.getType();
                mCountries = gson.fromJson(
                        getArguments().getString(ARG_COUNTRIES), listType);
                mCountriesArrayAdapter =
                        new ArrayAdapter<>(
                                getContext(),
                                android.R.layout.simple_list_item_1,
                                mCountries);
                mAllowPermResidentCard =
                        getArguments().getBoolean(ARG_ALLOW_PERM_RESIDENT_CARD);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_infant_secure_docs,
                container,
                false);

        TextView passengerName = (TextView) view.findViewById(R.id.passengerName);
        // The heading is a format string filled with the adult's name.
        passengerName.setText(getString(R.string.lap_infant_add_to, mAdultName));

        editDocsSection = (LinearLayout) view.findViewById(R.id.fragment_infant_secure_docs_section);
        toggle = (ImageView) view.findViewById(R.id.fragment_infant_section_toggle);
        infantName = (TextView) view.findViewById(R.id.fragment_infant_secure_docs_name);

        // With an existing infant, its name shows with a clear icon, the edit section starts
        // hidden and a tap asks to remove it; without one, the same button opens and closes an
        // empty add form.
        if (mHasInfant) {
            infantName.setText(mInfantName);
            infantName.setVisibility(View.VISIBLE);
            editDocsSection.setVisibility(View.GONE);
            toggle.setImageResource(R.drawable.ic_clear);
            toggle.setOnClickListener(this::onDeleteToggle);
        } else {
            infantName.setVisibility(View.GONE);
            toggle.setOnClickListener(v -> onToggleSection());
        }

        firstName = (TextInputEditText) view.findViewById(R.id.editFirstName);
        lastName = (TextInputEditText) view.findViewById(R.id.editLastName);
        middleName = (TextInputEditText) view.findViewById(R.id.editMiddleName);
        birthdate = (TextInputEditText) view.findViewById(R.id.editBirthDate);
        // Birthdate and gender are chosen from dialogs; their click listeners open the pickers.
        birthdate.setOnClickListener(v -> onDateFieldClick());
        gender = (TextInputEditText) view.findViewById(R.id.editGender);
        gender.setOnClickListener(v -> onGenderClick((TextView) v));

        firstNameTil = (TextInputLayout) view.findViewById(R.id.editFirstNameTil);
        lastNameTil = (TextInputLayout) view.findViewById(R.id.editLastNameTil);
        middleNameTil = (TextInputLayout) view.findViewById(R.id.editMiddleNameTil);
        birthdateTil = (TextInputLayout) view.findViewById(R.id.editBirthDateTil);
        genderTil = (TextInputLayout) view.findViewById(R.id.editGenderTil);

        // The international fields exist in the layout but are revealed and wired only for
        // international trips.
        if (isInternational) {
            citizenshipTil = (TextInputLayout) view.findViewById(R.id.editCitizenshipTil);
            docTypeTil = (TextInputLayout) view.findViewById(R.id.editDocTypeTil);
            docNumberTil = (TextInputLayout) view.findViewById(R.id.editDocNumberTil);
            expirationDateTil = (TextInputLayout) view.findViewById(R.id.editExpirationDateTil);
            countryOfResidenceTil = (TextInputLayout) view.findViewById(R.id.editCountryOfResidenceTil);

            citizenship = (TextInputEditText) view.findViewById(R.id.editCitizenship);
            citizenship.setOnClickListener(v -> onCitizenshipClick());

            docType = (TextInputEditText) view.findViewById(R.id.editDocType);
            docType.setOnClickListener(v -> onDocTypeClick());

            docNumber = (TextInputEditText) view.findViewById(R.id.editDocNumber);

            expirationDate = (TextInputEditText) view.findViewById(R.id.editExpirationDate);
            expirationDate.setOnClickListener(v -> onExpirationDateClick());

            countryOfResidence = (TextInputEditText) view.findViewById(R.id.editCountryOfResidence);
            countryOfResidence.setOnClickListener(v -> onCountryOfResidenceClick());

            View internationalSection = view.findViewById(R.id.fragment_infant_docs_intl_section);
            internationalSection.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void onGenderClick(TextView textView) {
        hideKeyboard();
        // Labels come from the map's key set, so their order follows HashMap iteration rather than
        // any sort.
        ArrayAdapter<String> genders = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1,
                new ArrayList<>(mGendersMap.keySet()));
        DialogInterface.OnClickListener listener
                = (dialog, which) -> {
            // which is the tapped row, so getItem returns the label shown on it.
            String selectedGender = genders.getItem(which);
            textView.setText(selectedGender);
            genderTil.setErrorEnabled(false);
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setAdapter(genders, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private void onCitizenshipClick() {
        hideKeyboard();
        DialogInterface.OnClickListener listener
                = (dialog, which) -> {
            // Doc type is cleared because the offered document types depend on citizenship and
            // must be picked again.
            docType.setText("");
            Country country = mCountriesArrayAdapter.getItem(which);
            // The position is kept in the tag because the country name alone is not used to find
            // the country code later.
            citizenship.setTag(which);
            citizenship.setText(country.getName());
        };


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setAdapter(mCountriesArrayAdapter, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * If no citizenship is selected or the selected code is "US", the list of document
     * types will not include Permanent Resident Card. Otherwise it is offered when allowed.
     */
    public void onDocTypeClick() {
        hideKeyboard();
        String citizenshipCode = "";

        // Relies on the citizenship picker having set the tag whenever the citizenship text is
        // non-empty.
        if (getTrimmedValue(citizenship).length() > 0) {
            citizenshipCode = mCountries.get((Integer) citizenship.getTag()).getCode();
        }

        mDocTypes.clear();
        // Example: no citizenship or code "US" gives passport and other; code "MX" with
        // mAllowPermResidentCard true gives passport, permanent resident and other; "MX" with it
        // false gives passport and other.
        if (citizenshipCode.length() == 0 || citizenshipCode.equalsIgnoreCase("US")) {
            mDocTypes.put(SecureDocsUtility.DOCTYPE_KEY_PASSPORT, "passport");
            mDocTypes.put(SecureDocsUtility.DOCTYPE_KEY_OTHER, "other");
        } else {
            mDocTypes.put(SecureDocsUtility.DOCTYPE_KEY_PASSPORT, "passport");
            if (mAllowPermResidentCard) {
                mDocTypes.put(SecureDocsUtility.DOCTYPE_KEY_PERM_RES_CARD, "permanentresident");
            }
            mDocTypes.put(SecureDocsUtility.DOCTYPE_KEY_OTHER, "other");
        }

        ArrayAdapter<String> docTypes = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1,
                new ArrayList<>(mDocTypes.keySet()));
        DialogInterface.OnClickListener listener
                = (dialog, which) -> {
            // The label goes into the field; getInternationalTravelInfo turns it back into a value
            // through SecureDocsUtility.getAllDocTypes.
            String selectedDocType = docTypes.getItem(which);
            docType.setText(selectedDocType);
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setAdapter(docTypes, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    public void onCountryOfResidenceClick() {
        hideKeyboard();
        DialogInterface.OnClickListener listener
                = (dialog, which) -> {
            Country country = mCountriesArrayAdapter.getItem(which);
            // Same tag scheme as citizenship; getInternationalTravelInfo reads this index to get
            // the residence country code.
            countryOfResidence.setTag(which);
            countryOfResidence.setText(country.getName());
        };


        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setAdapter(mCountriesArrayAdapter, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void onExpirationDateClick() {
        hideKeyboard();
        // Opens on today's date; unlike the birthdate picker it sets no max date, so future expiry
        // dates can be chosen.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                GuiUtils.getDatePickerDialogStyle(),
                (view, year, monthOfYear, dayOfMonth) -> {
                    // The picker's month is zero-based like Calendar's, so month index 2 becomes
                    // "03" in the MM/dd/yyyy text.
                    Calendar newDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                    Date date = newDate.getTime();
                    expirationDate.setText(AlaskaDateUtil.convertTimeFromMilliSeconds(date.getTime(), "MM/dd/yyyy"));
                    expirationDateTil.setErrorEnabled(false);
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        datePickerDialog.show();
    }

    public SecureFlightInfo getSecureFlightInfo() {
        // A hidden section means no infant data, so null is returned. Otherwise the gender label
        // is mapped back to its code, which is null when the text is not a key of mGendersMap.
        if (isDocsSectionVisible()) {
            final String genderCode = mGendersMap.get(getTrimmedValue(gender));
            final String strBirthdate = getTrimmedValue(birthdate);
            final String strFirstName = getTrimmedValue(firstName);
            final String strLastName = getTrimmedValue(lastName);
            final String strMiddleName = getTrimmedValue(middleName);

            return new SecureFlightInfo(strBirthdate, strFirstName, strLastName, strMiddleName, genderCode);
        } else {
            return null;
        }
    }


    public InternationalTravelInfo getInternationalTravelInfo() {
        if (isDocsSectionVisible()) {
            final String genderCode = mGendersMap.get(getTrimmedValue(gender));
            final String strBirthdate = getTrimmedValue(birthdate);
            final String strFirstName = getTrimmedValue(firstName);
            final String strLastName = getTrimmedValue(lastName);
            final String strMiddleName = getTrimmedValue(middleName);
            // Both country codes come from indices stored in the view tags, so citizenship and
            // country of residence must have been picked from their dialogs before this runs.
            final String strCitizenship = mCountries.get((Integer) citizenship.getTag()).getCode();
            final String strDocType = SecureDocsUtility.getAllDocTypes().get(getTrimmedValue(docType));
            final String strDocNumber = getTrimmedValue(docNumber);
            final String strExpirationDate = getTrimmedValue(expirationDate);
            final String strCountryOfResidence = mCountries.get((Integer) countryOfResidence.getTag()).getCode();

            return new InternationalTravelInfo(strBirthdate, strFirstName, strLastName,
                    strMiddleName, genderCode, strCitizenship, strDocType, strDocNumber,
                    strExpirationDate, strCountryOfResidence);
        } else {
            return null;
        }
    }

    private void onDateFieldClick() {
        hideKeyboard();
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                GuiUtils.getDatePickerDialogStyle(),
                (view, year, monthOfYear, dayOfMonth) -> {
                    Calendar newDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                    Date date = newDate.getTime();
                    birthdate.setText(AlaskaDateUtil.convertTimeFromMilliSeconds(date.getTime(), "MM/dd/yyyy"));
                    birthdateTil.setErrorEnabled(false);
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current time so a birthdate cannot be in the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        datePickerDialog.show();
    }

    private void onDeleteToggle(View v) {
        // On confirm, the section is made VISIBLE first so onToggleSection takes its hide branch:
        // it clears the fields, shows the add icon and, with hasInfantBeenDeleted now true, keeps
        // the action at DELETE. The button is then rewired so later taps open and close an add
        // form instead of asking again.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            this.hasInfantBeenDeleted = true;
            this.infantAction = InfantActionTypeEnum.DELETE;
            toggle.setOnClickListener(null);
            infantName.setVisibility(View.GONE);
            editDocsSection.setVisibility(View.VISIBLE);
            onToggleSection();
            toggle.setOnClickListener(v1 -> onToggleSection());
        };
        // Cancel has no listener, so dismissing the dialog changes nothing.
        new AlertDialog.Builder(this.getContext())
                .setMessage(R.string.remove_infant_msg)
                .setPositiveButton(R.string.txt_remove, listener)
                .setNegativeButton(R.string.txt_cancel, null)
                .show();
    }

    /**
     * Hiding sets DELETE if an existing infant was removed, otherwise UNMODIFIED. Showing sets
     * UPDATE if the adult had an infant, otherwise ADD. Example: after removing an existing
     * infant, one tap shows an empty form with UPDATE and another tap hides it with DELETE.
     */
    private void onToggleSection() {
        if (editDocsSection.getVisibility() == View.VISIBLE) {
            if (mHasInfant && hasInfantBeenDeleted) {
                infantAction = InfantActionTypeEnum.DELETE;
            } else {
                infantAction = InfantActionTypeEnum.UNMODIFIED;
            }
            editDocsSection.setVisibility(View.GONE);
            toggle.setImageResource(R.drawable.ic_add);
            // Wiping text and errors on hide means a reopened form starts empty and the getters
            // never see old values.
            firstName.setText(null);
            middleName.setText(null);
            lastName.setText(null);
            gender.setText(null);
            birthdate.setText(null);
            firstNameTil.setErrorEnabled(false);
            middleNameTil.setErrorEnabled(false);
            lastNameTil.setErrorEnabled(false);
            genderTil.setErrorEnabled(false);
            birthdateTil.setErrorEnabled(false);

            if (isInternational) {
                citizenship.setText(null);
                docType.setText(null);
                docNumber.setText(null);
                expirationDate.setText(null);
                countryOfResidence.setText(null);
                citizenshipTil.setErrorEnabled(false);
                docTypeTil.setErrorEnabled(false);
                docNumberTil.setErrorEnabled(false);
                expirationDateTil.setErrorEnabled(false);
                countryOfResidenceTil.setErrorEnabled(false);
            }
        } else if (editDocsSection.getVisibility() == View.GONE) {
            if (mHasInfant) {
                infantAction = InfantActionTypeEnum.UPDATE;
            } else {
                infantAction = InfantActionTypeEnum.ADD;
            }
            editDocsSection.setVisibility(View.VISIBLE);
            toggle.setImageResource(R.drawable.ic_clear);
        }
    }

    public boolean isDocsValid() {
        // Every check runs even after a failure, so all invalid fields show their errors at once,
        // and each field that passes has its error cleared.
        boolean isValid = true;

        ValidationManager validationManager = ValidationManager.getInstance();

        final String strFirstName = getTrimmedValue(firstName);
        final String strMiddleName = getTrimmedValue(middleName);
        final String strLastName = getTrimmedValue(lastName);
        final String strGender = getTrimmedValue(gender);
        final String strBirthdate = getTrimmedValue(birthdate);

        // A name must start with a letter or space, followed by up to 30 letters, apostrophes,
        // spaces or hyphens, 31 characters at most. "O'Neil" passes, "J2" fails and a 32-letter
        // name fails.
        if ((strFirstName == null || TextUtils.isEmpty(strFirstName))) {
            isValid = false;
            firstNameTil.setError(getString(R.string.validation_required_field, getString(R.string.lbl_first_name)));
        } else if (validationManager.hasRegexError(strFirstName, "^[ A-Za-z][A-Za-z' \\-]{0,30}$")){
            isValid = false;
            firstNameTil.setError(getString(R.string.validation_invalid_secureflight_inf_name));
        }else {
            firstNameTil.setErrorEnabled(false);
        }

        // The middle name is optional and only format-checked when non-empty.
        if (strMiddleName != null && !TextUtils.isEmpty(strMiddleName)) {
            if (validationManager.hasRegexError(strMiddleName, "^[ A-Za-z][A-Za-z' \\-]{0,30}$")){
                isValid = false;
                middleNameTil.setError(getString(R.string.validation_invalid_secureflight_inf_name));
            } else {
                middleNameTil.setErrorEnabled(false);
            }
        } else {
            middleNameTil.setErrorEnabled(false);
        }

        if (strLastName == null || TextUtils.isEmpty(strLastName)) {
            isValid = false;
            lastNameTil.setError(getString(R.string.validation_required_field, getString(R.string.lbl_last_name)));
        } else if (validationManager.hasRegexError(strLastName, "^[ A-Za-z][A-Za-z' \\-]{0,30}$")){
            isValid = false;
            lastNameTil.setError(getString(R.string.validation_invalid_secureflight_inf_name));
        } else {
            lastNameTil.setErrorEnabled(false);
        }

        // Gender and birthdate come from pickers, so they are only checked for presence, not
        // format.
        if (strGender == null || TextUtils.isEmpty(strGender)) {
            isValid = false;
            String error = getString(R.string.validation_required_field, getString(R.string.lbl_gender));
            genderTil.setError(error);
        } else {
            genderTil.setErrorEnabled(false);
        }

        if (strBirthdate == null || TextUtils.isEmpty(strBirthdate)) {
            isValid = false;
            String error = getString(R.string.validation_required_field, getString(R.string.lbl_birth_date));
            birthdateTil.setError(error);
        } else {
            birthdateTil.setErrorEnabled(false);
        }

        if (isInternational) {
            final String strCitizenship = getTrimmedValue(citizenship);
            final String strDocType = getTrimmedValue(docType);
            final String strDocNumber = getTrimmedValue(docNumber);
            final String strExpirationDate = getTrimmedValue(expirationDate);
            final String strCountryResidence = getTrimmedValue(countryOfResidence);

            if (strCitizenship == null || TextUtils.isEmpty(strCitizenship)) {
                isValid = false;
                citizenshipTil.setError(getString(R.string.validation_required_field, getString(R.string.lbl_citizenship)));
            } else {
                citizenshipTil.setErrorEnabled(false);
            }

            if (strDocType == null || TextUtils.isEmpty(strDocType)) {
                isValid = false;
                docTypeTil.setError(getString(R.string.validation_required_field, getString(R.string.lbl_doc_type)));
            } else if (isOtherDocTypeSelected()) {
                isValid = false;
                docTypeTil.setError(getString(R.string.international_doc_others_msg));
            } else {
                docTypeTil.setErrorEnabled(false);
            }

            if (strDocNumber == null || TextUtils.isEmpty(strDocNumber)) {
                isValid = false;
                docNumberTil.setError(getString(R.string.validation_required_field, getString(R.string.lbl_doc_number)));
            } else if (validationManager.hasRegexError(strDocNumber, "^[A-Za-z0-9]*$")){
                isValid = false;
                docNumberTil.setError(getString(R.string.validation_invalid_field, getString(R.string.lbl_doc_number)));
            }else {
                docNumberTil.setErrorEnabled(false);
            }

            if (strExpirationDate == null || TextUtils.isEmpty(strExpirationDate)) {
                isValid = false;
                expirationDateTil.setError(getString(R.string.validation_required_field, getString(R.string.lbl_expiration_date)));
            } else {
                // The MM/dd/yyyy expiry text is checked by
                // SecureDocsUtility.isPassportExpirationValid.
                if (!SecureDocsUtility.isPassportExpirationValid(strExpirationDate)) {
                    isValid = false;
                    expirationDateTil.setError(getString(R.string.validation_invalid_document_expiration));
                } else {
                    expirationDateTil.setErrorEnabled(false);
                }
            }

            if (strCountryResidence == null || TextUtils.isEmpty(strCountryResidence)) {
                isValid = false;
                countryOfResidenceTil.
                        setError(getString(R.string.validation_required_field, getString(R.string.lbl_country)));
            } else {
                countryOfResidenceTil.setErrorEnabled(false);
            }
        }

        return isValid;
    }

    public boolean isOtherDocTypeSelected() {
        final String strDocType = getTrimmedValue(docType);
        // Compares with the value stored under DOCTYPE_KEY_OTHER in mDocTypes, ignoring case; if
        // the picker has never opened, get returns null and equalsIgnoreCase(null) returns false.
        return strDocType.equalsIgnoreCase(mDocTypes.get(SecureDocsUtility.DOCTYPE_KEY_OTHER));
    }


    public boolean isDocsSectionVisible() {
        // Section visibility also serves as the flag for whether the getters return data or null.
        return editDocsSection.getVisibility() == View.VISIBLE;
    }

    public InfantActionTypeEnum getInfantAction() {
        return infantAction;
    }

    private void hideKeyboard() {
        // With no focused view there is no keyboard to hide; otherwise the focused view's window
        // token is used to close it.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
