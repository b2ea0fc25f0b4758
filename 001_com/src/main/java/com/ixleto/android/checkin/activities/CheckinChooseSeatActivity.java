/*
 * Runs check-in seat selection as a chain of instances of this screen, one per flight. Each
 * instance shows the seat map for one flight and launches the next instance for result. Standby
 * flights come first in the display order. The session, the seat changes gathered so far and a
 * per-flight seat map type travel forward in the intent. After the last flight, the selections are
 * priced. A paid upgrade opens the summary screen; otherwise the changes are committed and the
 * bags step starts. A RESULT_OK coming back finishes every instance in the chain.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.ixleto.android.R;
import com.ixleto.android.activities.FlightsActivity;
import com.ixleto.android.checkin.CheckinChangeSeatsAndPayRequest;
import com.ixleto.android.checkin.CheckinSeatRecord;
import com.ixleto.android.checkin.CheckinSeatsRequest;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.fragments.ExitRowConfirmationDialogFragment;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinPassengerFlight;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.fragments.SeatmapFragment;
import com.ixleto.android.fragments.SeatmapFragmentOptions;
import com.ixleto.android.fragments.interfaces.SeatsChangedInterface;
import com.ixleto.android.managers.RulesManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Seat;
import com.ixleto.android.models.SeatMapPassenger;
import com.ixleto.android.models.seatmap.ComplimentarySeatCounter;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.PremiumClassDialogHelper;
import com.ixleto.android.utils.PremiumClassDialogHelper.Companion.UserFlow;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.SeatsUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.utils.seatmap.SeatTypesEnum;
import com.ixleto.android.viewmodel.seatmap.ChooseSeatViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class CheckinChooseSeatActivity extends AppCompatActivity implements SeatsChangedInterface,
        ExitRowConfirmationDialogFragment.OnClickListener {
    /**
     * Extra key for the list of seat changes made on earlier flights; each instance adds its own
     * changes to this list and hands it to the next.
     */
    private static final String SELECTED_SEATS_EXTRA = "selected_seats";
    /**
     * Extra key for the index into the session's flight list, not the display position; when it is
     * absent the first displayed flight is used.
     */
    private static final String INTERNAL_FLIGHT_INDEX_EXTRA = "flight_index";
    /**
     * Obtained from Koin; restoreState runs in onCreate and saveState in onDestroy.
     */
    private final ChooseSeatViewModel chooseSeatViewModel = KoinJavaComponent.get(ChooseSeatViewModel.class);
    private CheckinSession mSession;
    /**
     * Seat changes for all flights visited so far; on Done, the entries for the current flight are
     * removed and rebuilt from the seat map.
     */
    private ArrayList<CheckinSeatRecord> mSelectedSeats;
    /**
     * Seat map fragment for the current flight; it stays null until loadFlight runs, which on the
     * first flight waits for the seat map response.
     */
    private SeatmapFragment smf;
    /**
     * Maps display position to flight index, and the reverse lookup maps flight index to display
     * position. For flights [non-standby, non-standby, standby] the order is [2,0,1] and the
     * reverse lookup is [1,2,0].
     */
    private int[] seatMapDisplayOrder;
    private int[] seatMapDisplayOrderReverseLookup;
    /**
     * True when this leg was opened after a payment, which shows a confirmation line and changes
     * what Back does on the first flight.
     */
    private boolean fromCheckinPayment;
    /**
     * Flight index mapped to the int value of that flight's seat map type; it is carried to later
     * legs and to the summary screen.
     */
    private HashMap<Integer, Integer> seatTypes;
    private AlertDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkin_choose_seat);
        // Restores the view model state saved in onDestroy.
        chooseSeatViewModel.restoreState();
        // Toolbar setup
        Toolbar mainToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(mainToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The session is required: nearly every method here dereferences it.
        mSession = getIntent().getParcelableExtra("CHECKIN_SESSION");

        // Must run before getInternalFlightIndex or updateHeaderInfo, since both read the
        // display-order arrays.
        populateSeatMapDisplayOrder();

        // Later legs receive the selections made so far; the first leg starts with an empty list.
        if (getIntent().hasExtra(SELECTED_SEATS_EXTRA)) {
            mSelectedSeats = getIntent().getParcelableArrayListExtra(SELECTED_SEATS_EXTRA);
        } else {
            mSelectedSeats = new ArrayList<>();
        }

        // Any missing source of seat types falls back to an empty map, so later put calls never
        // hit null.
        if (getIntent().getExtras() != null) {
            //noinspection unchecked
            seatTypes = (HashMap<Integer, Integer>) getIntent().getExtras().getSerializable("seatMapType");
            if (seatTypes == null) {
                seatTypes = new HashMap<>();
            }
        } else {
            seatTypes = new HashMap<>();
        }

        updateHeaderInfo();

        // Only the first displayed flight requests seat maps. The returned transaction replaces
        // mSession, and later legs get that session through the intent, so they load directly.
        if (isFirstFlight()) {
            showProgressDialog();

            JsonObject seatMapObj = RequestUtil.makeCheckinSeatmapsObject(mSession.getTransaction().getTransactionId(),
                    null);

            VolleyServiceManager volleyMgr = VolleyServiceManager.getInstance(this);
            volleyMgr.checkinGetSeatmap(seatMapObj, getSeatMapListener(), getSeatMapErrorListener());
        } else {
            loadFlight();
        }

        // The assignment inside the condition sets fromCheckinPayment; the upgrade total defaults
        // to 0.0 if absent.
        if (fromCheckinPayment = getIntent().hasExtra("checkin_payment_cc_last4digits")) {
            TextView confirmationTV = (TextView) findViewById(R.id.change_seats_textview_upgrade_pay_confirmation);
            confirmationTV.setVisibility(View.VISIBLE);
            String maskedCcNumber = getIntent().getStringExtra("checkin_payment_cc_last4digits");
            double upgradeTotalAmt = getIntent().getDoubleExtra("checkin_payment_upgrade_total", 0.0);
            confirmationTV.setText(
                    String.format(getString(R.string.upgrade_to_first_class_pay_confirmation), maskedCcNumber, upgradeTotalAmt));
        }
    }

    /**
     * Shows progress dialog
     */
    private void showProgressDialog() {
        // Don't show the progress dialog if it's already being shown or if the activity isn't resumed
        if (mProgressDialog != null) {
            // When a dialog already exists, a new one is not created while it is showing or while
            // the activity is below RESUMED. When none exists yet, one is always created.
            if (mProgressDialog.isShowing() || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }
        }

        // Replaces the reference, so a previous dialog that was not showing is dropped.
        mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.loading));
        mProgressDialog.show();
    }

    private void sendAnalytics() {
        // The null check comes first because equals is called on the extra; only the "purchase"
        // value sends the paid-upgrade event, and anything else sends a plain page view.
        if (getIntent().getStringExtra("checkin_pfb_omniture_event")!=null &&
                getIntent().getStringExtra("checkin_pfb_omniture_event").equals("purchase")) {
            String state = getIntent().getStringExtra("checkin_payment_billing_state");
            String zip = getIntent().getStringExtra("checkin_payment_billing_zip");
            String confirmationCode = mSession.getTransaction().getConfirmationCode();
            double purchaseTotal = getIntent().getDoubleExtra("checkin_payment_upgrade_total", 0.0);
            AnalyticsManager.getInstance().trackUpgradeToFirstClassPaid(
                confirmationCode,
                    mSession.getTransaction().getTransactionId(),
                    state,
                    zip,
                    purchaseTotal,
                    mSession.getTransaction().getPassengers().size(),
                    mSession.getLoyaltyInfoForOmniture());
        } else {
            AnalyticsManager.getInstance().trackPage("Checkin Seatmap", "Checkin",
                    mSession.getPNR(), mSession.getLoyaltyInfoForOmniture());
        }
    }

    private void updateHeaderInfo() {
        int flightIndex;
        // The header shows the display position rather than the flight index. With order [2,0,1],
        // flight index 0 sits at display position 1 and reads "2 of 3". An index past the lookup
        // array is used as is.
        if (getInternalFlightIndex() < seatMapDisplayOrderReverseLookup.length) {
            flightIndex = seatMapDisplayOrderReverseLookup[getInternalFlightIndex()];
        } else {
            flightIndex = getInternalFlightIndex();
        }
        // Change header info
        ((TextView) findViewById(R.id.activity_checkin_seats_flight_num)).setText(getFlight().getDisplayCarrier()
                .getAirline().getName() + " " + getFlight().getDisplayCarrier().getFlightNumber());
        ((TextView) findViewById(R.id.activity_checkin_seats_city_pair)).setText(getString(R.string.seats_cities_format,
                getFlight().getDepartureInfo().getAirport().getCode(),
                getFlight().getArrivalInfo().getAirport().getCode()));
        ((TextView) findViewById(R.id.activity_checkin_seats_flight_count)).setText(
                getString(R.string.x_of_x, flightIndex+1, mSession.getTransaction().getFlights().size()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up button acts as the back button
            case android.R.id.home:
                // The toolbar Up button goes through the same confirmation logic as the system
                // Back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the first displayed flight asks for confirmation; later legs simply return to the
        // previous leg's instance, whose selections are still held there.
        if (isFirstFlight()) {
            if (fromCheckinPayment) {
                // After a payment, cancelling goes to the flights screen with CLEAR_TOP instead of
                // just finishing, because the payment has already happened.
                GuiUtils.confirmCheckinBackButton(this, mSession.hasCompletedStandbyTransaction(), (dialogInterface, i) -> {
                    AnalyticsManager.getInstance().trackCheckinCancelled(
                            mSession.getTransaction().getConfirmationCode());

                    Intent reservationIntent = new Intent(CheckinChooseSeatActivity.this, FlightsActivity.class);
                    reservationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    reservationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    reservationIntent.putExtra("CONFIRMATION_CODE", mSession.getPNR());
                    reservationIntent.putExtra("INDEX", 0);
                    startActivity(reservationIntent);
                });
            } else {
                GuiUtils.confirmCheckinBackButton(this, mSession.hasCompletedStandbyTransaction(), (dialogInterface, i) -> {
                    AnalyticsManager.getInstance().trackCheckinCancelled(
                            mSession.getTransaction().getConfirmationCode());
                    // RESULT_CANCELED does not meet the RESULT_OK check in onActivityResult, so
                    // the caller of this leg stays open.
                    setResult(RESULT_CANCELED);
                    finish();
                });
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the next leg and the bags screen are started for result, so a RESULT_OK from
        // further down closes each leg in turn.
        if (resultCode == RESULT_OK) {
            // Bubble up to CheckinChooseSeatActivity
            setResult(resultCode);
            finish();
        }
    }


    public void onDoneClick(View view) {
        // smf is null when the seat map never loaded; the error dialog then offers only to finish
        // this leg.
        if (smf == null) {
            showSeatMapError();
        } else {
            // Exit-row seats need confirmation first; accepting the dialog calls exitRowAccepted,
            // which continues the same path.
            if (smf.hasAnyExitSeatSelected()) {
                new ExitRowConfirmationDialogFragment().show(getSupportFragmentManager(), "ExitRow");
            } else {
                toNextSeatmap();
            }
        }
    }

    @Override
    public void exitRowAccepted() {
        toNextSeatmap();
    }

    private void toNextSeatmap() {
        List<SeatMapPassenger> smPax = smf.getCurrentSeatMapPassengers();

        // Remove all changes from mSelectedSeats that were made for this flight
        List<CheckinSeatRecord> tempToRemove = new ArrayList<>();
        for (CheckinSeatRecord seat : mSelectedSeats) {
            // Matches on the flight's own index, not the internal index. Clearing this flight's
            // old entries first means going Back and pressing Done again replaces the records
            // instead of duplicating them.
            if (seat.getSegmentIndex() == getFlight().getIndex()) {
                tempToRemove.add(seat);
            }
        }

        if (tempToRemove.size() > 0) {
            mSelectedSeats.removeAll(tempToRemove);
        }

        if (areSeatsChanged()) {
            for (SeatMapPassenger smp : smPax) {
                if (smp.isSeatChanged()) {
                    CheckinPassenger chk = mSession.findPassenger(smp.getPassengerId());
                    Seat curSeat = smf.getSeatBySeatNumber(smp.getCurrentSeat());
                    Seat oldSeat = smf.getSeatBySeatNumber(smp.getInitialSeat());
                    // An upgrade is flagged only when the seat type changes. Moving from a
                    // MainCabin seat to an ExitRow seat sets it, while swapping between two seats
                    // of the same type does not.
                    boolean hasUpgrade = SeatsUtil.getEnumBySeat(curSeat) != SeatsUtil.getEnumBySeat(oldSeat);
                    CheckinSeatRecord upgrade = new CheckinSeatRecord(
                            chk.getPassengerIndex(),
                            smp.getPassengerId(),
                            getFlight().getIndex(),
                            smp.getCurrentSeat(),
                            hasUpgrade,
                            SeatsUtil.getEnumBySeat(curSeat));
                    mSelectedSeats.add(upgrade);
                }
            }
        }

        // Recorded on every Done, even with no seat changes, so the summary screen has a type for
        // each visited flight.
        seatTypes.put(getFlight().getIndex(), smf.getSeatMapType().getIntValue());

        if (isLastFlight()) {
            // With no changes on any flight, pricing is skipped and check-in goes straight to
            // bags.
            if (mSelectedSeats.size() > 0) {
                showProgressDialog();

                CheckinSeatsRequest req = new CheckinSeatsRequest(mSession.getTransaction().getTransactionId(), mSelectedSeats);
                JsonObject json = req.getJson();

                VolleyServiceManager volleyMgr = VolleyServiceManager.getInstance(this);
                volleyMgr.checkinGetSeatUpgradePrice(json, calcSeatUpgradePriceListener(), calcSeatUpgradePriceErrorListener());
            } else {
                finishedChangingSeats(mSession);
            }
        } else {
            // Launch next leg here
            Intent changeSeatsIntent = new Intent(CheckinChooseSeatActivity.this, CheckinChooseSeatActivity.class);
            changeSeatsIntent.putExtra("CHECKIN_SESSION", mSession);
            changeSeatsIntent.putExtra(INTERNAL_FLIGHT_INDEX_EXTRA, getNextFlightIndex());

            changeSeatsIntent.putParcelableArrayListExtra(SELECTED_SEATS_EXTRA, mSelectedSeats);
            Bundle bundle = new Bundle();
            bundle.putSerializable("seatMapType", seatTypes);
            changeSeatsIntent.putExtras(bundle);
            startActivityForResult(changeSeatsIntent, 0);
        }
    }

    @Override
    public void seatsChanged(List<? extends SeatMapPassenger> passengers) {

    }

    @Override
    public void sendOmnitureEventForPaidSeat(SeatTypesEnum seatType) {
        // Each paid seat type sends its own analytics event; PPlus and ExitRow share one, and any
        // other type sends nothing.
        switch (seatType) {
            case PClass:
                AnalyticsManager.getInstance().trackEventNewFormat("event88");
                break;
            case PPlus:
            case ExitRow:
                AnalyticsManager.getInstance().trackEventNewFormat("event70");
                break;
            case MainPreferred:
                AnalyticsManager.getInstance().trackEventNewFormat("event168");
                break;
        }
    }

    @Override
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    private Response.ErrorListener calcSeatUpgradePriceErrorListener() {

        // Hides the dialog and shows the network error; the leg stays open so Done can be pressed
        // again.
        return error -> {
            hideProgressDialog();
            GuiUtils.showErrorDialogWithAnalytics(VolleyNetworkExceptionUtil
                    .getErrorMessage(error, CheckinChooseSeatActivity.this), CheckinChooseSeatActivity.this);
        };
    }

    private Response.Listener<CheckinTransaction> calcSeatUpgradePriceListener() {

        return transaction -> {
            // The priced transaction replaces the session, so the summary screen receives prices
            // for each new seat.
            mSession = mSession.copyWithNewTransaction(transaction);

            boolean upgradeFound = false;
            List<CheckinPassenger> checkinPassengers = transaction.getPassengers();
            OUTER:
            for (CheckinPassenger chp : checkinPassengers) {
                for (CheckinPassengerFlight flight : chp.getFlights()) {
                    if (flight.getNewSeat() != null) {
                        // A new seat with no price, or a total of zero, counts as free. The
                        // labeled break stops at the first priced seat found.
                        if (flight.getNewSeat().getSeatPrice() != null &&
                                flight.getNewSeat().getSeatPrice().getTotalAmount().getValue() > 0) {
                            upgradeFound = true;
                            break OUTER;
                        }
                    }
                }
            }

            if (upgradeFound) {
                hideProgressDialog();

                // The summary screen is started with startActivity, not for result, so this leg
                // gets no result back from it.
                mSession.setSelectedSeats(mSelectedSeats);

                // Show upgrade summary
                Intent upgradeIntent = new Intent(CheckinChooseSeatActivity.this, CheckinSeatSummaryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("seatMapType", seatTypes);
                upgradeIntent.putExtras(bundle);
                upgradeIntent.putExtra("CHECKIN_SESSION", mSession);
                startActivity(upgradeIntent);
            } else {
                // Everything is free, so the changes are committed at once; the progress dialog
                // shown in toNextSeatmap stays up until one of the change listeners hides it.
                CheckinChangeSeatsAndPayRequest req = new CheckinChangeSeatsAndPayRequest(
                        mSession.getTransaction().getTransactionId(), mSelectedSeats);

                JsonObject json = req.getJson();

                VolleyServiceManager volleyMgr = VolleyServiceManager.getInstance(CheckinChooseSeatActivity.this);
                volleyMgr.checkinChangeSeatsAndPay(json, changeSeatsAndPayListener(), changeSeatsAndPayErrorListener());
            }
        };
    }

    private Response.ErrorListener changeSeatsAndPayErrorListener() {

        return error -> {
            hideProgressDialog();
            GuiUtils.showErrorDialogWithAnalytics(VolleyNetworkExceptionUtil
                    .getErrorMessage(error, CheckinChooseSeatActivity.this), CheckinChooseSeatActivity.this);
        };
    }

    private Response.Listener<CheckinTransaction> changeSeatsAndPayListener() {
        return transaction -> {
            hideProgressDialog();
            // The committed transaction goes only to the bags screen and the local cache; mSession
            // keeps the priced transaction.
            CheckinSession tempSession = mSession.copyWithNewTransaction(transaction);
            CheckinUtility.updateSeatsInLocalCache(CheckinChooseSeatActivity.this, transaction);
            finishedChangingSeats(tempSession);

            int plusSeats = 0;
            int pclassSeats = 0;
            int exitSeats = 0;
            int mainSeats = 0;
            int mainPreferredSeats = 0;
            // Tallies upgraded selections by seat type; a record whose type did not change is left
            // out of every count.
            for (int i = 0; i < mSelectedSeats.size(); i++) {
                CheckinSeatRecord seat = mSelectedSeats.get(i);
                if (seat.hasUpgrade()) {
                    if (seat.getSeatType() == SeatTypesEnum.PPlus) {
                        plusSeats++;
                    } else if (seat.getSeatType() == SeatTypesEnum.PClass) {
                        pclassSeats++;
                    } else if (seat.getSeatType() == SeatTypesEnum.ExitRow) {
                        exitSeats++;
                    } else if (seat.getSeatType() == SeatTypesEnum.MainCabin) {
                        mainSeats++;
                    } else if (seat.getSeatType() == SeatTypesEnum.MainPreferred) {
                        mainPreferredSeats++;
                    }
                }
            }
            ComplimentarySeatCounter seatCounter = new ComplimentarySeatCounter(plusSeats, pclassSeats, exitSeats, mainSeats, mainPreferredSeats);
            // Analytics are sent only when the counter reports at least one complimentary seat.
            if (seatCounter.hasComplimentarySeat()) {
                AnalyticsManager.getInstance().trackSeatComplimentaryUpgrades(mSession.getPNR(),
                        "Checkin", mSession.getLoyaltyInfoForOmniture(), seatCounter);
            }
        };
    }

    private void finishedChangingSeats(CheckinSession tempSession) {
        // Continue on to next step of check-in
        Intent bagsIntent = new Intent(CheckinChooseSeatActivity.this, CheckinBagsActivity.class);
        bagsIntent.putExtra("CHECKIN_SESSION", tempSession);
        // Started for result so that a RESULT_OK from bags finishes this leg too, through
        // onActivityResult.
        startActivityForResult(bagsIntent, 0);
    }

    private boolean areSeatsChanged() {
        // True as soon as any passenger's current seat differs from their initial one.
        for (SeatMapPassenger smp : smf.getCurrentSeatMapPassengers()) {
            if (smp.isSeatChanged()) return true;
        }
        return false;
    }

    private boolean isFirstFlight() {
        // Compares the flight index with the first display slot, not with zero, because standby
        // flights are moved to the front.
        return getInternalFlightIndex() == seatMapDisplayOrder[0];
    }

    private boolean isLastFlight() {
        // The last display slot, not the highest flight index, marks the end of the chain.
        return getInternalFlightIndex() == seatMapDisplayOrder[mSession.getTransaction().getFlights().size() - 1];
    }

    private int getNextFlightIndex() {
        int nextDisplayedIndex;
        // Trace with order [2,0,1] and lookup [1,2,0]: index 2 is at display 0, so the next is
        // display 1, which is flight index 0. Index 1 is at display 2; display 3 is past the end,
        // so the flight count, 3, is returned.
        if (getInternalFlightIndex() > seatMapDisplayOrderReverseLookup.length-1) {
            nextDisplayedIndex = seatMapDisplayOrder.length;
        } else {
            nextDisplayedIndex = seatMapDisplayOrderReverseLookup[getInternalFlightIndex()] + 1;
        }

        int rv;
        if (nextDisplayedIndex > (seatMapDisplayOrder.length-1)) {
            // We've already hit the last one, so set it back to the original total
            rv = mSession.getTransaction().getFlights().size();
        } else {
            rv = seatMapDisplayOrder[nextDisplayedIndex];
        }

        return rv;
    }

    private int getInternalFlightIndex() {
        // With no extra, the default is the first displayed flight, so the first leg opens a
        // standby flight if there is one.
        return getIntent().getIntExtra(INTERNAL_FLIGHT_INDEX_EXTRA, seatMapDisplayOrder[0]);
    }

    private void populateSeatMapDisplayOrder() {
        List<CheckinFlight> flights = mSession.getTransaction().getFlights();
        int idx = 0;
        // Arrays of length one when there are no flights, so seatMapDisplayOrder[0] can still be
        // read and holds 0.
        seatMapDisplayOrder = flights.size() > 0 ? new int[flights.size()] : new int[1];
        seatMapDisplayOrderReverseLookup = flights.size() > 0 ? new int[flights.size()] : new int[1];
        // Two passes: standby flights fill the first slots, then the others follow, each group
        // keeping the session's order.
        for (int i = 0; i < flights.size(); i++) {
            if (flights.get(i).isStandby()) {
                seatMapDisplayOrder[idx] = i;
                seatMapDisplayOrderReverseLookup[i] = idx;
                idx++;
            }
        }

        for (int i = 0; i < flights.size(); i++) {
            if (!flights.get(i).isStandby()) {
                seatMapDisplayOrder[idx] = i;
                seatMapDisplayOrderReverseLookup[i] = idx;
                idx++;
            }
        }
    }

    private void showSeatMapError() {
        String message = getString(R.string.cannot_load_seatmap);
        // The dialog is not cancelable, so its only way out is the button that finishes this leg.
        AlertDialog seatMapErrorPopup = new AlertDialog.Builder(this).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.back_to_reservation,
                        (dialogInterface, i) -> CheckinChooseSeatActivity.this.finish())
                .create();

        seatMapErrorPopup.show();
    }

    private CheckinFlight getFlight() {
        // Indexes the session's flight list by the internal index, which is not the display
        // position.
        return mSession.getTransaction().getFlights().get(getInternalFlightIndex());
    }

    private boolean canChangeSeatsAndAvailable() {
        // Both conditions must hold for the editable seat map; otherwise loadFlight shows a
        // read-only view.
        return getFlight().canChangeSeats() && getFlight().isSeatsAvailable();
    }

    private Response.ErrorListener getSeatMapErrorListener() {
        return error -> {
            hideProgressDialog();
            String defaultErrMsg = getString(R.string.cannot_load_seatmap);
            // The default message doubles as a marker. When the helper returns it, the seat map is
            // treated as unloadable and this leg is closed. Any other message gets the generic
            // error dialog, which leaves the leg open.
            String errorMessage = VolleyNetworkExceptionUtil.getErrorMessage(error, CheckinChooseSeatActivity.this, defaultErrMsg);
            if (errorMessage.equals(defaultErrMsg)) {
                showSeatMapError();
            } else {
                GuiUtils.showErrorDialogWithAnalytics(errorMessage, CheckinChooseSeatActivity.this);
            }
        };
    }

    private Response.Listener<CheckinTransaction> getSeatMapListener() {
        return transaction -> {
            // Update the local reference of mSession
            mSession = mSession.copyWithNewTransaction(transaction);
            loadFlight();
        };
    }

    private void loadFlight() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ArrayList<SeatMapPassenger> seatmapPaxList = buildSeatPaxList();

        // Builds one of three views: an editable seat map, a standby notice, or a read-only map
        // with an advisory.
        if (canChangeSeatsAndAvailable()) {
            // The operating airline code is checked by the rules engine, and the result is passed
            // into the seat map options.
            boolean isFlightAsQxOO = RulesManager.getInstance().getStateEngine().isFlightAsQxOo(getFlight().getOperatedBy().getAirline().getCode());
            SeatmapFragmentOptions options = new SeatmapFragmentOptions(getFlight().getCabinSeatMap(),
                    seatmapPaxList, false, getFlight().getSeatMapAdvisory(), false, isFlightAsQxOO, false, false);
            options.setSaverFare(mSession.getTransaction().isSaverFare());
            options.setUserFlow(UserFlow.CHECK_IN);
            smf = SeatmapFragment.Companion.newInstance(options);
        } else {
            if (getFlight().isStandby()) {
                SeatmapFragmentOptions standbyFragOptions = new SeatmapFragmentOptions(seatmapPaxList,
                        getString(R.string.standby_seat_map), "");
                standbyFragOptions.setStandby(getFlight().isStandby());
                standbyFragOptions.setUserFlow(UserFlow.CHECK_IN);
                smf = SeatmapFragment.Companion.newInstance(standbyFragOptions);
            } else {
                String advisoryMsg = getFlight().getSeatMapAdvisory();
                // A null or empty advisory from the flight falls back to the generic
                // unable-to-change message.
                if (advisoryMsg == null || advisoryMsg.length() <= 0) {
                    advisoryMsg = getString(R.string.unable_to_change_seat_advisory);
                }

                SeatmapFragmentOptions options = new SeatmapFragmentOptions(seatmapPaxList,
                        advisoryMsg, "");

                options.setUserFlow(UserFlow.CHECK_IN);
                smf = SeatmapFragment.Companion.newInstance(options);
            }
        }

        // Shown again once the fragment is built; it is dismissed through hideProgressDialog,
        // which this class provides as an interface override.
        showProgressDialog();
        // The commit is skipped once the activity is finishing or destroyed, for example when the
        // seat map response arrives after the user has left.
        if(!isDestroyed() && !isFinishing()){
            ft.add(R.id.seatmap_container, smf).show(smf).commit();
        }

        // Analytics are sent whenever a flight is loaded, on both the first and the later legs.
        sendAnalytics();
    }

    private ArrayList<SeatMapPassenger> buildSeatPaxList() {
        List<CheckinPassenger> passengers = mSession.getTransaction().getPassengers();
        ArrayList<SeatMapPassenger> seatmapPaxList = new ArrayList<>();
        for (CheckinPassenger chk : passengers) {
            // Each passenger's starting seat comes from their record for the flight on this leg;
            // the final true is passed the same for every passenger.
            seatmapPaxList.add(
                    new SeatMapPassenger(
                            chk.getPassengerId(),
                            chk.getFirstName(),
                            chk.getLastName(),
                            chk.getFullName(),
                            getPassengerFlight(chk).getSeatNumber(),
                            true
                    )
            );
        }
        return seatmapPaxList;
    }

    private CheckinPassengerFlight getPassengerFlight(CheckinPassenger passenger) {
        List<CheckinPassengerFlight> passengerFlights = passenger.getFlights();
        for (CheckinPassengerFlight passengerFlight : passengerFlights) {
            // Matches the passenger's flight index with the current flight's index and returns
            // null when the passenger has no record for it.
            if (passengerFlight.getFlightIndex() == getFlight().getIndex()) {
                return passengerFlight;
            }

        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Saves the view model state that the next onCreate restores.
        chooseSeatViewModel.saveState();
        super.onDestroy();
    }
}
