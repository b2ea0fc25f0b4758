package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.data.CheckinPaymentType;
import com.solbetix.android.data.checkin.CheckInAvailableFlight;
import com.solbetix.android.data.checkin.CheckInAvailableFlightSegment;
import com.solbetix.android.data.checkin.CheckInChangeFlightOffer;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.checkin.OfferType;
import com.solbetix.android.data.request.CheckInChangeFlightRequest;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackCheckInNotificationEarlierFlight;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.util.ChgFltUtility;
import com.solbetix.android.util.GuiUtils;
import com.solbetix.android.web.CheckInWebServices;
import com.ixleto.android.R;

import java.util.List;

/**
 * Lists the flights the passenger can switch to. Each offer button carries an Integer tag made of
 * the flight index plus an offset that identifies the kind of button, and the click handlers read
 * that tag back.
 */
public class CheckinChgFltAvailabilityActivity extends Activity {
	/**
	 * Tag offsets: for flight index 3, the switch button is tagged 3, the standby button 1003, and
	 * the buttons on the flight's non-last segments 103. Flight indices must stay below 100, or a
	 * hidden tag would equal another flight's switch tag.
	 */
	private static final int HIDDEN_OFFSET = 100;
	private static final int CONFIRM_OFFSET = 0;
	private static final int STANDBY_OFFSET = 1000;


// Fields

	private LinearLayout llFlightList;
	private CheckinSession mSession;
	private double pricePerPax;
	private List<CheckInAvailableFlight> availableFlights;
	private OfferType selectedOffer;
	private int	selectedIndex = -1;
	private View showAllFlights;

	private AlaskaAsyncTask<CheckInTransaction> mTask;


// Activity Callbacks

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.checkin_chgflt_availability);

		mSession = getIntent().getParcelableExtra("checkin_session");
		// When the extra is missing, the screen behaves as an earlier-flight search.
		boolean isEarlierFlight = getIntent().getBooleanExtra("chgflt_is_earlier_flights", true);

		// Set the title based upon whether or not it is an earlier flight
		if (isEarlierFlight) {
			setTitle(R.string.cf_earlier_flight_title);
		} else {
			setTitle(R.string.cf_later_flight_title);
		}

		// Get the show all flights button
		showAllFlights = findViewById(R.id.cf_showAllFlights);

		// Get the price per pax
		pricePerPax = mSession.getTransaction().getPassengers().get(0).getChangeOrServiceFee().getTotal();

		// Set the layout
		llFlightList = (LinearLayout) findViewById(R.id.cf_flightList);
		availableFlights = mSession.getTransaction().getAvailableFlights();
		if (mSession.getTransaction().isAnyFlightOAL()) {
			findViewById(R.id.cf_availability_warning).setVisibility(View.VISIBLE);
		}

		// Add a view for each flight
		for (int i = 0; i < availableFlights.size(); i++) {
			CheckInAvailableFlight flight = availableFlights.get(i);

			// Basic flight and segment checking...
			if (flight != null && flight.getSegments() != null) {

				// Iterate through all the segments for this flight
				for (int j = 0; j < flight.getSegments().size(); j++) {
					View layout = null;
					CheckInAvailableFlightSegment seg = flight.getSegments().get(j);

					// Set the flight layout view
					if (j == flight.getSegments().size() - 1) {
						// If it is the only item, make it a whole item
						if (flight.getSegments().size() == 1) {
							layout = getLayoutInflater().inflate(R.layout.chgflt_flight_whole_item, llFlightList, false);
						} else {
							// Make the flight a "bottom" item if it is the last one
							layout = getLayoutInflater().inflate(R.layout.chgflt_flight_bottom_item, llFlightList, false);
						}

						// Get the options button layout
						setOptionsBtnView(isEarlierFlight, layout);


						// If the flight is earlier than we need to set the layout up
						if (isEarlierFlight) {

							// Get the textview
							TextView tvStandbyPrice = (TextView) layout.findViewById(R.id.cf_lbl_standby_price);
							LinearLayout llStandby = (LinearLayout) layout.findViewById(R.id.cf_container_standby);

							// Check for the standby offer (set it to 0 otherwise, disable it)
							if (flight.getOffers().getStandby()) {
								tvStandbyPrice.setText(R.string.symbol_zero_dollar);
							} else {
								tvStandbyPrice.setText(R.string.symbol_dash);
								llStandby.setEnabled(false);
							}

							// Set the tag for later retrival
							llStandby.setTag(Integer.valueOf(flight.getIndex() + STANDBY_OFFSET));
						}

						// Set complimentary or paid or grey based upon the offer
						TextView tvSwitchFltPrice = (TextView) layout.findViewById(R.id.cf_lbl_switchflt_price);
						LinearLayout llSwitchFlt = (LinearLayout) layout.findViewById(R.id.cf_container_switchflt);
						if (flight.getOffers().getComplimentary()) {
							tvSwitchFltPrice.setText(R.string.txt_complimentary);

							// Set the button click for complimentary
							llSwitchFlt.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									onSwitchFltButtonClick(v, OfferType.complimentary);
								}
							});

						} else if (flight.getOffers().getPaid()) {

							// Show the taxes if any apply
							if(mSession.hasChangeFlightTaxes()){
								tvSwitchFltPrice.setText(getString(R.string.cf_cost_as_double, pricePerPax));
							}
							else{
								// Without taxes, the cast drops the fraction, so a fee of 25.99 is
								// shown as 25.
								tvSwitchFltPrice.setText(getString(R.string.cf_cost_as_int, (int)pricePerPax));
							}

							// Set onclick
							llSwitchFlt.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									onSwitchFltButtonClick(v, OfferType.paid);
								}
							});

						} else {
							tvSwitchFltPrice.setText(R.string.symbol_dash);
							llSwitchFlt.setEnabled(false);
						}

						// Set the tag for later retrieval
						llSwitchFlt.setTag(Integer.valueOf(flight.getIndex() + CONFIRM_OFFSET));

					} else {
						// Add the first item if it's the first item
						if (j == 0) {
							layout = getLayoutInflater().inflate(R.layout.chgflt_flight_top_item, llFlightList, false);
						} else {
							layout = getLayoutInflater().inflate(R.layout.chgflt_flight_middle_item, llFlightList, false);
						}

						// Get the options button layout
						setOptionsBtnView(isEarlierFlight, layout);

						// Hide the options button on the top and middle segments
						layout.findViewById(R.id.cf_options).setVisibility(View.GONE);

						// Make middle flights "hidden"
						LinearLayout llSwitchFlt = (LinearLayout) layout.findViewById(R.id.cf_container_switchflt);
						// The tags on top and middle segments use HIDDEN_OFFSET, so selecting the
						// flight keeps these rows visible together with its last segment.
						llSwitchFlt.setTag(Integer.valueOf(flight.getIndex() + HIDDEN_OFFSET));
						if(isEarlierFlight){
							LinearLayout llStandby = (LinearLayout) layout.findViewById(R.id.cf_container_standby);
							llStandby.setTag(Integer.valueOf(flight.getIndex() + HIDDEN_OFFSET));
						}
					}

					// Fill the normal view
					layout = ChgFltUtility.fillFlightInfoLayout(layout, seg);

					// Set the number of stops and display add that to the list if it is a downgrade (or both)
					StringBuilder sb = new StringBuilder();

					// Add stops
					int segNumStops = seg.getNumberOfStops();
					if(segNumStops > 0){
						sb.append(getResources().getQuantityString(R.plurals.format_stops, segNumStops, segNumStops));
					}

					// Add downgrade
					if(seg.getIsDowngrade()){
						if(sb.length() > 0){
							sb.append(" | Coach Only");
						}
						else{
							sb.append("Coach Only");
						}
					}

					// Set the text view
					if(sb.length() > 0){
						TextView tvNumStops = (TextView) layout.findViewById(R.id.cf_numberStopsAndDowngrade);
						tvNumStops.setText(sb.toString());
						tvNumStops.setVisibility(View.VISIBLE);
					}

					// Add the layout to the view
					llFlightList.addView(layout);
				}
			}
		}

		// Tracking
		if(isEarlierFlight){
			if(mSession.isStartedFromNotification()){
				mSession.populateAndSend(new TrackCheckInNotificationEarlierFlight(mSession.getPNR()));
			}
			else{
				mSession.populateAndSend(new TrackViewEvent("Checkin Earlier Flight", "Checkin", mSession.getPNR()));
			}
		}
		else{
			mSession.populateAndSend(new TrackViewEvent("Checkin Later Flight", "Checkin", mSession.getPNR()));
		}
	}

	/**
	 * Adds the earlier or later options view to cf_options. On non-last segments, cf_options is
	 * hidden right after this call.
	 */
	private void setOptionsBtnView(boolean isEarlierFlight, View layout) {
		LinearLayout optionsView = (LinearLayout) layout.findViewById(R.id.cf_options);
		View optionsChildView;
		if (isEarlierFlight) {
			optionsChildView = getLayoutInflater().inflate(R.layout.chgflt_flight_item_earlier_options, optionsView, false);
		} else {
			optionsChildView = getLayoutInflater().inflate(R.layout.chgflt_flight_item_later_options, optionsView, false);
		}
		optionsView.addView(optionsChildView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mTask != null && mTask.isValid()) {
			mTask.stop();
		}
	}


// Click Handlers

	public void onContinueClick(View view) {
		GuiUtils.preventMultiClick(view);

        // Make sure a flight is selected.
		final CheckInChangeFlightOffer finalSelectedOffer = new CheckInChangeFlightOffer();
		if (selectedOffer == null) {
            new AlertDialog.Builder(this)
            .setMessage(R.string.cf_not_selected_a_flt)
            .setPositiveButton(R.string.txtOK, null)
            .show();
        } else {
        	final int finalSelectedIndex;
        	switch (selectedOffer) {
	        	case complimentary:
	        	case paid:
	        		// Removes the offset to turn the tag back into the flight index; a standby tag
	        		// of 1003 becomes 3.
	        		finalSelectedIndex = selectedIndex - CONFIRM_OFFSET;
	        		break;
	        	case standby:
	        		finalSelectedIndex = selectedIndex - STANDBY_OFFSET;
	        		break;
	        	default:
	        		finalSelectedIndex = selectedIndex;
	        		break;
        	}

        	finalSelectedOffer.setOfferType(selectedOffer);

	        mTask = new AlaskaAsyncTask<CheckInTransaction>(this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT) {
	        	@Override
	        	protected CheckInTransaction doInBackground() throws SolbeTixException {
	        		CheckInTransaction transaction =
	        				CheckInWebServices.changeFlight(new CheckInChangeFlightRequest(mSession.getTransaction().getTransactionId(), finalSelectedIndex, finalSelectedOffer));
	            	return transaction;
	        	}

	        	@Override
	        	protected void onRealPostExecute(CheckInTransaction result) {
	        		CheckinSession updatedSession = mSession.copyWithNewTransaction(result);

	        		if (selectedOffer == OfferType.paid) {
	        			finishedChgFltPaid(updatedSession);
	        		} else {
	        			finishedChgFltFree(updatedSession);
	        		}
	        	}

	        	@Override
	        	protected void onError(Exception e) {
	        		// Show the error, then go back to the main activity
					new AlertDialog.Builder(CheckinChgFltAvailabilityActivity.this)
								   .setMessage(R.string.cf_change_flt_error)
								   .setIcon(android.R.drawable.ic_dialog_alert)
								   .setTitle(R.string.error)
								   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
    										// Pressing OK opens the main activity without
    										// finishing this one.
    										Intent intent = AlaskaApplication.getMainActivityIntent(CheckinChgFltAvailabilityActivity.this);
											startActivity(intent);
										}
									})
								   .show();
	            }
	        };
	        // Cancelling is turned off so the flight change cannot be abandoned midway.
	        mTask.allowCancel(false);
	        mTask.execute();
        }
	}

	private void onSwitchFltButtonClick(View view, OfferType offerType){
		int newIndex = (Integer) view.getTag();

		// Change over the standby button
		if(selectedOffer == OfferType.standby){
			resetSelectedFlt(); // reset the standby view
		}

		// Clicking the button that is already selected deselects it and shows all flights again.
		if(newIndex == selectedIndex){
			// Reset if the flight was clicked while being selected
			resetSelectedFlt();
		}
		else{
			// Save the index
			selectedIndex = newIndex;
			selectedOffer = offerType;

			swapButtonStyles(view);

			// Hide the other flights
			for(int i = 0; i < llFlightList.getChildCount(); i++){
				View singleFlight = llFlightList.getChildAt(i);

				int tagValue = (Integer) singleFlight.findViewById(R.id.cf_container_switchflt).getTag();
				// A row stays visible if its switch tag equals the selection, which is the last
				// segment, or the selection plus HIDDEN_OFFSET, which is an earlier segment of the
				// same flight. For a selection of 3, rows 3 and 103 remain.
				if(tagValue != selectedIndex  && tagValue != selectedIndex + HIDDEN_OFFSET + CONFIRM_OFFSET){
					singleFlight.setVisibility(View.GONE);
				}
			}
		}
	}

	public void onStandbyButtonClick(View view){
		int newIndex = (Integer) view.getTag();

		// Change over the switch flight button
		if(selectedOffer == OfferType.complimentary || selectedOffer == OfferType.paid){
			resetSelectedFlt(); // reset the switch flight view
		}

		if(newIndex == selectedIndex){
			// Reset if the flight was clicked while being selected
			resetSelectedFlt();
		}
		else{
			// Save the index
			selectedIndex = newIndex;
			selectedOffer = OfferType.standby;

			swapButtonStyles(view);

			// Hide the other flights
			for(int i = 0; i < llFlightList.getChildCount(); i++){
				View singleFlight = llFlightList.getChildAt(i);

				int tagValue = (Integer) singleFlight.findViewById(R.id.cf_container_standby).getTag();
				// Standby tags are the flight index plus 1000 on the last segment but plus 100 on
				// earlier ones. For a selection of 1003, rows tagged 1003 and 103 (1003 + 100 -
				// 1000) are kept.
				if(tagValue != selectedIndex && tagValue != selectedIndex + HIDDEN_OFFSET - STANDBY_OFFSET){
					singleFlight.setVisibility(View.GONE);
				}
			}
		}
	}

	public void onShowAllFlightsClick(View view){
		// Reset
		resetSelectedFlt();
	}


// Support Methods

	private void swapButtonStyles(View view){
		// Pick the header and price views for the selected offer
		int headerID = R.id.cf_lbl_switchflt_header;
		int priceID = R.id.cf_lbl_switchflt_price;
		if(selectedOffer == OfferType.standby){
			headerID = R.id.cf_lbl_standby_header;
			priceID = R.id.cf_lbl_standby_price;
		}

		TextView header = (TextView)view.findViewById(headerID);
		TextView price = (TextView)view.findViewById(priceID);

		header.setBackgroundResource(R.drawable.cf_flt_btn_top_selected);
		header.setTextColor(Color.WHITE);
		price.setBackgroundResource(R.drawable.cf_flt_btn_bottom_selected);
		price.setTextColor(Color.WHITE);

		// Default padding
		int padding = getResources().getDimensionPixelSize(R.dimen.item_padding);
		header.setPadding(padding, padding, padding, padding);

		showAllFlights.setVisibility(View.VISIBLE);
	}

	private void resetSelectedFlt(){
		showAllFlights.setVisibility(View.GONE);

		// Get the currently selected btn
		View selectedView = llFlightList.findViewWithTag(selectedIndex);

		// Show the other flights
		int childCount = llFlightList.getChildCount();
		for(int i = 0; i < childCount; i++){
			View singleFlight = llFlightList.getChildAt(i);
			singleFlight.setVisibility(View.VISIBLE);
		}

		// Reset the selected btn
		if(selectedView != null){
			// The button container must have the header TextView as child 0 and the price TextView
			// as child 1.
			TextView heading = (TextView) ((LinearLayout)selectedView).getChildAt(0);
			TextView price = (TextView) ((LinearLayout)selectedView).getChildAt(1);

			heading.setBackgroundResource(R.drawable.cf_flt_btn_top_default);
			price.setBackgroundResource(R.drawable.cf_flt_btn_bottom_default);
			heading.setTextColor(getResources().getColor(android.R.color.primary_text_light));
			price.setTextColor(getResources().getColor(android.R.color.primary_text_light));
		}

		// Reset the variables
		selectedIndex = -1;
		selectedOffer = null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		AlertDialog alert = (AlertDialog) dialog;
		// This assumes the dialog is a list AlertDialog whose adapter is an ArrayAdapter; it
		// refreshes the list before the dialog is shown.
		ListView listView = alert.getListView();
		((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
	}

	private void finishedChgFltPaid(CheckinSession session) {
		// Go to the payment screen
		Intent intent = new Intent(this, CheckinLoginActivity.class);
		intent.putExtra("checkin_session", session);
		intent.putExtra("checkin_payment_type", CheckinPaymentType.CHANGEFLIGHT);
		// Only paid offers reach this method, and CONFIRM_OFFSET is 0, so the tag passed here
		// equals the flight index.
		intent.putExtra("chgflt_selected_index", selectedIndex);
		startActivity(intent);
	}

	private void finishedChgFltFree(CheckinSession session) {
		// Go to the confirmation screen
		Intent intent = new Intent(this, CheckinChgFltConfirmationActivity.class);
		intent.putExtra("checkin_session", session);
		intent.putExtra("chgflt_selected_offer_type", selectedOffer);
		startActivity(intent);
		// The free path finishes this screen, but the paid path leaves it on the back stack under
		// the payment screen.
		finish();
	}
}
