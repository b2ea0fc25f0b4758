/*
 * Shows the first-class upgrade offer for the CheckinSession passed in the intent. onCreate fills
 * a total-due header and builds one card per upgradable segment, each listing every passenger with
 * that segment's price and ending with a view-seats item. The two click handlers open the seat
 * view or the login/payment screen with the same session. When the login screen returns its
 * sign-in result, the stored payment user id and token are cleared and the continue button is
 * clicked again.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetix.android.CheckinSession;
import com.solbetix.android.Consts;
import com.solbetix.android.data.CheckinPaymentType;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckinUpgradeSegment;
import com.solbetix.android.omniture.TrackViewEvent;
import com.ixleto.android.R;

public class CheckinUpgradeToFirstClassActivity extends Activity {
	/**
	 * Read once from the "checkin_session" extra in onCreate; every other method here reads the
	 * transaction through it.
	 */
	CheckinSession mCheckInSession; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin_upgrade_to_first_class);
		
        final Intent intent = getIntent();
        mCheckInSession = (CheckinSession)intent.getParcelableExtra("checkin_session");
		
		// Both setup steps run after mCheckInSession is assigned, since they read its transaction.
		setUpTotalDueHeader();
		setUpPassengersListWithPrice();
		mCheckInSession.populateAndSend(new TrackViewEvent("Checkin Upgrade to First Class", "Checkin", mCheckInSession.getPNR()));
	}
	
	private void setUpTotalDueHeader(){
		TextView totalDueHeaderTextView = (TextView) findViewById(R.id.activity_checkin_upgrade_to_first_class_textview_header);
		
		// The total is shown with two decimals, so a total of 123.5 displays as "Total Due:
		// $123.50".
		totalDueHeaderTextView.setText(String.format("Total Due: $%.2f", mCheckInSession.getTransaction().getUpgradeToFirstClassTotalCostAllPax()));
	}
	
	private void setUpPassengersListWithPrice(){
		LinearLayout entriesListContainer = (LinearLayout) findViewById(R.id.activity_checkin_upgrade_to_first_class_linearlayout_passenger_list);
		// position for the next card, counting only segments that were added
		int cardIndex = 0;
		
		// Only the first passenger's upgrade segments decide which cards appear; the other
		// passengers are listed under those same segments.
		for (int i = 0; i < mCheckInSession.getTransaction().getPassengers().get(0).getUpgradeSegments().size(); i++) {
			CheckinUpgradeSegment checkinUpgradeSegment = mCheckInSession.getTransaction().getPassengers().get(0).getUpgradeSegments().get(i);
			LinearLayout cardLayout;

			// A segment that cannot be upgraded gets no card, so with segments [unavailable,
			// available] the available one is added at index 0.
			if (checkinUpgradeSegment.isUpgradeAvailable()) {
					cardLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.checkin_upgrade_to_first_class_passengers_list_container, entriesListContainer, false);

					String tripTitle = String.format("%s-%s", checkinUpgradeSegment.getOrigin(), checkinUpgradeSegment.getDestination());
					String flightNumberText = String.format("Flight %s", checkinUpgradeSegment.getFlightNumber());
					
					TextView tripTitleTextView  = (TextView)cardLayout.findViewById(R.id.checkin_upgrade_to_first_class_passengers_list_container_textview_trip_title);
					tripTitleTextView.setText(tripTitle);
					
					TextView flightNumberTextView = (TextView)cardLayout.findViewById(R.id.checkin_upgrade_to_first_class_passengers_list_container_textview_flight_number);
					flightNumberTextView.setText(flightNumberText);
					
					LinearLayout passengersListLayout = (LinearLayout) cardLayout.findViewById(R.id.checkin_upgrade_to_first_class_passengers_list_container_linearlayout_passenger_list);
					// Every passenger row on a card shows the same segment amount,
					// checkinUpgradeSegment.getUpgradableAmount(), not a per-passenger price.
					for (CheckInPassenger checkInPassenger : mCheckInSession.getTransaction().getPassengers()) {
						// The outer container is passed only to size the inflated row; attach is
						// false and the row is added to this card's own list below.
						@SuppressWarnings("deprecation")
						LinearLayout passengerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.checkin_upgrade_to_firist_class_passenger_price_item, entriesListContainer, false);
						
						TextView passengerNameTextView = (TextView) passengerLayout.findViewById(R.id.checkin_upgrade_to_first_class_passenger_price_item_textview_name);
						passengerNameTextView.setText(checkInPassenger.getFullName());
						
						TextView passengerPriceTextView =(TextView) passengerLayout.findViewById(R.id.checkin_upgrade_to_first_class_passenger_price_item_textview_price);
						String leg1PriceText = String.format("$%.2f", checkinUpgradeSegment.getUpgradableAmount());
						passengerPriceTextView.setText(leg1PriceText);
						
						passengersListLayout.addView(passengerLayout);
					}
					
					// Added after the passenger rows, so it is always the last item on each card.
					TextView viewAvailableSeatsTextView = (TextView) getLayoutInflater().inflate(R.layout.checkin_upgrade_to_first_class_view_seats_item, entriesListContainer, false);
					passengersListLayout.addView(viewAvailableSeatsTextView);
	
					entriesListContainer.addView(cardLayout, cardIndex++);
				}

			}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the login screen started by onContinueToPaymentButtonClicked uses this request
        // code.
        if (requestCode == Consts.CHECK_IN_PERSIST_SIGN_IN_REQUEST) {
            if (resultCode == Consts.CHECK_IN_PERSIST_SIGN_IN_RESULT) {
                // restart the transaction creation
            	mCheckInSession.setCheckInPaymentUserId(null);
            	mCheckInSession.setCheckInPaymentUserToken(null);
            	
            	// Simulates a press on the continue button so its click handling runs again with
            	// the cleared user id and token.
            	final Button button = (Button) findViewById(R.id.activity_checkin_upgrade_to_first_class_button_continue_to_payment);
            	button.performClick();
            }
        }
	}
	
	/**
	 * Opens the first-class seat view with the current session; no result is expected back.
	 */
	public void onViewAvailableSeatsLinkClicked(final View view){
		final Intent intent = new Intent(CheckinUpgradeToFirstClassActivity.this, ViewFirstClassSeatActivity.class);
		intent.putExtra("checkin_session", mCheckInSession);
		startActivity(intent);
	}
	
	/**
	 * Started for a result under CHECK_IN_PERSIST_SIGN_IN_REQUEST so onActivityResult can restart
	 * after sign-in; UPGRADETOFC tells the login screen what kind of payment follows.
	 */
	public void onContinueToPaymentButtonClicked(final View view){
		final Intent intent = new Intent(CheckinUpgradeToFirstClassActivity.this, CheckinLoginActivity.class);
		intent.putExtra("checkin_session", mCheckInSession);
		intent.putExtra("checkin_payment_type", CheckinPaymentType.UPGRADETOFC);
		startActivityForResult(intent, Consts.CHECK_IN_PERSIST_SIGN_IN_REQUEST);
	} 
}
