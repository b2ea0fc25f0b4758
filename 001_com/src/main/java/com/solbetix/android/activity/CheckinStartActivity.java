/*
 * Starts a check-in and routes to the first check-in screen. onCreate reads the confirmation code
 * and cities from the intent, then runs a background task. That task either reuses a transaction
 * passed in or begins one through the web service, and wraps it with the check-in config in a
 * CheckinSession. For a single passenger, the task also checks for missing secure-flight,
 * international or US-address data and, if none is missing, selects that passenger on the server
 * at once. When the task ends, checkPNRUpdate may reload the reservation entry, then
 * startNextIntent opens the next screen and finishes this activity.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.Passenger;
import com.solbetix.android.data.checkin.CheckInFlight;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.request.CheckInSelectPassengerRequest;
import com.solbetix.android.data.request.CheckInStartRequest;
import com.solbetix.android.data.support.CheckInConfig;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackCheckInCancelledEvent;
import com.solbetix.android.omniture.TrackCheckInStartEvent;
import com.solbetix.android.util.CheckInUtility;
import com.solbetix.android.web.CheckInWebServices;
import com.solbetix.android.web.SupportServices;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

public class CheckinStartActivity extends Activity {
    private static final String TAG = "CheckinStartActivity";
    private static final boolean LOCAL_LOGD = false;

    /**
     * The start task created in onCreate; onDestroy stops it if it is still valid.
     */
    private AlaskaAsyncTask<CheckinSession> mTask;
    /**
     * Keeps the confirmation code so onActivityResult can report a cancelled check-in against it.
     */
    private String pnr = "";
	/**
	 * Written inside doInBackground and read later by startNextIntent; it is only set in the
	 * single-passenger case and stays false otherwise.
	 */
	private boolean goToSecureFlightPage = false;
	/**
	 * True when the intent carries a ready transaction: the start web call is skipped and the exit
	 * transition is suppressed.
	 */
	private boolean startFromMenu = false;
	/**
	 * Chooses the loading message and is passed into every CheckinSession built here.
	 */
	private boolean startFromNotification = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {				
		// check to see if we're coming from clicking the menu item
		final CheckInTransaction transactionPassedIn = getIntent().getParcelableExtra("checkin_transaction");
		// A non-null parcelable transaction is what marks a start from the menu.
		startFromMenu = transactionPassedIn != null;
		startFromNotification = getIntent().getBooleanExtra("checkin_start_from_notification", false);
		// The theme is set before super.onCreate so it is in place when the window is created;
		// other launches keep their declared theme.
		if (startFromMenu || startFromNotification)
			// no transparent theme
			setTheme(R.style.Theme_Alaska_Sandy);
		super.onCreate(savedInstanceState);
        
        final String confCode = getIntent().getStringExtra("conf_code");
        final String departCity = getIntent().getStringExtra("depart_city");
        final String arriveCity = getIntent().getStringExtra("arrive_city");
        
        pnr = confCode;  
        final CheckInStartRequest request = new CheckInStartRequest(new ConfirmationCode(confCode), departCity, arriveCity);
        TrackCheckInStartEvent event = new TrackCheckInStartEvent(confCode);
        event.trackEvent(getApplication());
        // BACKTOLAST makes a failed start leave this screen instead of staying on it.
        mTask = new AlaskaAsyncTask<CheckinSession>(this, AlaskaAsyncTask.ACTIONONERROR.BACKTOLAST){
            @Override
            protected CheckinSession doInBackground() throws SolbeTixException {
            	CheckInTransaction txn;
            	
            	if (startFromMenu)
            		txn = transactionPassedIn;
            	else
            		txn = CheckInWebServices.beginCheckInProcess(request);
                     
                String flightNumber = txn.getFirstFlightNumber();
                
                final CheckInConfig config = SupportServices.getCheckInConfig();
                // The session is built before the passenger check because the check reads the
                // international and US-stop flags through session.getTransaction().
                CheckinSession session = new CheckinSession(txn, config, departCity, arriveCity, flightNumber, startFromNotification);
                // Only a lone passenger is auto-handled; with two or more, goToSecureFlightPage
                // stays false and the chooser screen decides later.
                if(txn.getPassengers().size() == 1){
                    //check for missing secure info
                    final CheckInPassenger passenger = txn.getPassengers().get(0);
                    final List<Passenger> passengers = new ArrayList<Passenger>();
                    passengers.add(passenger);
					final boolean needsUSDestAddress = CheckInUtility.passengerNeedsUSDestinationAddress(passenger.getCitizenship(), passenger.getDocumentType(), passenger.hasUSDestinationAddress(), session.getTransaction().isInternational(), session.getTransaction().isStopsInUS());
					goToSecureFlightPage = passenger.needsSecureFlightInfo() || passenger.needsInternationalTravelInfo() 
						|| needsUSDestAddress;	
                    // With no missing data, the passenger is selected on the server and the
                    // session is rebuilt around the returned transaction, so the next screen gets
                    // a transaction with that passenger selected.
                    if(!goToSecureFlightPage){
                        final CheckInSelectPassengerRequest selectRequest = CheckInSelectPassengerRequest.createForPassengers(txn, passengers);
                        txn = CheckInUtility.selectPassengers(selectRequest);
                        session = new CheckinSession(txn, config, departCity, arriveCity, flightNumber, startFromNotification);
                    }
                }         
        		// Copies the passenger state from the final transaction into the stored
        		// reservation entry before the session is returned.
        		final ReservationEntry entry = CardFlowManager.getInstance().findReservationEntry(session.getTransaction().getConfirmationCode());
    			entry.updatePassengersFromCheckin(session.getTransaction(), false);
                                
                return session;
            }

            @Override
            protected void onRealPostExecute(CheckinSession session) {
                // Runs on completion; the next screen is opened only after checkPNRUpdate's own
                // task finishes.
                checkPNRUpdate(session);
            }
        };  
        if(startFromNotification) {
            mTask.setLoadingMessage(R.string.checking_for_earlier_flights);
        }else {
            mTask.setLoadingMessage(R.string.starting_checkin);
        }
        mTask.execute();
    }
    
    /**
     * Picks the next screen from the passenger count: one passenger goes to secure-flight entry or
     * straight past selection, while several go to the chooser with the full passenger list.
     */
    private void startNextIntent(CheckinSession session) {
		final List<CheckInPassenger> passengers = session.getTransaction().getPassengers();
		Intent intent;
        
        if(passengers.size() == 1){
        	// Hands the next screen a copy of the session holding the same transaction, not the
        	// original object.
        	final CheckinSession newSession = session.copyWithNewTransaction(session.getTransaction());
        	if(goToSecureFlightPage){
                //go to checkin secure flight page
        		intent = new Intent(this, CheckinSecureFlightInfoActivity.class);
	            intent.putExtra("checkin_session", newSession);   
				intent.putExtra("data.passengers", passengers.toArray(new Parcelable[passengers.size()]));
        	}
        	else{
        		intent = CheckInUtility.createIntentAfterPassSelection(this, session.getTransaction(), newSession);
        	}
        }
        else{
            //go to choose passenger activity
            intent = new Intent(this, CheckinChoosePassengerActivity.class);            
            intent.putExtra("checkin_session", session);     
            intent.putExtra("data.passengers", passengers.toArray(new Parcelable[passengers.size()]));
            // Passenger ids given to this activity are forwarded unchanged so the chooser can use
            // them.
            if(getIntent().hasExtra("passenger_ids"))
                intent.putExtra("passenger_ids", getIntent().getStringArrayExtra("passenger_ids"));
        }
        
        startActivity(intent);
		if (startFromMenu)
	        // last transition, so skip transition out
			overridePendingTransition(0, 0);
        finish();
		if (startFromMenu)
	        // last transition, so skip transition out
			overridePendingTransition(0, 0);
    }
    
    /**
     * Decides whether the stored reservation is out of date: if the transaction has no first
     * flight, or the entry has no card for that flight, the entry is reloaded in the background
     * before moving on.
     */
    private void checkPNRUpdate(final CheckinSession session) {
        boolean needsReload = false;
        
        final CheckInFlight firstFlt = session.getTransaction().getFirstFlight();        
        FlightCardData flightCardData = null;
        if (firstFlt != null) {
        	final ReservationEntry entry = CardFlowManager.getInstance().findReservationEntry(session.getTransaction().getConfirmationCode());
        	flightCardData = entry.findCardData(firstFlt);
        }
        
        if(flightCardData == null){
            needsReload = true;
        }
        // A final copy is needed because the anonymous task below captures it.
        final boolean noMatchedFlight = needsReload;
        
        final AlaskaAsyncTask<Boolean> task = new AlaskaAsyncTask<Boolean>(this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT) {

            @Override
            protected Boolean doInBackground() throws SolbeTixException {
                    // Both branches return true and onRealPostExecute ignores the result, so the
                    // next screen opens whether or not a reload ran.
                    if(noMatchedFlight) {
                        CardFlowManager.getInstance().reloadEntryByConfirmationCode(session.getPNR(), CardFlowManager.ENTRY_RELOADED_REASON_UNMATCHED_ONCHECKIN);
                        return true;
                    }
                return true;
            }

            @Override
            protected void onRealPostExecute(Boolean result) {
                startNextIntent(session);
            }
        };  
        // Not cancellable, so the user cannot back out between the reload and opening the next
        // screen.
        task.allowCancel(false);
        task.execute();                           
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including a plain back press, counts as a cancelled check-in
        // and closes this screen too.
        if(resultCode != Activity.RESULT_OK) {
            // left without doing anything
            setResult(RESULT_CANCELED);
            TrackCheckInCancelledEvent trackCancelCheckin = new TrackCheckInCancelledEvent(pnr);
            trackCancelCheckin.trackEvent(getApplication());
            finish();      
        }
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping a running task keeps its completion from opening screens after this activity is
        // gone.
        if(mTask != null && mTask.isValid()) {
            mTask.stop();
        }
    }
}
