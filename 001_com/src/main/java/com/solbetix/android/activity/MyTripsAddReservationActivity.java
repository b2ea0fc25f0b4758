/*
 * Re-syncs one My Trips reservation through the base add-reservation flow, times the sync and
 * returns the trip's list index to the caller. onCreate records the start time, sets the inherited
 * error and dialog flags and starts addReservation. updateResultAndFinish computes the elapsed
 * time and tracks it before handing off to the base class. On error, a dialog reports the failure;
 * pressing OK returns RESULT_CANCELED with the index and an error flag.
 */
package com.solbetix.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.omniture.TrackTripSynchEvent;
import com.ixleto.android.R;

import java.util.Date;

public class MyTripsAddReservationActivity extends BaseAddReservationActivity {
		
	/**
	 * Stays -1 when the launching intent lacks the extra; it is echoed back in every result.
	 */
	private int mTripIndex = -1;
	/**
	 * Wall-clock start time in milliseconds, set in onCreate before addReservation starts.
	 */
	private long synchStart = 0;
	private long synchElapsed = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		//track the start time and let the ultimate end track and calculate
		synchStart = new Date().getTime();
		
		String confCode = getIntent().getStringExtra("conf_code");
		String lastName = getIntent().getStringExtra("last_name");
		mTripIndex = getIntent().getIntExtra("my_trips_index", -1);

		mActionOnError = AlaskaAsyncTask.ACTIONONERROR.BACKTOLAST;
		mIsSyncedFromMyTrips = true;
		mShowLoadingDialog = false;
		mOverrideErrorMessage = true;
		
		addReservation(lastName, new ConfirmationCode(confCode), true);
	}
	
	@Override
	protected void setResult(Intent retIntent, ReservationEntry reservationEntry) {
		
		// Only the trip index is added; the reservation entry is not used here, which is why the
		// error path can pass null.
		retIntent.putExtra("my_trips_index", mTripIndex);
		
	}
	
	@Override
	protected void updateResultAndFinish(ReservationEntry rez, boolean isSyncedFromMyTrips) {
		long synchEnd = new Date().getTime();
		synchElapsed = synchEnd - synchStart;
		
		// Tracking happens before the base class finishes the activity.
		trackTripSynch();
		
		super.updateResultAndFinish(rez, isSyncedFromMyTrips);
	}

	@Override
	protected void showErrorDialog(final String tryAgainMessage, String confCode) {
		new AlertDialog.Builder(this)
				.setMessage(tryAgainMessage)
				.setIcon(R.drawable.sync_icon)
				.setTitle(getString(R.string.my_trips_error_syning_format, confCode))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (mActionOnError == AlaskaAsyncTask.ACTIONONERROR.BACKTOLAST) {
							Intent retIntent = new Intent();

							// Calls the two-argument override above to add the trip index, not
							// Activity.setResult.
							setResult(retIntent, null); 

							retIntent.putExtra("my_trips_error", true);

							setResult(RESULT_CANCELED, retIntent);

							finish();
						}
					}
				}).show();
	}
	
	private void trackTripSynch() {
		// Integer division truncates, so 2999 ms gives 2 seconds.
		long synchSeconds = synchElapsed / 1000;
		TrackTripSynchEvent ev = new TrackTripSynchEvent();
		ev.setNumberOfSeconds(synchSeconds);
		ev.trackEvent(getApplication());
	}

}
