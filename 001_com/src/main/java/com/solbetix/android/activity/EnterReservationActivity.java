/*
 * Collects a last name and a confirmation code or e-ticket number, then starts a reservation
 * search through addReservation. The last name is prefilled from the saved "last_chosen_passenger"
 * preference, unless the intent supplies a code to prefill. The keyboard GO action and the search
 * button share one validation path. Input length picks a ConfirmationCode or a TicketNumber. The
 * mTask field stops a second search from starting while one is still valid.
 */
package com.solbetix.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.TicketNumber;
import com.solbetix.android.manager.ValidationManager;
import com.solbetix.android.omniture.TrackReservationSearchEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.ui.ClearableEditText;
import com.ixleto.android.R;

import java.util.Locale;

public class EnterReservationActivity extends BaseAddReservationActivity
{
	
	private int mEditConfirmTextId = R.id.editConfirmCodeOrETicketNumber;
	/**
	 * Kept so that only one error dialog is shown at a time.
	 */
	private AlertDialog errorDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.enter_reservation_track);
		
		setupViews();
		
		new TrackViewEvent("Find Reservation", "Track Flights").trackEvent(getApplication());
	}
	
	private void setupViews()
	{
		final EditText editLastName = (EditText)findViewById(R.id.editUserName);
		final EditText editConfirmNo = (EditText) findViewById(mEditConfirmTextId);
		editLastName.requestFocus();
		
		// A prefilled code takes precedence, and in that branch the last name is not filled from
		// preferences.
		if (getIntent() != null && getIntent().hasExtra("prepopluate_conf"))
		{
			editConfirmNo.setText(getIntent().getExtras().getString("prepopluate_conf"));
		}
		else
		{
			final String last_chosen_passenger = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext()).getString("last_chosen_passenger", null);
			// Focus moves to the code field because the name is already filled in.
			if (last_chosen_passenger != null)
			{
				editLastName.setText(last_chosen_passenger);
				findViewById(mEditConfirmTextId).requestFocus();
			}
		}
		
		// Add a listener for the keyboard 'GO' button
		TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() 
		{				 
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{	
				boolean bSearchClicked = false;
				// The search runs for an IME action (null event) or a key-down only; a key-up
				// returns false, so one press triggers one search.
				if (event == null 
						 || event.getAction() == KeyEvent.ACTION_DOWN) 
				{	
					// Hide soft keyboard
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editConfirmNo.getWindowToken(), 0);
					
					// Start reservation
					EnterReservationActivity.this.onExistingReservationSearchClick(v);	
					
					bSearchClicked = true;
				}
				return bSearchClicked;
			}
		};
		editConfirmNo.setOnEditorActionListener(actionListener);
		
	}
	
	public void onExistingReservationSearchClick(View view)
	{
		// Required Control Validation
		ClearableEditText lastNameControl = (ClearableEditText) findViewById(R.id.editUserName);
		ClearableEditText confirmCodeOrETicketNumControl = (ClearableEditText) findViewById(mEditConfirmTextId);
		ValidationManager vm = ValidationManager.getInstance();
		boolean isValid = true;
		
		// Both fields are checked and each failure calls showErrorDialog, but a later call is
		// dropped while a dialog is showing. So if both fields are empty, only the last-name
		// message appears.
		if (vm.requiredError(lastNameControl))
		{
			showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txtLastName)));
			isValid = false;
		}
		
		if (vm.requiredError(confirmCodeOrETicketNumControl))
		{
			showErrorDialog(getString(R.string.validation_required_field, getString(R.string.txtConfirmCodeOrETicketNumber)));
			isValid = false;
		}
		else
		if (vm.confirmCodeOrETicketNumberError(confirmCodeOrETicketNumControl))
		{
			showErrorDialog(R.string.validation_invalid_confirmcodeOReticketnum);
			isValid = false;
		}
		// Don't start another search while one is running
        if (!(null != mTask && mTask.isValid()))
        {
        	if (isValid)
        	{
        		final String lastName = lastNameControl.getTrimmedString();
        		// The code is uppercased with Locale.US so the result does not depend on the
        		// device locale.
        		final String confirmNoETicket = confirmCodeOrETicketNumControl.getTrimmedString().toUpperCase(Locale.US);
        		// 6 characters: confirmation code
        		if (confirmNoETicket.length() == 6)
        		{
        			new TrackReservationSearchEvent(confirmNoETicket).trackEvent(getApplication());
        			addReservation(lastName, new ConfirmationCode(confirmNoETicket), true);
        		}
        		
        		// 13 characters: e-ticket number
        		if (confirmNoETicket.length() == 13)
        		{
        			// The ticket-number search is tracked without passing the number, unlike the
        			// confirmation-code case.
        			new TrackReservationSearchEvent().trackEvent(getApplication()); 
        			addReservation(lastName, new TicketNumber(confirmNoETicket), true);
        		}
        	}
        }
	}
	
	private void showErrorDialog(int errorMessageId) 
	{
         showErrorDialog(getString(errorMessageId));
    }

    private void showErrorDialog(String errorMessage)
	{
        // A new dialog is built only when none exists or the previous one has closed.
        if (null == errorDialog || !errorDialog.isShowing()) 
        {
            errorDialog = new AlertDialog.Builder(this)
					.setMessage(errorMessage)
					.setPositiveButton(android.R.string.ok, null)
					.create();
            errorDialog.show();
        }
    }
}
