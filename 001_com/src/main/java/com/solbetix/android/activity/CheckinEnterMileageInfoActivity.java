package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.data.Airline;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.checkin.PassengerLoyaltyRecord;
import com.solbetix.android.data.request.CheckInAvailableFlightsRequest;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackAddMileagePlanEvent;
import com.solbetix.android.omniture.TrackCheckInCancelledEvent;
import com.solbetix.android.omniture.TrackCheckInMileageInfo;
import com.solbetix.android.omniture.TrackEvent;
import com.solbetix.android.task.CheckInUpdateMileagePlanTask;
import com.solbetix.android.ui.LinearLayoutThatDetectsSoftKeyboard;
import com.solbetix.android.util.GuiUtils;
import com.solbetix.android.web.CheckInWebServices;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

public class CheckinEnterMileageInfoActivity extends Activity {

	private CheckinSession mSession;
	private List<CheckInPassenger> passengers;
	private List<Airline> mAirlines;
	private List<LinearLayout> passLoyaltyPrograms = new ArrayList<LinearLayout>();
	
	private AlaskaAsyncTask<CheckInTransaction> mTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.checkin_enter_mileage);

		
		// The session travels under "checkin_session", the same key handed to the next screens.
		mSession = getIntent().getParcelableExtra("checkin_session");
		mAirlines = mSession.getConfig().getMileagePartners();
		
		//show earlier/later buttons only when a flight change is allowed
		Button btnEarlierFlt = (Button) findViewById(R.id.btn_earlier_flight);
		Button btnLaterFlt = (Button) findViewById(R.id.btn_later_flight);
		if (
				mSession.getTransaction().isChangeFlightEligible() &&
				mSession.isAllPassengerSelected() && !mSession.hasCompletedStandbyTransaction()
				) {
			//they are eligible AND they selected all passengers AND no standby transaction was completed
			btnEarlierFlt.setVisibility(View.VISIBLE);
			btnLaterFlt.setVisibility(View.VISIBLE);
		} else {
			btnEarlierFlt.setVisibility(View.GONE);
			btnLaterFlt.setVisibility(View.GONE);
		}
		
		
		LinearLayout mpListLayout = (LinearLayout) findViewById(R.id.list);
		passengers = mSession.getTransaction().getPassengers();
		for(int i = 0; i < passengers.size(); i++) {
			final CheckInPassenger passenger = passengers.get(i);
			View layout = getLayoutInflater().inflate(
					R.layout.mileage_plan_item, mpListLayout, false);
			TextView textView = (TextView) layout
					.findViewById(R.id.mpPassengerName);
			textView.setTag(passenger);
			textView.setText(passenger.toString());

			LinearLayout ll = (LinearLayout) layout
					.findViewById(R.id.mileageProgramButton);
			ll.setTag(passenger);
			final TextView mpProgramView = (TextView) layout
					.findViewById(R.id.editMileageProgram);
			passLoyaltyPrograms.add(ll);

			final TextView mpNumberView = (TextView) layout
					.findViewById(R.id.editMileageNumber);
			String number = passenger.getLoyaltyNumber();
			// Only a non-empty stored number is filled in; otherwise the field keeps its layout
			// default.
			if (number != null && number.length() > 0) {
				mpNumberView.setText(number);
			}
			mpNumberView.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Emptying the number removes the missing-program mark, since a blank number
					// needs no program.
					if (s.length() == 0) {
						mpProgramView.setError(null);
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});

			Airline loyaltyAirline = null;
			String loyaltyCode = passenger.getLoyaltyAirlineCode();
			if (loyaltyCode != null && loyaltyCode.length() > 0) {
				loyaltyAirline = getLoyaltyAirline(loyaltyCode);
			}
			if (loyaltyAirline != null) {
				mpProgramView.setText(loyaltyAirline.getName());
				mpProgramView.setTag(loyaltyAirline);
			}
			
			//fix inner variable access modifiers, must be final to be read in listener below
			final int currentPassenger = i;
			
			View.OnClickListener carrierListener = new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(currentPassenger);
				}
			};
			
			
			// Clearing removes both the shown name and the tag, since the tag is what
			// getUpdatedMPRecords reads as the chosen program.
			final View clear = ll.findViewById(R.id.editMPClear);
			clear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mpProgramView.setText("");
					mpProgramView.setTag(null);
					clear.setVisibility(View.GONE);
				}
			});
			ll.setOnClickListener(carrierListener);

			mpListLayout.addView(layout);
		}

		// get the pre-defined height of the button_box
		// and re-size the list so that we can see the last row
		// of the list regardless of the keyboard or not
		// shown or hidden.
		//
		// This is only necessary if the view that we
		// are trying to resize gets a height
		// after the window is created.
		//
		mpListLayout.post(new Runnable() {
			public void run() {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mpListLayout
						.getLayoutParams();
				lp.setMargins(0, 0, 0, findViewById(R.id.button_box).getHeight());
				findViewById(R.id.list).setLayoutParams(lp);
			}
		});


		LinearLayoutThatDetectsSoftKeyboard mainLayout = (LinearLayoutThatDetectsSoftKeyboard) findViewById(R.id.mpLayout);
		mainLayout.setListener(new LinearLayoutThatDetectsSoftKeyboard.Listener() {
			// Hiding the button box while the keyboard is up leaves more room for the list.
			public void onSoftKeyboardShown(boolean isShowing) {
				if (isShowing) {
					findViewById(R.id.button_box).setVisibility(View.GONE); // make buttons gone
				}
				else {
					findViewById(R.id.button_box).setVisibility(View.VISIBLE); // make buttons visible
				}
			}
		});
		
		// Runs only after the button visibility above is set, so the automatic earlier-flight
		// search happens only when a change is allowed.
		if (mSession.isStartedFromNotification() == true
				&& mSession.hasCompletedAnyChangeFlightTransaction() == false
				&& btnEarlierFlt.getVisibility() == View.VISIBLE) {
			//if we were started from a notification and we have not completed any change flight transactions and we are supposed to see buttons
			//fire the earlier flight
			btnEarlierFlt.performClick();
		}	
			
		mSession.populateAndSend(new TrackCheckInMileageInfo(mSession.getPNR(), mSession.getDepartureCity()));
	}
	
	/**
	 * Codes match without regard to case; null means no partner matches and the program field
	 * stays empty.
	 */
	private Airline getLoyaltyAirline(String loyaltyCode) {
		for (Airline airline : mAirlines) {
			if (airline.getCode().equalsIgnoreCase(loyaltyCode)) {
				return airline;
			}
		}
		return null;
	}

	
	@Override
	public void onBackPressed() {
		// Leaving needs confirmation; on confirm the cancel is tracked and the caller gets
		// RESULT_CANCELED.
		GuiUtils.confirmCheckinBackButton(this, mSession.hasCompletedStandbyTransaction(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSession.populateAndSend(new TrackCheckInCancelledEvent(mSession.getTransaction().getConfirmationCode().getCode()));
				
				setResult(RESULT_CANCELED);
				finish();
			}
		});		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
    	// A pending availability lookup is stopped so its result is not delivered to a destroyed
    	// screen.
    	if (mTask != null && mTask.isValid())
    		mTask.stop();
	}
	
	
	/**
	 * Continue the check in:
	 * 
	 * If mileage plans were changed, send them to the server first,
	 * then go on to the next step.
	 */
	public void onContinueClick(View view) {
		// Guards against a double tap starting two updates or two screen changes.
		GuiUtils.preventMultiClick(view);
		
		//mpRecords is null if there are errors. checked below
		final List<PassengerLoyaltyRecord> mpRecords = getUpdatedMPRecords();
		
		if (mpRecords != null) {
			// Nothing changed, so the current session goes on unchanged.
			if (mpRecords.size() == 0) { //no changes to write, go to the next step
				finishedSettingFFN(mSession);
			} else { //new data to set, change it and go to the next step
				CheckInUpdateMileagePlanTask task = new CheckInUpdateMileagePlanTask(
						this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT, true, mSession, mpRecords) {

					@Override
					protected void onRealPostExecute(CheckInTransaction result) {
						// The next step gets the transaction returned by the update, not the one
						// this screen started with.
						CheckinSession updateSession = CheckinEnterMileageInfoActivity.this.mSession.copyWithNewTransaction(result);
						finishedSettingFFN(updateSession);
						
						TrackEvent track = new TrackAddMileagePlanEvent();
						track.trackEvent(CheckinEnterMileageInfoActivity.this.getApplication());
					}
				};
				task.execute();
			}
		}
	}

	// returns the changed mileage plan records, or null if a number has no program selected
	private List<PassengerLoyaltyRecord> getUpdatedMPRecords() {
		List<PassengerLoyaltyRecord> records = new ArrayList<PassengerLoyaltyRecord>();

		LinearLayout mpList = (LinearLayout) findViewById(R.id.list);
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mpList.getWindowToken(), 0);
		int num = mpList.getChildCount();
		ArrayList<String> errorPassengers = new ArrayList<String>();
		// Row i is matched with passengers.get(i), which relies on the rows having been added in
		// the same order as the passengers list.
		for (int i = 0; i < num; i++) {
			View row = mpList.getChildAt(i);
			
			TextView name = (TextView) row.findViewById(R.id.mpPassengerName);
			CheckInPassenger passenger = (CheckInPassenger) name.getTag();
			
			String newMileagePlan = ((TextView) row.findViewById(R.id.editMileageNumber)).getText().toString();
			// A blank number is skipped, so emptying a field never produces a record for that
			// passenger.
			if (newMileagePlan.length() == 0) {
				continue; // blank, skip
			}
			TextView mpProgramView = (TextView) row.findViewById(R.id.editMileageProgram);
			Airline selectedPartner = (Airline) mpProgramView.getTag();
			// A number with no program marks the row and names the passenger; any such row makes
			// the whole result null.
			if (selectedPartner == null) {
				errorPassengers.add(passenger.getFullName());
				mpProgramView.setError("");
			} else {
				PassengerLoyaltyRecord loyalty = new PassengerLoyaltyRecord(passenger.getPassengerIndex(), 
						passenger.getPassengerId(), selectedPartner.getCode(), newMileagePlan);
				/*
				 * Many times user may have clicked into EditTextMileagePlan to bring up a keyboard
				 * or they may have clicked into the dropdown to see the contents of the dropdown
				 * and doing this would cause their mileage plan to be sent to the server even
				 * if they didn't change it! So, we have to double check the data to make sure
				 * it's different first. Hence, here we check to see if the original record is
				 * the same as the new one.
				 */
				if (passengers.size() > i) {
					// Only a record that differs from the passenger's stored loyalty information
					// is sent, so opening the field or dropdown without changing anything sends
					// nothing.
					if (!loyalty.equals(passengers.get(i).getLoyaltyInformation())) {
						records.add(loyalty); //user set a new MP#, add it to send over to the server as an update
					}
				}
			}
		}
		
		if (errorPassengers.size() > 0) {
			// Names are joined as a list, e.g. A, B and C give "<message> A, B, and C"; two names
			// give "<message> A, and B".
			StringBuffer text = new StringBuffer(getText(R.string.mp_carrier_missing));
			for (int i = 0; i < errorPassengers.size(); i++) {
				if (i == 0) {
					text.append(" ");
				} else if ( i < errorPassengers.size()-1) {
					text.append(", ");
				} else {
					text.append(", and ");
				}
				text.append(errorPassengers.get(i));
			}
			
			Toast.makeText(this, text.toString(), Toast.LENGTH_LONG).show();
			// Null tells callers to stay on this screen; an empty list means nothing changed.
			records = null;
		} 
		
		return records;
	}
	
	private void onChangeFlightClick(View view, final boolean isEarlierFlight) {
		GuiUtils.preventMultiClick(view);

		LinearLayout mpList = (LinearLayout) findViewById(R.id.list);
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mpList.getWindowToken(), 0);
		List<PassengerLoyaltyRecord> updatedMileagePlans = getUpdatedMPRecords();
		// Only a non-empty list is sent before the availability lookup.
		if (updatedMileagePlans != null && updatedMileagePlans.size() != 0) { // changed mileage plan, so send them to the server and then get 
			// the availability
			CheckInUpdateMileagePlanTask task = new CheckInUpdateMileagePlanTask(
					this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT, true, mSession, updatedMileagePlans) {

				@Override
				protected void onRealPostExecute(CheckInTransaction result) {
					// The field itself is replaced because the availability request below reads
					// the transaction id from mSession.
					CheckinEnterMileageInfoActivity.this.mSession = CheckinEnterMileageInfoActivity.this.mSession.copyWithNewTransaction(result);
					
					TrackEvent track = new TrackAddMileagePlanEvent();
					track.trackEvent(CheckinEnterMileageInfoActivity.this.getApplication());

					executeGetChangeFlightAvailablitiyTask(isEarlierFlight);
					
				}
			};
			task.execute();
		} else if (updatedMileagePlans != null) { // nothing to send, so just get the availability
			executeGetChangeFlightAvailablitiyTask(isEarlierFlight);
		}
	}
	
	private void executeGetChangeFlightAvailablitiyTask(final boolean isEarlierFlight) {
		mTask = new AlaskaAsyncTask<CheckInTransaction>(this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT) {
			@Override
			protected CheckInTransaction doInBackground() throws SolbeTixException {
				CheckInTransaction ret = CheckInWebServices.getChangeFlightAvailability(new CheckInAvailableFlightsRequest(CheckinEnterMileageInfoActivity.this.mSession.getTransaction().getTransactionId(), isEarlierFlight));
				return ret;
			}
					
			@Override
			protected void onRealPostExecute(CheckInTransaction result) {
				CheckinSession updatedSession = CheckinEnterMileageInfoActivity.this.mSession.copyWithNewTransaction(result);
				finishedChgFlt(updatedSession, isEarlierFlight);
			}
		};
		
		//if started from notification and we are looking for an earlier flight, use special messageing
		if (mSession.isStartedFromNotification() && isEarlierFlight) {
			mTask.setLoadingMessage(R.string.checking_for_earlier_flights);
		}
		mTask.execute();
	}

	public void onEarlierFlightClick(View view) {
		onChangeFlightClick(view, true);
	}
	public void onLaterFlightClick(View view) {
		onChangeFlightClick(view, false);
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is the row index passed to showDialog, so it picks the matching entry in
		// passLoyaltyPrograms, which was filled in passenger order. The dialog is built once per
		// id and reused, so the row and program view it captures stay fixed for that id.
		final LinearLayout mpProgramViewGrp = passLoyaltyPrograms.get(id);

		final TextView mpProgramView = (TextView) mpProgramViewGrp.findViewById(R.id.editMileageProgram);
		
		// The resource id 0 is never used because getView builds each row itself.
		ArrayAdapter<Airline> adapter = new ArrayAdapter<Airline>(this, 0, mAirlines) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = (View) getLayoutInflater().inflate(
							android.R.layout.simple_list_item_1, null);
					convertView.setPadding(
							convertView.getPaddingLeft(),
							convertView.getPaddingTop(),
							convertView.getPaddingRight()+10,
							convertView.getPaddingBottom());
				}
				
				String selectedProgram = mpProgramView.getText().toString();
				
				Airline airline = getItem(position);
				TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
				text1.setText(airline.getName());
				// The check mark follows the name now shown in the program field, compared without
				// regard to case.
				if (airline.getName().equalsIgnoreCase(selectedProgram)) {
					text1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.btn_check_buttonless_on, 0);
				} else {
					// no image
					text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				return convertView;
			}
		};

		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Airline airline = (Airline) adapter.getItem(which);

				// handle the clear button
				CheckInPassenger passenger = (CheckInPassenger) mpProgramViewGrp.getTag();
				// The clear button appears only for a passenger with no stored number; a stored
				// number keeps its program without that option.
				if (passenger.getLoyaltyNumber() != null && passenger.getLoyaltyNumber().length() != 0) {
					// passenger already had mileage plan #
					mpProgramViewGrp.findViewById(R.id.editMPClear).setVisibility(View.GONE);
				} else {
					// passenger didn't have mileage plan #
					mpProgramViewGrp.findViewById(R.id.editMPClear).setVisibility(View.VISIBLE);
				}

				mpProgramView.setText(airline.getName());
				mpProgramView.setTag(airline);
				mpProgramView.setError(null);
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, clickListener);

		return builder.create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Each reopen reuses the cached dialog, and this refresh makes getView re-read the program
		// text so the check mark follows the current choice.
		AlertDialog alert = (AlertDialog) dialog;
		ListView listView = alert.getListView();
		ArrayAdapter adapter = (ArrayAdapter) listView.getAdapter();
		adapter.notifyDataSetChanged();
	}

	
	private void finishedSettingFFN(CheckinSession session) {
		boolean onlyOneFlightOnOnlyOneDay = false;
		
		// Upgrades are offered only when no flight change was completed, upgrades are allowed and
		// the first passenger has exactly one flight; otherwise seats come next. The passenger
		// list must not be empty here.
		if (!session.hasCompletedAnyChangeFlightTransaction() && 
				session.getTransaction().isAllowUpgrade()) { //not all users can upgrade!
			//offer upgrades only when the first passenger has exactly one flight,
			//otherwise go straight to seats
			CheckInPassenger pass = session.getTransaction().getPassengers().get(0);
			if (pass.getFlights().size() == 1) {
				onlyOneFlightOnOnlyOneDay = true;
			}
		}
				
		Intent intent = null;
		if (onlyOneFlightOnOnlyOneDay) {
			intent = new Intent(this, CheckinAvailableUpgradesActivity.class);
		} else {
			intent = new Intent(this, CheckinChooseSeatActivity.class);
		}
		
		intent.putExtra("checkin_session", session);
		startActivity(intent);
		// Finishing keeps this screen off the back stack once check-in moves on.
		finish();
	}
	
	private void finishedChgFlt(CheckinSession session, boolean isEarlierFlight) {
		// An empty availability list keeps the user here with a notice; this screen is not
		// finished either way.
		if (session.getTransaction().getAvailableFlights().size() > 0) {
			Intent intent = new Intent(this, CheckinChgFltAvailabilityActivity.class);
			intent.putExtra("checkin_session", session);
			intent.putExtra("chgflt_is_earlier_flights", isEarlierFlight);
			startActivity(intent);
		} else {
			//Alert the user there are no available flights
			new AlertDialog.Builder(this)
				.setTitle(R.string.cf_no_available_title)
				.setMessage(R.string.cf_no_available_body)
				.setPositiveButton(R.string.txtOK, null)
				.show();			
		}
	}
}
