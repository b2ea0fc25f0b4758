/*
 * Shows one row for each passenger on the reservation that owns a single flight card, with
 * check-in and seat buttons on each row. A footer holds a boarding-pass button and a check-in
 * button for the whole card. The card is found by the UUID in the launching intent. Each row joins
 * a reservation Passenger with the card's per-flight record by passenger ID. Button states come
 * from the card's departed, cancelled, landed, check-in and seat flags. Child results are
 * forwarded to this activity's caller. After a seat change, when boarding documents exist, the
 * activity starts UpdateService for the parent entry and shows its progress through an
 * UpdateReceiver.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.Consts;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.Passenger;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.service.UpdateReceiver;
import com.solbetix.android.service.UpdateService;
import com.solbetix.android.util.StringUtils;
import com.ixleto.android.R;

import java.util.Map;

public class FlightPassengersActivity extends ListActivity {
	
	/**
	 * Set once in onCreate and read by every later method and by every row.
	 */
	private FlightCardData mCardData;
	/**
	 * Built by the first doEntryUpdate and reused by later ones. onDestroy detaches its callback
	 * and drops it.
	 */
	private UpdateReceiver mUpdateReceiver;
	/**
	 * Shown on UPDATE_RUNNING, cancelled on done or error, and dismissed in onDestroy.
	 */
	private ProgressDialog mDialog;
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry "card_data_uuid", and it must resolve to a FlightCardData whose
		// parent entry is a ReservationEntry, as both casts require.
		String uuid = getIntent().getStringExtra("card_data_uuid");
		mCardData = (FlightCardData)CardFlowManager.getInstance().findCardData(uuid);
		ReservationEntry entry = (ReservationEntry)mCardData.getParentEntry();
		
		getListView().setCacheColorHint(0);
		// Rows are not clickable as a whole. Because items can take focus, taps go to the button
		// layouts inside each row.
		getListView().setClickable(false);
		getListView().setItemsCanFocus(true);
		getListView().addFooterView(createFooterView());
		getListView().setDivider(null);
		
		// Items are all the reservation's passengers. The card's map supplies each one's check-in
		// state and seat.
		setListAdapter(new PassengersAdapter(this, entry.getAllPassengers(), mCardData.getPassengerMap()));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The child's result code and data are forwarded for every request code, so the caller
		// sees the last child's outcome.
		setResult(resultCode, data);
		// After a cancelled check-in, the rows are redrawn from the card's current values.
		if (requestCode == Consts.CHECKIN_REQUEST && resultCode == Activity.RESULT_CANCELED) {
			((ArrayAdapter<Passenger>)getListAdapter()).notifyDataSetChanged();
		}
		else if (resultCode == Activity.RESULT_OK && requestCode == Consts.CHANGE_SEAT_REQUEST) {
			// A successful seat change does more only when the result carries "entry_uuid". If any
			// passenger has boarding documents, the parent entry is reloaded without cache under a
			// non-cancelable message. The rows are redrawn at once either way, before that reload
			// finishes.
			String entryDataUuid = data.getStringExtra("entry_uuid");
			if (entryDataUuid != null) {
				if (mCardData.someHaveBoardingDocuments()) {
					doEntryUpdate(mCardData.getParentEntry().getUUID(), false, R.string.generating_boarding_pass);
				}
				((ArrayAdapter<Passenger>)getListAdapter()).notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		if (mUpdateReceiver != null) {
			mUpdateReceiver.setReceiver(null);
			mUpdateReceiver = null;
		}
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Starts UpdateService for the entry UUID with "use_cache" false, passing the shared receiver
	 * so the service's status codes drive the dialogs. The callback is built only on the first
	 * call, so it keeps that call's cancelable flag and message for later updates.
	 */
	private void doEntryUpdate(final String uuid, final boolean cancelable, final int displayMessageID) {
		if (mUpdateReceiver == null) {
			// new Handler() binds to the calling thread's looper. That is the main thread here,
			// since this runs from onActivityResult.
			mUpdateReceiver = new UpdateReceiver(new Handler());
			mUpdateReceiver.setReceiver(new UpdateReceiver.Receiver() {
				@Override
				public void onReceiveResult(int resultCode, Bundle resultData) {
					switch (resultCode) {
					case Consts.UPDATE_RUNNING: // update started
						// Each UPDATE_RUNNING shows a new indeterminate dialog and replaces
						// mDialog.
						mDialog = ProgressDialog.show(FlightPassengersActivity.this, null, getString(displayMessageID), true, cancelable);
						break;
					case Consts.UPDATE_DONE: // update completed
						if (mDialog != null) {
							mDialog.cancel();
						}
						break;
					case Consts.UPDATE_ERROR: // update failed
						if (mDialog != null) {
							mDialog.cancel();
						}
						// The error text comes from the EXTRA_TEXT string in the service's result
						// bundle.
						new AlertDialog.Builder(FlightPassengersActivity.this)
							.setTitle(R.string.error)
							.setMessage(resultData.getString(Intent.EXTRA_TEXT))
							.setPositiveButton(android.R.string.ok, null)
							.show();
						break;
					}
				}
			});
		}
		Intent intent = new Intent(FlightPassengersActivity.this, UpdateService.class);
		intent.putExtra("update.receiver", mUpdateReceiver);
		intent.putExtra("entry_uuid", uuid);
		intent.putExtra("use_cache", false);
		startService(intent);
	}
	
	/**
	 * The footer is built once in onCreate. Its button states are set only here and are not
	 * refreshed when the rows redraw.
	 */
	private View createFooterView() {
		View view = getLayoutInflater().inflate(R.layout.flight_passengers_footer, null);
		
		// Handle the boarding button
		View button = view.findViewById(R.id.passes_button);
		
		// The boarding-pass button appears only while the flight has not landed and some passenger
		// has boarding documents. INVISIBLE keeps its space in the layout.
		if (!mCardData.hasFlightLanded() && mCardData.someHaveBoardingDocuments()) {
			button.setEnabled(true);
			button.setVisibility(View.VISIBLE);
		}
		else {
			button.setEnabled(false);
			button.setVisibility(View.INVISIBLE);
		}
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FlightPassengersActivity.this, BoardingPassActivity.class);
				intent.putExtra("card_data_uuid", mCardData.getUUID());
				startActivity(intent);
			}
		});
		
		// Handle the check-in button

		boolean departedOrCancelled = mCardData.hasFlightDeparted() || mCardData.isFlightCanceled();
		button = view.findViewById(R.id.checkin_button);
		
		// Uses the same rule as each row's check-in button: the flight is neither departed nor
		// cancelled, and the card is open for check-in.
		if (!departedOrCancelled && mCardData.isAvailableForCheckIn()) {
			button.setEnabled(true);
			button.setVisibility(View.VISIBLE);
		}
		else {
			button.setEnabled(false);
			button.setVisibility(View.INVISIBLE);
		}
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts check-in for the whole card; no passenger ID is passed.
				AlaskaApplication.startCheckin(FlightPassengersActivity.this, mCardData, true);
			}	
		});
		
		return view;
	}
	
	/**
	 * Resource id 0 is passed because getView inflates its own layout. The map needs an entry for
	 * every reservation passenger ID, since each row reads its record from it.
	 */
	private class PassengersAdapter extends ArrayAdapter<Passenger> {
		private final Map<String, FlightCardData.FlightCardPassenger> mFlightPassengers;
		/**
		 * Default text colors are captured from an inflated row. They are restored on enabled
		 * buttons because a recycled row may still hold the disabled color.
		 */
		private ColorStateList mCheckinTextColors;
		private ColorStateList mSeatTextColors;
		public PassengersAdapter(Context context, Passenger[] reservationPassengers, Map<String, FlightCardData.FlightCardPassenger> flightPassengers) {
			super(context, 0, reservationPassengers);
			mFlightPassengers = flightPassengers;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.flight_passenger_item, null);
				mCheckinTextColors = ((TextView)convertView.findViewById(R.id.passenger_checkin_button)).getTextColors();
				mSeatTextColors = ((TextView)convertView.findViewById(R.id.passenger_seat_button)).getTextColors();
				// Listeners are attached once per inflated row and read the passenger ID from the
				// tapped layout's tag. A recycled row therefore acts for the passenger it was last
				// bound to.
				convertView.findViewById(R.id.passenger_checkin_button_layout).setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						String passengerID = (String)v.getTag();
						AlaskaApplication.startCheckin(FlightPassengersActivity.this, mCardData, true, passengerID);
					}
				});
				convertView.findViewById(R.id.passenger_seat_button_layout).setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						String passengerID = (String)v.getTag();
						AlaskaApplication.chooseSeat(FlightPassengersActivity.this, mCardData, passengerID);
					}
				});
			}
			Passenger p = getItem(position);
			FlightCardData.FlightCardPassenger fp = mFlightPassengers.get(p.getPassengerId());
			
			boolean departedOrCancelled = mCardData.hasFlightDeparted() || mCardData.isFlightCanceled();
			
			// Set up checkin button
			TextView checkinButton = (TextView)convertView.findViewById(R.id.passenger_checkin_button);
			View checkinButtonLayout = convertView.findViewById(R.id.passenger_checkin_button_layout);
			checkinButton.setTag(p.getPassengerId());
			checkinButtonLayout.setTag(p.getPassengerId());
			
			// There are four icon cases. For example, a flight that has not departed and is open
			// for check-in, with a checked-in passenger, shows "checked in" with the enabled
			// checkmark. The same passenger after departure gets the disabled checkmark.
			boolean enabled = !departedOrCancelled && mCardData.isAvailableForCheckIn();
			if (fp.isCheckedIn()) {
				checkinButton.setText(R.string.checked_in);
				if (enabled) {
					checkinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pl_info_checkmark, 0, 0, 0);
				}
				else {
					checkinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pl_info_checkmark_disabled, 0, 0, 0);
				}
			}
			else {
				checkinButton.setText(R.string.check_in);
				if (enabled) {
					checkinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pl_info_alert, 0, 0, 0);
				}
				else {
					checkinButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pl_info_alert_disabled, 0, 0, 0);
				}
			}
			
			checkinButton.setEnabled(enabled);
			if (!enabled) {
				checkinButton.setTextColor(getResources().getColor(R.color.disabled_text));
			}
			else {
				checkinButton.setTextColor(mCheckinTextColors);
			}
			
			checkinButtonLayout.setEnabled(enabled);
			
			// Set up seat button
			TextView seatButton = (TextView)convertView.findViewById(R.id.passenger_seat_button);
			View seatButtonLayout = convertView.findViewById(R.id.passenger_seat_button_layout);
			seatButton.setTag(p.getPassengerId());
			seatButtonLayout.setTag(p.getPassengerId());
			
			String sn = fp.getSeatNumber();
			// A null or empty seat number shows the choose-seat prompt. Any other value, such as
			// "12C", is put into seat_num_format.
			boolean hasSeatNum = (sn != null && sn.length() > 0);
			seatButton.setText(hasSeatNum?getString(R.string.seat_num_format, sn):getString(R.string.choose_seat));
			
			// Seat buttons follow the card's seat-selection flag and the departed or cancelled
			// state. They do not depend on whether the passenger is checked in.
			enabled = !departedOrCancelled && mCardData.getCanSelectSeats();
			
			if (enabled) {
				seatButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pl_seat_icon, 0, 0, 0);
			}
			else {
				seatButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pl_seat_icon_disabled, 0, 0, 0);
			}
			
			seatButton.setEnabled(enabled);
			
			seatButtonLayout.setEnabled(enabled);
			
			if (!enabled) {
				seatButton.setTextColor(getResources().getColor(R.color.disabled_text));
			}
			else {
				seatButton.setTextColor(mSeatTextColors);
			}
			
			// Set name
			TextView tv = ((TextView)convertView.findViewById(R.id.passenger_name));
			tv.setText(p.getFullName());
			
			// Set loyalty
			tv = ((TextView)convertView.findViewById(R.id.passenger_loyalty));
			String str = StringUtils.formatLoyaltyDisplay(p.getLoyaltyInformation(), p.getLoyaltyDisplayFormat(), true);
			// Blank loyalty text is hidden with GONE, so it takes no space. Otherwise it is shown
			// trimmed.
			if (str.trim().length() == 0) {
				tv.setVisibility(View.GONE);
			}
			else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(str.trim());
			}
			
			fp = mFlightPassengers.get(p.getPassengerId());
			
			return convertView;
		}
	}
}
