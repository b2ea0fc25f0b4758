/*
 * Shows an earlier-flight message passed in the intent and asks the user to accept or decline it.
 * Declining just closes the screen. Accepting opens CheckinStartActivity with the confirmation
 * code and airports, but only when a reservation entry exists for that code and all three extras
 * are present; otherwise it opens the main activity. The screen finishes itself in both cases.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.omniture.TrackViewEvent;
import com.ixleto.android.R;

public class EarlierFlightDialogPopupActivity extends Activity {

	/**
	 * Set from intent extras in onCreate and read again in onYesClick to build the next intent.
	 */
	private String confCode, departAirportCode, arrivalAirportCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earlier_flight_dialog_popup);
		confCode = getIntent().getStringExtra("conf_code");
		departAirportCode = getIntent().getStringExtra("depart_city");
		arrivalAirportCode = getIntent().getStringExtra("arrive_city");
		String msg = getIntent().getStringExtra("earlier_flight_notification_msg");
			((TextView)findViewById(R.id.earlier_flight_notification_msg)).setText(msg);
		
		new TrackViewEvent("Earlier Flight Notification Open","Notifications")
				.trackEvent();
	}

	public void onNoClick(View view)
	{
		this.finish();
	}
	
	public void onYesClick(View view)
	{
		ReservationEntry entry = CardFlowManager.getInstance().findReservationEntry((new ConfirmationCode(confCode)));
		// If any extra is missing or no reservation matches the code, the user is sent to the main
		// activity instead of check-in.
		if(entry == null || confCode == null || departAirportCode == null || arrivalAirportCode == null)
		{
			Intent intent = AlaskaApplication.getMainActivityIntent(this);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, CheckinStartActivity.class);
			intent.putExtra("conf_code", confCode);
			intent.putExtra("depart_city", departAirportCode);
			intent.putExtra("arrive_city", arrivalAirportCode);
			// This flag marks the check-in start as coming from this notification.
			intent.putExtra("checkin_start_from_notification", true);
			startActivity(intent);
		}
		// The popup closes after either branch has started its activity.
		this.finish();
	}

}
