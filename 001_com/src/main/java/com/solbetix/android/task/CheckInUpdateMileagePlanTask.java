/*
 * Adds loyalty (frequent-flyer) numbers to an ongoing check-in and then refreshes the locally
 * stored reservation with the passengers the service sends back. The check-in session and the
 * loyalty records come in through the constructor. doInBackground sends them in one request and
 * copies the returned passengers into the matching reservation entry. It returns the new
 * transaction to the base task. The class is abstract, so the result handling is left to a
 * subclass.
 */
package com.solbetix.android.task;

import android.app.Activity;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.data.Passenger;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.checkin.PassengerLoyaltyRecord;
import com.solbetix.android.data.request.CheckInAddFfnRequest;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.web.CheckInWebServices;

import java.util.ArrayList;
import java.util.List;

public abstract class CheckInUpdateMileagePlanTask extends AlaskaAsyncTask<CheckInTransaction>
{
	CheckinSession mSession;
	List<PassengerLoyaltyRecord> mRecords;
	
    public CheckInUpdateMileagePlanTask(final Activity activity, final ACTIONONERROR actionOnError, boolean showLoading, CheckinSession session, List<PassengerLoyaltyRecord> records)
    {
        super(activity, actionOnError, showLoading);
        
    	mSession = session;
    	mRecords = records;
    }

		@Override
		protected CheckInTransaction doInBackground() throws SolbeTixException 
		{
			// The request is tied to the current transaction id, so the session must already hold
			// a transaction before this task runs.
			CheckInAddFfnRequest request = new CheckInAddFfnRequest(mSession.getTransaction().getTransactionId(), mRecords);
			CheckInTransaction txn = CheckInWebServices.addLoyaltyNumber(request);
			// The copied session is used only to read the returned passengers; the field mSession
			// is not reassigned here.
			CheckinSession newSession = mSession.copyWithNewTransaction(txn);
			// The reservation is found by the confirmation code of the returned transaction, not
			// by anything taken from the session.
			ReservationEntry reservationEntry = CardFlowManager.getInstance().findReservationEntry(txn.getConfirmationCode());
			// The passengers are copied into a fresh list before being handed to the reservation
			// entry.
			List<Passenger> passengerList = new ArrayList<Passenger>();
			passengerList.addAll(newSession.getTransaction().getPassengers());
			reservationEntry.updateMileagePlan(passengerList);			
			return txn;
		}

}
