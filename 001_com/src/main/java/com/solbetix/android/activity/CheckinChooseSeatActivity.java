/*
 * Drives the seat-selection step of check-in as a chain of activities, one per flight, with
 * standby flights visited before the others. The first activity in the chain fetches seat maps
 * into the check-in session, and each later one receives that session and the seat changes
 * gathered so far through its intent. When Continue is pressed, changes for the current flight
 * replace any earlier ones for that flight. Then either the next flight's activity starts or, on
 * the last flight, all changes go out in one request before the bags screen opens. A RESULT_OK
 * from further down the chain unwinds every activity above it.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.data.checkin.CheckInFlight;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInPassengerFlight;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.request.CheckInChangeSeatsRequest;
import com.solbetix.android.data.request.CheckInGetSeatMapRequest;
import com.solbetix.android.data.request.PassengerAssignSeatRecord;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackCheckInCancelledEvent;
import com.solbetix.android.omniture.TrackCheckInUpgradeToFirstClassPaidEvent;
import com.solbetix.android.omniture.TrackSeatSelectedEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.util.GuiUtils;
import com.solbetix.android.web.CheckInWebServices;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

public class CheckinChooseSeatActivity extends BaseChooseSeatActivity {
  
  /**
   * Carries a flight's position in the transaction's flight list, not its position in display
   * order.
   */
  private static final String INTERNAL_FLIGHT_INDEX_EXTRA = "flight_index";
  private static final String SELECTED_SEATS_EXTRA = "selected_seats";
  private CheckinSession mSession;
  /**
   * seatMapDisplayOrder maps a display position to an internal flight index, and
   * seatMapDisplayOrderReverseLookup maps back; populateSeatMapDisplayOrder must fill both before
   * any index lookup.
   */
  private int[] seatMapDisplayOrderReverseLookup;
  private int[] seatMapDisplayOrder;
  /**
   * Holds whichever background request is current, the seat-map fetch or the seat change, so
   * onDestroy can stop it.
   */
  private AlaskaAsyncTask<CheckInTransaction> mTask;
  /**
   * Seat changes gathered across every flight visited so far; passed to the next activity in the
   * chain and sent together from the last one.
   */
  private ArrayList<PassengerAssignSeatRecord> mSelectedSeats;

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mSession = getIntent().getParcelableExtra("checkin_session");
    // Must run before getInternalFlightIndex, isFirstFlight or getFlight, because they all read
    // the order arrays.
    populateSeatMapDisplayOrder();

    if (getIntent().hasExtra(SELECTED_SEATS_EXTRA)) {
      mSelectedSeats = getIntent().getParcelableArrayListExtra(SELECTED_SEATS_EXTRA);
    } else {
      mSelectedSeats = new ArrayList<PassengerAssignSeatRecord>();
    }

    // One-based position shown in the header. With flights [A, standby B, C], B shows as 1 of 3
    // and A as 2 of 3; an index outside the lookup falls back to its internal index plus one.
    int seqIndex = getInternalFlightIndex() < seatMapDisplayOrderReverseLookup.length ?
            seatMapDisplayOrderReverseLookup[getInternalFlightIndex()] + 1 :
            getInternalFlightIndex() + 1;
    int totalFlights = mSession.getTransaction().getFlights().size();
    updateHeader(getFlight().getOperatedBy().getFlightNumber(), getFlight().getDepartureInfo().getAirportCode(), getFlight().getArrivalInfo().getAirportCode(), seqIndex, totalFlights);

    // Only the first activity in the chain fetches seat maps; later ones receive a session that
    // already holds the fetched transaction.
    if (isFirstFlight()) {
      mTask = new AlaskaAsyncTask<CheckInTransaction>(this, AlaskaAsyncTask.ACTIONONERROR.BACKTOLAST) {
        @Override
        protected CheckInTransaction doInBackground () throws SolbeTixException {
          return CheckInWebServices.getSeatMaps(new CheckInGetSeatMapRequest(mSession.getTransaction().getTransactionId()));
        }

        @Override
        protected void onRealPostExecute (CheckInTransaction transaction) {
          // The session is replaced before loadFlight so that passengers and the cabin seat map
          // are read from the transaction returned by the seat-map request.
          mSession = mSession.copyWithNewTransaction(transaction);
          loadFlight();
        }
      };

      mTask.execute();
    } else  {
      loadFlight();
    }
    ((Button)findViewById(R.id.done_button)).setText(R.string.continue_str);
    // The upgrade payment confirmation appears only when the intent carries card digits; a missing
    // total is formatted as 0.
    if (getIntent().hasExtra("checkin_payment_cc_last4digits")) {
      findViewById(R.id.change_seats_textview_upgrade_pay_confirmation).setVisibility(View.VISIBLE);
      ((TextView)findViewById(R.id.change_seats_textview_upgrade_pay_confirmation)).setText(String.format(getString(R.string.upgrade_to_first_class_pay_confirmation), getIntent().getStringExtra("checkin_payment_cc_last4digits"),
              getIntent().getDoubleExtra("checkin_payment_upgrade_total", 0)));
    }

    // Omniture specific
    if (getIntent().getStringExtra("checkin_pfb_omniture_event") != null &&
            (getIntent().getStringExtra("checkin_pfb_omniture_event").equals("purchase"))) {
      String state = getIntent().getStringExtra("checkin_payment_billing_state");
      String zip = getIntent().getStringExtra("checkin_payment_billing_zip");
      // The PNR stays empty when the transaction or its confirmation code is absent.
      String pnr = "";
      if (mSession != null && mSession.getTransaction() != null && 
      mSession.getTransaction().getConfirmationCode() != null) {
        pnr = mSession.getTransaction().getConfirmationCode().getCode();
      }
      mSession.populateAndSend(new TrackCheckInUpgradeToFirstClassPaidEvent(pnr, mSession.getTransaction().getTransactionId(),
              state, zip, getIntent().getDoubleExtra("checkin_payment_upgrade_total", 0), mSession.getTransaction().getPassengers().size()));
    } else {
      mSession.populateAndSend(new TrackViewEvent("Checkin Seatmap", "Checkin", mSession.getPNR()));
    }
  }

  @Override
  public void onBackPressed () {
    // Backing out of the first flight leaves check-in, so it asks for confirmation first; on later
    // flights back returns to the previous flight's activity.
    if (isFirstFlight()) {
      GuiUtils.confirmCheckinBackButton(this, mSession.hasCompletedStandbyTransaction(), new DialogInterface.OnClickListener() {
        public void onClick (DialogInterface dialog, int which) {
          mSession.populateAndSend(new TrackCheckInCancelledEvent(mSession.getTransaction().getConfirmationCode().getCode()));
          setResult(Activity.RESULT_CANCELED);
          finish();
        }
      });
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy () {
    super.onDestroy();
    // Stops the pending request, if it is still valid, once the activity is being torn down.
    if (mTask != null && mTask.isValid()) {
      mTask.stop();
    }
  }

  @Override
  protected void onDoneClick () {
    // edit / cache the selected seats arraylist
    if (areSeatsChanged()) {
      // Records for this flight are dropped first, so revisiting a flight replaces its earlier
      // choices instead of duplicating them; records for other flights are kept.
      List<PassengerAssignSeatRecord> toRemove = new ArrayList<PassengerAssignSeatRecord>();
      for (PassengerAssignSeatRecord seatRecord : mSelectedSeats) {
        if (seatRecord.getSegmentIndex() == getFlight().getIndex()) {
          toRemove.add(seatRecord);
        }
      }
      if (toRemove.size() > 0) {
        mSelectedSeats.removeAll(toRemove);
      }
      // Only passengers whose seat changed are recorded, keyed by the session's passenger index
      // and this flight's index.
      for (SeatMapPassenger seatMapPassenger : getPassengers()) {
        if (seatMapPassenger.isSeatChanged()) {
          CheckInPassenger checkInPassenger = mSession.findPassenger(seatMapPassenger.getPassengerId());
          mSelectedSeats.add(new PassengerAssignSeatRecord(checkInPassenger.getPassengerIndex(), seatMapPassenger.getPassengerId(), 
             getFlight().getIndex(), seatMapPassenger.getCurrentSeatNumber()));
        }
      }
      //Track selected/unselected event
      mSession.populateAndSend(new TrackSeatSelectedEvent(mSession.getPNR(), false));
    }
    // Last means last in display order, which is a non-standby flight whenever one exists.
    if (isLastFlight()) {
      // When no flight has changes, no request is made and the current session goes straight to
      // bags.
      if (mSelectedSeats.size() > 0) {
        mTask = new AlaskaAsyncTask<CheckInTransaction>(this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT) {
          @Override
          protected CheckInTransaction doInBackground () throws SolbeTixException {
            CheckInTransaction transaction = CheckInWebServices.changeSeatNumber(new CheckInChangeSeatsRequest(mSession.getTransaction().getTransactionId(), mSelectedSeats));
            CheckinSession session = mSession.copyWithNewTransaction(transaction);
            // The stored reservation is updated on the background thread as well, from the session
            // built on the new transaction.
            ReservationEntry reservationEntry = CardFlowManager.getInstance().findReservationEntry(transaction.getConfirmationCode());
            reservationEntry.updatePassengersFromCheckin(session.getTransaction(), true);
            return transaction;
          }

          @Override
          protected void onRealPostExecute (CheckInTransaction transaction) {
            CheckinSession session = mSession.copyWithNewTransaction(transaction);
            finishedChangingSeats(session);
            //Track success of selection of seat.
            mSession.populateAndSend(new TrackSeatSelectedEvent(session.getPNR(), true));
          }
        };

        mTask.execute();
      } else {
        finishedChangingSeats(mSession);
      }
    } else {
      // Not the last flight, so the same activity starts for the next flight in display order with
      // the session and the gathered changes; its result comes back through onActivityResult.
      Intent intent = new Intent(this, CheckinChooseSeatActivity.class);
      intent.putExtra("checkin_session", mSession);
      intent.putExtra(INTERNAL_FLIGHT_INDEX_EXTRA, getNextFlightIndex());
      intent.putParcelableArrayListExtra(SELECTED_SEATS_EXTRA, mSelectedSeats);

      startActivityForResult(intent, 0);
    }
  }

  private void loadFlight () {
    // Passengers with no record for this flight are left off the seat map.
    for (CheckInPassenger passenger : mSession.getTransaction().getPassengers()) {
      CheckInPassengerFlight passengerFlight = getPassengerFlight(passenger);
      if (passengerFlight == null) {
        continue;
      }
      addPassenger(passenger.getPassengerId(), passenger.getFirstName(), passenger.getLastName(), passenger.getFullName(), passengerFlight.getSeatNumber());
    }

    // The seat map is shown only if seats can be changed and are available. Otherwise standby
    // flights get a fixed message, and other flights get the flight's advisory, or a default
    // string when that is null or empty.
    if (canChangeSeatsAndAvailable()) {
      setSeatMap(getFlight().getCabinSeatMap(), false);
    } else if (getFlight().isStandby()) {
      setNoSeats(R.string.standby_seat_map);
    } else {
      String seatAdvisory = getFlight().getSeatMapAdvisory();
      setNoSeats(seatAdvisory != null && seatAdvisory.length() > 0 ?
              seatAdvisory :
              getString(R.string.app_seat_advisory));
    }
  }

  private void finishedChangingSeats (CheckinSession session) {
    // The session passed on is the one carrying the seat-change result, or the unchanged one when
    // nothing was selected.
    Intent intent = new Intent(this, CheckinBagsActivity.class);
    intent.putExtra("checkin_session", session);

    startActivityForResult(intent, 0);
  }

  /**
   * Steps one display position forward and maps it back to an internal index. For flights [A,
   * standby B, C] the order is [1, 0, 2]: from B (1) the lookup gives 0, so next is order[1] = 0
   * (A); from A it gives order[2] = 2 (C). Past the end it returns the flight count.
   */
  private int getNextFlightIndex () {
    int currentIndex = getInternalFlightIndex();
    List<CheckInFlight> flts = mSession.getTransaction().getFlights();
    int nextSeqIndex = currentIndex > seatMapDisplayOrderReverseLookup.length - 1 ?
            seatMapDisplayOrder.length :
            seatMapDisplayOrderReverseLookup[currentIndex] + 1; // next flight sequentially
    int nextIndex = nextSeqIndex > seatMapDisplayOrder.length - 1 ?
            flts.size() :
            seatMapDisplayOrder[nextSeqIndex]; // internal index 
    return nextIndex;
  }

  private int getInternalFlightIndex () {
    // Without the extra the activity opens on the first flight in display order, which is how the
    // chain's first activity is launched.
    int currentIndex = getIntent().getIntExtra(INTERNAL_FLIGHT_INDEX_EXTRA, seatMapDisplayOrder[0]);
    return currentIndex;
  }

  private void populateSeatMapDisplayOrder () {
    List<CheckInFlight> flts = mSession.getTransaction().getFlights();
    // seatMapDisplayOrder holds array of internal flight index, based on the order to be called in
    seatMapDisplayOrder = flts.size() > 0 ? new int[flts.size()] : new int[1];
    // seatMapDisplayOrderReverseLookup holds the seatMapDisplayOrder of a given internal flight index
    seatMapDisplayOrderReverseLookup = flts.size() > 0 ? new int[flts.size()] : new int[1];
    int ctr = 0;

    // Two passes give standby flights the first display positions and then the rest, each group
    // keeping list order; ctr is the next free display position.
    for (int i = 0; i < flts.size(); i++) {
      CheckInFlight flt = flts.get(i);
      if (flt.isStandby()) {
        seatMapDisplayOrder[ctr] = i;
        seatMapDisplayOrderReverseLookup[i] = ctr++;
      }
    }
    for (int i = 0; i < flts.size(); i++) {
      CheckInFlight flt = flts.get(i);
      if (!flt.isStandby()) {
        seatMapDisplayOrder[ctr] = i;
        seatMapDisplayOrderReverseLookup[i] = ctr++;
      }
    }
  }

  private CheckInFlight getFlight () {
    return mSession.getTransaction().getFlights().get(getInternalFlightIndex());
  }

  private boolean isFirstFlight () {
    // First and last are judged by display order, not by list position.
    return getInternalFlightIndex() == seatMapDisplayOrder[0];
  }

  private boolean isLastFlight () {
    return getInternalFlightIndex() == seatMapDisplayOrder[mSession.getTransaction().getFlights().size() - 1];
  }

  private CheckInPassengerFlight getPassengerFlight (CheckInPassenger passenger) {
    for (CheckInPassengerFlight flight : passenger.getFlights()) {
      // Matched on the flight's own index field rather than on its list position.
      if (flight.getFlightIndex() == getFlight().getIndex()) {
        return flight;
      }
    }
    return null;
  }

  private boolean canChangeSeatsAndAvailable () {
    return getFlight().canChangeSeats() && getFlight().isSeatsAvailable();
  }

  @Override
  protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    // When a later step finishes with RESULT_OK, this activity passes the same result up and
    // closes, so the whole chain unwinds; any other result leaves it open for another choice.
    if (resultCode == Activity.RESULT_OK) {
      setResult(resultCode);
      finish();
    }
  }
}
