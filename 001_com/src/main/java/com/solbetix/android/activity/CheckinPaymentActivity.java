/*
 * Collects card, billing address, phone and email details and pays a check-in fee for bags, a
 * first-class upgrade or a flight change, with the kind of fee taken from the launching intent. On
 * creation it reads the session and login data from the intent and fills the header with counts
 * and totals. It then loads the country lists, and only after they arrive does it load the
 * signed-in profile to prefill saved cards, phones and address. The profile step must wait because
 * it indexes into the country list. On submit the fields are validated, packed into a PaymentInfo
 * and sent by a pay-fee task, whose result opens the next screen for that fee type with the
 * payment outcome passed as extras. Pause time and a timeout dialog end the screen after a period
 * away.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.data.CheckinPaymentType;
import com.solbetix.android.data.Country;
import com.solbetix.android.data.CountryForPhone;
import com.solbetix.android.data.PaymentInfo;
import com.solbetix.android.data.StatesAndProvinces;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.checkin.OfferType;
import com.solbetix.android.data.myaccount.Address;
import com.solbetix.android.data.myaccount.CreditCard;
import com.solbetix.android.data.myaccount.PhoneNumber;
import com.solbetix.android.data.myaccount.Profile;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.manager.StatesAndProvincesManager;
import com.solbetix.android.manager.ValidationManager;
import com.solbetix.android.omniture.TrackErrorEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.task.CheckinPayFeeTask;
import com.solbetix.android.task.CountryListTask;
import com.solbetix.android.task.MyAccountProfileTask;
import com.solbetix.android.ui.ClearableEditText;
import com.solbetix.android.util.CheckInUtility;
import com.solbetix.android.util.DateUtility;
import com.solbetix.android.util.GuiUtils;
import com.solbetix.android.util.ICheckinCancelable;
import com.solbetix.android.util.StringUtils;
import com.solbetix.android.util.TimeoutAlertDialog;
import com.ixleto.android.R;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLException;

public class CheckinPaymentActivity extends Activity implements ICheckinCancelable
{
    private static final boolean LOCAL_LOGD = false;
    protected static final String TAG = "CheckinBagsPaymentActiviy";

    /**
     * Read once from the intent and never reassigned; a successful payment builds a new session
     * for the next screen instead of changing this one.
     */
    private CheckinSession mSession;
    private CountryListTask mCountryTask;
    private MyAccountProfileTask mProfileTask;
    private CheckinPayFeeTask mPaymentTask;
    /**
     * Chooses between a blank form (countries and first phone code as defaults) and a form
     * prefilled from the profile, and also decides whether the new-phone fields are validated.
     */
    private boolean hasLogin = false;
    /**
     * Both stay at their defaults unless the user is logged in and the extras are present; they
     * are passed as given to the profile and pay-fee tasks.
     */
    private String mAuthToken = "";
    private String mUserId = "";
    /**
     * Drives the header text, the tracking event, the timeout strategy and the next screen. If the
     * extra is missing it is null: onCreate then takes its change-flight branches, and onResume
     * runs no timeout check at all.
     */
    private CheckinPaymentType mPaymentType = null;

    /**
     * Set only by the profile task, so it stays null for users who are not logged in.
     */
    private Address billingAddress;
    /**
     * Starts empty and is replaced by the country task's result; currentCountryCodeIndex indexes
     * into it, and submit reads the country code from it rather than from the text field.
     */
    private List<Country> countries = new ArrayList<Country>();
    private List<StatesAndProvinces> usStates;
    private List<StatesAndProvinces> mxStates;
    private List<StatesAndProvinces> caStates;
    private List<CountryForPhone> countryPhones = new ArrayList<CountryForPhone>();
    /**
     * Null until the profile loads; after that its last entry is a placeholder whose country code
     * is NEWPHONECODE and which stands for typing a new number.
     */
    private List<PhoneNumber> phones;
    /**
     * Null until the profile loads; after that its last entry is a placeholder card whose id is
     * NEWCARDID and which stands for entering a new card.
     */
    private List<CreditCard> creditCards;

    /**
     * Positions in creditCards, phones and countries that are kept in step with the pickers and
     * read again at submit time.
     */
    private int currentSavedCardIndex = 0;
    private int currentSavedPhoneIndex = 0;
    private int currentCountryCodeIndex = 0;
    /**
     * Defaults to -1 when the launching intent has no selected index; it is only forwarded to the
     * pay-fee task.
     */
    private int mSelectedFlightIndex;

    private ClearableEditText cardName;
    private ClearableEditText cardNum;
    private ClearableEditText cardExpMonth;
    private ClearableEditText cardExpYear;
    private ClearableEditText billingCountry;
    private ClearableEditText billingAddress1;
    private ClearableEditText billingAddress2;
    private ClearableEditText billingCity;
    private ClearableEditText billingStateProvince;
    private ClearableEditText billingZipCode;
    private ClearableEditText billingPhone;
    private ClearableEditText billingPhoneCountryCode;
    private ClearableEditText savedBillingPhone;
    private ClearableEditText email;
    private TextView savedCardsTxtBox;

    /**
     * Used with String.matches, which must match the whole string, so "US" matches but "USA" or
     * "us" does not.
     */
    private static final String UsMxOrCa = "US|MX|CA"; // Country code for US or
						       // Mexico or Canada.

    private View cardNumContainer;
    private View cardNumDivider;
    /**
     * The saved-phone picker is shown only after a profile loads; the new-phone containers below
     * are switched by toggleNewPhoneControls.
     */
    private View savedPhoneNumContainer;
    private View newPhoneDivider1;
    private View newPhoneDivider2;
    private View newPhoneContainer1;
    private View newPhoneContainer2;

    /**
     * Only one error dialog is shown at a time, so when validation finds several problems the user
     * sees the message for the first failing check.
     */
    private AlertDialog errorDialog;

    /**
     * Holds either the dialog built in checkSecurityTimeout or the one returned by the
     * change-flight helper; it is cancelled on pause, on destroy and before opening the next
     * screen.
     */
    private TimeoutAlertDialog timeoutDialog;

    /**
     * Set in onPause and cleared by checkSecurityTimeout, so each pause is checked only once.
     */
    private Date pauseTime = null;

    /**
     * Used by the change-flight timeout; it may come from the intent so the countdown can start
     * before this screen was created.
     */
    private Date startTime = null;

    /**
     * Computed in runPaymentTask and read later when the next screen is opened, which can be after
     * the task finishes.
     */
    private String last4digits = "";


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_bags_payment);

        // The keyboard stays hidden on entry; many fields are filled from pickers rather than
        // typed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        cardNumContainer = findViewById(R.id.bag_payment_cardnum_container);
        cardNumDivider = findViewById(R.id.bag_payment_cardnum_divider);
        savedCardsTxtBox = (TextView) findViewById(R.id.bag_payment_saved_card);
        cardName = (ClearableEditText) findViewById(R.id.card_name);
        cardNum = (ClearableEditText) findViewById(R.id.card_number);
        cardExpMonth = (ClearableEditText) findViewById(R.id.card_expiration_month);
        cardExpYear = (ClearableEditText) findViewById(R.id.card_expiration_year);
        billingCountry = (ClearableEditText) findViewById(R.id.card_billing_country);
        billingAddress1 = (ClearableEditText) findViewById(R.id.card_billing_address1);
        billingAddress2 = (ClearableEditText) findViewById(R.id.card_billing_address2);
        billingCity = (ClearableEditText) findViewById(R.id.card_billing_city);
        billingStateProvince = (ClearableEditText) findViewById(R.id.card_billing_state_province);
        billingZipCode = (ClearableEditText) findViewById(R.id.card_billing_zip_code);
        billingPhone = (ClearableEditText) findViewById(R.id.card_billing_phone_number);
        billingPhoneCountryCode = (ClearableEditText) findViewById(R.id.card_billing_phone_country_code);
        email = (ClearableEditText) findViewById(R.id.bag_payment_email);
        savedPhoneNumContainer = findViewById(R.id.saved_phones_container);
        savedBillingPhone = (ClearableEditText) findViewById(R.id.card_billing_saved_phones);
        newPhoneDivider1 = findViewById(R.id.new_phone_divider1);
        newPhoneDivider2 = findViewById(R.id.new_phone_divider2);
        newPhoneContainer1 = findViewById(R.id.new_phone_container1);
        newPhoneContainer2 = findViewById(R.id.new_phone_container2);
        // All three state lists are fetched up front so onStateClick can switch between them
        // without another lookup.
        usStates = StatesAndProvincesManager.getInstance().getUSStates();
        mxStates = StatesAndProvincesManager.getInstance().getMXStates();
        caStates = StatesAndProvincesManager.getInstance().getCAStates();

        // The session must be in the intent, because every branch below reads it without a null
        // check.
        mSession = (CheckinSession) getIntent().getParcelableExtra("checkin_session");
        hasLogin = getIntent().getBooleanExtra("checkin_payment_is_login", false);
        mPaymentType = (CheckinPaymentType) getIntent().getSerializableExtra("checkin_payment_type");
        mSelectedFlightIndex = getIntent().getIntExtra("chgflt_selected_index", -1);

        // Defaults to now. When the extra is present its time replaces this, so the change-flight
        // timeout runs from the passed-in start rather than from this screen's creation.
        startTime = new Date();
        if (getIntent().hasExtra("chgflt_payment_starttime")) {
            startTime.setTime(getIntent().getLongExtra("chgflt_payment_starttime", startTime.getTime()));
        }

        if (hasLogin)
        {
            // Auth token and user id are read only for logged-in users; otherwise the empty
            // defaults are kept.
            if (getIntent().hasExtra("checkin_pfb_auth_token"))
            {
                mAuthToken = getIntent().getStringExtra("checkin_pfb_auth_token");
            }

            if (getIntent().hasExtra("checkin_pfb_userid"))
            {
                mUserId = getIntent().getStringExtra("checkin_pfb_userid");
            }
        }

        TextView numberView = (TextView) findViewById(R.id.checkin_total_number_title);
        TextView totalView = (TextView) findViewById(R.id.checkin_total_onpayment);

        // check if this is for buying bags
        if (mPaymentType == CheckinPaymentType.BAGS)
        {
            int totalNumBags = mSession.getBagPaidNum();
            // The plural form is chosen by the bag count, and the same count fills the format
            // argument.
            numberView.setText(getResources().getQuantityString(R.plurals.bags_payment_numbags, totalNumBags, totalNumBags));
            totalView.setText(getString(R.string.total_cost_payment, mSession.getBagFeeAmount()));
        }
        else if (mPaymentType == CheckinPaymentType.UPGRADETOFC)
        {
            // An upgrade is priced for every passenger, so the count is the size of the passenger
            // list.
            int paxCount = mSession.getTransaction().getPassengers().size();
            numberView.setText(getResources().getQuantityString(R.plurals.cf_payment_paxnum, paxCount, paxCount));
            totalView.setText(getString(R.string.total_cost_payment, mSession.getTransaction().getUpgradeToFirstClassTotalCostAllPax()));
        }
        else
        { 
            // get pax count from passengers list
            int paxCount = mSession.getTransaction().getPassengers().size();
            numberView.setText(getResources().getQuantityString(R.plurals.cf_payment_paxnum, paxCount, paxCount));
            totalView.setText(getString(R.string.total_cost_payment, mSession.getTotalCostForChangeFlight()));
        }

        // The taxes label stays hidden unless the session reports change-flight taxes, whatever
        // the payment type.
        if (mSession.hasChangeFlightTaxes())
        { 
            // only show the label if there is a tax for changing flight
            findViewById(R.id.checkin_taxes_label_onpayment).setVisibility(View.VISIBLE);
        }

        // Only the country list is requested here; the profile request is chained from its
        // completion.
        runCountryTask();

        if (mPaymentType == CheckinPaymentType.BAGS)
        {
            // One view-tracking event is sent per fee type, each tagged with the booking's PNR.
            mSession.populateAndSend(new TrackViewEvent("Checkin Bag Payment Info", "Checkin", mSession.getPNR()));
        }
        else if (mPaymentType == CheckinPaymentType.UPGRADETOFC)
        {
        	// Upgrades hide the email receipt prompt and its field.
        	findViewById(R.id.checkin_bags_payment_textview_email_receipt).setVisibility(View.GONE);
        	findViewById(R.id.checkin_bags_payment_linearlayout_email_container).setVisibility(View.GONE);

            mSession.populateAndSend(new TrackViewEvent("Checkin Upgrade Payment", "Checkin", mSession.getPNR()));
        }
        else
        {
            mSession.populateAndSend(new TrackViewEvent("Checkin Change Flight Payment", "Checkin", mSession.getPNR()));
        }
    }

    /**
     * Starts the country-list task and keeps it in mCountryTask so onDestroy can cancel it. On a
     * lost-data resume it cancels that instance and starts a new one through this same method
     * rather than running the old one again.
     */
    private void runCountryTask()
    {
        mCountryTask = new CountryListTask(this, AlaskaAsyncTask.ACTIONONERROR.BACKTOLAST, CountryListTask.CountryStyleType.BOTH)
        {

            @Override
            protected void onRealPostExecute(CountryStyleType style)
            {

                // The lists are read from static getters on the task class once the task reports
                // completion.
                CheckinPaymentActivity.this.countries = CountryListTask.getCountries();
                CheckinPaymentActivity.this.countryPhones = CountryListTask.getCountryPhones();

                if (!hasLogin)
                {
                    // For a blank form the first country and the first phone code are shown; both
                    // lists must be non-empty here, or get(0) throws IndexOutOfBoundsException.
                    billingCountry.setText(CheckinPaymentActivity.this.countries.get(currentCountryCodeIndex).toString());
                    billingPhoneCountryCode.setText(CheckinPaymentActivity.this.countryPhones.get(0).getPhoneCode());
                }
                else
                {
                    TextView bagsPaymentMessage = (TextView) findViewById(R.id.bag_payment_msg);
                    bagsPaymentMessage.setText(R.string.bag_payment_msg_signedin);
                    // For logged-in users the profile load starts only now, because its prefill
                    // looks up the billing country in the list just loaded.
                    runProfileTask();
                }
            }

            @Override
            protected void onLostDataResumed()
            {
                mCountryTask.cancel(true);
                mCountryTask = null;
                runCountryTask();
            }

        };
        mCountryTask.setShowRetryOnDataError(true);
        mCountryTask.execute();
    }

    private void runProfileTask()
    {
        // Loads the signed-in profile with the stored user id and token and uses it to fill the
        // card, phone, address, state, zip and email fields. Like the country task, it rebuilds
        // itself after a lost-data resume.
        mProfileTask = new MyAccountProfileTask(this, AlaskaAsyncTask.ACTIONONERROR.BACKTOLAST, mUserId, mAuthToken)
        {

            @Override
            protected void onRealPostExecute(Profile profile)
            {
                // The placeholder card goes at the end of the list, so after this the list is
                // never empty and the saved cards keep their original positions.
                creditCards = profile.getCreditCardsForCheckin();
                // create a dummy card, it is to mimic 'new card' entry.
                CreditCard newCC = new CreditCard();
                newCC.setId(CreditCard.NEWCARDID);
                creditCards.add(newCC);
                // The starting card is the profile's own default index, not the first entry in the
                // list.
                currentSavedCardIndex = profile.CreditCardsForCheckinDefaultIndex();
                // populate with the profile's default card
                if ((creditCards != null) && (creditCards.size() > 0))
                {

                    cardName.setText(creditCards.get(currentSavedCardIndex).getNameOnCard());
                    cardExpMonth.setText(creditCards.get(currentSavedCardIndex).getExpiryMonth());
                    cardExpYear.setText(creditCards.get(currentSavedCardIndex).getExpiryYear());
                    // don't show ccnum edit if we have last4 digits
                    if (creditCards.get(currentSavedCardIndex).getLastFourDigits().length() != 4)
                    {
                        cardNumContainer.setVisibility(View.VISIBLE);
                        cardNumDivider.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        cardNumContainer.setVisibility(View.GONE);
                        cardNumDivider.setVisibility(View.GONE);
                        cardNum.setText(creditCards.get(currentSavedCardIndex).getLastFourDigits());
                    }
                    savedCardsTxtBox.setText(creditCards.get(currentSavedCardIndex).toString());
                    savedCardsTxtBox.setVisibility(View.VISIBLE);
                }

                // The placeholder phone is appended last. currentSavedPhoneIndex starts at 0, so a
                // profile with no phones selects the placeholder and the new-phone fields appear.
                phones = profile.getPhoneList();
                // create a dummy new phone
                PhoneNumber pn = new PhoneNumber();
                pn.setCountryCode(PhoneNumber.NEWPHONECODE);
                phones.add(pn);

                savedPhoneNumContainer.setVisibility(View.VISIBLE);
                newPhoneDivider1.setVisibility(View.VISIBLE);
                savedBillingPhone.setText(phones.get(currentSavedPhoneIndex).toString());
                toggleNewPhoneControls();

                // The profile must supply a billing address, because its fields are read here
                // without a null check.
                billingAddress = profile.getBillingAddress();
                billingAddress1.setText(billingAddress.getStreet1());
                billingAddress2.setText(billingAddress.getStreet2());
                billingCity.setText(billingAddress.getCity());

                // find the index of the billing country in the countries list
                currentCountryCodeIndex = findCountryIndexFromCode(billingAddress.getCountryCode());
                billingCountry.setText(countries.get(currentCountryCodeIndex).toString());

                // -- Populating of the State/Province field with smart default values based on Country Code
                // -- If we received a state associated to Country, we just populate it.
                if (StringUtils.isNullOrEmpty(billingAddress.getState()))
                {
                    // With no stored state, US, MX and CA leave the field empty for the user to
                    // pick. Any other country gets the default state text so the required check
                    // can still pass.
                    if (countries.get(currentCountryCodeIndex).getCode().matches( UsMxOrCa ) )
                    {
                        // Leave the state field blank and just let the user fill it in.
                        billingStateProvince.setText("");
                    }
                    else
                    {
                        billingStateProvince.setText(R.string.default_stateprovince_value);
                    }
                }
                else // -- Non-null, non-empty billing address state that came
		     // back with profile data. Populate with that.
                {
                    billingStateProvince.setText(billingAddress.getState());
                }

                billingZipCode.setText(billingAddress.getZipCode());
                email.setText(profile.getEmailAddress());

            }

            @Override
            protected void onLostDataResumed()
            {
                mProfileTask.cancel(true);
                mProfileTask = null;
                runProfileTask();
            }

        };
        mProfileTask.setShowRetryOnDataError(true);
        mProfileTask.execute();

    }

    /**
     * Cancels and forgets each task that is still valid; tasks already finished are left as they
     * are.
     */
    private void cancelAsyncTask()
    {
        if (mProfileTask != null && mProfileTask.isValid())
        {
            mProfileTask.cancel(true);
            mProfileTask = null;
        }
        if (mCountryTask != null && mCountryTask.isValid())
        {
            mCountryTask.cancel(true);
            mCountryTask = null;
        }
        if (mPaymentTask != null && mPaymentTask.isValid())
        {
            mPaymentTask.cancel(true);
            mPaymentTask = null;
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Bags and upgrades use the pause-based check below. Change flight hands startTime to a
        // shared helper and keeps the dialog it returns so onPause can cancel it.
        if (mPaymentType == CheckinPaymentType.BAGS || mPaymentType == CheckinPaymentType.UPGRADETOFC) {
            checkSecurityTimeout();
        } else if (mPaymentType == CheckinPaymentType.CHANGEFLIGHT) {
            timeoutDialog = CheckInUtility.checkChgFltPaymentTimeout(this, this.startTime);
        }
    }

    /**
     * If the screen was paused for 10 minutes or more, it sets result 100 and finishes. Then, for
     * logged-in users, it starts a new countdown dialog whose OK button sets the same result and
     * finishes.
     */
    private void checkSecurityTimeout()
    { 
        // check security timeout since the activity was paused
        if (pauseTime != null)
        {
            if (DateUtility.isTimeoutPassedInMinutes(pauseTime, 10))
            {
                // When this activity runs inside a parent activity the result is set on the
                // parent, otherwise on this activity.
                if (getParent() == null)
                {
                    setResult(100);
                }
                else
                {
                    getParent().setResult(100);
                }
                finish();
            }
            // Cleared after the check so a later resume without a new pause does not test the old
            // time again.
            pauseTime = null;
        }

        if (hasLogin)
        { 
            // give warning if logged in
            timeoutDialog = new TimeoutAlertDialog(600000L, 600000L, this, R.string.dialog_security_timeout)
            {
                @Override
                public void onDialogOKClick()
                {
                    super.onDialogOKClick();
                    if (CheckinPaymentActivity.this.getParent() == null)
                    {
                        CheckinPaymentActivity.this.setResult(100);
                    }
                    else
                    {
                        CheckinPaymentActivity.this.getParent().setResult(100);
                    }
                    CheckinPaymentActivity.this.finish();
                }
            };
            // A new dialog is started on every resume, after onPause has cancelled the previous
            // one.
            timeoutDialog.start();
        }
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
        // The countdown is stopped while the screen is not visible, and the pause time is recorded
        // for the check on resume.
        if (timeoutDialog != null)
        {
            timeoutDialog.cancel();
        }
        pauseTime = new Date();
    }

    @Override
    protected void onDestroy() 
    {
        // The timeout and every running task are stopped before the activity goes away, so none of
        // them calls back into a destroyed screen.
        if (timeoutDialog != null)
        {
            timeoutDialog.cancel();
        }
        cancelAsyncTask();
        super.onDestroy();
    }

    public void onSubmitPaymentClick(View view)
    {
        // Guards the button against repeated taps before validation starts; the payment task runs
        // only if every check passes.
        GuiUtils.preventMultiClick(view);
        // validate input first
        if (validPaymentInfo())
        {
            runPaymentTask();
        }
    }

    
    // populate payment info first
    private void runPaymentTask()
    {
        // Builds the payment request from the current field values and selections, runs the
        // pay-fee task, and routes its success, lost-data and error outcomes. The task is kept in
        // mPaymentTask so onDestroy can cancel it.
        final int maxLast4Digits = 4;

        PaymentInfo paymentInfo = new PaymentInfo();
        // payment info object
        paymentInfo.setAddress1(billingAddress1.getTrimmedString());
        paymentInfo.setAddress2(billingAddress2.getTrimmedString());
        paymentInfo.setCity(billingCity.getTrimmedString());
        // The country code comes from the selected list entry, not from the text shown in the
        // field.
        paymentInfo.setCountryCode(countries.get(currentCountryCodeIndex).getCode());
        paymentInfo.setEmailAddress(email.getTrimmedString());
        // error checking for null phones
        if (((hasLogin) && (phones != null)) && (!phones.get(currentSavedPhoneIndex).getCountryCode().equalsIgnoreCase(PhoneNumber.NEWPHONECODE)))
        { 
            // saved phone number
            paymentInfo.setPhoneNumber(phones.get(currentSavedPhoneIndex).toAPIString());
        }
        else
        { 
            // new phone number
            String cleanPhoneNum = billingPhone.getTrimmedString().replaceAll("[^0-9]+", "");
            // Every non-digit character is removed from the typed number and the country-code text
            // is put in front as it stands; for example "(555) 123-4567" becomes "5551234567"
            // after that prefix.
            paymentInfo.setPhoneNumber(billingPhoneCountryCode.getTrimmedString() + cleanPhoneNum);
        }
        paymentInfo.setState(billingStateProvince.getTrimmedString());
        paymentInfo.setZipCode(billingZipCode.getTrimmedString());

        CreditCard cc = new CreditCard();
        // only when logged in and card is not new card
        if ((hasLogin) && (creditCards != null) && (creditCards.size() > 0) && (!creditCards.get(currentSavedCardIndex).isNewCard()))
        { 
            // not new card, populate loaded from profile info
            cc.setNameOnCard(cardName.getTrimmedString());
            cc.setExpiryMonth(cardExpMonth.getTrimmedString());
            cc.setExpiryYear(cardExpYear.getTrimmedString());
            // A saved card with four known last digits sends only those digits. Otherwise the
            // number typed by the user is sent, and its last four are kept for the next screen.
            last4digits = creditCards.get(currentSavedCardIndex).getLastFourDigits();
            if ((last4digits!= null) && (last4digits.length() == maxLast4Digits))
            { 
                // we already have last 4 digits
                cc.setLastFourDigits(last4digits);
            }
            else
            { 
                // need user to manually type in the ccnums
                String trimmedCardNum = cardNum.getTrimmedString();
                cc.setNumber(trimmedCardNum);
                // Keeps at most the last four characters. "4111111111111111" (16) keeps 4 and
                // gives "1111", and "123" keeps all 3.
                int digitsToKeep = (trimmedCardNum.length() <= maxLast4Digits ? trimmedCardNum.length() : maxLast4Digits);
                last4digits = trimmedCardNum.substring(trimmedCardNum.length() - digitsToKeep);
            }
            // The saved card's id goes with the request so the payment refers to that stored card.
            cc.setId(creditCards.get(currentSavedCardIndex).getId());
        }
        else
        { 
            // new card entered by the user
            cc.setNameOnCard(cardName.getTrimmedString());
            cc.setExpiryMonth(cardExpMonth.getTrimmedString());
            cc.setExpiryYear(cardExpYear.getTrimmedString());
            cc.setNumber(cardNum.getTrimmedString());
            String trimmedCardNum = cardNum.getTrimmedString();
            // Same trimming as for saved cards: the full typed number is sent, and at most its
            // last four characters are kept for the confirmation extra.
            int digitsToKeep = (trimmedCardNum.length() <= maxLast4Digits ? trimmedCardNum.length() : maxLast4Digits);
            last4digits = trimmedCardNum.substring(trimmedCardNum.length() - digitsToKeep);
        }

        paymentInfo.setCreditCard(cc);

        // STAYINCURRENT keeps the user on this form when the payment fails, while the two loading
        // tasks use BACKTOLAST.
        mPaymentTask = new CheckinPayFeeTask(this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT, mSession, mUserId, mAuthToken, paymentInfo, mPaymentType, mSelectedFlightIndex)
        {

            @Override
            protected void onRealPostExecute(CheckInTransaction transaction)
            {
                // The returned transaction goes into a copy of the session; mSession itself stays
                // unchanged.
                CheckinSession updatedSession = CheckinPaymentActivity.this.mSession.copyWithNewTransaction(transaction);

                startNextCheckinActivity(updatedSession);
            }

            private void startNextCheckinActivity(CheckinSession session)
            {
                Intent intent;

                // Bags continue to the security screen, upgrades to seat choice with the upgrade
                // total, and every other type to the change-flight confirmation with a paid offer
                // type.
                if (CheckinPaymentActivity.this.mPaymentType == CheckinPaymentType.BAGS) {
                    intent = new Intent(CheckinPaymentActivity.this, CheckinSecurityActivity.class);
                } else if (CheckinPaymentActivity.this.mPaymentType == CheckinPaymentType.UPGRADETOFC) {
                    intent = new Intent(CheckinPaymentActivity.this, CheckinChooseSeatActivity.class);
                    // The total is read from the original session, not from the copy made with the
                    // returned transaction.
                    intent.putExtra("checkin_payment_upgrade_total", CheckinPaymentActivity.this.mSession.getTransaction().getUpgradeToFirstClassTotalCostAllPax());
                } else {
                    intent = new Intent(CheckinPaymentActivity.this, CheckinChgFltConfirmationActivity.class);
                    intent.putExtra("chgflt_selected_offer_type", OfferType.paid);
                }

                intent.putExtra("checkin_session", session);
                // The card digits, billing state and zip, and whether an email was entered, are
                // passed on for the next screen.
                intent.putExtra("checkin_payment_cc_last4digits", last4digits);
                intent.putExtra("checkin_pfb_omniture_event", "purchase");
                intent.putExtra("checkin_payment_billing_state", billingStateProvince.getTrimmedString());
                intent.putExtra("checkin_payment_billing_zip", billingZipCode.getTrimmedString());
                intent.putExtra("checkin_payment_willsendemail", !StringUtils.isNullOrEmpty(email.getTrimmedString()));

                // The countdown is stopped before leaving so it cannot end this screen while the
                // user is on the next one.
                if (timeoutDialog != null) {
                    timeoutDialog.cancel();
                }
                CheckinPaymentActivity.this.startActivityForResult(intent, 0);
            }

            @Override
            protected void onLostDataResumed()
            {
                // Retrying builds a new request from the fields as they are at that moment, so
                // edits made meanwhile are sent.
                mPaymentTask.cancel(true);
                mPaymentTask = null;
                retryPayment();
            }

            @Override
            protected void onLostDataCancelClick()
            {
                // Declining a retry abandons check-in and returns to the main screen.
                mPaymentTask.cancel(true);
                mPaymentTask = null;
                cancelCheckin();
            }

            @Override
            protected void onError(Exception ex)
            {
                String message = getErrorMessage(ex);

                // A no-connectivity message, or a cause that is a socket timeout or SSL exception,
                // is treated as a connection problem and offers a retry instead of an error
                // message.
                if (message.equalsIgnoreCase("no network connectivity") || ex.getCause() instanceof SocketTimeoutException || ex.getCause() instanceof SSLException)
                {
                    // just try again
                    showLostDataRetryDialog();
                }
                else
                {
                    // exception codes -5040 and -5042 continue to the next screen
                    String exCode = "-999999";
                    // exCode keeps its default unless the exception is a SolbeTixException with
                    // error details, and that default matches neither code tested below.
                    if ((ex instanceof SolbeTixException) && (((SolbeTixException) ex).getError() != null))
                    {
                        exCode = ((SolbeTixException) ex).getError().getExceptionCode();
                    }

                    if (exCode.equalsIgnoreCase("-5040") || exCode.equalsIgnoreCase("-5042"))
                    {
                        // For these two codes the flow continues with the unchanged mSession,
                        // because no new transaction came back.
                        startNextCheckinActivity(CheckinPaymentActivity.this.mSession);
                    }
                    else
                    {
                        showErrorDialog(ex);
                    }
                }

                // Always track the error
                TrackErrorEvent event = new TrackErrorEvent(message);
                // Every error is tracked with its message, whichever branch above handled it.
                event.trackEvent(getCallerActivity().getApplication());

            }

        };

        mPaymentTask.setShowRetryOnDataError(true);
        mPaymentTask.allowCancel(false);
        mPaymentTask.execute();

    }

    /**
     * Lost-data retries go through here, so a retry always rebuilds the request from the current
     * fields.
     */
    private void retryPayment()
    {
        runPaymentTask();
    }

    private void cancelCheckin()
    {
        // Starts the app's main activity intent without setting a result or finishing this screen.
        Intent intent = AlaskaApplication.getMainActivityIntent(this);
        startActivity(intent);
    }

    private boolean validPaymentInfo()
    {
        // Runs every check instead of stopping at the first failure. Because showErrorDialog
        // ignores calls while a dialog is showing, the order of checks decides which message the
        // user sees, and isValid is false if any check failed.
        boolean isValid = true;

        ValidationManager vm = ValidationManager.getInstance();

        // name on card
        if (vm.requiredError(cardName)){
            // Each field is checked in two steps: an empty field gets the required-field message,
            // and only a non-empty one is checked for format.
            showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txt_nameoncard)) );
            isValid = false;

        }else if (vm.regexError(cardName, "^(?=.*[\\p{L}])[\\p{L}\\.\\-\\' ]{1,50}$")){
            // 1 to 50 letters, dots, hyphens, apostrophes or spaces. The lookahead requires at
            // least one letter, so "--" or "." fails.
            showErrorDialog(R.string.validation_invalid_nameoncard );
            isValid = false;

        }

        // card number
        if (vm.requiredError(cardNum)){
            showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txt_cardnumber)) );
            isValid = false;

        }else if (vm.regexError(cardNum, "^[\\d ]{4,20}$")){
            // 4 to 20 digits or spaces. "4111 1111 1111 1111" (19 characters) and a saved card's
            // four digits both pass, but dashes fail.
            showErrorDialog(R.string.validation_invalid_ccnum );
            isValid = false;

        }

        // card exp month
        if (vm.requiredError(cardExpMonth)){
            showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txt_expiration_month)) );
            isValid = false;

        }else if (vm.creditCardExpMonthError(cardExpMonth, cardExpYear)){
            // The month check also reads the year field, so a month is judged against the year
            // entered.
            showErrorDialog(R.string.validation_invalid_month );
            isValid = false;

        }

        // card exp year
        if (vm.requiredError(cardExpYear)){
            showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txt_expiration_year)) );
            isValid = false;

        }else if (vm.creditCardExpYearError(cardExpYear)){
            showErrorDialog(R.string.validation_invalid_year );
            isValid = false;

        }

        // billing country
        if (vm.requiredError(billingCountry)){
            // The country is only required, since it can only be set from the picker list.
            showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txt_billing_country)) );
            isValid = false;

        }


        // billing address 1
        if (vm.requiredError(billingAddress1)){
            showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txt_billing_address1)) );
            isValid = false;

        }else if (vm.regexError(billingAddress1, "^[A-Za-z0-9\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd .,#*/\\-]{2,29}$")){
            // The first address line must be 2 to 29 characters from the allowed set; a single
            // character fails.
            showErrorDialog(R.string.validation_invalid_address );
            isValid = false;

        }

        // billing address 2
        if ((billingAddress2.getTrimmedString().length() > 0) && (vm.regexError(billingAddress2, "^[A-Za-z0-9\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd .,#*/\\-]{2,29}$"))){
            // The second address line is optional: it is checked only when something is typed,
            // with the same rule as the first.
            showErrorDialog(R.string.validation_invalid_address );
            isValid = false;

        }

        // billing city
        if (vm.requiredError(billingCity)){
            // Only the city field gets a custom error marker in addition to the dialog.
            billingCity.setCustomError();
            showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txt_billing_city)) );
            isValid = false;

        }else if (vm.regexError(billingCity, "^[A-Za-z\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]{1}[A-Za-z\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd' \\-\\.]{1,60}$")){
            // One letter followed by 1 to 60 more allowed characters, so the total is 2 to 61 and
            // a one-letter city fails.
            showErrorDialog(R.string.validation_invalid_city);
            isValid = false;

        }

        // billing stateprovince
        if (vm.requiredError(billingStateProvince)){
            showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txt_billing_state_province)) );
            isValid = false;

        }else if (vm.regexError(billingStateProvince, "^[A-Za-z\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]{1}[A-Za-z\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd' \\-\\.]{1,60}$")){
            // Uses the same pattern as the city, so a two-letter code such as "WA" passes while a
            // single letter fails.
            showErrorDialog(R.string.validation_invalid_state);
            isValid = false;

        }

        // zip code format is only checked for US, MX and CA
        if (vm.requiredError(billingZipCode)){
            showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txt_billing_zip_code)) );
            isValid = false;

        }else if (((countries.get(currentCountryCodeIndex).getCode().matches( UsMxOrCa )) && (vm.regexError(billingZipCode, "^((\\d{5}-\\d{4})|(\\d{5})|([A-Za-z]\\d[A-Za-z]\\s?\\d[A-Za-z]\\d))$")))){
            showErrorDialog(R.string.validation_invalid_zipcode );
            isValid = false;

        }


        // new phone number, or not logged in
        if ( ((phones != null) && (phones.get(currentSavedPhoneIndex).getCountryCode().equalsIgnoreCase(PhoneNumber.NEWPHONECODE)))
             || (!hasLogin))
        {      
	  // phone country code

            if (vm.requiredError(billingPhoneCountryCode)){
                // These phone checks run only when the new-phone fields are in use: the user is
                // not logged in, or the placeholder phone is selected. When logged in with phones
                // still null, they are skipped.
                showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txt_billing_phone_country_code)) );
                isValid = false;

            }

            // phone number
            if (vm.requiredError(billingPhone)){
                showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txt_billing_phone_number)) );
                isValid = false;

            }else if (vm.phoneNumberError(billingPhoneCountryCode, billingPhone)){
                // The number is checked together with the selected country code, not on its own.
                showErrorDialog(R.string.validation_invalid_phonenum );
                isValid = false;

            }
        }

        // email
        if ((email.getTrimmedString().length() > 0) && (vm.regexError(email, "(?i)^[a-z0-9][\\w_-]*(?:\\.[\\w_-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+(?:[a-z]{2}|com|org|net|gov|mil|biz|info|mobi|name|aero|jobs|museum|edu|coop)\\b"))){
            // Email is optional. A non-empty value is matched without regard to case and must end
            // in a two-letter top-level domain or one of the listed names.
            showErrorDialog(R.string.validation_invalid_email);
            isValid = false;

        }

        return isValid;
    }



    /**
     * Returns at once while another error dialog is showing, so that message is dropped rather
     * than queued.
     */
    private void showErrorDialog(int errorMessageId)
    {

        if (errorDialog != null && errorDialog.isShowing())
        {
            return;
        }

        errorDialog = new AlertDialog.Builder(this).setMessage(errorMessageId).setPositiveButton(android.R.string.ok, null).create();

        errorDialog.show();
    }

    /**
     * Same single-dialog rule as the resource-id variant, for messages already formatted with a
     * field name.
     */
    private void showErrorDialog(String errorMessage)
    {

        if (errorDialog != null && errorDialog.isShowing())
        {
            return;
        }

        errorDialog = new AlertDialog.Builder(this).setMessage(errorMessage).setPositiveButton(android.R.string.ok, null).create();

        errorDialog.show();
    }

    public void onSavedCardListClick(View view)
    {
        // Lists the profile's cards, placeholder included. Picking the placeholder clears the card
        // fields for a new card. Picking a saved card fills its details and shows number entry
        // only when it lacks four last digits.
        final ArrayAdapter<CreditCard> adapter = new ArrayAdapter<CreditCard>(this, android.R.layout.simple_list_item_1, creditCards);

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The index is stored before the fields change because runPaymentTask reads it
                // again to pick the card.
                currentSavedCardIndex = which;
                CreditCard item = adapter.getItem(which);
                // populate the saved items
                savedCardsTxtBox.setText(item.toString());
                // check if this is a new card, if so enable edit boxes
                if (item.getId().equalsIgnoreCase(CreditCard.NEWCARDID))
                {
                    cardExpMonth.setText(null);
                    cardExpYear.setText(null);
                    cardName.setText(null);
                    cardNum.setText(null);

                    cardNumContainer.setVisibility(View.VISIBLE);
                    cardNumDivider.setVisibility(View.VISIBLE);
                }
                else
                {
                    cardExpMonth.setText(item.getExpiryMonth());
                    cardExpYear.setText(item.getExpiryYear());
                    cardName.setText(item.getNameOnCard());
                    // The stored last digits go into the number field even when there are not four
                    // of them; that case shows the field so the user can edit it.
                    cardNum.setText(item.getLastFourDigits());
                    // don't show ccnum edit if we have last4 digits
                    if (item.getLastFourDigits().length() != 4)
                    {
                        cardNumContainer.setVisibility(View.VISIBLE);
                        cardNumDivider.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        cardNumContainer.setVisibility(View.GONE);
                        cardNumDivider.setVisibility(View.GONE);
                    }
                }

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setAdapter(adapter, clickListener);

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    public void onCountryClick(View view)
    {
        // arrayadaptor
        final ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(this, android.R.layout.simple_list_item_1, countries);

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // get the selected country
                currentCountryCodeIndex = which;
                Country country = adapter.getItem(which);
                billingCountry.setText(country.toString());

                // Smart default logic to populate the state field
                // taking in account the user selection of the country.
                if (country.getCode().matches( UsMxOrCa ) )
                {
                    // Leave the state set as empty and just let the user fill it in.
                    billingStateProvince.setText("");
                }
                else
                {
                    billingStateProvince.setText(R.string.default_stateprovince_value);
                }

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setAdapter(adapter, clickListener);

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    public void onStateClick(View view)
    {
        // build state list here
        List<StatesAndProvinces> selectedSPList = usStates;

        // get current country code
        final String country = countries.get(currentCountryCodeIndex).getCode();

        // the state list is only offered for US, MX and CA
        if ( country.matches( UsMxOrCa ) )
        {
            if (country.equalsIgnoreCase("MX"))
            {
                selectedSPList = mxStates;
            }
            else if (country.equalsIgnoreCase("CA"))
            {
                selectedSPList = caStates;
            }

            // arrayadaptor
            final ArrayAdapter<StatesAndProvinces> adapter = new ArrayAdapter<StatesAndProvinces>(this, android.R.layout.simple_list_item_1, selectedSPList);

            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // set the selected state
                    if ( country.matches( UsMxOrCa ) ) {  
                        StatesAndProvinces item = adapter.getItem(which);
                        // The state code of the chosen entry is stored, not its display text.
                        billingStateProvince.setText(item.getStateCode());
                    } else {
                        billingStateProvince.setText("None");
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setAdapter(adapter, clickListener);

            AlertDialog dialog = builder.create();

            dialog.show();
        }

    }

    public void onPhoneCountryCodeClick(View view)
    {
        // build country phone list here
        // arrayadaptor
        final ArrayAdapter<CountryForPhone> adapter = new ArrayAdapter<CountryForPhone>(this, android.R.layout.simple_list_item_1, countryPhones);

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // set the selected country phone code
                CountryForPhone item = adapter.getItem(which);
                billingPhoneCountryCode.setText(item.getPhoneCode());
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setAdapter(adapter, clickListener);

        AlertDialog dialog = builder.create();

        dialog.show();

    }

    public void onSavedPhoneListClick(View view)
    {
        // Lists the profile's phones, placeholder included, and updates the index that submit and
        // validation read to decide between saved and typed numbers.
        final ArrayAdapter<PhoneNumber> adapter = new ArrayAdapter<PhoneNumber>(this, android.R.layout.simple_list_item_1, phones);

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                currentSavedPhoneIndex = which;
                PhoneNumber item = adapter.getItem(which);
                // populate the saved items
                savedBillingPhone.setText(item.toString());
                // check if this is a new phone, if so enable edit boxes
                toggleNewPhoneControls();

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setAdapter(adapter, clickListener);

        AlertDialog dialog = builder.create();

        dialog.show();

    }

    /**
     * Shows the new-phone fields when the placeholder is selected and hides them otherwise. It
     * needs phones loaded, and countryPhones non-empty when the code field is blank.
     */
    private void toggleNewPhoneControls()
    {
        if (phones.get(currentSavedPhoneIndex).getCountryCode().equalsIgnoreCase(PhoneNumber.NEWPHONECODE))
        {
            newPhoneDivider1.setVisibility(View.VISIBLE);
            newPhoneDivider2.setVisibility(View.VISIBLE);
            newPhoneContainer1.setVisibility(View.VISIBLE);
            newPhoneContainer2.setVisibility(View.VISIBLE);
            // A blank country code gets the first phone code, but a code already entered or picked
            // is kept.
            if (billingPhoneCountryCode.getTrimmedString().length() == 0)
            {
                billingPhoneCountryCode.setText(countryPhones.get(0).getPhoneCode());
            }
        }
        else
        {
            newPhoneDivider1.setVisibility(View.GONE);
            newPhoneDivider2.setVisibility(View.GONE);
            newPhoneContainer1.setVisibility(View.GONE);
            newPhoneContainer2.setVisibility(View.GONE);
        }

    }

    /**
     * Case-insensitive linear search over the loaded countries. A code with no match, including
     * null because equalsIgnoreCase(null) is false, returns index 0.
     */
    private int findCountryIndexFromCode(String countryCode)
    {
        // loop through the countries list
        for (int i = 0; i < countries.size(); i++)
        {
            if (countries.get(i).getCode().equalsIgnoreCase(countryCode))
            {
                return i;
            }
        }
	// fall back to the first country when no match is found
        return 0;
    }

    @Override
    public void onCheckinCancel()
    {
        // Marks this screen as cancelled and starts the main activity; this method does not finish
        // the screen itself.
        setResult(RESULT_CANCELED);
        Intent intent = AlaskaApplication.getMainActivityIntent(this);
        startActivity(intent);
    }

}
