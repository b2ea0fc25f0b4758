/*
 * Collects a departure airport and one customer identifier, checks them, starts a check-in on the
 * server in a background task, then opens CheckinStartActivity. The identifier can be a
 * confirmation code, a mileage-plan number or an e-ticket number, picked from a dialog.
 * currentSelectedIndex picks the hint and keyboard, the validation rule and the request
 * constructor. If the returned confirmation code has no entry in CardFlowManager, the reservation
 * is added first and the transaction is kept in mCheckinTransaction. In that case startCheckin
 * runs later from updateResultAndFinish; otherwise it runs at once. startCheckin also returns the
 * entry's UUID to the caller and finishes this screen.
 */
package com.solbetix.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.Consts;
import com.solbetix.android.data.Airport;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.TicketNumber;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.request.CheckInStartRequest;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.manager.ValidationManager;
import com.solbetix.android.omniture.TrackCheckinFromMenuOption;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.ui.ClearableEditText;
import com.solbetix.android.util.StringUtils;
import com.solbetix.android.web.CheckInWebServices;
import com.ixleto.android.R;

public class CheckinFromMenuActivity extends BaseAddReservationActivity {

	/**
	 * These three indices are used both as switch cases and as positions in options, so their
	 * order must match the entries of the string array checkin_from_menu_options.
	 */
	private static final int	CONFIRM_CODE	= 0;
	private static final int	MP_NUM			= 1;
	private static final int	ETICKET_NUM		= 2;

	/**
	 * This is static, so it is shared by all instances; onCreate reloads it from resources each
	 * time.
	 */
	private static String[]		options;
	/**
	 * It starts at 0, so a new screen opens on the confirmation-code option.
	 */
	private int					currentSelectedIndex	= 0;
	private ClearableEditText	txtBox;
	private Airport 			mFromAirport;
	private AlertDialog			errorDialog;
	private CheckInTransaction	mCheckinTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin_from_menu);
		txtBox = (ClearableEditText)findViewById(R.id.confirmCodeOrEticketOrMPNum);
		options = getResources().getStringArray(R.array.checkin_from_menu_options);
		
		updateDisplay();
		
		new TrackViewEvent("Lookup Reservation", "Checkin").trackEvent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful airport pick is handled; a cancelled picker leaves any earlier airport
		// in place.
		if ((resultCode == RESULT_OK) && (requestCode == Consts.FIND_FROM_AIRPORT_REQUEST)) {
			mFromAirport = data.getParcelableExtra("airport");

			String formattedAirport = StringUtils.formatAirportDisplay(mFromAirport);
			TextView fromEditText = (TextView)this.findViewById(R.id.from_airport_code);
			fromEditText.setText(formattedAirport);
		}
	}
	
	public void onFromAirportClick(View view) {
		Intent intent = new Intent(this, FindAirportActivity.class);
		// Marks the picker request as a departure lookup.
		intent.putExtra("is_departure", true);
		startActivityForResult(intent, Consts.FIND_FROM_AIRPORT_REQUEST);
	}

	public void onCheckinOptionsClick(View view) {
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				//which is the index of the options selected by user
				currentSelectedIndex = which;
				// Switching option clears whatever was typed and swaps the hint and input type.
				updateDisplay();
			}
		};
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, options);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, clickListener);
		Dialog dialog  = builder.create();
		dialog.show();
	}
	
	/**
	 * Every failing check sets isValid to false. Because showErrorDialog skips new dialogs while
	 * one is showing, only the first message appears. For example, a missing airport plus an empty
	 * code shows just the airport message.
	 */
	public void onContinueClick(View view) {
		final ClearableEditText input = (ClearableEditText)findViewById(R.id.confirmCodeOrEticketOrMPNum);
		boolean isValid = true;
		
		ValidationManager vm = ValidationManager.getInstance();
		
		// The airport check does not return early, so the identifier is still checked; at least
		// one failure blocks the request.
		if (mFromAirport == null) {
			showErrorDialog(getString(R.string.validation_required_field, getString(R.string.hint_departingcity)));
			isValid = false;
		}

		switch (currentSelectedIndex) {
		case CONFIRM_CODE:
			if (vm.requiredError(input)) {
				showErrorDialog(getString(R.string.validation_required_field, options[CONFIRM_CODE]));
				isValid = false;
			} else if (vm.regexError(input, "^[A-Za-z]{6}$")) {
				showErrorDialog(R.string.validation_invalid_confirmcode);
				isValid = false;
			}
			break;

		case MP_NUM:
			if (vm.requiredError(input)) {
				showErrorDialog(getString(R.string.validation_required_field, options[MP_NUM]));
				isValid = false;
			} else if (vm.regexError(input, "^[0-9]{2,12}$")) {
				showErrorDialog(R.string.validation_invalid_MP_number);
				isValid = false;
			}
			break;
			
		case ETICKET_NUM:
			if (vm.requiredError(input)) {
				showErrorDialog(getString(R.string.validation_required_field, options[ETICKET_NUM]));
				isValid = false;
			} else if (vm.eticketNumberForCheckinError(input)) {
				showErrorDialog(R.string.validation_invalid_eticket_number);
				isValid = false;
			}
			break;
		}
		
		if (isValid) {
			AlaskaAsyncTask<CheckInTransaction> task = new AlaskaAsyncTask<CheckInTransaction>(this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT) {

				@Override
				protected CheckInTransaction doInBackground() throws SolbeTixException {
					CheckInStartRequest request = null;
					
					// mFromAirport is non-null here because the task only runs when validation
					// passed.
					switch (currentSelectedIndex) {
					case CONFIRM_CODE:
						request = new CheckInStartRequest(new ConfirmationCode(input.getTrimmedString()), mFromAirport.getCode());
						break;
					case MP_NUM:
						request = new CheckInStartRequest(input.getTrimmedString(), mFromAirport.getCode());
						break;
					case ETICKET_NUM:
						request = new CheckInStartRequest(new TicketNumber(input.getTrimmedString()), mFromAirport.getCode());
						break;
					}
					
					CheckInTransaction transaction = CheckInWebServices.beginCheckInProcess(request);
					return transaction;
				}

				@Override
				protected void onRealPostExecute(CheckInTransaction transaction) {
					// The lookup key is rebuilt from the string form of the returned confirmation
					// code.
					String confCodeString = transaction.getConfirmationCode().toString();
					ConfirmationCode confCode = new ConfirmationCode(confCodeString);
					
					ReservationEntry entry = CardFlowManager.getInstance().findReservationEntry(confCode);
					
					if (entry == null) {
						// The reservation is added under the last name of the first passenger, so
						// the transaction must list at least one passenger.
						addReservation(((CheckInPassenger) transaction.getPassengers().get(0)).getLastName(), confCode, false);
						
						//Need to save it in order to start check in
						mCheckinTransaction = transaction;
					} else {
						startCheckin(transaction);
					}
				}
			};
			
			//disable cancel
			task.allowCancel(false);
			// Cancel is disabled just before execute, so the user cannot abort the server call
			// midway.
			task.execute();
			
			// Track
			new TrackCheckinFromMenuOption(options[currentSelectedIndex].toString()).trackEvent();
		}
	}

	@Override
	protected void updateResultAndFinish(ReservationEntry entry, boolean isSyncedFromMyTrips){
	    // The base handling runs first, then check-in starts with the transaction saved when the
	    // reservation was added.
	    super.updateResultAndFinish(entry, isSyncedFromMyTrips);
	    startCheckin(mCheckinTransaction);
	}
	
	/**
	 * Precondition: CardFlowManager must already hold an entry for the transaction's confirmation
	 * code, or the UUID lookup below fails.
	 */
	protected void startCheckin(CheckInTransaction transaction) {
		//Hide keyboard
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtBox.getWindowToken(), 0);
		
		//start checkin
		Intent intent = new Intent(this, CheckinStartActivity.class);
		intent.putExtra("conf_code", transaction.getConfirmationCode().toString());
		// Departure and arrival codes both come from the transaction's first flight.
		intent.putExtra("depart_city", transaction.getFirstFlight().getDepartureInfo().getAirportCode());
		intent.putExtra("arrive_city", transaction.getFirstFlight().getArrivalInfo().getAirportCode());
		intent.putExtra("checkin_transaction", transaction);
		startActivity(intent);
		
		// No fading please - a bit too much swimming 
		overridePendingTransition(0, 0);
		
		//Pass the entry UUID back to the calling activity
		Intent resultIntent = new Intent();
		// The caller receives the matching entry's UUID with RESULT_OK before this screen
		// finishes.
		resultIntent.putExtra("entry_uuid", CardFlowManager.getInstance().findReservationEntry(transaction.getConfirmationCode()).getUUID());
		setResult(RESULT_OK, resultIntent);
		
		finish();
		// Zero animations suppress the exit transition as well as the entry one.
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Resets the text box on every call, including the first call from onCreate.
	 */
	private void updateDisplay() {
		((TextView)findViewById(R.id.checkin_options_dropdown)).setText(options[currentSelectedIndex].toString());
		txtBox.setText("");
		switch (currentSelectedIndex) {
			case CONFIRM_CODE:
				txtBox.setHint(getString(R.string.hint_confirmcode));
			    // Confirmation codes get an all-caps text keyboard with no suggestions; the other
			    // two options use a numeric keyboard.
			    txtBox.setInputType(
			    	InputType.TYPE_CLASS_TEXT | 
			    	InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | 
			    	InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				break;
			case MP_NUM:
				txtBox.setHint(getString(R.string.hint_alaska_mp));
				txtBox.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case ETICKET_NUM:
				txtBox.setHint(getString(R.string.hint_eticket));
				txtBox.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
		}
	}
	
	private void showErrorDialog(int errorMessageId) {
		showErrorDialog(getString(errorMessageId));
	}
	
	private void showErrorDialog(String errorMessage) {
		// Only one error dialog is shown at a time; a message that arrives while one is visible is
		// dropped.
		if (errorDialog == null || !errorDialog.isShowing()) {
			errorDialog = new AlertDialog.Builder(this)
			.setMessage(errorMessage).setPositiveButton(android.R.string.ok, null).create();
			errorDialog.show();
		}
	}
}
