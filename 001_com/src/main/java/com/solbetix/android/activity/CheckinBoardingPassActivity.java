/*
 * Runs the final check-in call as soon as the screen opens, then shows the boarding passes it
 * returns. onCreate reads the CheckinSession from the intent and finds the reservation entry by
 * confirmation code. It then starts a background task that sends each passenger's bag count with
 * the transaction id and writes the returned boarding documents into that entry. On success the
 * task refreshes the flight card views and sends a check-in-complete tracking event. A security
 * error first marks every flight's cards with the error, then refreshes the views and shows a
 * dialog with the message. Any error also starts an UpdateService refresh that skips the cache.
 */
package com.solbetix.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.Passenger;
import com.solbetix.android.data.checkin.CheckInFlight;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.checkin.DocumentPassenger;
import com.solbetix.android.data.request.CheckInDoCheckinRequest;
import com.solbetix.android.data.request.PassengerWithBagsRecord;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.manager.AppRatingManager;
import com.solbetix.android.omniture.TrackCheckInComplete;
import com.solbetix.android.omniture.TrackErrorEvent;
import com.solbetix.android.service.UpdateService;
import com.solbetix.android.web.CheckInWebServices;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckinBoardingPassActivity extends BoardingPassActivity {
	private static final boolean LOCAL_LOGD = false;

	private AlaskaAsyncTask<CheckInTransaction> mTask;
	private CheckinSession mSession;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the session
		final CheckinSession session = getIntent().getParcelableExtra("checkin_session");
		// The task below reads the final local session it captures, not this field.
		mSession = session;

		// Find the reservation entry that stores the boarding passes
		mEntry = CardFlowManager.getInstance().findReservationEntry(session.getTransaction().getConfirmationCode());

		// Go grab the boarding documents
		mTask = new AlaskaAsyncTask<CheckInTransaction>(this, AlaskaAsyncTask.ACTIONONERROR.BACKTODECK) {
			@Override
			protected  CheckInTransaction doInBackground() throws SolbeTixException {
				// Get the numbers of bags
				List<PassengerWithBagsRecord> passengers = new ArrayList<PassengerWithBagsRecord>();
				// Builds one record per passenger from its index, id and bag count; for example,
				// two passengers with 1 and 0 bags give two records.
				for(CheckInPassenger passenger: session.getTransaction().getPassengers()) {
					passengers.add(new PassengerWithBagsRecord(passenger.getPassengerIndex(), passenger.getPassengerId(), passenger.getNumberOfBags()));
				}

				// Do the checkin
				CheckInDoCheckinRequest request = new CheckInDoCheckinRequest(session.getTransaction().getTransactionId(), passengers, false, false);
				try {
					CheckInTransaction returnValue = CheckInWebServices.getBoardingPass(request);
					// Writing the documents here, on the background thread, means the entry
					// already holds them when onRealPostExecute refreshes the views.
					applyChanges(returnValue);
					return returnValue;
				} catch (SolbeTixException ex) {
					// security exception
					if (ex.getError() != null && ex.getError().isSecurityException()) {
						// go update the cards for the selected flights and the selected passengers with the security error.
						for (CheckInFlight flight : session.getTransaction().getFlights()) {
							// Each flight in the transaction gets its own card, and every
							// passenger is paired with that card.
							FlightCardData card = mEntry.findCardData(flight);

							// Get the card and compare key list
							List<ReservationEntry.CardAndCompareKey> cardsToUpdate = new ArrayList<ReservationEntry.CardAndCompareKey>();
							Set<Passenger> changedPassengers = new HashSet<Passenger>();
							for(CheckInPassenger passenger: session.getTransaction().getPassengers()) {
								changedPassengers.add(passenger);
								// Every compare key uses an empty string together with the
								// passenger.
								cardsToUpdate.add(new ReservationEntry.CardAndCompareKey(card, "", passenger));
							}

							// Update passengers
							if (session.getTransaction().getPassengers().size() == 1) {
								Passenger passenger = session.getTransaction().getPassengers().get(0);
								mEntry.updateBoardingDocuments(passenger.getPassengerId(), ex.getError().getDisplayMessage(), cardsToUpdate, true);
							} else {
								mEntry.regenBoardingDocsIndividually(changedPassengers, cardsToUpdate, card);
							}
						}
					}
					// Rethrown after the cards are updated so the task's onError runs and shows
					// the security dialog.
					throw ex;
				}
			}

			private void applyChanges(CheckInTransaction returnValue) {
				for(CheckInPassenger passenger: returnValue.getPassengers()) {
					// Matches each returned passenger to its document entry in the same response
					// before storing it under the passenger id.
					DocumentPassenger docPassenger = returnValue.findDocumentPassenger(passenger);
					mEntry.updateBoardingDocuments(passenger.getPassengerId(), docPassenger);
				}
			}

			@Override
			protected void onRealPostExecute(CheckInTransaction result) {
				// The card is looked up by the departure city, arrival city and operating flight
				// number of the session rebuilt from the result.
				CheckinSession updatedSession = session.copyWithNewTransaction(result);

				// Update the cards
				updateViews(mEntry, mEntry.findFlightCardData(updatedSession.getDepartureCity(),
								updatedSession.getArrivalCity(),
								updatedSession.getOperatingFlightNumber()), true);
				// cardData is assigned after updateViews and before checkIfFoodIsAvailable runs.
				cardData = mEntry.findFlightCardData(updatedSession.getDepartureCity(),
								updatedSession.getArrivalCity(),
								updatedSession.getOperatingFlightNumber());

				checkIfFoodIsAvailable();

				// Omniture
				populateAndSend(new TrackCheckInComplete(result.getConfirmationCode().getCode(), result.getPassengers().size()),
						updatedSession, null);
			}

			// Handle special cases of error (security for some people)
			@Override
			protected void onError(Exception e) {
				// Security errors skip super.onError, so the default error handling does not run.
				// The cards are looked up with the original session's keys, since no new
				// transaction came back.
				if (e instanceof SolbeTixException && ((SolbeTixException) e).getError() != null && ((SolbeTixException)e).getError().isSecurityException()) {
					// Update views with new boarding cards
					updateViews(mEntry, mEntry.findFlightCardData(session.getDepartureCity(),
								session.getArrivalCity(),
								session.getOperatingFlightNumber()), true);

					handleSuccessfulCheckinWithException((SolbeTixException) e);
				} else {
					super.onError(e);
				}

				// Refresh the entry without using the cache
				Intent intent = new Intent(CheckinBoardingPassActivity.this, UpdateService.class);
				intent.putExtra("entry_uuid", mEntry.getUUID());
				intent.putExtra("use_cache", false);
				startService(intent);
			}

			private void handleSuccessfulCheckinWithException(SolbeTixException e) {
				// The same message text is used in the dialog and in the error tracking event.
				String errorMsg  = getErrorMessage(e);
				handleSuccessfulCheckinErrorDialog(errorMsg);

				// Omniture tracking
				TrackErrorEvent errorEvent = new TrackErrorEvent(errorMsg);
				errorEvent.trackEvent(getApplication());
			}

			protected void handleSuccessfulCheckinErrorDialog(String errorMsg) {
				new AlertDialog.Builder(CheckinBoardingPassActivity.this)
							   .setMessage(errorMsg)
							   .setTitle(R.string.successful_checkin)
							   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				    						@Override
											public void onClick(DialogInterface dialogInterface, int i) {
												// Closing the dialog leaves the boarding pass
												// screen open.
												dialogInterface.dismiss();
											}
									})
				   .show();
			}

		};
		mTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The task is stopped only while it is still valid, so its callbacks do not run against a
		// destroyed activity.
		if (mTask != null && mTask.isValid()) {
			mTask.stop();
		}
	}

	@Override
	public void onBackPressed() {
		// Go to the main activity
		Intent intent = AlaskaApplication.getMainActivityIntent(this);
		// If a barcode was shown, a rating prompt is requested once and the flag is cleared so it
		// is not requested again.
		if (hasBarCode) {
			AppRatingManager.getInstance().setRatingPromptRequest(true);
			hasBarCode = false;
		}

		// Put the entry
		intent.putExtra("entry_uuid", mEntry.getUUID());

		// Go to main activity
		startActivity(intent);
		// Finishing keeps this screen out of the back stack once the main activity opens with the
		// entry.
		finish();
	}

}
