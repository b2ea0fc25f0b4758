/*
 * Collects the missing secure-flight and international travel details for check-in passengers,
 * plus a US destination address when one is needed, and sends them in one passenger-selection
 * request. onCreate downloads the country list, inflates one form per passenger and sets shared
 * flags: whether international info is needed, whether every such passenger already holds a
 * passport, and whether a US address is needed. These flags decide which fields show and which
 * checks run. Picker dialogs fill read-only fields and store list positions in view tags or index
 * fields, which submission later turns back into codes. onContinueClick runs the checks in a fixed
 * order, stops at the first failure, and otherwise builds the records, sends them and opens the
 * next check-in step.
 */
package com.ixleto.android.checkin.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinSelectPassengerRequest;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.InternationalTravelInfo;
import com.ixleto.android.checkin.PassengerCheckInRecord;
import com.ixleto.android.checkin.SecureDocsUtility;
import com.ixleto.android.checkin.SecureFlightInfo;
import com.ixleto.android.checkin.StatesAndProvinces;
import com.ixleto.android.checkin.USDestinationAddress;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.StatesAndProvincesManager;
import com.ixleto.android.managers.ValidationManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Country;
import com.ixleto.android.models.CruiseLine;
import com.ixleto.android.models.Support;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.StringUtils;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.utils.featuretoggle.FeatureToggleUtilKt;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Each passenger form's name TextView carries its CheckinPassenger as the view tag. Validation,
 * submission and the US address re-evaluation all read the passenger back from that tag, not from
 * the intent.
 */
public class CheckinSecureFlightInfoActivity extends AppCompatActivity
{
    /**
     * Key into bundle to get the passengers.
     */
    public static final String DATA_PASSENGERS = "data.passengers";

    /**
     * Bundle key that carries the tapped date field's current text from onDateFieldClick to
     * onCreateDialog, so the picker opens on that date.
     */
    private static String KEY_DATEDIALOG_VALUE = "date_dialog_value";

    /**
     * Display labels for the destination-type picker. mUSDestType maps each one to the value sent
     * to the server, and the address checks compare the shown text with these exact strings.
     */
    private static String KEY_BUSINESS = "Business";
    private static String KEY_RESIDENTIAL = "Residential";
    private static String KEY_HOTEL = "Hotel";
    private static String KEY_CRUISE = "Cruise Ship";
    private static String KEY_OTHER = "Other";
    private static String KEY_CRUISELINE_OTHER = "Other Cruise Line";

    /**
     * Check codes passed to doValidation. Each one selects which fields are tested and which error
     * dialog appears when a test fails.
     */
    private static final int VALIDATION_REQUIRED = 100;
    private static final int VALIDATION_NAME = 101;
    private static final int VALIDATION_NAME_MATCH = 102;
    private static final int VALIDATION_BIRTHDATE = 104;
    private static final int VALIDATION_DOC_EXP_DATE = 105;
    private static final int VALIDATION_OTHER_DOC_TYPE = 106;
    //For passengers with international travel info.
    private static final int VALIDATION_BASIC_INPUT = 107;
    //For passsengers that also require USDestinationAddress
    private static final int VALIDATION_BASIC_INPUT_FOR_USDESTADDRESS = 108;

    /**
     * Session passed in the intent. Its transaction supplies the passenger list, the international
     * and US-stop flags, the permanent resident card rule and the transaction id for the request.
     */
    private CheckinSession mSession;
    /**
     * The date field tapped last. mDateSetListener writes the picked date back into this field.
     */
    private TextView mDateView;
    /**
     * Position in usStates picked last in onStateClick. It stays 0 until a state is chosen, and
     * the required check on the state field runs whenever the address is used.
     */
    private int mCurrentStateIndex = 0;
    /**
     * Position in cruiseLines picked last. onContinueClick reads the cruise line value at this
     * position when a listed line was chosen.
     */
    private int mCurrentCruiselineIndex = 0;
    /**
     * Loading dialog shared by the country fetch and the submit request. The listeners of both
     * requests dismiss it.
     */
    private AlertDialog mProgressDialog;
    /**
     * Maps gender display labels to codes. The picker lists the keys, and onContinueClick maps the
     * picked label back to its code.
     */
    private HashMap<String, String> mGendersMap = SecureDocsUtility.getGenders(true,
            FeatureToggleUtilKt.isGenderXOptionsEnabled());
    /**
     * Doc type choices for the doc type picker opened most recently. It is rebuilt on every click,
     * so it reflects only the last passenger whose picker was opened.
     */
    private HashMap<String, String> mDocTypes = new LinkedHashMap<>();
    /**
     * Label-to-code map for every document type. Submission uses it so any shown label resolves,
     * whichever passenger opened the picker last.
     */
    private HashMap<String, String> mAllDocTypes = SecureDocsUtility.getAllDocTypes();
    /**
     * Insertion-ordered map from destination-type label to request value. Its order is the order
     * the picker shows.
     */
    private HashMap<String, String> mUSDestType = new LinkedHashMap<>();
    private List<StatesAndProvinces> usStates;
    private List<Country> countries = new ArrayList<>();
    /**
     * Every inflated passenger form in intent order, hidden forms included. Validation, submission
     * and evaluateNeedUSDestinationAddress all iterate this list.
     */
    private List<LinearLayout> mPassengerLinearLayoutList = new ArrayList<>();
    /**
     * The error dialog shown most recently, kept so a new message is not stacked over one that is
     * still showing.
     */
    private AlertDialog errorDialog;
    private View mUSDestAddressContainer;
    /**
     * The name-match advisory blocks Continue only once. doValidation clears this flag after
     * showing it, so a later mismatch no longer blocks.
     */
    private boolean mShowNameMatchAdisory = true;
    /**
     * Makes the note about the Other document type appear only the first time any passenger picks
     * Other.
     */
    private boolean mShowOtherDocMessage = true;
    /**
     * Set once any passenger needs international travel info. It also feeds the running AND that
     * computes hasPassport in populatePassengers.
     */
    private boolean mNeedsInternationalTravelInfo = false;
    /**
     * True only while every passenger needing international info already has a passport. When
     * true, validateFormInfo skips the format and date checks that follow the required check.
     */
    private boolean hasPassport = false;
    /**
     * Whether the US destination address section is shown, validated and sent with the request.
     */
    private boolean mNeedsUSDestAddress = false;
    /**
     * Stays true unless some passenger needs a US address based on data already on file. While it
     * is true, citizenship and doc type picks re-evaluate the need.
     */
    private boolean mNeedsUSDestAddressDynamically = true;
    /**
     * The supported cruise lines followed by the Other entry. Both onCruiseLineClick and
     * onContinueClick index into this list.
     */
    private List<CruiseLine> cruiseLines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_secureflt_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The session arrives under a fixed key. The code uses it later without a null check, so
        // the caller must supply it.
        mSession = getIntent().getParcelableExtra("CHECKIN_SESSION");

        // Shows the loading dialog and starts the country download. The citizenship and residence
        // pickers, and the positions they store, index into the list that this download fills.
        runCountryTask();

        // Insertion order here is the order of the destination-type picker.
        mUSDestType.put(KEY_RESIDENTIAL, "residential");
        mUSDestType.put(KEY_BUSINESS , "business");
        mUSDestType.put(KEY_HOTEL, "hotel");
        mUSDestType.put(KEY_CRUISE, "cruise");
        mUSDestType.put(KEY_OTHER, "other");
        // onStateClick lists these states, and onContinueClick reads state codes by position from
        // this same list.
        usStates = StatesAndProvincesManager.getInstance().getUSStates();
        mUSDestAddressContainer = findViewById(R.id.checkin_us_dest_address_container);

        Support support = DataManager.getInstance().getSupportDataManager().getSupport(this);

        // The Other entry is appended last, so the listed lines keep their positions.
        // mCurrentCruiselineIndex indexes this combined list.
        cruiseLines.addAll(support.getCruiseLines());
        cruiseLines.add(new CruiseLine(KEY_CRUISELINE_OTHER, "other"));

        // Populate passengers
        Parcelable[] passengers = getIntent().getExtras().getParcelableArray(DATA_PASSENGERS);
        LinearLayout paxListView = (LinearLayout) findViewById(R.id.passengers);
        // Must run before the checks below, because it sets mNeedsUSDestAddress and
        // mNeedsInternationalTravelInfo.
        populatePassengers(paxListView, passengers);

        // The address section shows at once only when data on file requires it. Otherwise
        // evaluateNeedUSDestinationAddress may reveal it after later picks.
        if (mNeedsUSDestAddress)
        {
            mUSDestAddressContainer.setVisibility(View.VISIBLE);
        }

        // The page name reports whether international documents are being asked for or only birth
        // date and gender.
        if (mNeedsInternationalTravelInfo || mNeedsUSDestAddress)
        {
            AnalyticsManager.getInstance().trackPage("Missing International Document",
                    "Checkin");
        }
        else
        {
            AnalyticsManager.getInstance().trackPage("Missing DoB & Gender", "Checkin");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar Up arrow goes through the same confirm-before-cancel path as the back key.
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void populatePassengers(LinearLayout paxListView, Parcelable[] passengers)
    {
        for (int i = 0; i < passengers.length; i++)
        {
            // The cast fails for any element that is not a CheckinPassenger.
            CheckinPassenger paxInfo = (CheckinPassenger) passengers[i];
            // Inflated without a parent, so layout params are set explicitly below before the form
            // is added.
            LinearLayout paxLayout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.checkin_secureflt_info_item, null);
            // Add the international secureflight info item.
            if (paxInfo.needsInternationalTravelInfo())
            {
                // Attaches the international document fields inside this passenger's form, so
                // lookups on paxLayout find them later.
                getLayoutInflater().inflate(R.layout.checkin_international_doc_item, paxLayout,
                        true);
                setInternationalTravelInfo(paxInfo, paxLayout);
                // Works as an AND across passengers that need international info. The first such
                // passenger sets it to its own passport flag, because
                // mNeedsInternationalTravelInfo is still false; each later one can only keep it or
                // clear it. With passengers A (passport), B (none) and C (passport), it goes true,
                // false, false.
                hasPassport = paxInfo.getHasPassport() && (hasPassport || !mNeedsInternationalTravelInfo);
                mNeedsInternationalTravelInfo = true;
            }

            // A need found here from data on file holds for the rest of the screen, so later picks
            // cannot hide the address section.
            if (CheckinUtility.passengerNeedsUSDestinationAddress(
                    paxInfo.getCitizenship(),
                    paxInfo.getDocumentType(),
                    paxInfo.hasUSDestinationAddress(),
                    mSession.getTransaction().isInternational(),
                    mSession.getTransaction().isStopsInUS()))
            {
                mNeedsUSDestAddress = true;
                mNeedsUSDestAddressDynamically = false;
            }

            TextView paxName = (TextView) paxLayout.findViewById(R.id.passengerName);
            // The tag carries the passenger for validation, submission and
            // evaluateNeedUSDestinationAddress.
            paxName.setTag(paxInfo);
            paxName.setText(paxInfo.getFullName());
            // The name fields start from the booked names. The name-match check later compares any
            // edits against these same values.
            TextView paxFirstName = (TextView) paxLayout.findViewById(R.id.editFirstName);
            paxFirstName.setText(paxInfo.getFirstName());
            TextView paxLastName = (TextView) paxLayout.findViewById(R.id.editLastName);
            paxLastName.setText(paxInfo.getLastName());

            // A passenger needing neither kind of info is hidden but stays in
            // mPassengerLinearLayoutList. Validation skips the hidden form, while submission still
            // builds a record for it.
            if (!paxInfo.needsSecureFlightInfo() && !paxInfo.needsInternationalTravelInfo())
            {
                paxLayout.setVisibility(View.GONE);
            }

            GuiUtils.toggleDatePickerHelpMessage(paxLayout.findViewById(R.id.year_select_help_msg));
            // A 20 px bottom margin separates the stacked passenger forms.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,20);
            paxLayout.setLayoutParams(params);
            paxListView.addView(paxLayout);
            mPassengerLinearLayoutList.add(paxLayout);
        }
    }

    /**
     * Shows the residence field only when no country of residence is on file. When a passport is
     * already on file, it swaps the passport and personal-detail sections for a status badge.
     * doValidation mirrors these choices when it decides which fields to check.
     */
    private void setInternationalTravelInfo(CheckinPassenger paxInfo, LinearLayout paxLayout) {
        if (paxInfo.getHasCountryOfResidence()) {
            paxLayout.findViewById(R.id.layout_country_of_residence).setVisibility(View.GONE);
        } else {
            paxLayout.findViewById(R.id.layout_country_of_residence).setVisibility(View.VISIBLE);
        }

        if (paxInfo.getHasPassport()) {
            //Show the pax status indicator
            paxLayout.findViewById(R.id.passport_status_badge).setVisibility(View.VISIBLE);
            //Hide the passport section
            paxLayout.findViewById(R.id.layout_passport).setVisibility(View.GONE);
            paxLayout.findViewById(R.id.layout_passenger_details).setVisibility(View.GONE);
        } else {
            //Hide the pax status indicator
            paxLayout.findViewById(R.id.passport_status_badge).setVisibility(View.GONE);
            //Show the passport section
            paxLayout.findViewById(R.id.layout_passport).setVisibility(View.VISIBLE);
            paxLayout.findViewById(R.id.layout_passenger_details).setVisibility(View.VISIBLE);
        }
    }

    private void runCountryTask()
    {
        // The dialog stays up until one of the two country listeners dismisses it.
        mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this,
                getString(R.string.loading));
        mProgressDialog.show();

        // Fetches countries with an empty string argument. The response goes to one of the two
        // listeners below.
        VolleyServiceManager.getInstance(this).getCountries("",
                countriesListener(),
                countriesErrorListener());
    }

    private Response.Listener<Country[]> countriesListener() {
        // Replaces the initial empty list with the response. A picker opened before this point
        // would list no countries.
        return response -> {
            countries = Arrays.asList(response);
            mProgressDialog.dismiss();
        };
    }

    private Response.ErrorListener countriesErrorListener() {
        // Without a country list the form cannot be completed, so a failed fetch closes the
        // screen.
        return error -> {
            mProgressDialog.dismiss();
            finish();
        };
    }

    /**
     * Lists the gender labels in the key order of mGendersMap and writes the picked label into the
     * tapped field. No tag is needed, because the label itself maps back to a code on submit.
     */
    public void onGenderClick(final View view)
    {
        hideKeyboard();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                new ArrayList<>(mGendersMap.keySet()));

        final TextView genderView = (TextView) view;

        DialogInterface.OnClickListener onAlertClick = (dialog, which) -> {
            String gender = adapter.getItem(which);
            genderView.setText(gender);
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(CheckinSecureFlightInfoActivity.this);
        builder.setAdapter(adapter, onAlertClick);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shared by the birth date and expiration date fields. It remembers the tapped field in
     * mDateView and opens the picker on that field's current text.
     */
    public void onDateFieldClick(View view) {
        // The activity caches managed dialogs by id. Removing the old one makes onCreateDialog run
        // again with the new starting date.
        removeDialog(0);

        mDateView = (TextView) view;
        String sBirthdate = mDateView.getText().toString().trim();
        Bundle info = new Bundle();
        info.putString(KEY_DATEDIALOG_VALUE, sBirthdate);
        // Id 0 matches DATE_DIALOG_ID, and the bundle reaches onCreateDialog as args.
        showDialog(0, info);
    }

    public void onCountryOfResidenceClick(View view)
    {
        hideKeyboard();
        final ArrayAdapter<Country> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                countries);
        final TextView countryOfResidenceView = (TextView) view;

        DialogInterface.OnClickListener onAlertClick =
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Country aCountry = adapter.getItem(which);
                        // Stores the list position, not the code. getCountryByCode later turns it
                        // back into a code, so this depends on the countries list staying
                        // unchanged after the pick.
                        countryOfResidenceView.setTag(which);
                        countryOfResidenceView.setText(aCountry.getName());
                    }
                };

        AlertDialog.Builder builder = new AlertDialog.Builder(CheckinSecureFlightInfoActivity.this);
        builder.setAdapter(adapter, onAlertClick);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void onCitizenshipClick(View view)
    {
        hideKeyboard();
        final ArrayAdapter<Country> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                countries);
        final TextView citizenshipView = (TextView) view;

        DialogInterface.OnClickListener onAlertClick =
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //Reset document type, since we're changing citizenship.
                        LinearLayout passengerLayout = (LinearLayout) citizenshipView.getParent().getParent();
                        TextView docTypeView = (TextView) passengerLayout.findViewById(R.id.editDocType);
                        docTypeView.setText("");

                        Country aCountry = adapter.getItem(which);
                        citizenshipView.setTag(which);
                        citizenshipView.setText(aCountry.getName());
                        // A new citizenship can change whether a US destination address is needed.
                        evaluateNeedUSDestinationAddress();
                    }
                };

        AlertDialog.Builder builder = new AlertDialog.Builder(CheckinSecureFlightInfoActivity.this);
        builder.setAdapter(adapter, onAlertClick);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void onDocTypeClick(View view)
    {
        hideKeyboard();
        // Same two-level parent assumption as in onCitizenshipClick, used to find this passenger's
        // citizenship field.
        LinearLayout passengerLayout = (LinearLayout) view.getParent().getParent();
        TextView citizenshipView = (TextView) passengerLayout.findViewById(R.id.editCitizenship);
        String citizenshipCode;
        if (citizenshipView.getText().toString().trim().length() > 0)
        {
            // Relies on the index tag that onCitizenshipClick sets together with the text.
            Country aCountry = countries.get((int) citizenshipView.getTag());
            citizenshipCode = aCountry.getCode();
        }
        else
        {
            citizenshipCode = "";
        }

        // mDocTypes is shared across passengers, so each click rebuilds it for this passenger's
        // citizenship.
        mDocTypes.clear();

        // A blank or US citizenship offers Passport and Other. Any other citizenship also offers
        // the permanent resident card, between the two, when the transaction allows it. For
        // example, a CA citizenship with the card allowed lists three choices.
        if (citizenshipCode.length() == 0 || citizenshipCode.equalsIgnoreCase("US"))
        {
            mDocTypes.put(SecureDocsUtility.DOCTYPE_KEY_PASSPORT, "passport");
            mDocTypes.put(SecureDocsUtility.DOCTYPE_KEY_OTHER, "other");
        }
        else
        {
            mDocTypes.put(SecureDocsUtility.DOCTYPE_KEY_PASSPORT, "passport");

            if (mSession.getTransaction().isAllowPermResCard())
            {
                mDocTypes.put(SecureDocsUtility.DOCTYPE_KEY_PERM_RES_CARD, "permanentresident");
            }
            mDocTypes.put(SecureDocsUtility.DOCTYPE_KEY_OTHER, "other");
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                new ArrayList<>(mDocTypes.keySet()));
        final TextView docTypeView = (TextView) view;

        DialogInterface.OnClickListener onAlertClick =
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String docType = adapter.getItem(which);
                        docTypeView.setText(docType);

                        // The explanatory message for Other shows only once. Later picks of Other
                        // by any passenger skip it.
                        if (docType.equalsIgnoreCase(SecureDocsUtility.DOCTYPE_KEY_OTHER) &&
                                mShowOtherDocMessage)
                        {
                            showErrorDialog(R.string.international_doc_others_msg);
                            mShowOtherDocMessage = false;
                        }

                        // Re-evaluated because the document type also feeds the US address rule.
                        evaluateNeedUSDestinationAddress();
                    }
                };

        AlertDialog.Builder builder = new AlertDialog.Builder(CheckinSecureFlightInfoActivity.this);
        builder.setAdapter(adapter, onAlertClick);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void onUSDestTypeClick(View view)
    {
        hideKeyboard();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                new ArrayList<>(mUSDestType.keySet()));

        DialogInterface.OnClickListener onAlertClick = (dialog, which) -> {
            String aType = adapter.getItem(which);

            TextView usDestTypeView = (TextView) findViewById(R.id.us_dest_type);
            usDestTypeView.setText(aType);


            TextView usDestLabelLine1View = (TextView) findViewById(R.id.us_dest_line1_label);
            TextView usDestLabelLine2View = (TextView) findViewById(R.id.us_dest_line2_label);
            EditText usDestEditLine2View = (EditText) findViewById(R.id.us_dest_line2);
            TextView usDestCityLabelView = (TextView) findViewById(R.id.us_dest_city_label);

            TextView usDestCruiselineView = findViewById(R.id.us_dest_cruiseline);
            View usDestCruiselineContainer = findViewById(R.id.us_dest_cruiseline_container);
            View usDestLine1Container = findViewById(R.id.us_dest_line1_container);
            View usDestCruiselineDivider = findViewById(R.id.us_dest_cruiseline_divider);

            //Set defaults
            usDestEditLine2View.setHint(R.string.hint_required);
            usDestCityLabelView.setText(R.string.txt_billing_city);

            // Resetting visibility first undoes an earlier Cruise Ship choice before the new type
            // is applied.
            usDestLine1Container.setVisibility(View.VISIBLE);
            usDestCruiselineContainer.setVisibility(View.GONE);
            usDestCruiselineDivider.setVisibility(View.GONE);

            if (aType.equalsIgnoreCase(KEY_RESIDENTIAL) || aType.equalsIgnoreCase(KEY_OTHER)) {
                usDestLabelLine1View.setText(R.string.txt_billing_address1);
                usDestLabelLine2View.setText(R.string.txt_billing_address2);
                usDestEditLine2View.setHint(R.string.hint_optional);
            } else if (aType.equalsIgnoreCase(KEY_BUSINESS)) {
                usDestLabelLine1View.setText(R.string.lbl_business_name);
                usDestLabelLine2View.setText(R.string.lbl_address);
            } else if (aType.equalsIgnoreCase(KEY_HOTEL)) {
                usDestLabelLine1View.setText(R.string.lbl_hotel_name);
                usDestLabelLine2View.setText(R.string.lbl_address);
            } else if (aType.equalsIgnoreCase(KEY_CRUISE)) {

                boolean isOtherCruiseline = usDestCruiselineView.getText().toString().trim().equals(KEY_CRUISELINE_OTHER);

                usDestCruiselineContainer.setVisibility(View.VISIBLE);
                toggleOtherCruiselineControls(isOtherCruiseline);

                usDestLabelLine2View.setText(R.string.lbl_ship_name);
                usDestCityLabelView.setText(R.string.lbl_departure_city);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(CheckinSecureFlightInfoActivity.this);
        builder.setAdapter(adapter, onAlertClick);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void onCruiseLineClick(View view)
    {
        hideKeyboard();
        final ArrayAdapter<CruiseLine> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                cruiseLines);

        DialogInterface.OnClickListener onAlertClick = (dialog, which) -> {
            // onContinueClick reads this index, so the value sent follows this pick.
            mCurrentCruiselineIndex = which;
            TextView cruiseline = (TextView) findViewById(R.id.us_dest_cruiseline);
            cruiseline.setText(adapter.getItem(which).getName());
            // The Other entry has the value other and opens the typed-name field. A listed line
            // hides that field.
            toggleOtherCruiselineControls(adapter.getItem(which).getValue().equals("other"));
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(CheckinSecureFlightInfoActivity.this);
        builder.setAdapter(adapter, onAlertClick);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void onStateClick(View view)
    {
        hideKeyboard();
        final ArrayAdapter<StatesAndProvinces> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                usStates);
        DialogInterface.OnClickListener onAlertClick =
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Only the index is kept. onContinueClick reads the state code from
                        // usStates at this position.
                        mCurrentStateIndex = which;
                        TextView stateView = (TextView) findViewById(R.id.us_dest_state);
                        stateView.setText(adapter.getItem(which).getStateName());
                    }
                };

        AlertDialog.Builder builder = new AlertDialog.Builder(CheckinSecureFlightInfoActivity.this);
        builder.setAdapter(adapter, onAlertClick);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reads the index tag set by the citizenship or residence picker and returns that country's
     * code. It returns an empty string when nothing was picked, for example when the field is
     * hidden because the value is on file.
     */
    private String getCountryByCode(TextView citizenshipView)
    {
        if (citizenshipView.getTag() != null) {
            return countries.get((int) citizenshipView.getTag()).getCode();
        }
        else {
            return "";
        }
    }

    public void onContinueClick(final View view)
    {
        // Guards against duplicate submissions from fast repeated taps.
        GuiUtils.preventMultiClick(view);
        // Validation shows its own dialog when it fails.
        if (!validateFormInfo())
        {
            return;
        }

        List<PassengerCheckInRecord> records = new ArrayList<>();
        // Ids of passengers covered by a form. The loop below uses it to add records for the
        // remaining passengers.
        Set<String> updatedSet = new HashSet<>();
        for (LinearLayout paxLayout : mPassengerLinearLayoutList)
        {
            TextView paxName = (TextView) paxLayout.findViewById(R.id.passengerName);
            CheckinPassenger paxInfo = (CheckinPassenger) paxName.getTag();
            // Every form, shown or hidden, yields a record with this flag set to true. The
            // passengers added after the loop get false.
            PassengerCheckInRecord record = new PassengerCheckInRecord(
                    paxInfo.getPassengerIndex(),
                    paxInfo.getPassengerId(),
                    true,
                    paxInfo.hasInfant());

            EditText editFirstName = (EditText) paxLayout.findViewById(R.id.editFirstName);
            EditText editLastName = (EditText) paxLayout.findViewById(R.id.editLastName);
            EditText editMiddleName = (EditText) paxLayout.findViewById(R.id.editMiddleName);
            TextView editBirthDate = (TextView) paxLayout.findViewById(R.id.editBirthDate);
            TextView editGender = (TextView) paxLayout.findViewById(R.id.editGender);

            // Secure-flight info takes precedence when a passenger needs both kinds, so each
            // record carries at most one info object. The gender label maps back to its code
            // through mGendersMap.
            if (paxInfo.needsSecureFlightInfo())
            {
                SecureFlightInfo secureFlightInfo = new SecureFlightInfo(
                        editBirthDate.getText().toString().trim(),
                        editFirstName.getText().toString().trim(),
                        editLastName.getText().toString().trim(),
                        editMiddleName.getText().toString().trim(),
                        mGendersMap.get(editGender.getText().toString().trim()));

                record.setSecureFlightInfo(secureFlightInfo);
            }
            else if (paxInfo.needsInternationalTravelInfo())
            {
                TextView citizenshipView = (TextView) paxLayout.findViewById(R.id.editCitizenship);
                TextView docTypeView = (TextView) paxLayout.findViewById(R.id.editDocType);
                TextView docNumberView = (TextView) paxLayout.findViewById(R.id.editDocNumber);
                TextView expirationDateView = (TextView) paxLayout.findViewById(R.id.editExpirationDate);
                TextView countryOfResidenceView = (TextView) paxLayout.findViewById(R.id.editCountryOfResidence);

                // Citizenship and residence come from picker tags, and the doc type maps through
                // mAllDocTypes. A field hidden because its value is on file yields an empty code.
                InternationalTravelInfo docInfo = new InternationalTravelInfo(
                        editBirthDate.getText().toString().trim(),
                        editFirstName.getText().toString().trim(),
                        editLastName.getText().toString().trim(),
                        editMiddleName.getText().toString().trim(),
                        mGendersMap.get(editGender.getText().toString().trim()),
                        getCountryByCode(citizenshipView),
                        mAllDocTypes.get(docTypeView.getText().toString().trim()),
                        docNumberView.getText().toString().trim(),
                        expirationDateView.getText().toString().trim(),
                        getCountryByCode(countryOfResidenceView));

                record.setInternationalTravelInfo(docInfo);
            }

            records.add(record);
            updatedSet.add(paxInfo.getPassengerId());
        }

        //Check if there are any passengers not included.
        for (CheckinPassenger passenger : mSession.getTransaction().getPassengers())
        {
            if (!updatedSet.contains(passenger.getPassengerId()))
            {
                PassengerCheckInRecord record = new PassengerCheckInRecord(
                        passenger.getPassengerIndex(),
                        passenger.getPassengerId(),
                        false,
                        passenger.hasInfant());
                records.add(record);
            }
        }

        USDestinationAddress usAddress = null;
        if (mNeedsUSDestAddress)
        {
            TextView usDestTypeView = (TextView) findViewById(R.id.us_dest_type);
            EditText address1View = (EditText) findViewById(R.id.us_dest_line1);
            EditText address2View = (EditText) findViewById(R.id.us_dest_line2);
            EditText cityView = (EditText) findViewById(R.id.us_dest_city);
            EditText zipCodeView = (EditText) findViewById(R.id.us_dest_zipcode);
            TextView cruiselineView = findViewById(R.id.us_dest_cruiseline);

            String usDestType = mUSDestType.get(usDestTypeView.getText().toString().trim());
            String address1 = address1View.getText().toString().trim();

            if (usDestType.equals("cruise") && !cruiselineView.getText().toString().trim().equals(KEY_CRUISELINE_OTHER)) {
                address1 = cruiseLines.get(mCurrentCruiselineIndex).getValue();
            }

            // The state code comes from mCurrentStateIndex, not from the text of the state field.
            usAddress = new USDestinationAddress(
                    usDestType,
                    address1,
                    address2View.getText().toString().trim(),
                    cityView.getText().toString().trim(),
                    usStates.get(mCurrentStateIndex).getStateCode(),
                    zipCodeView.getText().toString().trim());
        }

        // Reuses the loading dialog, which both submit listeners dismiss.
        mProgressDialog.show();
        CheckinSelectPassengerRequest request = new CheckinSelectPassengerRequest(
                mSession.getTransaction().getTransactionId(), records, usAddress);

        VolleyServiceManager
                .getInstance(this)
                .checkinSelectPassenger(request.getJson(),
                        selectPaxListener(),
                        selectPaxErrorListener());
    }

    private Response.Listener<CheckinTransaction> selectPaxListener() {
        return response -> {
            mProgressDialog.dismiss();
            // Picks the next screen from the updated transaction and hands on a session carrying
            // that transaction. This screen then finishes, so back does not return to it.
            Intent checkinIntent = CheckinUtility.createIntentAfterPassSelection(
                    CheckinSecureFlightInfoActivity.this,
                    response,
                    mSession.copyWithNewTransaction(response));

            startActivity(checkinIntent);
            finish();
        };
    }

    private Response.ErrorListener selectPaxErrorListener() {
        return error -> {
            mProgressDialog.dismiss();
            // Turns the network error into a message. The form stays filled in so the user can
            // retry.
            showErrorDialog(VolleyNetworkExceptionUtil.getErrorMessage(error, CheckinSecureFlightInfoActivity.this));
        };
    }

    /**
     * Runs the checks in order and stops at the first one that fails, so each press shows only one
     * dialog. For example, a blank first name fails the required check, and no format checks run.
     */
    private boolean validateFormInfo()
    {
        boolean isValid = doValidation(VALIDATION_REQUIRED);

        // These checks are skipped only when every international passenger already has a passport.
        // hasPassport stays false when no passenger needs international info, so the checks then
        // run.
        if (isValid && !hasPassport) {
            isValid = doValidation(VALIDATION_NAME);
            isValid = isValid && doValidation(VALIDATION_BIRTHDATE);
            isValid = isValid && doValidation(VALIDATION_DOC_EXP_DATE);
            isValid = isValid && doValidation(VALIDATION_OTHER_DOC_TYPE);
            isValid = isValid && doValidation(VALIDATION_BASIC_INPUT);
        }

        //Check if we have a US Destination address
        if (isValid && mNeedsUSDestAddress)
        {
            isValid = doValidation(VALIDATION_BASIC_INPUT_FOR_USDESTADDRESS);
        }

        // The name match runs last, after all blocking checks have passed.
        if (isValid)
        {
            isValid = doValidation(VALIDATION_NAME_MATCH);
        }

        return isValid;
    }

    /**
     * Checks every shown passenger form against one code, marks the failing fields and collects
     * their labels. It then applies the US address checks and shows one dialog for the code.
     */
    private boolean doValidation(int code)
    {
        boolean isValid = true;
        ValidationManager vmgr = ValidationManager.getInstance();
        // The LinkedHashSet keeps first-seen order and drops repeats. If two passengers miss a
        // first name, that label is listed once.
        Set<String> invalidFieldNames = new LinkedHashSet<>();

        for (LinearLayout paxLayout : mPassengerLinearLayoutList)
        {
            // Hidden forms ask for no input and are never checked.
            if (paxLayout.getVisibility() == View.GONE) {
                continue;
            }

            TextView paxName = (TextView) paxLayout.findViewById(R.id.passengerName);
            CheckinPassenger paxInfo = (CheckinPassenger) paxName.getTag();

            EditText firstNameView = (EditText) paxLayout.findViewById(R.id.editFirstName);
            EditText middleNameView = (EditText) paxLayout.findViewById(R.id.editMiddleName);
            EditText lastNameView = (EditText) paxLayout.findViewById(R.id.editLastName);
            TextView birthDateView = (TextView) paxLayout.findViewById(R.id.editBirthDate);
            TextView genderView = (TextView) paxLayout.findViewById(R.id.editGender);
            TextView citizenshipView = null;
            TextView docTypeView = null;
            EditText docNumberView = null;
            TextView expirationDateView = null;
            TextView countryOfResidenceView = null;

            // The international fields stay null unless the passenger needs them and they are
            // shown. The later branches test for null before using them.
            if (paxInfo.needsInternationalTravelInfo())
            {
                if (!paxInfo.getHasPassport()) {
                    citizenshipView = (TextView) paxLayout.findViewById(R.id.editCitizenship);
                    docTypeView = (TextView) paxLayout.findViewById(R.id.editDocType);
                    docNumberView = (EditText) paxLayout.findViewById(R.id.editDocNumber);
                    expirationDateView = (TextView) paxLayout.findViewById(R.id.editExpirationDate);
                }

                if (!paxInfo.getHasCountryOfResidence())
                {
                    countryOfResidenceView = (TextView) paxLayout.findViewById(R.id.editCountryOfResidence);
                }
            }

            if (code == VALIDATION_REQUIRED)
            {
                // Names, birth date and gender are required only for passengers without a passport
                // on file, whose personal-detail section is shown.
                if (!paxInfo.getHasPassport()) {
                    if (vmgr.hasRequiredError(firstNameView))
                    {
                        invalidFieldNames.add(getString(R.string.lbl_first_name));
                        GuiUtils.setErrorIcon(firstNameView);
                        isValid = false;
                    }
                    else
                    {
                        GuiUtils.removeErrorIcon(firstNameView);
                    }

                    if (vmgr.hasRequiredError(lastNameView))
                    {
                        invalidFieldNames.add(getString(R.string.lbl_last_name));
                        GuiUtils.setErrorIcon(lastNameView);
                        isValid = false;
                    }
                    else
                    {
                        GuiUtils.removeErrorIcon(lastNameView);
                    }

                    if (vmgr.hasRequiredError(birthDateView))
                    {
                        invalidFieldNames.add(getString(R.string.lbl_birth_date));
                        GuiUtils.setErrorIcon(birthDateView);
                        isValid = false;
                    }
                    else
                    {
                        GuiUtils.removeErrorIcon(birthDateView);
                    }

                    if (vmgr.hasRequiredError(genderView))
                    {
                        invalidFieldNames.add(getString(R.string.lbl_gender));
                        GuiUtils.setErrorIcon(genderView);
                        isValid = false;
                    }
                    else
                    {
                        // Picker fields get their arrow back instead of just losing the error
                        // icon.
                        GuiUtils.replaceTextViewErrorWithArrow(genderView);
                    }
                }

                if (paxInfo.needsInternationalTravelInfo())
                {
                    if (!paxInfo.getHasPassport()) {
                        if (vmgr.hasRequiredError(citizenshipView))
                        {
                            invalidFieldNames.add(getString(R.string.lbl_citizenship));
                            GuiUtils.setErrorIcon(citizenshipView);
                            isValid = false;
                        }
                        else
                        {
                            GuiUtils.replaceTextViewErrorWithArrow(citizenshipView);
                        }

                        if (vmgr.hasRequiredError(docTypeView))
                        {
                            invalidFieldNames.add(getString(R.string.lbl_doc_type));
                            GuiUtils.setErrorIcon(docTypeView);
                            isValid = false;
                        }
                        else
                        {
                            GuiUtils.replaceTextViewErrorWithArrow(docTypeView);
                        }

                        if (vmgr.hasRequiredError(docNumberView))
                        {
                            invalidFieldNames.add(getString(R.string.lbl_doc_number));
                            GuiUtils.setErrorIcon(docNumberView);
                            isValid = false;
                        }
                        else
                        {
                            GuiUtils.removeErrorIcon(docNumberView);
                        }

                        if (vmgr.hasRequiredError(expirationDateView))
                        {
                            invalidFieldNames.add(getString(R.string.lbl_expiration_date));
                            GuiUtils.setErrorIcon(expirationDateView);
                            isValid = false;
                        }
                        else
                        {
                            GuiUtils.replaceTextViewErrorWithArrow(expirationDateView);
                        }
                    }

                    if (!paxInfo.getHasCountryOfResidence())
                    {
                        if (vmgr.hasRequiredError(countryOfResidenceView))
                        {
                            invalidFieldNames.add(getString(R.string.lbl_country));
                            GuiUtils.setErrorIcon(countryOfResidenceView);
                            isValid = false;
                        }
                        else
                        {
                            GuiUtils.replaceTextViewErrorWithArrow(countryOfResidenceView);
                        }
                    }
                }
            }
            else if (code == VALIDATION_NAME)
            {
                // Allows a letter or space first, then up to 30 letters, apostrophes, spaces or
                // hyphens, for 1 to 31 characters in all. O'Neil-Smith passes, while J0hn fails on
                // the digit.
                if (vmgr.hasRegexError(firstNameView, "^[ A-Za-z][A-Za-z' \\-]{0,30}$"))
                {
                    invalidFieldNames.add(getString(R.string.lbl_first_name));
                    GuiUtils.setErrorIcon(firstNameView);
                    isValid = false;
                }
                else
                {
                    GuiUtils.removeErrorIcon(firstNameView);
                }

                // The middle name is optional, so it is tested only when filled.
                if (middleNameView.getText().toString().trim().length() > 0
                        && vmgr.hasRegexError(middleNameView, "^[ A-Za-z][A-Za-z' \\-]{0,30}$"))
                {
                    invalidFieldNames.add(getString(R.string.lbl_middle_name));
                    GuiUtils.setErrorIcon(middleNameView);
                    isValid = false;
                }
                else
                {
                    GuiUtils.removeErrorIcon(middleNameView);
                }

                if (vmgr.hasRegexError(lastNameView, "^[ A-Za-z][A-Za-z' \\-]{0,30}$"))
                {
                    invalidFieldNames.add(getString(R.string.lbl_last_name));
                    GuiUtils.setErrorIcon(lastNameView);
                    isValid = false;
                }
                else
                {
                    GuiUtils.removeErrorIcon(lastNameView);
                }
            }
            else if (code == VALIDATION_NAME_MATCH)
            {
                // The first name is checked before the last name, and the last name only when the
                // first name matches. Each passenger therefore adds at most one advisory.
                if (mShowNameMatchAdisory)
                {
                    if (vmgr.hasStringMatchError(firstNameView, paxInfo.getFirstName()))
                    {
                        invalidFieldNames.add(getString(R.string.lbl_first_name));
                        GuiUtils.setAdvisoryIcon(firstNameView);
                        isValid = false;
                    }
                    else if (vmgr.hasStringMatchError(lastNameView, paxInfo.getLastName()))
                    {
                        invalidFieldNames.add(getString(R.string.lbl_last_name));
                        GuiUtils.setAdvisoryIcon(lastNameView);
                        isValid = false;
                    }
                }
            }
            else if (code == VALIDATION_BIRTHDATE && !paxInfo.getHasPassport())
            {
                try
                {
                    // Text that fails to parse as MM/dd/yyyy counts as invalid, as does any date
                    // after the current moment. These failures add no label, so the dialog shows a
                    // fixed message.
                    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    Date today = new Date(); //Current date
                    Date birthDate = format.parse(birthDateView.getText().toString().trim());
                    if (birthDate != null && birthDate.after(today))
                    {
                        GuiUtils.setErrorIcon(birthDateView);
                        isValid = false;
                    }
                }
                catch (Exception ex)
                {
                    GuiUtils.setErrorIcon(birthDateView);
                    isValid = false;
                }
            }
            else if (code == VALIDATION_DOC_EXP_DATE && expirationDateView != null)
            {
                String sExpirationDate = expirationDateView.getText().toString().trim();
                if (!SecureDocsUtility.isPassportExpirationValid(sExpirationDate)) {
                    GuiUtils.setErrorIcon(expirationDateView);
                    isValid = false;
                }
            }
            else if (code == VALIDATION_BASIC_INPUT && docNumberView != null)
            {
                // Accepts letters and digits only. An empty value also matches, but the required
                // check has already rejected it. AB123456 passes and AB-123 fails.
                if (vmgr.hasRegexError(docNumberView, "^[A-Za-z0-9]*$"))
                {
                    invalidFieldNames.add(getString(R.string.lbl_doc_number));
                    GuiUtils.setErrorIcon(docNumberView);
                    isValid = false;
                }
                else
                {
                    GuiUtils.removeErrorIcon(docNumberView);
                }
            }
            else if (code == VALIDATION_OTHER_DOC_TYPE && !paxInfo.getHasPassport() && docTypeView != null)
            {
                String sDocType = docTypeView.getText().toString().trim();
                if (sDocType.equalsIgnoreCase(mDocTypes.get(SecureDocsUtility.DOCTYPE_KEY_OTHER)))
                {
                    GuiUtils.setErrorIcon(docTypeView);
                    isValid = false;
                }
                else
                {
                    GuiUtils.removeErrorIcon(docTypeView);
                }
            }
        }

        // Runs after every code, but isUSDestinationAddressValid acts only on the required and
        // address-format codes.
        if (mNeedsUSDestAddress)
        {
            isValid = isUSDestinationAddressValid(code, invalidFieldNames, isValid);
        }

        if (!isValid)
        {
            // The required and format codes list the failing labels. The other codes show one
            // fixed message.
            switch (code)
            {
                case VALIDATION_REQUIRED:
                    showErrorDialog(getString(R.string.validation_required_field,
                            StringUtils.join(", ", invalidFieldNames.toArray())));
                    break;

                case VALIDATION_NAME:
                    showErrorDialog(R.string.validation_invalid_secureflight_name);
                    break;

                case VALIDATION_BIRTHDATE:
                    showErrorDialog(R.string.validation_future_birthdate);
                    break;

                case VALIDATION_DOC_EXP_DATE:
                    showErrorDialog(R.string.validation_invalid_document_expiration);
                    break;

                case VALIDATION_BASIC_INPUT:
                case VALIDATION_BASIC_INPUT_FOR_USDESTADDRESS:
                    showErrorDialog(getString(R.string.validation_invalid_field,
                            StringUtils.join(", ", invalidFieldNames.toArray())));
                    break;

                case VALIDATION_OTHER_DOC_TYPE:
                    showErrorDialog(R.string.international_doc_others_msg);
                    break;

                case VALIDATION_NAME_MATCH:
                    showErrorDialog(R.string.validation_name_not_match_field);
                    // Clearing the flag here lets the next Continue press pass the name-match
                    // step.
                    mShowNameMatchAdisory = false;
                    break;
            }
        }

        return isValid;
    }

    /**
     * Adds the address checks to the result of the passenger checks. It returns the incoming
     * isValid, cleared when any address field fails, and adds failing labels to the caller's set.
     */
    private boolean isUSDestinationAddressValid(int code, Set<String> invalidFieldNames, boolean isValid)
    {
        TextView usDestTypeView = (TextView) findViewById(R.id.us_dest_type);
        EditText address1View = (EditText) findViewById(R.id.us_dest_line1);
        EditText address2View = (EditText) findViewById(R.id.us_dest_line2);
        EditText cityView = (EditText) findViewById(R.id.us_dest_city);
        TextView stateView = (TextView) findViewById(R.id.us_dest_state);
        EditText zipCodeView = (EditText) findViewById(R.id.us_dest_zipcode);
        TextView cruiselineView = findViewById(R.id.us_dest_cruiseline);

        TextView usDestLabelLine1View = (TextView) findViewById(R.id.us_dest_line1_label);
        TextView usDestLabelLine2View = (TextView) findViewById(R.id.us_dest_line2_label);
        TextView usDestCityLableView = (TextView) findViewById(R.id.us_dest_city_label);

        ValidationManager vmgr = ValidationManager.getInstance();
        // Type labels are compared exactly with the KEY_ constants, which is the text
        // onUSDestTypeClick writes.
        String usDestType = usDestTypeView.getText().toString().trim();

        //First level of basic validation. Empty/null checks.
        if (code == VALIDATION_REQUIRED)
        {
            if (vmgr.hasRequiredError(usDestTypeView))
            {
                invalidFieldNames.add(getString(R.string.lbl_destination_description));
                GuiUtils.setErrorIcon(usDestTypeView);
                isValid = false;
            }
            else
            {
                GuiUtils.replaceTextViewErrorWithArrow(usDestTypeView);
            }

            if (usDestType.equals(KEY_CRUISE) && !cruiselineView.getText().toString().trim().equals(KEY_CRUISELINE_OTHER)) {

                if (!vmgr.hasRequiredError(cruiselineView))
                {
                    GuiUtils.replaceTextViewErrorWithArrow(cruiselineView);
                }
                else
                {
                    invalidFieldNames.add(getString(R.string.lbl_cruise_line));
                    GuiUtils.setErrorIcon(cruiselineView);
                    isValid = false;
                }
            }
            else
            {
                if (vmgr.hasRequiredError(address1View))
                {
                    // The current label text is reported, so the message uses the name the field
                    // has for the chosen type, such as a hotel name.
                    invalidFieldNames.add(usDestLabelLine1View.getText().toString());
                    GuiUtils.setErrorIcon(address1View);
                    isValid = false;
                }
                else
                {
                    GuiUtils.removeErrorIcon(address1View);
                }
            }

            if (usDestType.equals(KEY_BUSINESS) || usDestType.equals(KEY_HOTEL) || usDestType.equals(KEY_CRUISE))
            {
                if (vmgr.hasRequiredError(address2View))
                {
                    invalidFieldNames.add(usDestLabelLine2View.getText().toString());
                    GuiUtils.setErrorIcon(address2View);
                    isValid = false;
                }
                else
                {
                    GuiUtils.removeErrorIcon(address2View);
                }
            }

            if (vmgr.hasRequiredError(cityView))
            {
                invalidFieldNames.add(usDestCityLableView.getText().toString());
                GuiUtils.setErrorIcon(cityView);
                isValid = false;
            }
            else
            {
                GuiUtils.removeErrorIcon(cityView);
            }

            // The state is required here. The zip code is never required.
            if (vmgr.hasRequiredError(stateView))
            {
                invalidFieldNames.add(getString(R.string.lbl_state));
                GuiUtils.setErrorIcon(stateView);
                isValid = false;
            }
            else
            {
                GuiUtils.removeErrorIcon(stateView);
            }
        }
        //Second level of validation. Check on the basic input values.
        else if (code == VALIDATION_BASIC_INPUT_FOR_USDESTADDRESS)
        {
            if (usDestType.equals(KEY_CRUISE))
            {
                // A listed cruise line needs no typed name.
                if (cruiselineView.getText().toString().trim().equals(KEY_CRUISELINE_OTHER))
                {
                    // Allows 1 to 29 letters, digits, spaces, hyphens or apostrophes. 123 Main St
                    // passes with 11 characters, while Apt #4 fails on the # sign.
                    if (vmgr.hasRegexError(address1View, "^[A-Za-z0-9 \\-']{1,29}$"))
                    {
                        invalidFieldNames.add(usDestLabelLine1View.getText().toString());
                        GuiUtils.setErrorIcon(address1View);
                        isValid = false;
                    }
                    else
                    {
                        GuiUtils.removeErrorIcon(address1View);
                    }
                }
            }
            else
            {
                if (vmgr.hasRegexError(address1View, "^[A-Za-z0-9 \\-']{1,29}$"))
                {
                    invalidFieldNames.add(usDestLabelLine1View.getText().toString());
                    GuiUtils.setErrorIcon(address1View);
                    isValid = false;
                }
                else
                {
                    GuiUtils.removeErrorIcon(address1View);
                }
            }

            if (usDestType.equals(KEY_BUSINESS) || usDestType.equals(KEY_HOTEL) || usDestType.equals(KEY_CRUISE))
            {
                if (vmgr.hasRegexError(address2View, "^[A-Za-z0-9 \\-']{1,29}$"))
                {
                    invalidFieldNames.add(usDestLabelLine2View.getText().toString());
                    GuiUtils.setErrorIcon(address2View);
                    isValid = false;
                }
                else
                {
                    GuiUtils.removeErrorIcon(address2View);
                }
            }
            else if (address2View.getText().toString().trim().length() > 0)
            {
                if (vmgr.hasRegexError(address2View, "^[A-Za-z0-9 \\-']{1,29}$"))
                {
                    invalidFieldNames.add(usDestLabelLine2View.getText().toString());
                    GuiUtils.setErrorIcon(address2View);
                    isValid = false;
                }
                else
                {
                    GuiUtils.removeErrorIcon(address2View);
                }
            }

            if (vmgr.hasRegexError(cityView, "^[A-Za-z0-9 \\-']{1,29}$"))
            {
                invalidFieldNames.add(usDestCityLableView.getText().toString());
                GuiUtils.setErrorIcon(cityView);
                isValid = false;
            }
            else
            {
                GuiUtils.removeErrorIcon(cityView);
            }

            // The zip code is optional. When filled, it uses the same pattern, so letters are
            // accepted too.
            if (zipCodeView.getText().toString().trim().length() > 0
                    && vmgr.hasRegexError(zipCodeView, "^[A-Za-z0-9 \\-']{1,29}$"))
            {
                invalidFieldNames.add(getString(R.string.txt_billing_zip_code));
                GuiUtils.setErrorIcon(zipCodeView);
                isValid = false;
            }
            else
            {
                GuiUtils.removeErrorIcon(zipCodeView);
            }
        }
        return isValid;
    }

    /**
     * While no passenger required the address from data on file, this recomputes the need from the
     * current picks. It starts with the section hidden and shows it if any passenger needs an
     * address.
     */
    private void evaluateNeedUSDestinationAddress()
    {
        if (mNeedsUSDestAddressDynamically)
        {
            mNeedsUSDestAddress = false;
            mUSDestAddressContainer.setVisibility(View.GONE);

            String citizenship = "";
            String passportType = "";

            for (LinearLayout paxLayout : mPassengerLinearLayoutList)
            {
                TextView paxName = (TextView) paxLayout.findViewById(R.id.passengerName);
                CheckinPassenger paxInfo = (CheckinPassenger) paxName.getTag();
                TextView citizenshipView = (TextView) paxLayout.findViewById(R.id.editCitizenship);
                TextView docTypeView = (TextView) paxLayout.findViewById(R.id.editDocType);

                // Hidden forms use the passenger's citizenship and document type on file. Shown
                // forms use the picked values, with a blank citizenship giving an empty code.
                if (paxLayout.getVisibility() == View.GONE) {
                    citizenship = paxInfo.getCitizenship();
                    passportType = paxInfo.getDocumentType();
                }
                else {
                    if (citizenshipView.getText().toString().trim().length() > 0)
                    {
                        // Relies on the index tag that onCitizenshipClick stores together with the
                        // text.
                        Country aCountry = countries.get((int) citizenshipView.getTag());
                        citizenship = aCountry.getCode();
                    }
                    else
                    {
                        citizenship = "";
                    }
                    // Maps the shown document type label back to its code through mAllDocTypes; a
                    // blank label gives null.
                    passportType = mAllDocTypes.get(docTypeView.getText().toString().trim());
                };

                // Passes the booked address flag together with the transaction's international and
                // US-stop flags.
                if (CheckinUtility.passengerNeedsUSDestinationAddress(
                        citizenship,
                        passportType,
                        paxInfo.hasUSDestinationAddress(),
                        mSession.getTransaction().isInternational(),
                        mSession.getTransaction().isStopsInUS()))
                {
                    mNeedsUSDestAddress = true;
                    mUSDestAddressContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showErrorDialog(int errorId)
    {
        // Resolves the string resource and shows it like any other message.
        showErrorDialog(getString(errorId));
    }

    private void showErrorDialog(String message)
    {
        // The message is tracked even when no dialog is shown for it.
        AnalyticsManager.getInstance().trackErrorMessageEvent(message);

        // While an error dialog is showing, later messages are dropped rather than stacked.
        if (errorDialog == null || !errorDialog.isShowing())
        {
            errorDialog = new AlertDialog.Builder(CheckinSecureFlightInfoActivity.this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();

            errorDialog.show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Asks for confirmation first. Only the confirm action records the cancellation, returns
        // RESULT_CANCELED and closes the screen.
        GuiUtils.confirmCheckinBackButton(this, mSession.hasCompletedStandbyTransaction(),
                (dialog, which) -> {
                    AnalyticsManager.getInstance().trackCheckinCancelled(mSession.getPNR());
                    setResult(RESULT_CANCELED);
                    finish();
                });
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                {
                    // DatePicker months are zero-based, hence the +1. There is no zero padding, so
                    // monthOfYear 2 and dayOfMonth 5 give 3/5/ plus the year, which MM/dd/yyyy
                    // parsing still accepts.
                    mDateView.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                }
            };

    /**
     * The dialog id used with showDialog and removeDialog in onDateFieldClick, where it appears as
     * the literal 0.
     */
    private static final int DATE_DIALOG_ID = 0;

    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        // Reads the start date from args for every id. onDateFieldClick always supplies a bundle.
        String dateValue = args.getString(KEY_DATEDIALOG_VALUE);
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date dt = null;

        try
        {
            dt = df.parse(dateValue);
            cal.setTime(dt);
        }
        catch (ParseException ex)
        {
            // A blank field or text not in MM/dd/yyyy form opens the picker on today's date.
            cal.setTime(new Date());
        }

        DatePickerDialog dateDialog = new DatePickerDialog(
                this,
                GuiUtils.getDatePickerDialogStyle(),
                mDateSetListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE));
        dateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return dateDialog;
    }

    private void toggleOtherCruiselineControls(boolean showControls) {
        View usDestLine1Container = findViewById(R.id.us_dest_line1_container);
        View usDestCruiselineDivider = findViewById(R.id.us_dest_cruiseline_divider);
        TextView usDestLabelLine1View = (TextView) findViewById(R.id.us_dest_line1_label);

        if (showControls) {
            usDestLine1Container.setVisibility(View.VISIBLE);
            usDestCruiselineDivider.setVisibility(View.VISIBLE);
            usDestLabelLine1View.setText(R.string.lbl_name_of_cruise_line);
        } else {
            usDestLine1Container.setVisibility(View.GONE);
            usDestCruiselineDivider.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        // Closes the soft keyboard before a picker opens. With no focused view there is nothing to
        // close.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

}
