/*
 * Lets the traveler choose which passengers on the check-in transaction to continue with, then
 * routes them to the next step. onStart builds the passenger list and its select-all toggle from
 * the session. Continue collects the selected passengers, and handlePassengers checks whether any
 * of them needs secure-flight, international or US destination address data. It then opens the
 * health agreement screen when the remote flag is on, or the secure flight screen, or posts the
 * selection to the server. Success opens the next screen with a session copy holding the returned
 * transaction, and a failure shows at most one error dialog at a time.
 */
package com.ixleto.android.checkin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinSelectPassengerRequest;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.ChoosePaxAdapter;
import com.ixleto.android.checkin.PassengerCheckInRecord;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import java.util.List;

public class CheckinChoosePassengerActivity extends AppCompatActivity {

    private CheckinSession mSession;
    private AlertDialog mProgressDialog;
    /**
     * Kept so a second failure does not stack another dialog on one still showing.
     */
    private AlertDialog errorDialog;
    private ChoosePaxAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_choose_traveler);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The session must be in the intent because onStart and onBackPressed use it without
        // checks.
        mSession = getIntent().getParcelableExtra("CHECKIN_SESSION");

        // Tracking
        AnalyticsManager.getInstance().trackPage("Checkin Choose Traveler", "Checkin", mSession.getPNR());
    }

    @Override
    protected void onStart() {
        super.onStart();

        TextView toggleAll = findViewById(R.id.checkin_choose_all_pax_toggle);

        RecyclerView recyclerView = findViewById(R.id.passengers);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // The adapter is recreated on every onStart, so selections held by the previous adapter
        // are not carried over.
        adapter = new ChoosePaxAdapter(this, mSession.getTransaction().getPassengers(), toggleAll);
        recyclerView.setAdapter(adapter);

        // Toggles between all and none: if every passenger is selected it clears them, otherwise
        // it selects all.
        toggleAll.setOnClickListener(l -> {
            adapter.setSelectAll(!adapter.allSelected());
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each flag is set if any selected passenger needs that data, so one passenger is enough to
     * send the whole group to the extra pages.
     */
    private void handlePassengers(List<CheckinPassenger> selectedPaxs) {
        boolean goToSecureFlightPage = false;
        boolean needsSecureFlightInfo = false;
        boolean needsInternationalTravelInfo = false;
        boolean needsUSDestinationAddress = false;

        for (CheckinPassenger chkPax : selectedPaxs) {
            if (chkPax.needsSecureFlightInfo())
                needsSecureFlightInfo = true;

            if (chkPax.needsInternationalTravelInfo())
                needsInternationalTravelInfo = true;

            // Whether a US destination address is needed depends on the passenger's citizenship,
            // document type and existing address, plus whether the trip is international and stops
            // in the US.
            if (CheckinUtility.passengerNeedsUSDestinationAddress(
                    chkPax.getCitizenship(),
                    chkPax.getDocumentType(),
                    chkPax.hasUSDestinationAddress(),
                    mSession.getTransaction().isInternational(),
                    mSession.getTransaction().isStopsInUS())) {
                needsUSDestinationAddress = true;
            }
        }

        if (needsSecureFlightInfo || needsInternationalTravelInfo || needsUSDestinationAddress)
            goToSecureFlightPage = true;

        //health agreement page shows before the secure flight one if required
        boolean enableHealthAgreement = FirebaseRemoteConfig.getInstance().getBoolean("show_health_agreement");

        // When enabled, the health agreement comes first and receives the secure-flight decision
        // so it can continue to that page. It also learns whether every passenger was selected.
        if (enableHealthAgreement) {
            Intent intent = new Intent(CheckinChoosePassengerActivity.this, CheckinHealthAgreementActivity.class);
            intent.putExtra("CHECKIN_GO_TO_SECURE_FLIGHT_PAGE", goToSecureFlightPage);
            intent.putExtra("CHECKIN_SESSION", mSession);
            // Passengers travel as a Parcelable array under the same key on both routes.
            intent.putExtra("data.passengers", selectedPaxs.toArray(new Parcelable[selectedPaxs.size()]));
            intent.putExtra("CHECKIN_ALL_PAX_SELECTED", adapter.allSelected());
            startActivity(intent);
            finish();
        } else if (goToSecureFlightPage) {
            Intent myIntent = new Intent(CheckinChoosePassengerActivity.this, CheckinSecureFlightInfoActivity.class);
            myIntent.putExtra("CHECKIN_SESSION", mSession);
            myIntent.putExtra("data.passengers", selectedPaxs.toArray(new Parcelable[selectedPaxs.size()]));
            startActivity(myIntent);
            finish();
        } else {
            // No extra data is needed, so the selection goes straight to the server. The progress
            // dialog is created here, before the listeners that dismiss it can run.
            mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.loading));
            mProgressDialog.show();

            // Check-in records are derived from the transaction and the chosen passengers, then
            // wrapped with the transaction id into the JSON body.
            List<PassengerCheckInRecord> passCheckinRecords = CheckinUtility.getPassengerCheckinRecords(mSession.getTransaction(), selectedPaxs);

            CheckinSelectPassengerRequest selectPaxRequest =
                    new CheckinSelectPassengerRequest(mSession.getTransaction().getTransactionId(), passCheckinRecords);

            JsonObject transItemPostData = selectPaxRequest.getJson();

            // Send all selected pax data to service
            VolleyServiceManager.getInstance(this).checkinSelectPassenger(transItemPostData,
                    CheckinSelectPaxSuccessListener(), CheckinSelectPaxFailureListener());

        }
    }

    public void onContinueClick(View v) {
        // Prevent multiple clicks
        GuiUtils.preventMultiClick(v);

        List<CheckinPassenger> selectedPaxs = adapter.getSelectedPaxs();

        // An empty selection only shows a toast and sends nothing.
        if (selectedPaxs.size() == 0) {
            Toast.makeText(this, R.string.must_choose_passenger, Toast.LENGTH_LONG).show();
        } else
            handlePassengers(selectedPaxs);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation, and whether a standby transaction already completed is
        // passed to that prompt. Confirming records the cancellation and finishes with
        // RESULT_CANCELED.
        GuiUtils.confirmCheckinBackButton(this, mSession.hasCompletedStandbyTransaction(),
                (dialog, which) -> {
                    AnalyticsManager.getInstance().trackCheckinCancelled(mSession.getPNR());
                    setResult(RESULT_CANCELED);
                    finish();
                });
    }

    private Response.Listener<CheckinTransaction> CheckinSelectPaxSuccessListener() {
        return checkinTransaction -> {
            dismissProgressDialog();
            // The next screen is chosen from the returned transaction. This screen finishes so
            // back does not return to the selection.
            startActivity(CheckinUtility.createIntentAfterPassSelection(
                    CheckinChoosePassengerActivity.this,
                    checkinTransaction,
                    mSession.copyWithNewTransaction(checkinTransaction)));
            finish();
        };
    }

    private Response.ErrorListener CheckinSelectPaxFailureListener() {
        return error -> {
            dismissProgressDialog();

            String errMsg = VolleyNetworkExceptionUtil.getErrorMessage(error, CheckinChoosePassengerActivity.this);

            showErrorDialog(errMsg);
        };
    }

    private void dismissProgressDialog() {
        // Skips dismissal once the activity is finishing or the dialog is already gone. It relies
        // on mProgressDialog having been created in handlePassengers.
        if (!isFinishing() && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    private void showErrorDialog(String errorMessage) {
        // Analytics error messages
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMessage);

        // A new dialog is built only when none exists or the previous one was dismissed. The
        // analytics event above is still recorded either way.
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = new AlertDialog.Builder(CheckinChoosePassengerActivity.this)
                    .setMessage(errorMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();

            errorDialog.show();
        }
    }
}
