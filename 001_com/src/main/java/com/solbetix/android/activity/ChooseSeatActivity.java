/*
 * Lets the user change seats on one reservation flight, found through the card UUID passed in the
 * intent. onCreate builds the flight description, fills the header and passenger rows with current
 * seats, and starts a task that fetches the seat map; loadSeatMap then shows the first cabin or an
 * advisory. When the user taps done, changed seats are sent to the server by a second task, and
 * finishedChangingSeat writes them into the flight card and notifies the card flow before
 * returning. If no card matches the UUID, none of this setup runs.
 */
package com.solbetix.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.request.AssignSeatsMultiPaxRequest;
import com.solbetix.android.data.request.FlightInfoForSeatMap;
import com.solbetix.android.data.request.GetSeatMapForReservationRequest;
import com.solbetix.android.data.request.PassengerRecordWithSeat;
import com.solbetix.android.data.seating.SeatMap;
import com.solbetix.android.entry.Entry;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackSeatSelectedEvent;
import com.solbetix.android.web.ReservationServices;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseSeatActivity extends BaseChooseSeatActivity {

	/**
	 * The seat-map fetch task; onDestroy stops it if it is still valid.
	 */
	private SeatMapAsyncTask mTask = null;
	/**
	 * The seat-assignment task, created only when done is tapped with changed seats.
	 */
	private AssignSeatAsyncTask mAssignTask = null;
	/**
	 * The flight card being edited; it stays null when the UUID lookup fails.
	 */
	private FlightCardData mFlightData = null;	
	/**
	 * The reservation's confirmation number, used in both requests and in tracking.
	 */
	private String mPNR = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
						
		String uuid = getIntent().getStringExtra("card_data_uuid");
		mFlightData = (FlightCardData)CardFlowManager.getInstance().findCardData(uuid);	
		
		// With no matching card there is no header, no passengers and no seat-map request.
		if(mFlightData != null){
			
			ReservationEntry reservationEntry = (ReservationEntry) mFlightData.getParentEntry();
			
			mPNR = reservationEntry.getConfirmationNumber();
			ConfirmationCode confirmCode = new ConfirmationCode(mPNR);
					
			// The constructor takes the arrival airport, date and time first, then the flight
			// class, the departure fields, and the marketing and operating carriers.
			FlightInfoForSeatMap seatMapFlightInfo = new FlightInfoForSeatMap(mFlightData.getArrivalInfo().airportCode, 
					mFlightData.getArrivalInfo().flightScheduledDate.getDateText("MM/dd/yyyy"), mFlightData.getArrivalInfo().flightScheduledDate.getDateText("hh:mm aa"), 
					mFlightData.getFlightClass(), 
					mFlightData.getDepartureInfo().airportCode, mFlightData.getDepartureInfo().flightScheduledDate.getDateText("MM/dd/yyyy"), mFlightData.getDepartureInfo().flightScheduledDate.getDateText("hh:mm aa"), 
					mFlightData.getMarketedByInfo().airlineCode, mFlightData.getMarketedByInfo().flightNumber, mFlightData.getMarketedByInfo().airlineName,
					mFlightData.getOperatedByInfo().airlineCode, mFlightData.getOperatedByInfo().flightNumber, mFlightData.getOperatedByInfo().airlineName);
			
			
			GetSeatMapForReservationRequest seatMapRequest = new GetSeatMapForReservationRequest(reservationEntry.getLastName(), confirmCode, seatMapFlightInfo, 
					mFlightData.isUmnr(), mFlightData.getEligibleForExit(), mFlightData.getEligibleForPremium(), mFlightData.getEligibleForPremiumAccessible());
			
			
			this.updateHeader(mFlightData.getDisplayAirlineInfo().flightNumber, mFlightData.getDepartureInfo().airportCode, mFlightData.getArrivalInfo().airportCode, 1, 1);
			// Only one flight is shown here, so the flight-count view is hidden.
			final TextView numFlights = (TextView)findViewById(R.id.num_of_flights);
			numFlights.setVisibility(View.GONE);
			
			// Every passenger on the reservation gets a row; passengers missing from this flight's
			// passenger map are added with a null seat.
			for(ReservationEntry.PassengerInfo passengerInfo : ((ReservationEntry)mFlightData.getParentEntry()).getAllPassengers()) {
				
				// Get the passenger's current seat number on this flight
				String seatNumber = null;
				if (mFlightData.getPassengerMap().containsKey(passengerInfo.getPassengerId()))
					seatNumber = mFlightData.getPassengerMap().get(passengerInfo.getPassengerId()).getSeatNumber();
				
				addPassenger(passengerInfo.getPassengerId(), 
						passengerInfo.getFirstName(), passengerInfo.getLastName(), passengerInfo.getFullName(), 
						seatNumber);
			}
			
			mTask = new SeatMapAsyncTask(seatMapRequest);
        	mTask.execute();
	    	
	    	// The operating carrier code is stored in the inherited field mOperatingCarrierCode.
	    	mOperatingCarrierCode = mFlightData.getOperatedByInfo().airlineCode;
	    	
        	// Display a message saying that seat changes can only be done through checkin
        	if(getIntent().hasExtra("seatmap_readonly")) {
        		// Only the presence of "seatmap_readonly" matters; its value is never read.
        		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        		builder.setMessage(R.string.choose_seat_checkin);
        		builder.setPositiveButton(android.R.string.ok, null);
        		final AlertDialog alert = builder.create();
        		// The dialog can only be closed with the OK button, not by touching outside it.
        		alert.setCanceledOnTouchOutside(false);
        		alert.show();
        	}
        		
		}
	}

	@Override
    protected void onDestroy() {    	    	
    	super.onDestroy();
    	if(mTask != null && mTask.isValid()) {
    		mTask.stop();
    	}
    	if(mAssignTask != null && mAssignTask.isValid()) {
    		mAssignTask.stop();
    	}

    }
	
	// Call back from clicking done from the base activity
	protected void onDoneClick() {
		// If nothing changed, the screen closes without a server call.
		boolean isPassengerSeatChanged = areSeatsChanged();
		if(!isPassengerSeatChanged) {
			finishedChangingSeat(false);
		}
		else {
			mAssignTask = new AssignSeatAsyncTask(mFlightData, getPassengers());
			mAssignTask.execute();
		}
		

	}

	/**
	 * Returns RESULT_OK in both cases; only an update adds the entry and card UUIDs, so the caller
	 * can tell from the extras whether seats changed.
	 */
	private void finishedChangingSeat(boolean update) {
		Intent intent = new Intent();
		if(update) {
			// track event
			TrackSeatSelectedEvent trackSeatSelected = new TrackSeatSelectedEvent(mPNR, true);
			trackSeatSelected.trackEvent(getApplication());
			
			
			// Update entry
			for(SeatMapPassenger p : getPassengers()) {
				// Writes the current seat of every passenger, including those whose seat did not
				// change.
				mFlightData.setSeatNumber(p.getPassengerId(), p.getCurrentSeatNumber());
			}
			final Entry<?> entry = mFlightData.getParentEntry();
			// The entry is marked to ignore its cache before listeners are notified of the change.
			entry.setIgnoreCache(true);
			CardFlowManager.getInstance().notifyEntryChanged(entry);
			
			intent.putExtra("entry_uuid", mFlightData.getParentEntry().getUUID());
			intent.putExtra("card_data_uuid", mFlightData.getUUID());
		}
		
		setResult(RESULT_OK, intent);
		finish();
	}

	
	/**
	 * Fetches the seat map off the UI thread; BACKTOLAST makes a failed fetch leave the screen.
	 */
	private class SeatMapAsyncTask extends AlaskaAsyncTask<SeatMap> {

		private GetSeatMapForReservationRequest mGsmr;

		protected SeatMapAsyncTask(GetSeatMapForReservationRequest gsmr) {
			super(ChooseSeatActivity.this, ACTIONONERROR.BACKTOLAST);
			mGsmr = gsmr;
		}

		@Override
		protected SeatMap doInBackground() throws SolbeTixException {
			
			SeatMap seatMap = ReservationServices.getSeatMap(mGsmr);
			
			return seatMap;
		}

		@Override
		protected void onRealPostExecute(SeatMap seatMap) {
			loadSeatMap(seatMap);
		}
	}
	
	private void loadSeatMap(SeatMap seatMap) {
		// A map is shown only when seats can be changed and a first cabin map exists; otherwise
		// the advisory is shown, for example when the list of cabin maps is empty.
		if(seatMap.canChangeSeats() && seatMap.getCabinSeatMaps() != null && !seatMap.getCabinSeatMaps().isEmpty() && seatMap.getCabinSeatMaps().get(0) != null) {
			// True only for a passenger eligible for accessible premium seats but not general
			// premium seats.
			boolean premiumAccessibleOnly = mFlightData.getEligibleForPremiumAccessible() && !mFlightData.getEligibleForPremium();
			setSeatMap(seatMap.getCabinSeatMaps().get(0), premiumAccessibleOnly);
		}
		else {			
			String advisory = seatMap.getAdvisory();
			
			// A null or empty advisory falls back to the app's standard seat advisory text.
			if(advisory == null || advisory.length() == 0) {
				advisory = getString(R.string.app_seat_advisory);
			}			
			setNoSeats(advisory);
		}
	}
		
	/**
	 * Sends the changed seats; STAYINCURRENT keeps the user on this screen when the call fails.
	 */
	private class AssignSeatAsyncTask extends AlaskaAsyncTask<Void> {

		private AssignSeatsMultiPaxRequest mRequest;
		
		public AssignSeatAsyncTask(FlightCardData flightData, List<SeatMapPassenger> seatMapPassengers) {
			super(ChooseSeatActivity.this, ACTIONONERROR.STAYINCURRENT);
			// Not cancellable, so the assignment cannot be dropped halfway through.
			allowCancel(false);
			setLoadingMessage(R.string.assigning_seat);
			
			ConfirmationCode confirmCode = new ConfirmationCode(mPNR);
					
			FlightInfoForSeatMap seatMapFlightInfo = new FlightInfoForSeatMap(mFlightData.getArrivalInfo().airportCode, 
					mFlightData.getArrivalInfo().flightScheduledDate.getDateText("MM/dd/yyyy"), mFlightData.getArrivalInfo().flightScheduledDate.getDateText("hh:mm aa"), 
					mFlightData.getFlightClass(), 
					mFlightData.getDepartureInfo().airportCode, mFlightData.getDepartureInfo().flightScheduledDate.getDateText("MM/dd/yyyy"), mFlightData.getDepartureInfo().flightScheduledDate.getDateText("hh:mm aa"), 
					mFlightData.getMarketedByInfo().airlineCode, mFlightData.getMarketedByInfo().flightNumber, mFlightData.getMarketedByInfo().airlineName,
					mFlightData.getOperatedByInfo().airlineCode, mFlightData.getOperatedByInfo().flightNumber, mFlightData.getOperatedByInfo().airlineName);
			
			List<PassengerRecordWithSeat> passengers = new ArrayList<PassengerRecordWithSeat>();
			// Only passengers whose seat changed are put in the request; unchanged passengers are
			// left out.
			for (SeatMapPassenger group : seatMapPassengers){
				if (group.isSeatChanged()) {
					PassengerRecordWithSeat passenger = new PassengerRecordWithSeat(group.getPassengerId(), group.getFirstName(), group.getLastName(), group.getCurrentSeatNumber());
					passengers.add(passenger);
				}
			}
			
			mRequest = new AssignSeatsMultiPaxRequest(confirmCode, seatMapFlightInfo, passengers);
		}

		@Override
		protected void onRealPostExecute(Void result) {
			finishedChangingSeat(true);
		}

		@Override
		protected Void doInBackground() throws SolbeTixException {
			try {
				ReservationServices.assignSeats(mRequest);
			}catch(SolbeTixException ex) {
				// Because a security exception is swallowed, onRealPostExecute still runs and the
				// new seats are saved to the card locally.
				if(ex.getError() != null && ex.getError().isSecurityException()) {
					// security exceptions are ignored
				}else {
					throw ex;
				}
			}
			return null;
		}
		
	}
}
