/*
 * Shows the outcome of a completed change-flight step during check-in and refreshes the
 * reservation behind it. onCreate reads the session and chosen offer type from the intent, sets
 * the session's change-flight flags, and splits the transaction's flights into confirmed and
 * standby lists. It then fills the headers, dates, flight views and a per-passenger flight list
 * from those lists. At the same time it starts a reservation reload: the success listener
 * dismisses the progress dialog, posts a RESERVATION_UPDATED event and, for standby, shows an
 * extra notice, while the error listener shows an error dialog. Back is disabled, and Done passes
 * the same session on to the mileage screen.
 */
package com.ixleto.android.checkin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.OfferType;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinPassengerFlight;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.checkin.utils.CheckinChangeFlightHelper;
import com.ixleto.android.checkin.viewmodel.SdcFlightViewModel;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;

import java.util.List;

public class CheckinChgFltConfirmationActivity extends AppCompatActivity {
    /**
     * Comes from the CHECKIN_SESSION extra and every later step reads from it. onCreate updates
     * its flags and operating flight number, and onDoneClick forwards it.
     */
    private CheckinSession mSession;
    /**
     * Shown before the reservation request starts and dismissed by whichever network listener
     * runs, but only while the activity is not destroyed.
     */
    private AlertDialog mProgressDialog;
    /**
     * Kept so showErrorDialog can skip building a second dialog while one is still showing.
     */
    private AlertDialog errorDialog;
    /**
     * Drives standby mode here and again in the success listener, which shows the standby notice
     * only for this value.
     */
    private OfferType selectedOfferType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_chgflt_confirmation);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        mSession = getIntent().getParcelableExtra("CHECKIN_SESSION");
        //Capture the selected offer type that was passed to this intent from the previous page
        selectedOfferType = (OfferType) getIntent().getSerializableExtra("chgflt_selected_offer_type");

        // Both lists are taken from the same transaction flights. confirmedFlights.get(0) further
        // down runs in every branch, so this list is expected to hold at least one flight.
        List<CheckinFlight> confirmedFlights = CheckinChangeFlightHelper.getConfirmedFlights(mSession.getTransaction().getFlights());
        List<CheckinFlight> standbyFlights = CheckinChangeFlightHelper.getStandbyFlights(mSession.getTransaction().getFlights());

        // Set for both offer types. The standby flag below is only added when the offer is
        // standby.
        mSession.setHasCompletedAnyChangeFlightTransaction(true);
        // Standby mode depends only on the offer type passed in, not on whether standbyFlights has
        // any entries.
        boolean hasStandbyFlights = selectedOfferType == OfferType.standby;

        List<CheckinFlight> mainFlights;
        if (hasStandbyFlights) {
            mSession.setHasCompletedStandbyTransaction(true);
            mainFlights = standbyFlights;
        } else {
            mainFlights = confirmedFlights;
        }

        // Skipped when the chosen list is null or empty, which leaves the session's operating
        // flight number unchanged.
        if (mainFlights != null && mainFlights.size() > 0) {
            String flightNumber = mainFlights.get(0).getOperatedBy().getFlightNumber();
            mSession.setOperatingFlightNumber(flightNumber);
        }

        mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(
                CheckinChgFltConfirmationActivity.this,
                getString(R.string.loading)
        );
        mProgressDialog.show();

        VolleyServiceManager serviceManager = VolleyServiceManager.getInstance(this);
        // The reservation is looked up by the transaction's confirmation code and the last name of
        // the first passenger. The result arrives later on one of the two listeners.
        serviceManager.getReservation(mSession.getTransaction().getConfirmationCode(),
                mSession.getTransaction().getPassengers().get(0).getLastName(),
                false, getResListener(), getResErrorListener());

        CheckinTransaction checkinTransaction = mSession.getTransaction();

        TextView cf_confirmation = findViewById(R.id.cf_confirmation);
        // The card-digits extra decides between the paid message and the plain confirm or standby
        // message.
        if (this.getIntent().hasExtra("checkin_payment_cc_last4digits")) {
            String paymailedTo;
            cf_confirmation.setVisibility(View.VISIBLE);

            String billing_ccNo = this.getIntent().getStringExtra("checkin_payment_cc_last4digits");

            // Defaults to true, so the email sentence is appended unless the extra explicitly says
            // false.
            boolean bWillSendEmail = this.getIntent().getBooleanExtra("checkin_payment_willsendemail", true);
            // The card digits and the session's change-flight total fill the format arguments of
            // cf_successful_msg, in that order.
            Object[] args = new Object[]{billing_ccNo, mSession.getTotalCostForChangeFlight()};
            paymailedTo = getString(R.string.cf_successful_msg, args);
            if (bWillSendEmail) {
                paymailedTo = String.format("%s %s", paymailedTo, getString(R.string.cf_will_send_email_msg));
            }
            cf_confirmation.setText(paymailedTo);
        } else {
            if (hasStandbyFlights) {
                cf_confirmation.setText(R.string.cf_confirmation_msg_standby);
            } else {
                cf_confirmation.setText(R.string.cf_confirmation_msg_confirm);
            }
            cf_confirmation.setVisibility(View.VISIBLE);
        }


        TextView messageHeader = findViewById(R.id.cf_confirmation_header);
        if (hasStandbyFlights) {
            messageHeader.setText(R.string.cf_checkin_for_your_flight);
        } else {
            // The plural form follows the confirmed flight count, so one flight and two flights
            // select different header strings.
            messageHeader.setText(getResources().getQuantityString(R.plurals.cf_confirmation_header, confirmedFlights.size()));
        }
        String joinString = getString(R.string.cf_city_separator);
        TextView flights_confirm_header = findViewById(R.id.sdc_confirm_city_header);
        // The confirmed cities header is always filled, even in standby mode. The standby header
        // is only filled when standby applies.
        flights_confirm_header.setText(CheckinChangeFlightHelper.getStartingAndAllArrivalCitiesFromCheckinFlight(joinString, confirmedFlights));
        if (hasStandbyFlights) {
            TextView flights_standby_header = findViewById(R.id.sdc_standby_city_header);
            flights_standby_header.setText(CheckinChangeFlightHelper.getStartingAndAllArrivalCitiesFromCheckinFlight(joinString, standbyFlights));
        }

        TextView flights_confirm_date = findViewById(R.id.sdc_confirm_departure_date);
        String departureDateTime = confirmedFlights.get(0).getDepartureInfo().getScheduledLocalDateTime();
        // Converts from the full "EEE, MMM dd, yyyy h:mm a" pattern to a short day-and-date form
        // with no year or time.
        String s = AlaskaDateUtil.formatDate(departureDateTime, "EEE, MMM dd, yyyy h:mm a", "EEE MMM dd");
        flights_confirm_date.setText(s);

        if (hasStandbyFlights) {
            TextView flights_standby_date = findViewById(R.id.sdc_standby_departure_date);
            departureDateTime = standbyFlights.get(0).getDepartureInfo().getScheduledLocalDateTime();
            s = AlaskaDateUtil.formatDate(departureDateTime, "EEE, MMM dd, yyyy h:mm a", "EEE MMM dd");
            flights_standby_date.setText(s);
        }

        View paxStandbyFlightList;
        if (hasStandbyFlights) {
            paxStandbyFlightList = findViewById(R.id.sdc_standby_flight_info);
            SdcFlightViewModel flightViewModel = SdcFlightViewModel.createFromCheckinFlightList(standbyFlights);
            flightViewModel.render(paxStandbyFlightList);
            paxStandbyFlightList.setVisibility(View.VISIBLE);
            findViewById(R.id.cf_standby_flight_divider).setVisibility(View.VISIBLE);
        } else {
            // Outside standby mode only the standby flight block is hidden. The divider keeps its
            // layout visibility.
            findViewById(R.id.sdc_standby_flight_info).setVisibility(View.GONE);
        }

        View paxConfirmFlightList = findViewById(R.id.sdc_confirmed_flight_info);
        SdcFlightViewModel confirmViewModel = SdcFlightViewModel.createFromCheckinFlightList(confirmedFlights);
        confirmViewModel.render(paxConfirmFlightList);

        LinearLayout paxContainer = findViewById(R.id.cf_confirm_paxlist_holder);
        for (CheckinPassenger checkinPassenger : checkinTransaction.getPassengers()) {
            // Inflated without attaching so the passenger block can first be filled, then added
            // explicitly at the end of the loop.
            LinearLayout paxLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.sdc_confirm_pax_details, paxContainer, false);

            TextView tvPaxName = paxLayout.findViewById(R.id.sdc_confirm_pax_fullname);
            tvPaxName.setText(checkinPassenger.getFullName());

            // Each confirmed passenger flight gets one row. The row is paired with its transaction
            // flight by matching flight index.
            List<CheckinPassengerFlight> confirmedPassengerFlights = CheckinUtility.getConfirmedPassengerFlights(checkinPassenger.getPassengerIndex(), checkinTransaction);


            for (CheckinPassengerFlight paxFlight : confirmedPassengerFlights) {
                CheckinFlight flight = CheckinChangeFlightHelper.findFlight(paxFlight.getFlightIndex(), checkinTransaction.getFlights());
                LinearLayout singlePaxFlightLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.sdc_confirm_pax_details_flight, paxLayout, false);
                CheckinChangeFlightHelper.renderSdcPaxList(paxFlight, flight, this, singlePaxFlightLayout);
                paxLayout.addView(singlePaxFlightLayout);
            }

            paxContainer.addView(paxLayout);
        }
        // Both billing values are null when no payment extras were sent, and they go to analytics
        // as they are.
        String billing_state = this.getIntent().getStringExtra("checkin_payment_billing_state");
        String billing_zip = this.getIntent().getStringExtra("checkin_payment_billing_zip");

        //Any change flight success message
        AnalyticsManager.getInstance().trackCheckInChangeFlightConfirmation(mSession, selectedOfferType, billing_state, billing_zip, mSession.getLoyaltyInfoForOmniture(), mSession.isFromFlightCard());

    }

    public void onDoneClick(View v) {
        // Guards against a double tap starting the next screen twice.
        GuiUtils.preventMultiClick(v);
        Intent intent = new Intent(this, CheckinEnterMileageInfoActivity.class);
        // CLEAR_TOP and NEW_TASK plus finish() take this confirmation screen off the stack, so it
        // cannot be returned to.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CHECKIN_SESSION", mSession);
        startActivity(intent);
        finish();
    }

    /**
     * Swallowing back leaves onDoneClick as the only way off this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    private void showErrorDialog(String message) {
        // The error is tracked every time, even when the dialog itself is skipped because one is
        // already showing.
        AnalyticsManager.getInstance().trackErrorMessageEvent(message);

        if (errorDialog != null && errorDialog.isShowing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);

        errorDialog = builder.create();
        errorDialog.show();
    }

    private Response.ErrorListener getResErrorListener() {
        return (error) -> {
            // Once the activity is destroyed the error is dropped entirely, and neither dialog is
            // touched.
            if (isDestroyed()) return;
            mProgressDialog.dismiss();
            String errorMessage = VolleyNetworkExceptionUtil.getErrorMessage(error, this);
            showErrorDialog(errorMessage);
        };
    }

    private Response.Listener<Reservation> getResListener() {
        return (reservation) -> {
            if (!isDestroyed()) mProgressDialog.dismiss();
            // Posted even when the activity is already destroyed, so bus subscribers still receive
            // the refreshed reservation.
            BusProvider.getInstance().post(new Event(EventType.RESERVATION_UPDATED, reservation));

            if (selectedOfferType == OfferType.standby && !isDestroyed()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.cf_standby_dialog_title))
                        .setMessage(getString(R.string.cf_standby_dialog_on_confirm))
                        .setPositiveButton(android.R.string.ok, null);

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
    }
}
