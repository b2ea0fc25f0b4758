/*
 * Runs the payment form for buying seats in three fragments: credit card, email receipt and
 * billing address. onCreate reads the trip and price extras, adds the fragments and shows the
 * total. A call to runProfileTask asks the view model for the saved profile and cards; each
 * collected state either fills the fragments or shows an error and leaves. On submit, every
 * section is validated and the assignment JSON is merged with the payment and sent through Volley.
 * On success the flight screen opens; on failure a dialog shows. mProgressDialog and errorDialog
 * are shared by the loading and submit paths.
 */
package com.ixleto.android.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.checkin.PaymentInfo;
import com.ixleto.android.checkin.activities.PaidSeatsCounters;
import com.ixleto.android.fragments.PaymentBillingInfoFragment;
import com.ixleto.android.fragments.PaymentCreditCardInfoFragment;
import com.ixleto.android.fragments.PaymentEmailReceiptFragment;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.AssignSeatsResponse;
import com.ixleto.android.models.BillingAddressUIModelKt;
import com.ixleto.android.models.CalculateSeatUpgradePriceResponse;
import com.ixleto.android.models.CreditCard;
import com.ixleto.android.models.CreditCardUIModel;
import com.ixleto.android.models.Profile;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.OnBillingFragmentInteractionListener;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.SeatMapPaymentHelper;
import com.ixleto.android.utils.SeatsUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.utils.extension.ActivityKt;
import com.ixleto.android.utils.seatmap.SeatTypesEnum;
import com.ixleto.android.viewmodel.chooseseatpayment.ChooseSeatPaymentEvent;
import com.ixleto.android.viewmodel.chooseseatpayment.ChooseSeatPaymentState;
import com.ixleto.android.viewmodel.chooseseatpayment.ChooseSeatPaymentViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.stream.Collectors;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

/**
 * Native payment for paid seats and first class upgrades outside check-in. It is started from the
 * seat summary (ChooseSeatPaymentSummaryActivity, SeatMapPaymentHelper) with the seat assignment
 * JSON and the upgrade price; on pay it sends the assignment with the card and billing details and
 * returns to the flight card.
 */
public class ChooseSeatPaymentActivity extends AppCompatActivity implements OnBillingFragmentInteractionListener {
    /**
     * Resolved through Koin only on the first getValue call, which happens in observeViewModel
     * during onCreate.
     */
    private final Lazy<ChooseSeatPaymentViewModel> viewModel = KoinJavaComponent.inject(ChooseSeatPaymentViewModel.class);
    private final SeatMapPaymentHelper seatMapPaymentHelper = new SeatMapPaymentHelper();

    /**
     * Kept as fields because the state handler and the submit path read and fill these fragments
     * after the transaction has added them.
     */
    private PaymentCreditCardInfoFragment paymentCreditCardInfoFragment;
    private PaymentEmailReceiptFragment paymentEmailReceiptFragment;
    private PaymentBillingInfoFragment paymentBillingInfoFragment;

    /**
     * Read from the intent once in onCreate; the submit path and the Volley listeners reuse them
     * to build the request and the follow-up screen.
     */
    private CalculateSeatUpgradePriceResponse upgradePriceResponse;
    private String confirmCode;
    private String assignSeatJson;
    private int segmentIndex;
    private SeatTypesEnum seatMapType;
    private PaidSeatsCounters paidSeatsCounters;
    private boolean isFCAAUpgrade;

    /**
     * Either the dialog handed to runProfileTask or the one created on submit; hideLoading
     * dismisses whichever is current and clears the field.
     */
    private AlertDialog mProgressDialog;
    /**
     * At most one error dialog is on screen; while it shows, later messages are still tracked but
     * not displayed.
     */
    private AlertDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_payment);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The same keys ChooseSeatPaymentSummaryActivity and SeatMapPaymentHelper write.
        upgradePriceResponse = (CalculateSeatUpgradePriceResponse) getIntent().getSerializableExtra("upgradeSeatModel");
        confirmCode = getIntent().getStringExtra("CONFIRMATION_CODE");
        assignSeatJson = getIntent().getStringExtra("extra_assign_seat_json");
        // Falls back to -1 when the extra is missing.
        segmentIndex = getIntent().getIntExtra("INDEX", -1);
        // A missing extra maps to SeatTypesEnum.NONE.
        seatMapType = SeatTypesEnum.getValueFor(getIntent().getIntExtra("seatMapType", SeatTypesEnum.NONE.getIntValue()));
        paidSeatsCounters = getIntent().getParcelableExtra("paid_seats_counters");
        isFCAAUpgrade = getIntent().getBooleanExtra("is_fcaa_upgrade", false);

        // The first-class upgrade flag picks the title; any other seat purchase shows the seat
        // summary title.
        setTitle(getString(isFCAAUpgrade ? R.string.upgrade_to_first_class : R.string.seat_summary));

        // Sign-in state is read once here, so the fragments decide from it whether to offer saved
        // details.
        boolean hasLogin = AlaskaUtil.isUserSignedIn();
        paymentCreditCardInfoFragment = PaymentCreditCardInfoFragment.newInstance(hasLogin);
        paymentEmailReceiptFragment = new PaymentEmailReceiptFragment();
        paymentBillingInfoFragment = PaymentBillingInfoFragment.newInstance(hasLogin);

        // commit only schedules the transaction, so the fragments are not attached yet when the
        // following lines run.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.credit_card_section, paymentCreditCardInfoFragment)
                .replace(R.id.email_section, paymentEmailReceiptFragment)
                .replace(R.id.billing_info_section, paymentBillingInfoFragment)
                .commit();

        TextView titleView = findViewById(R.id.checkin_total_number_title);
        TextView totalView = findViewById(R.id.checkin_total_onpayment);
        titleView.setText(getString(R.string.lbl_total));
        // Without an upgrade price response the total reads as 0.0, formatted by the
        // total_cost_payment string.
        totalView.setText(getString(R.string.total_cost_payment,
                upgradePriceResponse != null ? upgradePriceResponse.getTotal() : 0.0f));

        findViewById(R.id.checkin_payment_submit).setOnClickListener(this::onSubmitPaymentClick);

        seatMapPaymentHelper.sendChooseSeatPaymentPageOmniture(seatMapType, paidSeatsCounters);

        observeViewModel();
    }

    /**
     * A non-empty error wins over any data in the same state and ends with leaving this screen.
     */
    private void observeViewModel() {
        // The callback returns Unit.INSTANCE because it is a Kotlin function type called from
        // Java.
        ActivityKt.collectState(this, viewModel.getValue().getChooseSeatPaymentState(), state -> {
            // A state that is still loading and has no error does nothing, so the progress dialog
            // stays up.
            if (!state.getError().isEmpty()) handleError(state.getError());
            else if (!state.isLoading()) handleSuccess(state);
            return Unit.INSTANCE;
        });
    }

    private void handleSuccess(ChooseSeatPaymentState state) {
        hideLoading();

        Profile profile = state.getProfile();
        // Converted into the older CreditCard model that the card fragment takes.
        List<CreditCard> creditCards = state.getCreditCards().stream().map(this::toCreditCard).collect(Collectors.toList());

        if (profile != null) {
            paymentBillingInfoFragment.initViewsWithSavedInfo(profile);
            paymentEmailReceiptFragment.initEmail(profile.getEmailAddress());
        }
        // With no saved cards, neither the placeholder nor initViewsWithSavedCCard is used, so the
        // card fragment keeps its blank entry form.
        if (!creditCards.isEmpty()) {
            // Placeholder entry for entering a new card
            CreditCard creditCard = new CreditCard();
            creditCard.setId("NEW");
            creditCards.add(creditCard);
            paymentCreditCardInfoFragment.initViewsWithSavedCCard(creditCards);
        }
    }

    private void handleError(String error) {
        hideLoading();
        showErrorDialogAndNavigateBack(error);
    }

    private void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when it was not showing, so a later call does not act on a stale dialog.
        mProgressDialog = null;
    }

    private CreditCard toCreditCard(CreditCardUIModel model) {
        CreditCard creditCard = new CreditCard();
        creditCard.setDisplayName(model.getDisplayName());
        creditCard.setNameOnCard(model.getNameOnCard());
        creditCard.setCardType(model.getCardType());
        creditCard.setExpiryMonth(model.getExpiryMonth());
        creditCard.setExpiryYear(model.getExpiryYear());
        creditCard.setDefault(model.isDefault());
        creditCard.setLastFourDigits(model.getLastFourDigits());
        creditCard.setId(model.getId());
        // The billing address also goes through a converter to the older model, just like the card
        // itself.
        creditCard.setBillingAddress(BillingAddressUIModelKt.toOldBillingAddress(model.getBillingAddress()));
        return creditCard;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves exactly like the system Back action.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void runProfileTask(AlertDialog dialog) {
        // Stored so that the next success or error state dismisses this dialog through
        // hideLoading.
        mProgressDialog = dialog;
        viewModel.getValue().onEvent(new ChooseSeatPaymentEvent.OnLoadData(true));
    }

    public void onSubmitPaymentClick(View view) {
        // Blocks repeat taps before validation, so a double tap does not start two payments.
        GuiUtils.preventMultiClick(view);
        // Every section validates, so each shows its own errors.
        boolean validCardAndBilling = seatMapPaymentHelper.validPaymentInfo(paymentCreditCardInfoFragment, paymentBillingInfoFragment);
        // Runs even when the card or billing check has already failed, so the email field also
        // shows its own error.
        boolean validEmail = paymentEmailReceiptFragment.Validate();
        if (!validCardAndBilling || !validEmail) {
            return;
        }

        // The payment starts from the billing fragment's data and then takes the email and the
        // chosen card from the other two fragments.
        PaymentInfo paymentInfo = paymentBillingInfoFragment.getPaymentInfo();
        paymentInfo.setEmailAddress(paymentEmailReceiptFragment.getEmail());
        paymentInfo.setCreditCard(paymentCreditCardInfoFragment.getSelectedCreditCard());

        // Replaces any earlier dialog in mProgressDialog; both Volley listeners dismiss it first.
        mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.assigning_seat));
        mProgressDialog.show();

        // The summary's assignment body gets the payment, the amount and the signed-in user id.
        JsonObject baseAssignRequest = JsonParser.parseString(assignSeatJson).getAsJsonObject();
        // Combines the parsed assignment body with the upgrade price and payment info into the
        // body that assignSeatsMultiPax sends.
        JsonObject assignRequest = RequestUtil.makeAssignSeatsMultiPaxRequestObject(baseAssignRequest, upgradePriceResponse, paymentInfo);
        VolleyServiceManager.getInstance(this).assignSeatsMultiPax(assignRequest,
                assignSeatsListener(paymentInfo), assignSeatsErrorListener());
    }

    private Response.Listener<AssignSeatsResponse> assignSeatsListener(PaymentInfo paymentInfo) {
        return response -> {
            hideLoading();
            // Called before isSuccess is checked, so this helper runs for both successful and
            // refused responses.
            seatMapPaymentHelper.assignSeatSuccessRequest(this, response, confirmCode, segmentIndex,
                    paymentInfo, seatMapType, upgradePriceResponse, paidSeatsCounters);
            if (!response.isSuccess()) {
                // A refused response shows its advisory text, or a generic message when none is
                // given, and the form stays open.
                showErrorDialog(response.getAdvisory() != null ? response.getAdvisory() : getString(R.string.something_went_wrong_message));
                return;
            }
            // With no counters the first-class count is 0, which is what feeds the purchase
            // success message.
            int countOfFirstClassSeats = paidSeatsCounters != null ? paidSeatsCounters.getCountOfFirstClassSeats() : 0;
            // The advisory, confirmation code, segment index and success message go to the flight
            // screen.
            startActivity(SeatsUtil.getFlightActivityIntent(this, response.getAdvisory(), confirmCode,
                    segmentIndex, true, SeatsUtil.getSeatPurchasedSuccessMessage(this, countOfFirstClassSeats),
                    isFCAAUpgrade));
            // Finishing this screen keeps Back on the flight screen from returning to a payment
            // that is already done.
            finish();
        };
    }

    /**
     * A refused payment or seat shows the service's message and keeps the form open for another try.
     */
    private Response.ErrorListener assignSeatsErrorListener() {
        return error -> {
            hideLoading();
            showErrorDialog(VolleyNetworkExceptionUtil.getErrorMessage(error, this));
        };
    }

    @Override
    public void showErrorDialog(int resId) {
        // Resolves the string resource and uses the same dialog and tracking path as text
        // messages.
        showErrorDialog(getString(resId));
    }

    @Override
    public void showErrorDialog(String error) {
        // Tracked before the duplicate check, so a message that is suppressed is still recorded.
        AnalyticsManager.getInstance().trackErrorMessageEvent(error);
        if (errorDialog != null && errorDialog.isShowing())
            return;
        errorDialog = new AlertDialog.Builder(this).setMessage(error)
                .setPositiveButton(android.R.string.ok, null).create();
        errorDialog.show();
    }

    @Override
    public void showErrorDialogAndNavigateBack(String error) {
        // Also tracked before the duplicate check, so a suppressed message is still recorded.
        AnalyticsManager.getInstance().trackErrorMessageEvent(error);
        if (errorDialog != null && errorDialog.isShowing())
            return;
        // Both OK and cancelling leave this screen.
        errorDialog = new AlertDialog.Builder(this)
                .setMessage(error)
                .setOnCancelListener(dialog -> getOnBackPressedDispatcher().onBackPressed())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> getOnBackPressedDispatcher().onBackPressed())
                .create();
        errorDialog.show();
    }
}
