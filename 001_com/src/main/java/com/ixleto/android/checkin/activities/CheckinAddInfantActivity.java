/*
 * Collects lap-infant travel documents for each passenger in a check-in session, sends the changes
 * to the check-in service, then opens the mileage-info screen. On first creation it loads the
 * country list when the trip is international. Otherwise it builds the page at once, adding one
 * SecureInfantDocsFragment per passenger under a tag made from the passenger id. The done click
 * validates those fragments and sorts passengers into delete and add-or-update records. Deletions
 * are sent first, and only their success callback sends the add-or-update request. The record list
 * and added-infant count are fields so that these asynchronous callbacks can read them.
 */
package com.ixleto.android.checkin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinRemoveInfantRequest;
import com.ixleto.android.checkin.CheckinSelectPassengerRequest;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.PassengerCheckInRecord;
import com.ixleto.android.checkin.enums.InfantActionTypeEnum;
import com.ixleto.android.checkin.fragments.SecureInfantDocsFragment;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Country;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class will handle show infant screen and request call for checkin select pax
 * {@link SecureInfantDocsFragment}
 */

public class CheckinAddInfantActivity extends AppCompatActivity {

    private CheckinSession mSession;
    /**
     * Prefix joined with the passenger id to tag each fragment, so passenger id "2" gives tag
     * "INFDOCS2". buildPage, isDocsValid and onAddInfantDoneClick all rebuild the tag this way to
     * find the same fragment.
     */
    private final String FRAGMENT_INF_DOCS = "INFDOCS";
    private AlertDialog mProgressDialog;
    private List<Country> countries = new ArrayList<>();
    /**
     * Null until the first done click fills it; updateInfantsAndProceed reads it only after that.
     */
    private List<PassengerCheckInRecord> addOrChangeInfantRecords;
    /**
     * Counts only ADD actions, not UPDATE, and is reported to analytics after the select-passenger
     * request succeeds.
     */
    private int numberOfInfantsAdded = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_add_infant);

        // show back button in action bar
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_main));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The session extra is required, because the analytics call below and every handler read
        // it without a null check.
        mSession = (CheckinSession) getIntent().getParcelableExtra("CHECKIN_SESSION");
        // On recreation the fragment manager restores the tagged fragments itself, so fetching and
        // building again would add duplicates.
        if (savedInstanceState == null)
            getCountryList();
        AnalyticsManager.getInstance().trackAddLapInfant(mSession.getTransaction().isInternational());

    }

    private void buildPage() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Every passenger gets a fragment, including those without an infant; the hasInfant flag
        // tells the fragment which case it is.
        for (int i = 0; i < mSession.getTransaction().getPassengers().size(); i++) {
            CheckinPassenger checkinPassenger = mSession.getTransaction().getPassengers().get(i);
            // Stays empty when the passenger has no infant record, so the fragment receives a
            // blank name.
            String infantName = "";
            if (checkinPassenger.hasInfant() && checkinPassenger.getInfant() != null) {
                infantName = getString(R.string.lap_infant_name, checkinPassenger.getInfant().getFirstName(),
                        checkinPassenger.getInfant().getLastName());
            }
            // For domestic trips the list is still empty here, so Gson produces "[]".
            String countryList = new Gson().toJson(countries);
            fragmentTransaction.add(R.id.activity_infant_cnt, SecureInfantDocsFragment.newInstance(checkinPassenger.getFullName(),
                    checkinPassenger.hasInfant(), infantName, countryList,
                    mSession.getTransaction().isAllowPermResCard(), mSession.getTransaction().isInternational()), FRAGMENT_INF_DOCS + checkinPassenger.getPassengerId());
        }
        // A single commit adds all passenger fragments together.
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onAddInfantDoneClick(View view) {

        // Any invalid visible section stops here, before a dialog or request is started.
        if (!isDocsValid())
            return;
        // Reset on every attempt so a retry after a failed request does not count the same
        // additions twice.
        numberOfInfantsAdded = 0;
        showProgressDialog();
        List<CheckinPassenger> checkinPassengers = mSession.getTransaction().getPassengers();
        addOrChangeInfantRecords = new ArrayList<>();
        List<PassengerCheckInRecord> deleteInfantRecords = new ArrayList<>();
        for (CheckinPassenger passenger : checkinPassengers) {
            PassengerCheckInRecord record = new PassengerCheckInRecord(passenger.getPassengerIndex(),
                    passenger.getPassengerId(), true, passenger.hasInfant());
            SecureInfantDocsFragment infantDocsFragment = (SecureInfantDocsFragment) getSupportFragmentManager()
                    .findFragmentByTag(FRAGMENT_INF_DOCS + passenger.getPassengerId());
            if (infantDocsFragment != null) {
                // Only one kind of info is set per record: international travel info for
                // international trips, secure-flight info otherwise.
                if (mSession.getTransaction().isInternational())
                    record.setInfantInternationalTravelInfo(infantDocsFragment.getInternationalTravelInfo());
                else
                    record.setInfantSecureFlightInfo(infantDocsFragment.getSecureFlightInfo());
                InfantActionTypeEnum actionType = infantDocsFragment.getInfantAction();
                // A passenger whose action is none of DELETE, ADD or UPDATE is left out of both
                // requests.
                if (actionType == InfantActionTypeEnum.DELETE)
                    deleteInfantRecords.add(record);
                else if (actionType == InfantActionTypeEnum.ADD || actionType == InfantActionTypeEnum.UPDATE)
                    addOrChangeInfantRecords.add(record);
                if (actionType == InfantActionTypeEnum.ADD)
                    numberOfInfantsAdded++;
            }
        }
        // Deletions must finish first: with one DELETE and one ADD, the remove call runs, and its
        // success listener then sends the select-passenger call.
        if (deleteInfantRecords.size() > 0) {
            JsonObject requestObj = (new CheckinRemoveInfantRequest(mSession.getTransaction().getTransactionId(),
                    deleteInfantRecords)).getJson();

            VolleyServiceManager.getInstance(this).checkinRemoveInfants(requestObj, CheckinRemoveInfantsSuccessListener(),
                    CheckinRemoveInfantsFailureListener());
        } else {
            // With no deletions the current session is passed unchanged.
            updateInfantsAndProceed(mSession);
        }
    }

    /**
     * Checks every visible docs section rather than stopping at the first invalid one. The "other
     * document type" alert is only informational and does not change the result, so valid
     * documents still proceed while it shows.
     */
    private boolean isDocsValid() {
        boolean isValid = true;
        boolean isOtherSelected = false;
        for (CheckinPassenger passenger : mSession.getTransaction().getPassengers()) {
            SecureInfantDocsFragment infantDocsFragment = (SecureInfantDocsFragment) getSupportFragmentManager()
                    .findFragmentByTag(FRAGMENT_INF_DOCS + passenger.getPassengerId());
            if (infantDocsFragment != null && infantDocsFragment.isDocsSectionVisible()) {
                if (!infantDocsFragment.isDocsValid())
                    isValid = false;
                if (mSession.getTransaction().isInternational() && !isOtherSelected)
                    isOtherSelected = infantDocsFragment.isOtherDocTypeSelected();
            }
        }
        if (isOtherSelected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogTheme);
            builder.setMessage(R.string.international_doc_others_msg);
            builder.setPositiveButton(R.string.txtOK, null);
            builder.show();
        }
        return isValid;
    }

    private Response.Listener<CheckinTransaction> selectPaxListener() {
        return checkinTransaction -> {
            AnalyticsManager.getInstance().trackSuccessfulAddInfants(numberOfInfantsAdded);
            hideProgressDialog();
            // The next screen receives a session copy holding the transaction returned by the
            // server.
            openPassengerDetailsPage(mSession.copyWithNewTransaction(checkinTransaction));
        };
    }

    private Response.ErrorListener selectPaxErrorListener() {
        return volleyError -> {
            hideProgressDialog();
            GuiUtils.showErrorDialogWithAnalytics(VolleyNetworkExceptionUtil.getErrorMessage(volleyError, this), this);
        };
    }

    private void openPassengerDetailsPage(CheckinSession session) {
        Intent passengerDetailsIntent = new Intent(this, CheckinEnterMileageInfoActivity.class);
        // CLEAR_TOP with NEW_TASK, followed by finish, keeps this screen from being returned to.
        passengerDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        passengerDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        passengerDetailsIntent.putExtra("CHECKIN_SESSION", session);
        startActivity(passengerDetailsIntent);
        finish();
    }

    /**
     * The argument is used only when there are no additions or updates. Otherwise the request
     * takes its transaction id from mSession, and the success listener builds its own copy from
     * mSession.
     */
    private void updateInfantsAndProceed(CheckinSession copyWithNewTransaction) {
        if (addOrChangeInfantRecords.size() > 0) {
            JsonObject requestObj = (new CheckinSelectPassengerRequest(mSession.getTransaction().getTransactionId(),
                    addOrChangeInfantRecords)).getJson();

            VolleyServiceManager.getInstance(this).checkinSelectPassenger(requestObj, selectPaxListener(),
                    selectPaxErrorListener());
        } else {
            hideProgressDialog();
            openPassengerDetailsPage(copyWithNewTransaction);
        }
    }

    private Response.Listener<CheckinTransaction> CheckinRemoveInfantsSuccessListener() {
        // A successful removal chains straight into the add-or-update step, with the progress
        // dialog still showing.
        return checkinTransaction -> updateInfantsAndProceed(mSession.copyWithNewTransaction(checkinTransaction));
    }

    private Response.ErrorListener CheckinRemoveInfantsFailureListener() {
        return volleyError -> {
            hideProgressDialog();
            GuiUtils.showErrorDialogWithAnalytics(VolleyNetworkExceptionUtil.getErrorMessage(volleyError, this), CheckinAddInfantActivity.this);
        };
    }

    /**
     * get the country list from the service
     */
    private void getCountryList() {

        if (mSession.getTransaction().isInternational()) {
            showProgressDialog();
            // The progress dialog stays up until one of the two listeners below dismisses it.
            VolleyServiceManager.getInstance(this).getCountries("", listener(), errorListener());
        } else {
            buildPage();
        }
    }

    /**
     * Success listener for the getCountries service
     *
     * @return success listener for the service
     */
    private Response.Listener<Country[]> listener() {

        return (Country[] response) -> {

            countries = Arrays.asList(response);
            // The page is built only after the countries arrive, so each fragment receives the
            // filled list.
            buildPage();
            hideProgressDialog();
        };
    }

    /**
     * Error listener for the getCountries service
     *
     * @return Error listener for the  service
     */
    private Response.ErrorListener errorListener() {
        return (VolleyError er) -> {
            hideProgressDialog();
            // When the country load fails, no fragments are built and the screen closes.
            finish();

        };
    }

    private void showProgressDialog() {
        // Each call creates a new dialog and replaces the reference, so only the latest one can be
        // dismissed.
        mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.loading));
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // Needs showProgressDialog to have run first, since mProgressDialog is null until then;
        // dismissal is skipped while the activity is finishing.
        if (mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }


}
