/*
 * Starts check-in for a confirmation code and routes the user to the first screen of the flow.
 * onCreate either uses a transaction passed in the intent or requests one with checkinStart; both
 * paths end in continueProcessingCheckin, which builds a CheckinSession. A lone passenger who
 * needs no Secure Flight, international or US address data is selected automatically through
 * checkinSelectPassenger, and the success callback rebuilds the session. Every other case goes
 * straight to startNextIntent, which chooses the next screen, sends analytics and finishes this
 * activity. A contact-tracing error opens an interstitial whose OK result retries the start
 * request; other failures show a dialog that finishes the activity.
 */
package com.ixleto.android.checkin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinSelectPassengerRequest;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.PassengerCheckInRecord;
import com.ixleto.android.managers.SupportDataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.checkin.models.CheckinConfig;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CheckinStartActivity extends AppCompatActivity {

    /**
     * Rebuilt whenever a new transaction arrives; startNextIntent and sendAnalytics read it, so it
     * must be set before either runs.
     */
    private CheckinSession session;
    private String confCode;
    private AlertDialog mProgressDialog;
    private AlertDialog errorDialog;
    private CheckinTransaction mTransaction;
    private CheckinConfig mConfig;
    private String departCity, arriveCity;
    /**
     * goToSecureFlightPage is computed only for a single passenger and forwarded by
     * startNextIntent; startFromMenu marks that a transaction extra was supplied and suppresses
     * transition animations.
     */
    private boolean goToSecureFlightPage = false, startFromMenu = false, startFromNotification = false;
    private String operatingFlightNumber;

    /**
     * Request code for the contact-tracing interstitial; onActivityResult handles it apart from
     * every other result.
     */
    private static final int CONTACT_TRACING_INTERSTITIAL = 1023;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A transaction may be passed in, in which case the checkin start request is skipped
        // and the passed in transaction is used
        CheckinTransaction transaction = getIntent().getParcelableExtra("CHECKIN_TRANSACTION");
        // A supplied transaction means the checkinStart request is skipped.
        startFromMenu = transaction != null;
        startFromNotification = getIntent().getBooleanExtra("CHECKIN_START_FROM_NOTIFICATION", false);

        confCode = getIntent().getStringExtra("CONFIRMATION_CODE");
        departCity = getIntent().getStringExtra("DEPART_CITY");
        arriveCity = getIntent().getStringExtra("ARRIVE_CITY");
        operatingFlightNumber = getIntent().getStringExtra("OPERATING_FLIGHT_NUMBER");

        // startFromNotification is read before this call because it selects the dialog message.
        showProgressDialog();

        mConfig = SupportDataManager.getInstance().getSupport(this).getCheckinConfig();


        if (startFromNotification) {
            AnalyticsManager.getInstance().trackPage("Earlier Flight Notification Open",
                    "Notifications");
        }

        if (startFromMenu) {
            mTransaction = transaction;
            continueProcessingCheckin();
        } else {
            // Hit webservice to start the checkin process
            requestCheckinTransaction();
        }
    }

    private void requestCheckinTransaction(){

        // The request body is built from the confirmation code and both city codes read from the
        // intent.
        final JsonObject startCheckin = RequestUtil.makeCheckinStartConfirmationObject(confCode, departCity, arriveCity);
        VolleyServiceManager.getInstance(this).
                checkinStart(startCheckin, CheckinStartSuccessListener(), CheckinStartFailureListener());
    }

    private void showProgressDialog() {

        // Launches from a notification show the earlier-flights message instead of the generic
        // starting message.
        int messageId = startFromNotification ? R.string.checking_for_earlier_flights : R.string.starting_checkin;

        mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(CheckinStartActivity.this,
                    getString(messageId));
        mProgressDialog.show();
    }


    /**
     * Processing the checkin passenger after a successful init.
     */
    private void continueProcessingCheckin() {

        session = new CheckinSession(mConfig, mTransaction, departCity, arriveCity,
                operatingFlightNumber, startFromNotification);

        // A count of exactly one takes the auto-select path; any other count, including zero, goes
        // to startNextIntent.
        int numPax = mTransaction.getPassengers().size();

        if (numPax == 1) {

            // check Secure Flight info, international travel info and US destination address

            CheckinPassenger pax = mTransaction.getPassengers().get(0);
            List<CheckinPassenger> passengers = new ArrayList<CheckinPassenger>();

            passengers.add(pax);

            // Whether a US destination address is needed depends on citizenship, document type, an
            // existing address, and whether the trip is international or stops in the US.
            boolean needsInternationalAddress = CheckinUtility.passengerNeedsUSDestinationAddress(pax.getCitizenship(),
                    pax.getDocumentType(), pax.hasUSDestinationAddress(), session.getTransaction().isInternational(),
                    session.getTransaction().isStopsInUS());

            goToSecureFlightPage = pax.needsSecureFlightInfo() || pax.needsInternationalTravelInfo() ||
                    needsInternationalAddress;

            // Skip the choose pax page if only one pax is present. In fact, let's skip the SF page
            // too if every applicable field is filled
            if (! goToSecureFlightPage) {
                // On the passed-in transaction path the first dialog is still showing and is
                // reused; after the start listener has dismissed it, a new one covers the
                // select-passenger call.
                if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                    showProgressDialog();
                }

                // Check-in records are built for this one passenger and sent with the transaction
                // id; the reply arrives in CheckinSelectPaxSuccessListener.
                List<PassengerCheckInRecord> checkInRecords = CheckinUtility.getPassengerCheckinRecords(mTransaction, passengers);
                CheckinSelectPassengerRequest checkinSelectPassengerRequest = new CheckinSelectPassengerRequest(mTransaction.getTransactionId(),
                        checkInRecords);
                JsonObject passengerObject = checkinSelectPassengerRequest.getJson();

                VolleyServiceManager.getInstance(this).
                        checkinSelectPassenger(passengerObject, CheckinSelectPaxSuccessListener(),
                                CheckinSelectPaxFailureListener());
                // Routing continues in the select-passenger listeners, so no screen is started
                // here.
                return;
            } else {
                startNextIntent();
            }
        } else {
            startNextIntent();
        }
    }

    /**
     * Starts the next activity in the check in flow based on the number of passengers present and the
     * status of secure flight info and the health agreement
     */
    private void startNextIntent() {

        List<CheckinPassenger> passengers = session.getTransaction().getPassengers();
        int numPax = passengers.size();

        Intent newIntent;

        if (numPax == 1) {

            // For a single passenger the remote "show_health_agreement" flag outranks the Secure
            // Flight check; the agreement screen receives the Secure Flight flag so it can still
            // route there afterwards.
            boolean showHealthAgreement = FirebaseRemoteConfig.getInstance().
                    getBoolean("show_health_agreement");

            if (showHealthAgreement) {
                newIntent = new Intent(this, CheckinHealthAgreementActivity.class);
                newIntent.putExtra("CHECKIN_SESSION", session);
                newIntent.putExtra("CHECKIN_GO_TO_SECURE_FLIGHT_PAGE", goToSecureFlightPage);
                // Passengers are passed as a Parcelable array under "data.passengers".
                newIntent.putExtra("data.passengers", passengers.toArray(new Parcelable[passengers.size()]));
                newIntent.putExtra("CHECKIN_ALL_PAX_SELECTED", true);
            } else if (goToSecureFlightPage) {
                newIntent = new Intent(this, CheckinSecureFlightInfoActivity.class);
                newIntent.putExtra("CHECKIN_SESSION", session);
                newIntent.putExtra("data.passengers", passengers.toArray(new Parcelable[passengers.size()]));
            } else { // fill in seat only pages
                // go to appropriate page
                newIntent = CheckinUtility.createIntentAfterPassSelection(CheckinStartActivity.this,
                        session.getTransaction(), session);
            }
        } else {
            // go directly to choose passenger page
            newIntent = new Intent(CheckinStartActivity.this, CheckinChoosePassengerActivity.class);
            newIntent.putExtra("CHECKIN_SESSION", session);
        }

        // Analytics read the session and transaction, so they are sent before this activity
        // finishes.
        sendAnalytics();

        dismissProgressDialog();
        startActivity(newIntent);

        // Zero transitions are set both after startActivity and after finish, so neither the
        // opening nor the closing animation plays when a transaction was passed in.
        if (startFromMenu) {
            // No transition animation
            overridePendingTransition(0, 0);
        }
        finish();

        if (startFromMenu) {
            overridePendingTransition(0, 0);
        }
    }

    private void sendAnalytics() {

        List<CheckinFlight> flights = session.getTransaction().getFlights();
        // Time to departure is measured from the first flight's scheduled GMT time, parsed with
        // "yyyy-MM-dd HH:mm'Z'", to the current clock.
        long departure = AlaskaDateUtil.getGMTDateInMilliseconds(flights.get(0).getDepartureInfo().getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
        String timeToDeparture = CheckinUtility.buildTimeToDepString(departure, System.currentTimeMillis());
        boolean anyCheckedIn = CheckinUtility.isAnyPaxCheckedIn(mTransaction.getPassengers());

        AnalyticsManager.getInstance().trackCheckinStartSuccess(confCode, timeToDeparture, anyCheckedIn);

        AnalyticsManager.getInstance().trackCheckinMileageInfo(session.getDepartureCity(),
                session.getLoyaltyInfoForOmniture(), session.getPNR());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK from the interstitial shows a dialog and retries checkinStart; any other result
        // closes this activity without setting a result.
        if (requestCode == CONTACT_TRACING_INTERSTITIAL) {
            if (resultCode == Activity.RESULT_OK) {
                showProgressDialog();
                requestCheckinTransaction();
            } else {
                finish();
            }

        } else if (resultCode != Activity.RESULT_OK) {
            setResult(Activity.RESULT_CANCELED);
            AnalyticsManager.getInstance().trackCheckinCancelled(confCode);
            finish();
        }
    }

    /**
     * Safe to call when no dialog exists or it is already hidden; nothing is dismissed once the
     * activity is finishing.
     */
    private void dismissProgressDialog(){
        if (!isFinishing()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    //<editor-fold desc="Volley Network Listeners">
    //--------------------------------------------
    //             Volley Listeners
    //--------------------------------------------
    private Response.Listener<CheckinTransaction> CheckinStartSuccessListener() {
        // A fetched transaction continues down the same path as one passed in through the intent.
        return transaction -> {
            dismissProgressDialog();
            mTransaction = transaction;
            continueProcessingCheckin();
        };
    }

    private Response.ErrorListener CheckinStartFailureListener() {
        return error -> {
            dismissProgressDialog();
            String message = VolleyNetworkExceptionUtil.getErrorMessage(error, this);
            String item = VolleyNetworkExceptionUtil.getExceptionItem(error);

            // Only the "CheckinContactTracingRequired" exception item diverts to the interstitial,
            // which receives the error's action URL; this activity stays open to receive the
            // result.
            if(item.equals("CheckinContactTracingRequired")){
                Intent intent = new Intent(this, ContactTracingActivity.class);
                String actionUrl = VolleyNetworkExceptionUtil.getActionUrl(error);
                intent.putExtra("ACTION_URL", actionUrl);
                intent.putExtra("contact_tracing_source", "checkin");
                startActivityForResult(intent, CONTACT_TRACING_INTERSTITIAL);
                return;
            }

            showErrorDialog(message);
        };
    }

    private Response.Listener<CheckinTransaction> CheckinSelectPaxSuccessListener() {
        // The reply carries updated passenger status, so the session is rebuilt from it before
        // routing.
        return transaction -> {
            dismissProgressDialog();

            // Change Session to reflect updated Passenger status
            mTransaction = transaction;
            session = new CheckinSession(mConfig, transaction, departCity, arriveCity,
                    operatingFlightNumber, startFromNotification);
            startNextIntent();
        };
    }

    private Response.ErrorListener CheckinSelectPaxFailureListener() {
        return error -> {
            dismissProgressDialog();
            String message = VolleyNetworkExceptionUtil.getErrorMessage(error, this);
            showErrorDialog(message);
            // A passenger-selection failure is tracked as a check-in start failure.
            AnalyticsManager.getInstance().trackCheckinStartFailure(confCode, message);
        };
    }


    private void showErrorDialog(String message) {

        AnalyticsManager.getInstance().trackErrorMessageEvent(message);

        // Every error is tracked, but only one dialog shows at a time; a message arriving while
        // one is visible is not displayed.
        if (errorDialog != null && errorDialog.isShowing())
            return;

        // Both OK and cancel finish the activity, so any error shown here ends this step of the
        // flow.
        errorDialog = new AlertDialog.Builder(CheckinStartActivity.this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> CheckinStartActivity.this.finish())
                .setOnCancelListener(dialog -> CheckinStartActivity.this.finish()).create();

        errorDialog.show();
    }
    //</editor-fold>
}
