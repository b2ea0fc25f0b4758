/*
 * Collects frequent-flyer program and number, Known Traveler Number and redress number for each
 * check-in passenger, then saves only what changed before moving to the next check-in step. One
 * row per passenger is built from the session's transaction, and each row's views carry that
 * passenger as a tag so the rows can later be read back. On continue or on a change-flight tap,
 * the rows are checked and compared with the saved values. A loyalty save request runs first if
 * anything changed, then a KTN/redress request, and the last response either opens the
 * upgrade/seat screen or asks for change-flight availability. The shared progress dialog stays up
 * across these chained requests and is dismissed by whichever listener ends the chain.
 */
package com.ixleto.android.checkin.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinSelectPassengerRequest;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.PassengerCheckInRecord;
import com.ixleto.android.checkin.PassengerLoyaltyRecord;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Airline;
import com.ixleto.android.models.Infant;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.ViewUtilsKt;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CheckinEnterMileageInfoActivity extends AppCompatActivity {

	/**
	 * Set in setupPaxMPInfo; index i matches the i-th row in R.id.list, which getUpdatedMPRecords
	 * relies on when comparing entered loyalty data with the saved data.
	 */
	private List<CheckinPassenger> passengers;
	/**
	 * Gets each row's program picker layout added, in passenger order.
	 */
	private final List<LinearLayout> passLoyaltyPrograms = new ArrayList<LinearLayout>();
	/**
	 * Rebuilt from scratch by each getUpdatedMPRecords call and then read by the continue,
	 * change-flight and loyalty-response paths to decide whether the KTN/redress request is
	 * needed.
	 */
	private final ArrayList<PassengerCheckInRecord> recordsForKTNAndRedress = new ArrayList<PassengerCheckInRecord>();
	/**
	 * Mileage partners from the session config, or an empty list without a session; picker
	 * selections index into this list.
	 */
	private List<Airline> mAirlines;
	/**
	 * Replaced whenever a new progress dialog is created, so listeners always dismiss the most
	 * recent one.
	 */
	private AlertDialog mProgressDialog;
	/**
	 * Kept so that showErrorDialog never stacks a second error dialog over one that is still
	 * visible.
	 */
	private AlertDialog errorDialog;
	/**
	 * Never reassigned; each server response yields a copy via copyWithNewTransaction instead.
	 */
	private CheckinSession mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin_enter_mileage);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar_main));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		// Get session from intent
		mSession = getIntent().getParcelableExtra("CHECKIN_SESSION");

		if (mSession != null) {
			mAirlines = mSession.getConfig().getMileagePartners();
		} else {
			mAirlines = new ArrayList<>();
		}

		// Show/hide buttons
		Button btnChgFltLater = (Button) findViewById(R.id.btn_later_flight);
		Button btnChgFltEarlier = (Button) findViewById(R.id.btn_earlier_flight);

		// The earlier-flight auto-check below depends on the visibility set here, so both buttons
		// stay hidden after a completed standby transaction.
		if (mSession.getTransaction().isChangeFlightEligible() && !mSession.hasCompletedStandbyTransaction()) {
			btnChgFltEarlier.setVisibility(View.VISIBLE);
			btnChgFltLater.setVisibility(View.VISIBLE);
		} else {
			btnChgFltEarlier.setVisibility(View.GONE);
			btnChgFltLater.setVisibility(View.GONE);
		}

		// Render the UI
		setupPaxMPInfo();

		// If they came here from a push notification and they haven't performed
		// any change flight transaction, automatically perform the earlier flight check.
		if (mSession.isStartedFromNotification() && !mSession.hasCompletedAnyChangeFlightTransaction() && btnChgFltEarlier.getVisibility() == View.VISIBLE) {
			// Runs only after setupPaxMPInfo has built the rows, so the validation triggered by
			// the click can read them.
			btnChgFltEarlier.performClick();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The up arrow goes through onBackPressed so it gets the same cancel confirmation as the
		// back key.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Inflates one row per passenger, prefills saved loyalty, KTN and redress values, and wires
	 * each row's program picker dialog.
	 */
	private void setupPaxMPInfo() {

		LinearLayout list = (LinearLayout) findViewById(R.id.list);
		TextView footer = (TextView) findViewById(R.id.footer_real_id_text);
		footer.setVisibility(View.GONE);
		View item;
		TextView name;
		TextView ff;
		TextView ff1;
		CheckinPassenger pass;
		Infant infant;

		// Get Passengers from session
		passengers = mSession.getTransaction().getPassengers();

		for (int i = 0; i < passengers.size(); i++) {
			pass = passengers.get(i);

			item = getLayoutInflater().inflate(R.layout.mileage_plan_item, list, false);

			name = (TextView) item.findViewById(R.id.mpPassengerName);
			// The passenger tag on the name view is how getUpdatedMPRecords finds the passenger
			// for a row.
			name.setTag(pass);
			name.setText(pass.getFullName());

			infant = pass.getInfant();
			TextView infantNameText = (TextView) item.findViewById(R.id.infantName);
			if (infant != null) {
				infantNameText.setVisibility(View.VISIBLE);
				infantNameText.setText(getString(R.string.lap_infant_name, infant.getFirstName(), infant.getLastName()));
			} else {
				infantNameText.setVisibility(View.GONE);
			}

			LinearLayout mileagePlanLayout = (LinearLayout) item.findViewById(R.id.mileageProgramButton);
			mileagePlanLayout.setTag(pass);
			ff = (TextView) item.findViewById(R.id.editMileageProgram);

			passLoyaltyPrograms.add(mileagePlanLayout);

			ff1 = (TextView) item.findViewById(R.id.editMileageNumber);

			// Only a non-empty saved number is prefilled; an empty field later means the row's
			// loyalty data is skipped.
			String mpNumber = pass.getLoyaltyInfo().getNumber();

			if (mpNumber != null && mpNumber.length() > 0)
				ff1.setText(mpNumber);

			// Clear the program error once the number has been emptied
			final TextView ff2 = ff;
			// An empty number needs no program, so the program field's error is cleared as soon as
			// the number is emptied.
			ff1.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s.length() == 0) {
						ff2.setError(null);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
			});

			// A saved carrier code preselects the matching partner; the Airline tag is what
			// validation reads, not the displayed name.
			String carrier = pass.getLoyaltyInfo().getAirline().getCode();

			Airline airPart = null;

			if (carrier != null && carrier.length() > 0) {
				airPart = getLoyaltyAirline(carrier);
			}

			if (airPart != null) {
				ff.setText(airPart.getName());
				ff.setTag(airPart);
			}

			// The dialog is titled with the program text at build time, and its handler treats
			// which as an index into mAirlines.
			AlertDialog.Builder airlineDialog = GuiUtils
					.createDialog(this, ff.getText().toString(), mAirlines, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							Airline _airPart = mAirlines.get(which);
							ff2.setText(_airPart.getName());
							ff2.setTag(_airPart);
							// Picking a program clears the missing-carrier error set during
							// validation.
							ff2.setError(null);

						}

					});

			// Created once per row and reused on every tap of that row's program layout.
			final AlertDialog dialog = airlineDialog.create();

			mileagePlanLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.show();
				}
			});

			// Known Traveler Number
			String knownTravelerNumber = pass.getKnownTravelerNumber();
			TextView knownTraveler = (TextView) item.findViewById(R.id.known_traveler_number);
			knownTraveler.setTag(pass);
			// Null or empty saved values leave the field blank, matching the "" that
			// checkKTNAndRedress compares against.
			if (knownTravelerNumber != null && knownTravelerNumber.length() > 0) {
				knownTraveler.setText(knownTravelerNumber);
			}

			// Redress Number
			String redressNumber = pass.getRedressNumber();
			TextView redress = (TextView) item.findViewById(R.id.redress_number);
			redress.setTag(pass);
			if (redressNumber != null && redressNumber.length() > 0) {
				redress.setText(redressNumber);
			}

			list.addView(item);

		}

	}

	/**
	 * Linear scan returning the first partner whose code matches case-insensitively, e.g. "xy"
	 * matches code "XY"; returns null when none matches.
	 */
	private Airline getLoyaltyAirline(String carrier) {
		for (Airline airline : mAirlines) {
			if (airline.getCode().equalsIgnoreCase(carrier)) {
				return airline;
			}
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		// On confirmation the cancel is tracked and RESULT_CANCELED is returned to the caller
		// before closing.
		GuiUtils.confirmCheckinBackButton(this, mSession.hasCompletedStandbyTransaction(), (dialog, which) -> {
			AnalyticsManager.getInstance().trackCheckinCancelled(mSession.getTransaction().getConfirmationCode());
			setResult(RESULT_CANCELED);
			finish();
		});
	}

	/**
	 * Validates all rows, then either goes straight on when nothing changed or starts the loyalty
	 * and/or KTN/redress requests with false flags, which leads to the upgrade/seat screen on
	 * success.
	 */
	public void onContinueClick(View view) {
		GuiUtils.preventMultiClick(view);
		List<PassengerLoyaltyRecord> updatedMPRecords = getUpdatedMPRecords();

		// If we got null back, then validations failed
		if (updatedMPRecords == null) {
			return;
		}

		// If size of updated records is zero and size of KTN and
		// Redress records is zero, then finish out immediately
		if (updatedMPRecords.size() == 0 && recordsForKTNAndRedress.size() == 0) {
			// Nothing changed, so no request is made and the next screen opens with the current
			// session.
			this.finishedSettingFFNorKTN(mSession);
			return;
		}

		// Shown before either request; the success or error listener at the end of the chain
		// dismisses it.
		setupProgressDialog();

		// Make mileage plan add call if needed
		if (updatedMPRecords.size() > 0) {
			JsonArray array = CheckinUtility.createPaxLoyaltyRecordJsonArray(updatedMPRecords);
			JsonObject jo = RequestUtil.makeCheckinAddFFNRequestObject(mSession.getTransaction().getTransactionId(), array);
			// The loyalty listener chains the KTN/redress request itself when records exist, so it
			// is not started here.
			VolleyServiceManager.getInstance(this).checkinAddFfn(jo, addFfnListener(false, false), addFfnFailureListener());
		} else { // Otherwise, just make KTN and redress call
			makeKTNAndRedressAPICall(false, false);
		}

	}

	private void setupProgressDialog() {

		// Assigning the field lets every listener dismiss this dialog.
		mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this,getString(R.string.loading));

		mProgressDialog.show();

	}

	/**
	 * Sends the recordsForKTNAndRedress built by the last validation; the two flags pass through
	 * to selectPaxListener to pick the next step.
	 */
	private void makeKTNAndRedressAPICall(boolean isChgFlt, boolean isEarlierFlt) {

		// Make KTN and Redress api call
		CheckinSelectPassengerRequest request = new CheckinSelectPassengerRequest(mSession.getTransaction().getTransactionId(),
				recordsForKTNAndRedress);
		JsonObject jo = request.getJson();
		VolleyServiceManager.getInstance(this).checkinSelectPassenger(jo, selectPaxListener(isChgFlt, isEarlierFlt), selectPaxFailureListener());

	}

	public void onAddInfantsClick(View view) {

		Intent i;

		//If the flight has CS, we should navigate International CS Infant activity
		if (mSession.getTransaction().isInternationalCodeShare()) {
			i = new Intent(this, CheckinInternationalLapInfantActivity.class);

		}
		// Otherwise, use the Domestic Infant Activity
		else {
			i = new Intent(this, CheckinAddInfantActivity.class);
			i.putExtra("CHECKIN_SESSION", mSession);
		}

		startActivity(i);

	}

	/**
	 * Ends the KTN/redress request: dismisses progress, then asks for change-flight availability
	 * or opens the next screen with the updated session.
	 */
	private Response.Listener<CheckinTransaction> selectPaxListener(final boolean isChgFlt, final boolean isEarlierFlt) {
		return new Response.Listener<CheckinTransaction>() {

			public void onResponse(CheckinTransaction response) {

				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				CheckinSession session = mSession.copyWithNewTransaction(response);

				if (isChgFlt) {
					// The availability request builds its transaction id from mSession, not from
					// the updated copy.
					CheckinEnterMileageInfoActivity.this.executeGetChangeFlightAvailabilityTask(isEarlierFlt);
				} else {
					CheckinEnterMileageInfoActivity.this.finishedSettingFFNorKTN(session);
				}

			}
		};
	}

	private Response.ErrorListener selectPaxFailureListener() {
		return new Response.ErrorListener() {

			public void onErrorResponse(VolleyError error) {

				// The error dialog appears only if the progress dialog was still showing when the
				// error arrived.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();

					showErrorDialog(VolleyNetworkExceptionUtil.getErrorMessage(error, CheckinEnterMileageInfoActivity.this));
				}

			}
		};
	}

	/**
	 * Ends the loyalty request; when KTN/redress changes are pending it hands off to that request
	 * and leaves the progress dialog up.
	 */
	private Response.Listener<CheckinTransaction> addFfnListener(final boolean isChgFlt, final boolean isEarlierFlt) {
		return new Response.Listener<CheckinTransaction>() {

			public void onResponse(CheckinTransaction response) {

				CheckinSession session = mSession.copyWithNewTransaction(response);

				// Add Mileage Plan added event
				AnalyticsManager.getInstance().trackCheckinAddMPInfo();

				if (recordsForKTNAndRedress.size() > 0) {

					// The progress dialog stays up until the KTN and redress call returns
					makeKTNAndRedressAPICall(isChgFlt, isEarlierFlt);
					// Returning here keeps the dialog showing and lets selectPaxListener decide
					// the next screen.
					return;

				}

				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				if (isChgFlt) {

					CheckinEnterMileageInfoActivity.this.executeGetChangeFlightAvailabilityTask(isEarlierFlt);

				} else {

					finishedSettingFFNorKTN(session);

				}

			}

		};
	}

	/**
	 * Any loyalty save failure dismisses progress and shows the mapped network error; the
	 * KTN/redress request is not attempted.
	 */
	private Response.ErrorListener addFfnFailureListener() {
		return new Response.ErrorListener() {

			public void onErrorResponse(VolleyError error) {

				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				showErrorDialog(VolleyNetworkExceptionUtil.getErrorMessage(error, CheckinEnterMileageInfoActivity.this));

			}
		};
	}

	/**
	 * Returns null when any row has a number but no program, otherwise the changed loyalty
	 * records, which may be empty. As a side effect it rebuilds recordsForKTNAndRedress for every
	 * row, including rows that fail.
	 */
	private List<PassengerLoyaltyRecord> getUpdatedMPRecords() {

		ArrayList<PassengerLoyaltyRecord> ffns = new ArrayList<PassengerLoyaltyRecord>();
		LinearLayout list = (LinearLayout) findViewById(R.id.list);
		CheckinPassenger pass;
		ViewUtilsKt.hideSoftKeyboard(list);
		int size = list.getChildCount();
		ArrayList<String> carrierErrors = new ArrayList<String>();
		// Cleared so repeated taps do not send duplicate KTN/redress records.
		recordsForKTNAndRedress.clear();

		for (int i = 0; i < size; i++) {

			View wrap = list.getChildAt(i);

			TextView nameText = ((TextView) wrap.findViewById(R.id.mpPassengerName));
			pass = (CheckinPassenger) nameText.getTag();
			// Checked before the empty-number skip, so rows without loyalty data still contribute
			// KTN/redress changes.
			checkKTNAndRedress(wrap, pass);

			String mp = ((TextView) wrap.findViewById(R.id.editMileageNumber)).getText().toString();
			// If the FFN length is less than 1 then move on, as it does not need to be saved
			if (mp.length() == 0)
				continue;

			TextView ffProgram = ((TextView) wrap.findViewById(R.id.editMileageProgram));
			Airline airline = (Airline) ffProgram.getTag();
			if (airline == null) { // if the airline is null and the MP length is not empty.
				carrierErrors.add(pass.getFullName());
				// An empty error string still marks the field with the error indicator; the toast
				// below carries the message.
				ffProgram.setError("");
				continue;
			}
			PassengerLoyaltyRecord ffn = new PassengerLoyaltyRecord(pass.getPassengerIndex(), pass.getPassengerId(),
					airline.getCode(), mp);
			// If the new FFN is different from what we had sent to us initially, then add it to the array.
			if (passengers.size() > i && !ffn.isEquals(passengers.get(i).getLoyaltyInfo())) {
				ffns.add(ffn);
			}
		}

		if (carrierErrors.size() > 0) {

			// Joins names as a list, e.g. ["A"] gives " A", ["A","B"] gives " A, and B",
			// ["A","B","C"] gives " A, B, and C", appended after the base message.
			StringBuilder builder = new StringBuilder(getText(R.string.mp_carrier_missing));

			for (int i = 0; i < carrierErrors.size(); i++) {
				if (i == 0) {
					builder.append(" ");
				} else {
					if (i < carrierErrors.size() - 1) {
						builder.append(", ");
					} else {
						builder.append(", and ");
					}
				}
				builder.append(carrierErrors.get(i));
			}

			Toast.makeText(this, builder.toString(), Toast.LENGTH_LONG).show();

			// Return null as we have an error case.
			ffns = null;

		}

		return ffns;

	}

	/**
	 * Compares trimmed input with saved values case-insensitively, with null saved values treated
	 * as ""; e.g. saved null and an empty field add nothing. A change in either field adds one
	 * record carrying both entered values.
	 */
	private void checkKTNAndRedress(View wrap, CheckinPassenger pax) {

		// Get the user input
		String enteredKTN = ((TextView) wrap.findViewById(R.id.known_traveler_number)).getText().toString().trim();
		String enteredRedress = ((TextView) wrap.findViewById(R.id.redress_number)).getText().toString().trim();

		// Get the saved values
		String ktn = pax.getKnownTravelerNumber() == null ? "" : pax.getKnownTravelerNumber();
		String redress = pax.getRedressNumber() == null ? "" : pax.getRedressNumber();

		// If the UI for KTN or Redress differs from what we saved, then we need to add it
		if (!enteredKTN.equalsIgnoreCase(ktn) || !enteredRedress.equalsIgnoreCase(redress)) {
			PassengerCheckInRecord record = new PassengerCheckInRecord(pax.getPassengerIndex(), pax.getPassengerId(), true,
					pax.hasInfant());
			record.setKnownTravelerNumber(enteredKTN);
			record.setRedressNumber(enteredRedress);
			recordsForKTNAndRedress.add(record);
		}

	}

	/**
	 * Runs the same validation and save chain as continue, but with isChgFlt true so the chain
	 * ends in the change-flight availability request.
	 */
	private void onChangeFlightClick(View view, boolean isEarlierFlight) {

		GuiUtils.preventMultiClick(view);

		LinearLayout list = (LinearLayout) findViewById(R.id.list);
		ViewUtilsKt.hideSoftKeyboard(list);

		List<PassengerLoyaltyRecord> updatedMPRecords = getUpdatedMPRecords();

		// If we got null back, then validations failed
		if (updatedMPRecords != null) {

			// If size of updated records is zero and size of KTN and
			// Redress records is zero, then get the change flight availability
			if (updatedMPRecords.size() == 0 && recordsForKTNAndRedress.size() == 0) {
				// Nothing to save, so availability is requested at once; that method shows its own
				// progress dialog.
				executeGetChangeFlightAvailabilityTask(isEarlierFlight);
				return;
			}

			if (updatedMPRecords.size() > 0) {
				JsonArray array = CheckinUtility.createPaxLoyaltyRecordJsonArray(updatedMPRecords);
				JsonObject jo = RequestUtil.makeCheckinAddFFNRequestObject(mSession.getTransaction().getTransactionId(), array);
				setupProgressDialog();
				VolleyServiceManager.getInstance(this).checkinAddFfn(jo, addFfnListener(true, isEarlierFlight), addFfnFailureListener());
			}

			else {
				setupProgressDialog();
				// Make the KTN and redress call next
				makeKTNAndRedressAPICall(true, isEarlierFlight);
			}
		}

	}

	private void executeGetChangeFlightAvailabilityTask(boolean isEarlierFlight) {

		// The notification-specific message appears only for the earlier-flight search started
		// from a notification.
		int msgRes = R.string.loading;

		if (this.mSession.isStartedFromNotification() && isEarlierFlight) {
			msgRes = R.string.checking_for_earlier_flights;
		}

		// Replaces the field, so any earlier progress dialog must already be dismissed by the
		// caller's listener.
		mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this,getString(msgRes));

		mProgressDialog.show();

		JsonObject jo = RequestUtil.makeCheckinChangeFlightAvailabilityRequestObject(mSession.getTransaction().getTransactionId(),
				isEarlierFlight);

		VolleyServiceManager.getInstance(this).checkinGetChangeFlightAvailability(jo, changeFlightAvailListener(isEarlierFlight),
				changeFlightAvailFailureListener());
	}

	public void onEarlierFlightClick(View view) {
		// Tracks which direction was chosen, then shares one handler for both buttons.
		AnalyticsManager.getInstance().trackProp3("Checkin : Change to Earlier Flight");
		onChangeFlightClick(view, true);
	}

	public void onLaterFlightClick(View view) {
		AnalyticsManager.getInstance().trackProp3("Checkin : Change to Later Flight");
		onChangeFlightClick(view, false);
	}

	/**
	 * Opens the options screen or shows the no-flights dialog, then dismisses progress.
	 */
	private Response.Listener<CheckinTransaction> changeFlightAvailListener(final boolean isEarlierFlight) {
		return new Response.Listener<CheckinTransaction>() {

			public void onResponse(CheckinTransaction response) {

				CheckinSession session = mSession.copyWithNewTransaction(response);
				finishedChgFlt(session, isEarlierFlight);
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();

			}

		};
	}

	private Response.ErrorListener changeFlightAvailFailureListener() {
		return new Response.ErrorListener() {

			public void onErrorResponse(VolleyError error) {

				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				showErrorDialog(VolleyNetworkExceptionUtil.getErrorMessage(error, CheckinEnterMileageInfoActivity.this));

			}
		};
	}

	/**
	 * Opens upgrades or seat selection with the updated session and closes this screen so back
	 * does not return here.
	 */
	private void finishedSettingFFNorKTN(CheckinSession session) {

		Intent i;

		// Judged on mSession's transaction: upgrades allowed and the first passenger has exactly 1
		// flight opens upgrades; 2 flights goes to seat selection.
		boolean isUpgradeAvailable = mSession.getTransaction().isAllowUpgrade()
				&& mSession.getTransaction().getPassengers().get(0).getFlights().size() == 1;

		if (isUpgradeAvailable) {
			// Upgrade is available for a single flight so launch upgrade activity
			i = new Intent(this, CheckinAvailableUpgradesActivity.class);
		} else {
			// Otherwise launch seat selection flow
			i = new Intent(this, CheckinChooseSeatActivity.class);
		}

		i.putExtra("CHECKIN_SESSION", session);
		startActivity(i);
		finish();
	}

	private void finishedChgFlt(CheckinSession session, boolean isEarlierFlt) {

		// This screen stays open, so returning from the options screen lands back here.
		if (session.getTransaction().getAvailableFlights().size() > 0) {
			Intent i;
			i = new Intent(this, CheckinChgFltOptionsActivity.class);
			i.putExtra("CHECKIN_SESSION", session);
			i.putExtra("CHECKIN_IS_EARLIER_FLT", isEarlierFlt);
			startActivity(i);
		} else {
			new AlertDialog.Builder(CheckinEnterMileageInfoActivity.this).setTitle(R.string.cf_no_available_title)
					.setMessage(R.string.cf_no_available_body).setPositiveButton(R.string.txtOK, null).show();
		}

	}

	/**
	 * Every message is tracked, even when it is not shown because an error dialog is already
	 * visible.
	 */
	private void showErrorDialog(String msg) {

		// Log error message
		AnalyticsManager.getInstance().trackErrorMessageEvent(msg);

		if (errorDialog != null && errorDialog.isShowing()) {
			return;
		}
		errorDialog = new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, null).create();
		errorDialog.show();
	}
}
