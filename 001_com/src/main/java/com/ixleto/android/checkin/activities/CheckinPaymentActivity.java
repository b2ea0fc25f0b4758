/*
 * Collects card, billing and receipt email input for a paid check-in step, shows the amount due,
 * and submits the payment. The step is one of bags, first-class upgrade, seat upgrade or change
 * flight. onCreate reads the session and payment type from the intent, hosts three input
 * fragments, and starts observing view model state. When the runProfileTask callback fires, the
 * view model loads the profile and saved cards, which then fill those fragments. On submit the
 * fragments are validated and merged into one PaymentInfo, and mPaymentType picks the request, the
 * endpoint and the next activity. A null mPaymentType falls into the change-flight branch of every
 * if/else chain.
 */
package com.ixleto.android.checkin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.IntentCompat;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinChangeSeatsAndPayRequest;
import com.ixleto.android.checkin.CheckinPayForChangeFlightRequest;
import com.ixleto.android.checkin.CheckinPayForEliteUpgradeRequest;
import com.ixleto.android.checkin.CheckinPayForExcessBagsRequest;
import com.ixleto.android.checkin.CheckinPaymentType;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.OfferType;
import com.ixleto.android.checkin.PaymentInfo;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.fragments.PaymentBillingInfoFragment;
import com.ixleto.android.fragments.PaymentCreditCardInfoFragment;
import com.ixleto.android.fragments.PaymentEmailReceiptFragment;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.BillingAddressUIModelKt;
import com.ixleto.android.models.CreditCard;
import com.ixleto.android.models.CreditCardUIModel;
import com.ixleto.android.models.Profile;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.OnBillingFragmentInteractionListener;
import com.ixleto.android.utils.SeatsUtil;
import com.ixleto.android.utils.StringUtils;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.utils.extension.ActivityKt;
import com.ixleto.android.utils.seatmap.SeatMapEnumsForTotal;
import com.ixleto.android.viewmodel.checkinpayment.CheckInPaymentEvent;
import com.ixleto.android.viewmodel.checkinpayment.CheckInPaymentState;
import com.ixleto.android.viewmodel.checkinpayment.CheckinPaymentViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

public class CheckinPaymentActivity extends AppCompatActivity implements OnBillingFragmentInteractionListener {
    /**
     * Resolved lazily from Koin, so the view model is created on the first getValue() call in
     * observeViewModel or runProfileTask.
     */
    private final Lazy<CheckinPaymentViewModel> viewModel;
    /**
     * Set in onCreate only when the intent carries extra_total_seat_map_type_for_payment; the
     * SEATSUPGRADES path in startNextCheckinActivity reads it, so that path relies on the extra
     * being present.
     */
    private SeatMapEnumsForTotal seatMapEnumsForTotal;
    public CheckinPaymentActivity() {
        viewModel = KoinJavaComponent.inject(CheckinPaymentViewModel.class);
    }
    private PaymentCreditCardInfoFragment paymentCreditCardInfoFragment;
    private PaymentEmailReceiptFragment paymentEmailReceiptFragment;
    private PaymentBillingInfoFragment paymentBillingInfoFragment;

    /**
     * Signed-in state is read once in onCreate; it shapes the card and billing fragments and is
     * sent with each trackCheckinPayment event.
     */
    private boolean hasLogin = false;


    private CheckinSession mSession;
    /**
     * Stays null when the intent has no CHECKIN_PAYMENT_TYPE extra, which sends every type check
     * in this class to its change-flight else branch.
     */
    private CheckinPaymentType mPaymentType = null;
    /**
     * Used only by the change-flight request; it is -1 when the intent has no
     * chgflt_selected_index extra.
     */
    private int mSelectedFlightIndex;
    /**
     * Holds the current progress dialog: either the one passed to runProfileTask while profile
     * data loads, or the one runPaymentTask creates while a payment request is in flight.
     */
    private AlertDialog mProgressDialog;

    /**
     * These four values are captured in runPaymentTask and forwarded as extras by
     * startNextCheckinActivity, which runs later from a network callback; last4digits starts as an
     * empty string rather than null.
     */
    private String billingStateProvince;
    private String billingZipCode;
    private String last4digits = "";
    private String emailAddress;
    /**
     * Kept so the show methods can skip building a second dialog while one is still visible.
     */
    private AlertDialog errorDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_payment);

        Toolbar customToolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(customToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The session is required: it is dereferenced below without a null check.
        mSession = IntentCompat.getParcelableExtra(getIntent(), "CHECKIN_SESSION", CheckinSession.class);
        mPaymentType = IntentCompat.getParcelableExtra(getIntent(), "CHECKIN_PAYMENT_TYPE", CheckinPaymentType.class);
        mSelectedFlightIndex = getIntent().getIntExtra("chgflt_selected_index", -1);

        hasLogin = AlaskaUtil.isUserSignedIn();
        // The same fragment instances are committed below and later used by handleSuccess,
        // runPaymentTask and validPaymentInfo.
        paymentCreditCardInfoFragment = PaymentCreditCardInfoFragment.newInstance(hasLogin);
        paymentEmailReceiptFragment = new PaymentEmailReceiptFragment();
        paymentBillingInfoFragment = PaymentBillingInfoFragment.newInstance(hasLogin);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.credit_card_section, paymentCreditCardInfoFragment)
                .replace(R.id.email_section, paymentEmailReceiptFragment)
                .replace(R.id.billing_info_section, paymentBillingInfoFragment)
                .commit();

        if (getIntent().hasExtra("extra_total_seat_map_type_for_payment")) {
            // Converts the int that CheckinSeatSummaryActivity stores back into the enum.
            seatMapEnumsForTotal = SeatMapEnumsForTotal.getByIntVal(getIntent().getIntExtra("extra_total_seat_map_type_for_payment", -1));
        }


        // The title and amount text depend on mPaymentType; see tempTotalLabel.
        tempTotalLabel(findViewById(R.id.checkin_total_number_title),
                findViewById(R.id.checkin_total_onpayment));
        View taxlbl = findViewById(R.id.checkin_taxes_label_onpayment);
        // The taxes label is only ever made visible here, never hidden.
        if(mSession.hasChangeFlightTaxes()) taxlbl.setVisibility(View.VISIBLE);

        sendAnalytics();

        // Observation starts last, after the fragment transaction, so state updates have fragments
        // to populate.
        observeViewModel();

    }

    private void observeViewModel() {
        // Each emitted state goes to this lambda. A non-empty error string wins, and the rest of
        // that state is ignored. The lambda returns Unit because collectState takes a Kotlin
        // function type.
        ActivityKt.collectState(this, viewModel.getValue().getCheckInPaymentState(), state -> {
            if (!state.getError().isEmpty()) handleError(state.getError());
            else handleSuccess(state);
            return Unit.INSTANCE;
        });
    }

    private void handleSuccess(CheckInPaymentState state) {
        hideLoading();

        Profile profile = state.getProfile();
        // Saved cards are converted from the UI model to the CreditCard type that the card
        // fragment takes.
        List<CreditCard> creditCards = state.getCreditCards().stream().map(this::setCreditCard).collect(Collectors.toList());

        // Without a profile, the billing and email fragments keep their current contents.
        if (profile != null) {
            paymentBillingInfoFragment.initViewsWithSavedInfo(profile);
            paymentEmailReceiptFragment.initEmail(profile.getEmailAddress());
        }
        // The NEW entry is appended last and only when at least one saved card exists. For
        // example, two saved cards give a three-entry list, while zero saved cards means the card
        // fragment gets no list at all.
        if (!creditCards.isEmpty()) {
            // Placeholder entry for entering a new card
            CreditCard creditCard = new CreditCard();
            creditCard.setId("NEW");
            creditCards.add(creditCard);
            paymentCreditCardInfoFragment.initViewsWithSavedCCard(creditCards);
        }
    }

    /**
     * A load error leads to a dialog that closes the screen whether it is acknowledged or
     * cancelled.
     */
    private void handleError(String error) {
        hideLoading();
        showErrorDialogAndNavigateBack(error);
    }

    /**
     * Nulling the field after dismissing makes later dismissProgressDialog calls do nothing until
     * a new dialog is stored.
     */
    private void hideLoading() {
        dismissProgressDialog();
        mProgressDialog = null;
    }

    /**
     * Copies each card field one to one, except the billing address, which is converted to the
     * older address type by toOldBillingAddress.
     */
    private CreditCard setCreditCard(CreditCardUIModel model) {
        CreditCard creditCard = new CreditCard();
        creditCard.setDisplayName(model.getDisplayName());
        creditCard.setNameOnCard(model.getNameOnCard());
        creditCard.setCardType(model.getCardType());
        creditCard.setExpiryMonth(model.getExpiryMonth());
        creditCard.setExpiryYear(model.getExpiryYear());
        creditCard.setDefault(model.isDefault());
        creditCard.setLastFourDigits(model.getLastFourDigits());
        creditCard.setId(model.getId());
        creditCard.setBillingAddress(
                BillingAddressUIModelKt.toOldBillingAddress(
                        model.getBillingAddress()
                )
        );

        return creditCard;
    }

    /**
     * Fills the total title and amount for the four payment types. Bags and first-class upgrade
     * use plural titles, for example the cf_payment_paxnum plural for 3 when three passengers
     * upgrade. Seat upgrades use a plain total label, and only the bags branch makes the email
     * section visible.
     */
    private void tempTotalLabel(TextView titleView, TextView monyeView)
    {
        if(mPaymentType == CheckinPaymentType.BAGS)
        {
            int bags = mSession.getBagPaidNum();
            titleView.setText(getResources().getQuantityString(R.plurals.bags_payment_numbags, bags, bags));
            monyeView.setText(getString(R.string.total_cost_payment, mSession.getBagFeeAmount()));
            findViewById(R.id.email_section).setVisibility(View.VISIBLE);
        }
        else if(mPaymentType == CheckinPaymentType.UPGRADETOFC)
        {
            int paxnum = mSession.getTransaction().getPassengers().size();
            titleView.setText(getResources().getQuantityString(R.plurals.cf_payment_paxnum, paxnum, paxnum));
            // This amount and the seat total below are computed the same way commitPayment
            // computes the totals it sends, so the displayed figure matches the charged one.
            monyeView.setText(getString(R.string.total_cost_payment, CheckinUtility.getUpgradeToFirstClassTotalCostAllPax(mSession.getTransaction().getPassengers())));
        }
        else if(mPaymentType == CheckinPaymentType.SEATSUPGRADES) {
            titleView.setText(getString(R.string.lbl_total));
            monyeView.setText(getString(R.string.total_cost_payment, SeatsUtil.INSTANCE.getTotalPriceForCheckinAPI(SeatsUtil.INSTANCE.getCheckinSeatsFlightModel(mSession.getTransaction().getPassengers(), mSession.getTransaction().getFlights()))));
        }
        else
        {
            int paxnum = mSession.getTransaction().getPassengers().size();
            titleView.setText(getResources().getQuantityString(R.plurals.cf_payment_paxnum, paxnum, paxnum));
            monyeView.setText(getString(R.string.total_cost_payment, mSession.getTotalCostForChangeFlight()));
        }
    }

    /**
     * Sends one trackCheckinPayment event whose page name depends on the payment type; the seat
     * branch also sends a paid-seat event with the counters set on the summary screen.
     */
    private void sendAnalytics()
    {
        if(mPaymentType == CheckinPaymentType.BAGS) {
            AnalyticsManager.getInstance().trackCheckinPayment("Checkin Bag Payment Info",
                    mSession.getPNR(), mSession.getLoyaltyInfoForOmniture(), hasLogin);
        }
        else if(mPaymentType == CheckinPaymentType.UPGRADETOFC) {
            AnalyticsManager.getInstance().trackCheckinPayment("Checkin Upgrade Payment",
                    mSession.getPNR(), mSession.getLoyaltyInfoForOmniture(), hasLogin);
        }
        else if(mPaymentType == CheckinPaymentType.SEATSUPGRADES) {
            AnalyticsManager.getInstance().trackCheckinPayment("Checkin Seating Payment",
                    mSession.getPNR(), mSession.getLoyaltyInfoForOmniture(), hasLogin);
            // Signed-in state is read again here instead of using hasLogin.
            AnalyticsManager.getInstance().trackPaidSeatUpgrade(AlaskaUtil.isUserSignedIn() ? "Seats Payment SignedIn" : "Seats Payment", "Checkin", "", mSession.getPaidSeatsCounters());
        }
        else {
            AnalyticsManager.getInstance().trackCheckinPayment("Checkin Change Flight Payment",
                    mSession.getPNR(), mSession.getLoyaltyInfoForOmniture(), hasLogin);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation is routed through the back dispatcher, so it behaves like the system
            // back button.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void runProfileTask(AlertDialog dialog) {
        // Keeps the caller's dialog so hideLoading can dismiss it once the view model emits a
        // state, then asks the view model to load the data.
        mProgressDialog = dialog;
        viewModel.getValue().onEvent(new CheckInPaymentEvent.OnLoadData(true));
    }

    /**
     * Does nothing while mProgressDialog is null; runProfileTask and runPaymentTask set it.
     */
    private void dismissProgressDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    public void onSubmitPaymentClick(View view) {
        GuiUtils.preventMultiClick(view);
        // An invalid form returns before any field is captured, any dialog shown or any request
        // sent.
        if (!validPaymentInfo())
            return;

        runPaymentTask();

    }

    private void runPaymentTask() {
        // The billing fragment supplies the base PaymentInfo; the email and the selected card are
        // then added, so all three fragments feed a single request body.
        PaymentInfo paymentInfo = paymentBillingInfoFragment.getPaymentInfo();

        emailAddress = paymentEmailReceiptFragment.getEmail();
        paymentInfo.setEmailAddress(emailAddress);
        billingStateProvince = paymentInfo.getState();
        billingZipCode = paymentInfo.getZipCode();

        CreditCard creditCard = paymentCreditCardInfoFragment.getSelectedCreditCard();
        last4digits = paymentCreditCardInfoFragment.getLast4digits();

        paymentInfo.setCreditCard(creditCard);

        // The dialog is shown before the request starts; both the success and error listeners
        // dismiss it.
        mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.loading));
        mProgressDialog.show();

        commitPayment(paymentInfo);
    }

    /**
     * Chooses the request class and endpoint by mPaymentType. Each branch sends the session's
     * transaction id and a total formatted by getAmountStringForAPI, and routes replies to the
     * same two listeners.
     */
    private void commitPayment(PaymentInfo paymentInfo) {
        if(mPaymentType == CheckinPaymentType.BAGS)
        {
            String totalCost = StringUtils.getAmountStringForAPI(mSession.getBagFeeAmount());
            JsonObject jsonObject = new CheckinPayForExcessBagsRequest(mSession.getTransaction().getTransactionId(), mSession.getPaxBagCounts(), totalCost, paymentInfo).getJsonObject();
            VolleyServiceManager.getInstance(this).checkinPayForBags(
                    jsonObject, checkinPayFeeListener(), checkinPayFeeErrorListener());
        }
        else if(mPaymentType == CheckinPaymentType.UPGRADETOFC) {
            String totalCost = StringUtils.getAmountStringForAPI(CheckinUtility.getUpgradeToFirstClassTotalCostAllPax(mSession.getTransaction().getPassengers()));
            // The flight index string comes from getFlightsToUpgradeIndexes, which always yields
            // "0".
            JsonObject jsonObject = new CheckinPayForEliteUpgradeRequest(mSession.getTransaction().getTransactionId(), getFlightsToUpgradeIndexes(), totalCost, paymentInfo).getJsonObject();
            VolleyServiceManager.getInstance(this).checkinPayForUpgrades(
                    jsonObject, checkinPayFeeListener(), checkinPayFeeErrorListener());
        }
        else if(mPaymentType == CheckinPaymentType.SEATSUPGRADES) {
            String totalCost = StringUtils.getAmountStringForAPI(SeatsUtil.INSTANCE.getTotalPriceForCheckinAPI(SeatsUtil.INSTANCE.getCheckinSeatsFlightModel(mSession.getTransaction().getPassengers(), mSession.getTransaction().getFlights())));
            // The seat request builds its body with getJson, not getJsonObject.
            JsonObject jsonObject = new CheckinChangeSeatsAndPayRequest(mSession.getTransaction().getTransactionId(), mSession.getSelectedSeats(), totalCost, paymentInfo).getJson();
            VolleyServiceManager.getInstance(this).checkinChangeSeatsAndPay(
                    jsonObject, checkinPayFeeListener(), checkinPayFeeErrorListener());
        }
        else {
            String totalCost = StringUtils.getAmountStringForAPI(mSession.getTotalCostForChangeFlight());
            // Sends mSelectedFlightIndex, which is -1 if the intent carried no index.
            JsonObject jsonObject = new CheckinPayForChangeFlightRequest(mSession.getTransaction().getTransactionId(), mSelectedFlightIndex, totalCost, paymentInfo).getJsonObject();
            VolleyServiceManager.getInstance(this).checkinPayForChangeFlight(
                    jsonObject, checkinPayFeeListener(), checkinPayFeeErrorListener());
        }
    }

    private Response.ErrorListener checkinPayFeeErrorListener() {
        return error -> {
            // The progress dialog is dismissed before branching on the error code string.
            dismissProgressDialog();
            String networkErrorCode = VolleyNetworkExceptionUtil
                    .getExceptionCode(error);
            if (networkErrorCode.equalsIgnoreCase("-5040") || networkErrorCode.equalsIgnoreCase("-5042")) {
                // For these two codes the flow moves on to the next screen as if paid, but with
                // the session unchanged rather than one carrying a returned transaction.
                startNextCheckinActivity(mSession);
            } else if (networkErrorCode.equalsIgnoreCase("-5114") || networkErrorCode.equalsIgnoreCase("-5115") || networkErrorCode.equalsIgnoreCase("-5116")){
                // For these three codes the message is shown, and OK reopens the seat chooser.
                showErrorDialogAndGoBackToSeatmap(VolleyNetworkExceptionUtil.getErrorMessage(error, this));
            } else
            {
                String message = VolleyNetworkExceptionUtil.getErrorMessage(error, this);
                showErrorDialog(message);
            }

        };
    }

    private Response.Listener<CheckinTransaction> checkinPayFeeListener() {
        return transaction -> {
            // Seat and upgrade payments refresh the cached seats from the returned transaction
            // before moving on.
            if (mPaymentType == CheckinPaymentType.SEATSUPGRADES || mPaymentType == CheckinPaymentType.UPGRADETOFC) {
                CheckinUtility.updateSeatsInLocalCache(this, transaction);
            }
            dismissProgressDialog();
            // The session is copied with the returned transaction, so the next screen sees the
            // state after payment.
            CheckinSession session = mSession.copyWithNewTransaction(transaction);
            startNextCheckinActivity(session);
        };
    }

    /**
     * Picks the next screen by payment type: bags go to security, upgrades to choose seat with the
     * upgrade total, seats to bags with the seat map type, and anything else to the change-flight
     * confirmation with the paid offer type. The shared extras are added after the branch.
     */
    private void startNextCheckinActivity(CheckinSession session) {
        Intent intent = null;
        if(mPaymentType == CheckinPaymentType.BAGS) {
            intent = new Intent(this, CheckinSecurityActivity.class);
        }
        else if(mPaymentType == CheckinPaymentType.UPGRADETOFC) {
            intent = new Intent(this, CheckinChooseSeatActivity.class);
            intent.putExtra("checkin_payment_upgrade_total", CheckinUtility.getUpgradeToFirstClassTotalCostAllPax(mSession.getTransaction().getPassengers()));
        }
        else if(mPaymentType == CheckinPaymentType.SEATSUPGRADES) {
            intent = new Intent(this, CheckinBagsActivity.class);
            intent.putExtra("IS_SEAT_PAYMENT", true);
            // seatMapEnumsForTotal is non-null only if onCreate found the seat map extra.
            intent.putExtra("seatMapType", seatMapEnumsForTotal.getIntVal());
        }
        else {
            intent = new Intent(this, CheckinChgFltConfirmationActivity.class);
            intent.putExtra("chgflt_selected_offer_type", OfferType.paid);
        }
        intent.putExtra("CHECKIN_SESSION", session);
        intent.putExtra("checkin_payment_cc_last4digits", last4digits);
        intent.putExtra("checkin_pfb_omniture_event", "purchase");
        intent.putExtra("checkin_payment_billing_state", billingStateProvince);
        intent.putExtra("checkin_payment_billing_zip", billingZipCode);
        // This is true only when a non-empty receipt email was entered.
        intent.putExtra("checkin_payment_willsendemail", StringUtils.isNullOrEmpty(emailAddress) ? false : true);
        startActivityForResult(intent, 0);
    }

    /**
     * Always returns the single index "0", whatever the session holds.
     */
    private String getFlightsToUpgradeIndexes() {
        StringBuilder indexesStr = new StringBuilder();
        indexesStr.append("0");
        return indexesStr.toString();
    }

    private boolean validPaymentInfo() {
        // All three Validate calls run before the results are combined, so each fragment is
        // validated even when an earlier one fails.
        boolean validCC = paymentCreditCardInfoFragment.Validate();
        boolean validBilling = paymentBillingInfoFragment.Validate();
        boolean validEmail = paymentEmailReceiptFragment.Validate();
        return validBilling && validCC && validEmail;
    }


    @Override
    public void showErrorDialog(int resId){
        String error = getString(resId);
        showErrorDialog(error);
    }


    @Override
    public void showErrorDialog(String error) {
        // The error is tracked before the guard, so it is counted even when a second dialog is
        // suppressed.
        AnalyticsManager.getInstance().trackErrorMessageEvent(error);
        if(errorDialog != null && errorDialog.isShowing())
            return;
        errorDialog = new AlertDialog.Builder(this).setMessage(error)
                .setPositiveButton(android.R.string.ok, null).create();
        errorDialog.show();
    }

    @Override
    public void showErrorDialogAndNavigateBack(String error) {

        // preventing dialog from shown many times
        AnalyticsManager.getInstance().trackErrorMessageEvent(error);
        if(errorDialog != null && errorDialog.isShowing())
            return;
        // Both OK and cancel trigger a back press, so the screen closes either way.
        errorDialog = new AlertDialog.Builder(this)
                .setMessage(error)
                .setOnCancelListener(dialog -> getOnBackPressedDispatcher().onBackPressed())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> getOnBackPressedDispatcher().onBackPressed())
                .create();
        errorDialog.show();
    }

    private void showErrorDialogAndGoBackToSeatmap(String error) {
        AnalyticsManager.getInstance().trackErrorMessageEvent(error);
        if (errorDialog != null && errorDialog.isShowing()) return;
        // Cancel goes back. OK starts the seat chooser with the current session, and CLEAR_TOP
        // clears activities above any existing instance of it in the task.
        errorDialog = new AlertDialog.Builder(this)
                .setMessage(error)
                .setOnCancelListener(dialog -> getOnBackPressedDispatcher().onBackPressed())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(this, CheckinChooseSeatActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("CHECKIN_SESSION", mSession);
                    startActivity(intent);
                }).create();
        errorDialog.show();
    }

}
