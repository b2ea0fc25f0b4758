/*
 * Helpers for the check-in flow. A passenger-selection request goes to the web service, and the
 * transaction it returns decides which screen opens next. A ten-minute payment timer shows an
 * alert whose OK button cancels check-in, either through ICheckinCancelable when the activity
 * implements it or by opening the main screen. A separate rule decides whether a passenger must
 * give a US destination address.
 */
package com.solbetix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.activity.CheckinChooseSeatActivity;
import com.solbetix.android.activity.CheckinEnterMileageInfoActivity;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.request.CheckInSelectPassengerRequest;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.web.CheckInWebServices;
import com.ixleto.android.R;

import java.util.Date;

public class CheckInUtility {
	private static final boolean LOCAL_LOGD = false;
	private static final String TAG = CheckInUtility.class.getSimpleName();

	/**
	 * Passes the request straight to the web service; any SolbeTixException it throws reaches the
	 * caller unchanged.
	 */
	public static CheckInTransaction selectPassengers(CheckInSelectPassengerRequest request) throws SolbeTixException {
		return CheckInWebServices.checkInPassengers(request);
	}

	public static Intent createIntentAfterPassSelection(Context context,
		CheckInTransaction checkInTransaction, CheckinSession newSession) {
		Intent nextIntent;
		// The transaction alone picks the next screen: frequent flyer entry when numbers can be
		// added, seat selection otherwise.
		if (checkInTransaction.canAddFrequentFlyerNumbers()) {								
			// move to mileage activity
			nextIntent = new Intent(context, CheckinEnterMileageInfoActivity.class);
		} else {
			// move to select seat activity
			nextIntent = new Intent(context, CheckinChooseSeatActivity.class);
		}
		
		// Both target activities receive the session under the same "checkin_session" key, so they
		// must read it back with that key.
		nextIntent.putExtra("checkin_session", newSession);
		
		return nextIntent;
	}

	/**
	 * Checks for change flight payment timeout
	 */
	static public TimeoutAlertDialog checkChgFltPaymentTimeout(Activity mActivity, Date paymentLoadTime) {
		// time out in 10 mins
		long onWsReturnTime = new Date().getTime();
		// The window is measured from paymentLoadTime, not from the moment this method is called.
		long elapsedBetweenWsReturnAndOOCTime = onWsReturnTime - paymentLoadTime.getTime();
		// This is the time left in the 600000 ms (ten minute) window, never below 100 ms. Loaded 4
		// minutes ago gives 600000 - 240000 = 360000. Loaded 12 minutes ago gives a negative
		// value, so 100 is used and the alert appears almost at once.
		long timeoutInms = Math.max(600000L - elapsedBetweenWsReturnAndOOCTime, 100);
		// The tick interval equals the total time and onTick is empty, so only onFinish matters.
		// OK first runs the base hook, then cancels check-in for the dialog's activity.
		TimeoutAlertDialog timer = new TimeoutAlertDialog(timeoutInms, timeoutInms, mActivity, R.string.cf_dialog_payment_timeout) {
			@Override
			public void onDialogOKClick() {
				super.onDialogOKClick();
				cancelCheckin(this.mActivity);
			}
		};
		// The timer is already running when it is returned; the caller keeps it so it can call
		// cancel() and stop the alert from appearing.
		timer.start();
		return timer;
	}
	
	public static boolean passengerNeedsUSDestinationAddress(String passengerCitizenship, 
		String passengerDocumentType, boolean hasUSDestinationAddress, boolean isInternational, boolean hasUSArrivalAirport) {
		
		// True only when every condition holds: international trip, US arrival airport, no address
		// yet, non-empty document type and citizenship, document type neither "other" nor
		// "permanentresident", and citizenship not "US", all compared ignoring case. Example:
		// ("CA", "passport", false, true, true) gives true; the same call with citizenship "us"
		// gives false.
		boolean passengerNeedsUSDestinationAddress = 
		isInternational && 
		hasUSArrivalAirport && 
		!hasUSDestinationAddress && 
		(passengerDocumentType != null && passengerDocumentType.length() > 0) && 
		(passengerCitizenship != null && passengerCitizenship.length() > 0) && 
		!passengerDocumentType.equalsIgnoreCase("other") && !passengerCitizenship.equalsIgnoreCase("US") && 
		!(passengerDocumentType != null && passengerDocumentType.length() > 0 && (passengerDocumentType.equalsIgnoreCase("permanentresident")));
		return passengerNeedsUSDestinationAddress;
	}
	
	private static void cancelCheckin(Activity mActivity) {
		// An activity implementing ICheckinCancelable handles the cancel itself; any other
		// activity just starts the main activity and is not finished here.
		if (mActivity instanceof ICheckinCancelable) {
			((ICheckinCancelable)mActivity).onCheckinCancel();
		} else {
			// just go to main page for now
			Intent mainIntent = AlaskaApplication.getMainActivityIntent(mActivity);
			mActivity.startActivity(mainIntent);
				
		}		
	}
	
	
}
