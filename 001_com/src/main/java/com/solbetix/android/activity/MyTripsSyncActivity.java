/*
 * Synchronizes the user's trip list with the card flow. It first removes the entries for trips
 * queued for deletion. It then adds the queued trips one at a time, launching an add-reservation
 * screen for each and waiting for its result. Each result carries back the index of the trip it
 * handled, and that index decides whether to move to the next trip, ask whether to continue after
 * an error, or stop. Added, deleted and failed counts are kept in fields across these rounds and
 * shown in a final summary dialog before the activity finishes.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.solbetix.android.CardFlowManager;
import com.solbetix.android.Consts;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.myaccount.MyTrip;
import com.solbetix.android.manager.AppRatingManager;
import com.solbetix.android.util.StringUtils;
import com.ixleto.android.R;

import java.util.List;

public class MyTripsSyncActivity extends Activity {

	private ProgressDialog mProgessDialog;

	/**
	 * Counters that feed the summary. Deletions are counted once up front; additions and failures
	 * are counted as each result comes back.
	 */
	private int mDeletedCount = 0;
	private int mAddedCount = 0;
	private int mErrorSyncingCount = 0;

	/**
	 * Kept so that later results can look up the next trip by the index the add screen returns.
	 */
	private List<MyTrip> myTripsToAdd;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		syncMyTripsNow();

	}

	private void syncMyTripsNow() {

		// Deletion runs to completion before adding starts, so the deleted count is already set by
		// the time any summary is shown.
		deleteTrips();

		addMyTrips();

	}

	private void addMyTrips() {

		createProgressDialog();

		myTripsToAdd = CardFlowManager.getInstance().getMyTripsToAdd();

		// Only the first trip is started here, and the rest follow one by one from
		// onActivityResult. An empty list or a null first slot counts as nothing to add.
		if (myTripsToAdd.size() > 0 && myTripsToAdd.get(0) != null) {

			// Add first card for confirmation
			addCardsForConfirmation(myTripsToAdd.get(0), 0, myTripsToAdd.size());
			mProgessDialog.setMax(myTripsToAdd.size());

		} else {

			// There are no cards to add, and there is nothing more to do
			finish();

		}

	}

	private void deleteTrips() {

		List<ConfirmationCode> myTripsToDelete = CardFlowManager.getInstance().getMyTripsToDelete();

		for (ConfirmationCode code : myTripsToDelete) {

			CardFlowManager.getInstance().removeEntry(CardFlowManager.getInstance().findReservationEntry(code));

		}

		mDeletedCount = myTripsToDelete.size();

	}

	/*
	 * Shows the sync progress and starts adding the reservation of the given trip.
	 */
	void addCardsForConfirmation(MyTrip t, int index, int size) {

		showProgress(index, size);

		Intent intent = new Intent(this, MyTripsAddReservationActivity.class);

		intent.putExtra("conf_code", t.getConfirmationCode().getCode());
		intent.putExtra("last_name", t.getLastName());

		// The index and size travel with the request so the returned Intent can say which trip it
		// handled. syncNextTrip and checkIfNextTripExists read the index back from it.
		intent.putExtra("my_trips_index", index);
		intent.putExtra("my_trips_size", size);

		startActivityForResult(intent, Consts.ADD_MY_TRIPS_REQUEST);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == Consts.ADD_MY_TRIPS_REQUEST) {

			if (resultCode == RESULT_OK) {

				mAddedCount++;

				// Example: with three trips, a success for index 0 starts index 1. A success for
				// index 2 finds no index 3 and goes to the summary.
				syncNextTrip(data);

			} else if (resultCode == RESULT_CANCELED) {

				mProgessDialog.dismiss();

				// A cancel counts as a failed trip only when the add screen flags my_trips_error.
				// Any other cancel ends the sync without a summary.
				if (data != null && data.getBooleanExtra("my_trips_error", false)) {

					// Error with trip
					errorSyncingMyTrip(data);

				} else {

					// User cancelled syncing trips
					finish();

				}

			}

		}

	}

	private void createProgressDialog() {

		mProgessDialog = new ProgressDialog(this);
		mProgessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgessDialog.setIcon(R.drawable.sync_icon);
		mProgessDialog.setTitle(R.string.my_trips);

	}

	private void showProgress(int index, int size) {

		String syncStr =
				getResources().getQuantityString(R.plurals.my_trips_syncing_add_format, size, index + 1, size);
		mProgessDialog.setMessage(syncStr);
		mProgessDialog.setIndeterminate(true);
		mProgessDialog.show();

	}

	private void errorSyncingMyTrip(final Intent data) {

		mErrorSyncingCount++;

		if (checkIfNextTripExists(data)) {

			// Uses the same next-index test as syncNextTrip. The user is asked before going on,
			// since the progress dialog was dismissed for the error.
			checkToContinue(data);

		} else {

			summarizeMyTripsSync();

		}

	}

	private void checkToContinue(final Intent data) {

		new AlertDialog.Builder(MyTripsSyncActivity.this).setIcon(R.drawable.sync_icon)
				.setTitle(R.string.my_trips).setMessage(R.string.my_trips_continue_syncing)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						syncNextTrip(data);

					}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// User cancelled syncing trips
						finish();

					}
				}).show();

	}

	private boolean checkIfNextTripExists(final Intent data) {

		int index = data.getExtras().getInt("my_trips_index");

		// Check if there are any more trips to sync
		int nextIndex = index + 1;
		if (nextIndex < myTripsToAdd.size() && myTripsToAdd.get(nextIndex) != null) {
			return true;
		}
		return false;

	}

	private void syncNextTrip(final Intent data) {

		int index = data.getExtras().getInt("my_trips_index");

		// Check if there are any more trips to sync
		int nextIndex = index + 1;
		if (nextIndex < myTripsToAdd.size() && myTripsToAdd.get(nextIndex) != null) {

			addCardsForConfirmation(myTripsToAdd.get(nextIndex), nextIndex, myTripsToAdd.size());

		} else {

			summarizeMyTripsSync();

		}

	}

	private void summarizeMyTripsSync() {

		mProgessDialog.dismiss();

		new AlertDialog.Builder(MyTripsSyncActivity.this).setIcon(R.drawable.sync_icon)
				.setTitle(R.string.my_trips_sync_summary)
				.setMessage(StringUtils.formatMyTripsSummaryPrompt(this, mAddedCount, mDeletedCount, mErrorSyncingCount))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// RESULT_OK is set only when no trip failed; otherwise the Activity's
						// default result, RESULT_CANCELED, goes back to the caller.
						if (mErrorSyncingCount == 0) {

							setResult(RESULT_OK);

							AppRatingManager.getInstance().addCardActivityCount(MyTripsSyncActivity.this);

						}

						finish();

					}
				}).show();

	}

}
