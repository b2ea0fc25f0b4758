/*
 * Shows a summary that compares the traveler's current flights with the chosen replacement flight,
 * and lets the traveler confirm or pay for the change. onCreate reads the session and selected
 * index from the intent and derives the offer type from the new flight's offers. That type decides
 * the fee text and which buttons appear. Standby and complimentary changes are sent when the
 * confirm button is pressed. A paid change is requested once on first launch, then continues
 * through the sign-in or guest buttons, and going back from it asks the server to cancel the
 * change first. Each network call replaces and reuses mProgressDialog.
 */
package com.ixleto.android.checkin.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.activities.MainActivity;
import com.ixleto.android.checkin.CheckinPaymentType;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.OfferType;
import com.ixleto.android.checkin.models.CheckinAvailableFlight;
import com.ixleto.android.checkin.models.CheckinChangeFlightOffer;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.checkin.utils.CheckinChangeFlightHelper;
import com.ixleto.android.checkin.viewmodel.SdcFlightViewModel;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.gson.JsonObject;

import java.util.List;

public class CheckinChgFltSummaryActivity extends AppCompatActivity {

    /**
     * Index into the transaction's available flights. It is sent in the change request and
     * forwarded to payment. It falls back to -1 when the extra is absent, which is not a valid
     * list index, so callers must supply it.
     */
    private int mSelectedPosition;
    private CheckinSession mSession;
    private AlertDialog mProgressDialog;

    /**
     * Set once in onCreate and read again by onBackPressed and the change-flight success listener,
     * so all three agree on whether this is a paid change.
     */
    private OfferType newFlightOfferType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkin_confirm_change_flight);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The session extra is dereferenced right away, so launching without it fails in onCreate.
        mSession = getIntent().getParcelableExtra("CHECKIN_SESSION");
        mSelectedPosition = getIntent().getIntExtra("chgflt_selected_index", -1);
        // Used only for analytics, and defaults to true when the caller omits it.
        boolean isEarlierFlight = getIntent().getBooleanExtra("CHECKIN_IS_EARLIER_FLT", true);

        CheckinTransaction trans = mSession.getTransaction();
        List<CheckinFlight> trip = trans.getFlights();
        // Assumes the entry at mSelectedPosition in the available-flights list is a
        // CheckinAvailableFlight, because the cast is unchecked.
        CheckinAvailableFlight flightToChangeTo =
                (CheckinAvailableFlight) trans.getAvailableFlights().get(mSelectedPosition);
        newFlightOfferType = CheckinChangeFlightHelper.getOfferType(flightToChangeTo.getOffers());
        // Passenger count picks the plural fee label and decides whether the per-passenger name
        // list is shown.
        int passengerCount = trans.getPassengers().size();

        // Paid changes are requested on the server as soon as the screen first opens, not again
        // when it is recreated. The success listener then only dismisses the progress dialog, and
        // payment continues through the sign-in or guest buttons.
        if (newFlightOfferType == OfferType.paid && savedInstanceState == null) {
            makeChangeFlightCall();
        }

        TextView feeSubTotal = findViewById(R.id.sdc_confirm_fee_subtotal);
        TextView feeTotal = findViewById(R.id.sdc_confirm_fee_total);

        boolean isStandbyFlight = newFlightOfferType == OfferType.standby;

        // Standby adds a flight without payment. The new flight renders in the standby section and
        // the current flights are not struck through, unlike in the change branch.
        if (isStandbyFlight) {
            findViewById(R.id.sdc_confirm_new_flights).setVisibility(View.GONE);
            LinearLayout newFlightsView = findViewById(R.id.sdc_confirm_standby);
            SdcFlightViewModel flightVm = SdcFlightViewModel.createFromCheckinAvailableFlight(flightToChangeTo);
            flightVm.render(newFlightsView);

            LinearLayout originalFlightsView = findViewById(R.id.sdc_confirm_current);
            SdcFlightViewModel possiblies = SdcFlightViewModel.createFromCheckinFlightList(trip);
            possiblies.render(originalFlightsView);

            TextView confirmFee = findViewById(R.id.sdc_confirm_fee);
            confirmFee.setText(R.string.cf_standby_fee_name);
            feeSubTotal.setText(R.string.sdc_complimentary);
            feeTotal.setText(R.string.sdc_complimentary);

            // Remove the sign-in or guest so the user will make the
            // standby change without pay.
            Button confirmBtn = findViewById(R.id.sdc_confirm_change_flight_btn);
            confirmBtn.setText(R.string.add_standby_flight);

            findViewById(R.id.sdc_confirm_signin_btn).setVisibility(View.GONE);
            findViewById(R.id.sdc_confirm_guest_btn).setVisibility(View.GONE);
            findViewById(R.id.sdc_confirm_button_header).setVisibility(View.GONE);
        } else {
            // Change branch: the original and new flights render side by side, and the original's
            // times and carrier are then struck through.
            findViewById(R.id.sdc_confirm_standby_flights).setVisibility(View.GONE);
            LinearLayout originalFlightsView = findViewById(R.id.sdc_confirm_original);
            SdcFlightViewModel possibilies = SdcFlightViewModel.createFromCheckinFlightList(trip);
            possibilies.render(originalFlightsView);

            LinearLayout newFlightsView = findViewById(R.id.sdc_confirm_new);
            SdcFlightViewModel flightVm = SdcFlightViewModel.createFromCheckinAvailableFlight(flightToChangeTo);
            flightVm.render(newFlightsView);

            // These views are looked up inside the rendered original-flight layout, so render must
            // run first. OR-ing the flag keeps any paint flags already set.
            TextView marketedByCurrent = originalFlightsView
                    .findViewById(R.id.marketed_by);
            marketedByCurrent.setPaintFlags(marketedByCurrent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            TextView departureTimeCurrent = originalFlightsView
                    .findViewById(R.id.departure_time);
            departureTimeCurrent.setPaintFlags(departureTimeCurrent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            TextView arrivalTimeCurrent = originalFlightsView
                    .findViewById(R.id.arrival_time);
            arrivalTimeCurrent.setPaintFlags(arrivalTimeCurrent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            TextView confirmFee = findViewById(R.id.sdc_confirm_fee);
            // The passenger count both selects the plural form and fills the format argument. For
            // example, 3 passengers use the plural quantity with 3 inserted.
            confirmFee.setText(getResources()
                    .getQuantityString(R.plurals.cf_fee_name, passengerCount, passengerCount));

            if (newFlightOfferType == OfferType.complimentary) {
                feeSubTotal.setText(R.string.sdc_complimentary);
                feeTotal.setText(R.string.sdc_complimentary);

                // No need for guest or sign in button.
                findViewById(R.id.sdc_confirm_button_header).setVisibility(View.GONE);
                findViewById(R.id.sdc_confirm_signin_btn).setVisibility(View.GONE);
                findViewById(R.id.sdc_confirm_guest_btn).setVisibility(View.GONE);
            } else {
                // Paid branch: subtotal and total show the same session-wide amount, formatted
                // through a string resource.
                Double totalCostForChangeFlight = mSession.getTotalCostForChangeFlight();

                String doubleStr = getString(R.string.cf_cost_as_double,
                        totalCostForChangeFlight);

                feeSubTotal.setText(doubleStr);
                feeTotal.setText(doubleStr);

                // Confirm is hidden because the paid change was already requested in onCreate. The
                // sign-in and guest buttons take over from here.
                Button confirmBtn = findViewById(R.id.sdc_confirm_change_flight_btn);
                confirmBtn.setVisibility(View.GONE);
            }
        }

        LinearLayout paxListHolder = findViewById(R.id.cf_confirm_paxlist_holder);

        // With a single passenger the name list and its divider are hidden. Otherwise one row is
        // inflated per passenger.
        if (passengerCount > 1) {
            for (CheckinPassenger pax : trans.getPassengers()) {
                LinearLayout passengerView = (LinearLayout)
                        getLayoutInflater().inflate(R.layout.sdc_confirm_pax_details, paxListHolder, false);
                TextView paxNameHolder = passengerView.findViewById(R.id.sdc_confirm_pax_fullname);
                paxNameHolder.setText(pax.getFullName());
                paxListHolder.addView(passengerView);
            }
        } else {
            // Hide the passenger list.
            findViewById(R.id.pax_list_divider).setVisibility(View.GONE);
            paxListHolder.setVisibility(View.GONE);
        }

        AnalyticsManager.getInstance().trackCheckinChangeFlightSummary(isEarlierFlight, mSession.isFromFlightCard());
    }

    @Override
    public void onBackPressed() {
        // A paid change is already held on the server, so leaving asks for it to be cancelled. The
        // screen closes from the cancel listeners instead of through super.
        if (newFlightOfferType == OfferType.paid) {
            showProgressDialog();
            JsonObject transItemPostData = RequestUtil.makeCheckinCancelChangeFlightRequestObject(mSession.getTransaction().getTransactionId());
            VolleyServiceManager.getInstance(this).checkinCancelChangeFlight(transItemPostData, cancelChangeFlightListener(), cancelChangeFlightErrorListener());
        } else {
            super.onBackPressed();
        }
    }

    private void showProgressDialog() {
        // A new dialog is created on every call and overwrites the field, so the listeners dismiss
        // only the most recent one.
        mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.loading));
        mProgressDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through onBackPressed so a paid change is cancelled the same way as with
        // back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the change request. The button is hidden for paid offers, so this path serves standby
     * and complimentary changes.
     */
    public void onConfirmFlightClick(View v) {
        makeChangeFlightCall();
    }

    private void makeChangeFlightCall() {
        showProgressDialog();

        // The request carries an offer built from the offer type, together with the transaction id
        // and the selected index.
        CheckinChangeFlightOffer changeFlightOffer = CheckinChangeFlightHelper.setOfferType(newFlightOfferType);

        String transactionid = mSession.getTransaction().getTransactionId();
        JsonObject postData = RequestUtil.makeCheckinChangeFlightRequestObject(transactionid, mSelectedPosition, changeFlightOffer);

        VolleyServiceManager.getInstance(CheckinChgFltSummaryActivity.this).checkinChangeFlight(postData, CheckinChangeFlightListener(), CheckinChangeFlightFailureListener());
    }

    public void onCheckoutWithAccountClick(View v) {
        // Signed-in users go straight to payment. Others go to MainActivity with the same payment
        // extras.
        Intent intent;
        if (AlaskaUtil.isUserSignedIn()) {
            intent = new Intent(this, CheckinPaymentActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        intent.putExtra("CHECKIN_PAYMENT_TYPE", CheckinPaymentType.CHANGEFLIGHT);
        intent.putExtra("CHECKIN_SESSION", mSession);
        intent.putExtra("chgflt_selected_index", mSelectedPosition);
        startActivity(intent);
    }

    /**
     * Guest checkout always opens payment directly, whatever the sign-in state.
     */
    public void onContinueAsGuestClick(View v) {
        Intent intent = new Intent(this, CheckinPaymentActivity.class);
        intent.putExtra("CHECKIN_PAYMENT_TYPE", CheckinPaymentType.CHANGEFLIGHT);
        intent.putExtra("CHECKIN_SESSION", mSession);
        intent.putExtra("chgflt_selected_index", mSelectedPosition);
        startActivity(intent);
    }

    private Response.Listener<CheckinTransaction> CheckinChangeFlightListener() {
        return checkinTransaction -> {
            // The dialog is only touched while the activity is alive. The navigation below is not
            // guarded the same way.
            if (!isDestroyed()) mProgressDialog.dismiss();

            // For paid offers this response arrives from the onCreate call, so the screen stays
            // put. Otherwise a session copy holding the returned transaction goes to the
            // confirmation screen, and this screen finishes so back does not return to it.
            if (newFlightOfferType != OfferType.paid) {
                CheckinSession newSession = mSession.copyWithNewTransaction(checkinTransaction);

                Intent intent = new Intent(getBaseContext(), CheckinChgFltConfirmationActivity.class);
                intent.putExtra("CHECKIN_SESSION", newSession);
                intent.putExtra("chgflt_selected_offer_type", newFlightOfferType);
                startActivity(intent);
                finish();
            }
        };
    }

    private Response.ErrorListener CheckinChangeFlightFailureListener() {
        return error -> {
            // A destroyed activity gets no dialog, analytics event or alert.
            if (isDestroyed()) return;
            mProgressDialog.dismiss();

            String errorMessage = VolleyNetworkExceptionUtil.getErrorMessage(error, CheckinChgFltSummaryActivity.this);

            // Analytics error messages
            AnalyticsManager.getInstance().trackErrorMessageEvent(errorMessage);

            // OK sends the user to the main activity, while this activity stays on the back stack.
            AlertDialog alert = new AlertDialog.Builder(CheckinChgFltSummaryActivity.this)
                    .setMessage(R.string.cf_change_flt_error)
                    .setPositiveButton(android.R.string.ok, (dialog2, which2) ->
                            startActivity(AlaskaApplication.getMainActivityIntent(CheckinChgFltSummaryActivity.this))).create();
            alert.show();
        };
    }

    private Response.ErrorListener cancelChangeFlightErrorListener() {
        return error -> {
            // Even when cancellation fails, the user is sent to the main activity rather than left
            // on this screen.
            if (!isDestroyed()) mProgressDialog.dismiss();
            startActivity(AlaskaApplication.getMainActivityIntent(this));
        };
    }

    private Response.Listener<CheckinTransaction> cancelChangeFlightListener() {
        return response -> {
            // After the server confirms the cancel, finishing completes the back navigation that
            // onBackPressed held back.
            if (!isDestroyed()) mProgressDialog.dismiss();
            finish();
        };
    }
}
