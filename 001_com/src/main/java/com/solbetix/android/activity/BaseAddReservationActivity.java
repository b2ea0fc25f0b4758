/*
 * Adds a reservation to the card flow by confirmation code or by ticket number. Each public entry
 * point first looks the reservation up in CardFlowManager and, when it is found, returns its UUID
 * at once. Otherwise a ReservationAsyncTask builds and updates a new entry in the background, then
 * posts handleResponse. handleResponse saves the last name, marks the sync flag, adds the entry
 * and returns its UUID with res_entry_exists false. Subclasses set the protected flags before
 * adding; the error action and loading-dialog flags are read when the task is created.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.data.AlaskaWebServiceError;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.TicketNumber;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.exception.SolbeTixException;
import com.ixleto.android.R;

/**
 * Base class used for adding a reservation.
 */
public class BaseAddReservationActivity extends Activity {

	
	/**
	 * Preference key for the last name of the most recent added or already-present reservation;
	 * both finishing paths write it.
	 */
	protected static final String LAST_CHOSEN_PASSENGER_KEY = "last_chosen_passenger";
	/**
	 * Task of the latest add; onDestroy stops it if it is still valid.
	 */
	protected ReservationAsyncTask mTask = null;
	
	/** What the reservation task does when it fails */
	protected AlaskaAsyncTask.ACTIONONERROR mActionOnError = AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT;
	
	/** This attribute turns on or off the field isSyncedFromMyTrips*/
	protected boolean mIsSyncedFromMyTrips = false;

	/** This attribute turns on or off the loading indicator */
	protected boolean mShowLoadingDialog = true;
	
	/** This attribute turns on or off handing the error message to showErrorDialog(String, String) when a confirmation code was given */
	protected boolean mOverrideErrorMessage = false;

    /** This attribute turns on or off the automatic closing of the current view when the result view is done. */
    protected boolean mCloseCurrentView = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Stops an add task that is still running when the screen is destroyed.
        if (mTask != null && mTask.isValid()) {
        	mTask.stop();
        }
	}

	// Just a conf#
    public void addReservation(String lastName, ConfirmationCode confirmCode, boolean closeCurrentViewOnDone) {
        
    	ReservationEntry entry = CardFlowManager.getInstance().findReservationEntry(confirmCode);
		// A reservation already in the card flow is reported back with res_entry_exists set to
		// true. It is not added again.
		if(entry!=null)
		{
			ReservationExistAndFinish(entry);
			return;
		}
    	addReservation(lastName, confirmCode, null, closeCurrentViewOnDone);
    }

	/**
	 * Same existing-entry check as the confirmation-code overload, but looked up by ticket number.
	 */
	protected void addReservation(String lastName, TicketNumber ticketNumber, boolean closeCurrentViewOnDone) {
		ReservationEntry entry = CardFlowManager.getInstance().findReservationEntryByTktNum(ticketNumber);
		if(entry!=null)
		{
			ReservationExistAndFinish(entry);
			return;
		}
		addReservation(lastName, null, ticketNumber, closeCurrentViewOnDone);
	}
	
    private void addReservation(String lastName, ConfirmationCode confirmNoToAdd, TicketNumber eTicketToAdd, boolean closeCurrentViewOnDone) {
        // Stored in the field because both finishing paths read mCloseCurrentView, not a
        // parameter, when deciding whether to finish.
        mCloseCurrentView = closeCurrentViewOnDone;
        // From the two overloads, exactly one of the confirmation code and the ticket number is
        // non-null.
        ReservationAsyncTask task = new ReservationAsyncTask(this,lastName, confirmNoToAdd, eTicketToAdd);
        task.setLoadingMessage(R.string.loading_add_reservation);
        task.execute();
        mTask = task;
    }
    
    protected void handleResponse(ReservationEntry newEntry) {
        updateResultAndFinish(newEntry, mIsSyncedFromMyTrips);
    }

    protected void updateResultAndFinish(ReservationEntry entry, boolean isSyncedFromMyTrips)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(LAST_CHOSEN_PASSENGER_KEY, entry.getLastName());
        edit.commit();
        // The entry is marked as synced or not before it is added to the card flow. The result
        // carries its UUID with res_entry_exists false.
        entry.setSyncedFromMyTrips(isSyncedFromMyTrips, false);
        CardFlowManager.getInstance().addEntry(entry);
        Intent data = new Intent();
        setResult(data, entry);
        setReservationExists(data, false);
        setResult(Activity.RESULT_OK, data);
        if (mCloseCurrentView) {
            finish();
        }
    }

    protected void ReservationExistAndFinish(ReservationEntry entry) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(LAST_CHOSEN_PASSENGER_KEY, entry.getLastName());
        edit.commit();
        // Hides the keyboard only when a view has focus, since the window token comes from that
        // view.
        if (getCurrentFocus() != null){
	        InputMethodManager imm = (InputMethodManager)getSystemService(
		      Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
        }
        Intent data = new Intent();
        setResult(data, entry);
        setReservationExists(data, true);
        setResult(Activity.RESULT_OK, data);
        if (mCloseCurrentView) {
            finish();
        }
    }
    
    protected void setReservationExists(Intent data, boolean reservationExists) {
    	data.putExtra("res_entry_exists", reservationExists);
    }

    protected void setResult(Intent data, ReservationEntry entry) {
    	data.putExtra("entry_uuid", entry.getUUID()); 
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// If any child screen is cancelled, this one is cancelled too; other results are ignored
    	// here.
    	if (resultCode == RESULT_CANCELED) { 
    		 setResult(Activity.RESULT_CANCELED);
    		 finish();
    	 }
    }

    class ReservationAsyncTask extends
	 AlaskaAsyncTask<ReservationEntry> {
		private String mLastName;
		private ConfirmationCode mConfirmNo;
        private TicketNumber mTicketNo;

		protected ReservationAsyncTask(Activity activity, String userName, ConfirmationCode confirmNo, TicketNumber eticket) {
	         // mActionOnError and mShowLoadingDialog are read once here, so changing them after a
	         // task is created does not affect that task.
	         super(activity, mActionOnError, mShowLoadingDialog);
	         mLastName = userName;
	         mConfirmNo = confirmNo;
             mTicketNo = eticket;
	    }
			
		@Override
		protected void onRealPostExecute(final ReservationEntry entry) {
			 final ReservationEntry newEntry = entry;
		     // handleResponse is posted to CardFlowManager's handler rather than called directly,
		     // so it runs later on that handler's thread.
		     CardFlowManager.getInstance().getHandler().post(new Runnable() {
		    	 public void run() {
		    		handleResponse(newEntry);
		    	 }
		     });
	    }

		@Override
		protected ReservationEntry doInBackground() throws SolbeTixException {
            ReservationEntry entry;

            // A confirmation code takes priority when both are set. With neither, the task fails
            // with a SolbeTixException.
            if (mConfirmNo != null) {
			    entry = new ReservationEntry(mConfirmNo, mLastName);
            } else if (mTicketNo != null) {
                entry = new ReservationEntry(mTicketNo, mLastName);
            } else {
                throw new SolbeTixException("Sufficient data not provided");
            }

			// update(false) is called before the entry is returned, and an exception from it
			// propagates out of doInBackground.
			entry.update(false);		
			return entry;
		}
		

		/**
		 * Intercept the error message here and return a more specific message if needed.
		 */
		@Override
		protected String getErrorMessage(Exception e)
		{
			if(e instanceof SolbeTixException){
				SolbeTixException alkEx = (SolbeTixException)e;
				AlaskaWebServiceError error = alkEx.getError();
				
				if(error!=null && error.getExceptionMessage()!=null)
				{
					// A web-service exception message containing TOOMANYPAX2 gets the too_many_pax
					// text; any other error uses the base message.
					if(error.getExceptionMessage().indexOf("TOOMANYPAX2")>-1){
						return AlaskaApplication.getInstance().getString(R.string.too_many_pax);
					}
				}

			}

			return super.getErrorMessage(e);
		}
		
		
		@Override
		protected void showErrorDialog(Exception e)
		{
			// Routing to showErrorDialog(String, String) needs both the flag and a confirmation
			// code, so adds by ticket number always use the base dialog.
			if(mOverrideErrorMessage && mConfirmNo!=null){
				BaseAddReservationActivity.this.showErrorDialog(getErrorMessage(e),mConfirmNo.getCode());
			}else{
				super.showErrorDialog(e);
			}
		}

	}
	    
	/**
	 * Does nothing here, so with mOverrideErrorMessage set and no override, the error is not
	 * shown.
	 */
	protected void showErrorDialog(String string, String code) {
		//DO NOTHING
	}

}
