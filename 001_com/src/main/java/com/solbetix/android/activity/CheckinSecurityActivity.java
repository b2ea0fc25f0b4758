/*
 * Shows the pre-boarding security notice and, after a bag payment, a confirmation message. It then
 * hands the check-in session on to CheckinBoardingPassActivity. onCreate sends one tracking event,
 * chosen by the intent's checkin_pfb_omniture_event extra. That value is kept in omniturePFBEvent,
 * and back is blocked when it equals "purchase". Continuing clears the session's payment user id
 * and token before the session is passed on.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbetix.android.CheckinSession;
import com.solbetix.android.omniture.TrackCheckInBagsPaidEvent;
import com.solbetix.android.omniture.TrackCheckInBagsPayAtAirportEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.util.GuiUtils;
import com.ixleto.android.R;

public class CheckinSecurityActivity extends Activity {
	
	/**
	 * Set in onCreate from the intent; onBackPressed also reads it, so the extra must be present.
	 */
	String omniturePFBEvent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_security);

		CheckinSession session = (CheckinSession) getIntent().getParcelableExtra("checkin_session");
		
		/// Hook up the message text
		if(getIntent().hasExtra("checkin_payment_cc_last4digits")) {
			String ccLast4Digits = getIntent().getStringExtra("checkin_payment_cc_last4digits");
			
			TextView pfbMsg = (TextView) findViewById(R.id.pfb_confirmation);
			if(pfbMsg != null) {
				// Set the confirmation text visible
				pfbMsg.setVisibility(View.VISIBLE);

				// Set to just the bag fee if don't have anything else
				boolean willSendEmail = getIntent().getBooleanExtra("checkin_payment_willsendemail", true);
	
				String bagPaidMsg = getString(R.string.pfb_successful_msg, ccLast4Digits, session.getBagFeeAmount());
	
				if(willSendEmail) 
					bagPaidMsg =  String.format("%s %s", bagPaidMsg, getString(R.string.pfb_will_send_email_msg));

				pfbMsg.setText(bagPaidMsg);
			}
		}
		
		// Stays empty unless the session, its transaction and its confirmation code are all
		// present.
		String pnr = "";
		if(session != null && session.getTransaction() != null && session.getTransaction().getConfirmationCode() != null)
			pnr = session.getTransaction().getConfirmationCode().getCode(); 
		
		omniturePFBEvent = getIntent().getStringExtra("checkin_pfb_omniture_event");
		
		// Exactly one tracking event is sent: pay-at-airport for "event27", bags-paid with billing
		// details for "purchase", and a plain security-screen view otherwise.
		if(omniturePFBEvent.equals("event27")) {
			session.populateAndSend(new TrackCheckInBagsPayAtAirportEvent(pnr));
		} else if(omniturePFBEvent.equals("purchase")) {
			String billingState = getIntent().getStringExtra("checkin_payment_billing_state");
			String billingZip = getIntent().getStringExtra("checkin_payment_billing_zip");
			// The purchase event carries the transaction id, billing state and zip, bag fee amount
			// and number of bags paid.
			session.populateAndSend(new TrackCheckInBagsPaidEvent(pnr, session.getTransaction().getTransactionId(), billingState, billingZip, session.getBagFeeAmount(), session.getBagPaidNum()));
		} else {
			session.populateAndSend(new TrackViewEvent("Checkin Security Questions", "Checkin", pnr));
		}
	
	}
	
	public void onCheckinClick(View view) {
		// Blocks repeat taps so only one boarding-pass screen is started.
		GuiUtils.preventMultiClick(view);
		
		CheckinSession session = (CheckinSession) getIntent().getParcelableExtra("checkin_session");
		
		//Clear the payment user session
		session.setCheckInPaymentUserId(null);
		session.setCheckInPaymentUserToken(null);
		
		Intent intent = new Intent(this, CheckinBoardingPassActivity.class);
		intent.putExtra("checkin_session", session);
		startActivity(intent);
		
		// RESULT_OK is set and this screen finishes once the boarding-pass screen has been
		// started.
		setResult(RESULT_OK);
		finish();
	}
	
	public void onHazmatClick(View v) {
		showHazmatDialog(R.string.hazardous_materials, R.string.more_info_hazmat);
	}
	
	public void onFirearmsClick(View v) {
		showHazmatDialog(R.string.firearm_restrictions, R.string.more_info_firearms);
	}
	
	/**
	 * Both info buttons share this simple dialog, which has a title, a message and a close button
	 * that only dismisses it.
	 */
	private void showHazmatDialog(int titleId, int msgId) {
		new AlertDialog.Builder(this)
			.setTitle(titleId)
			.setMessage(msgId)
			.setPositiveButton(R.string.btn_close, null)
			.create()
			.show();
	}
	
	@Override
	public void onBackPressed() {
		// Disable back button on paid for bags confirmation screen
		if(!omniturePFBEvent.equals("purchase"))
			super.onBackPressed();
	}
	
}
