/*
 * Lists the segments of a flight schedule entry or the legs of a flight status, and forwards the
 * chosen one to ConfirmTrackFlightActivity. onCreate reads one parcelable extra and builds the
 * entry list from it. With exactly one entry it jumps straight to confirmation; otherwise it
 * installs an adapter with separate first, middle and last row layouts. Both launch paths pass the
 * original extra plus the chosen entry, and onActivityResult passes an OK result up to the caller
 * and finishes. mDisplayedConfirmation survives recreation so the single-entry jump happens once,
 * and mStatus, set only for a status, decides where each row's carrier comes from.
 */
package com.solbetix.android.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.flights.FlightScheduleEntry;
import com.solbetix.android.data.flights.FlightSegment;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.data.flights.IFlightSegmentOrLegStatus;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

public class FlightSegmentsOrLegsActivity extends ListActivity
{
	public static final String FLIGHT_SCHEDULE_ENTRY_OR_STATUS_EXTRA = "flight_schedule_entry_or_status";
	private static final String DISPLAYED_CONFIRMATION_KEY = "displayed_confirmation";
	
	/**
	 * The two request codes separate the automatic single-entry confirmation from one picked by a
	 * click, because onActivityResult treats a cancel differently for each.
	 */
	private static final int SINGLE_CONFIRM_TRACK_REQUEST = 1;
	private static final int CONFIRM_TRACK_REQUEST = 0;
	/**
	 * Row view types are 0 to 2, and CELL_TYPE_MAX_COUNT is 3, because getViewTypeCount must be
	 * greater than every value getItemViewType returns.
	 */
	private static final int CELL_TYPE_FIRST = 0;
	private static final int CELL_TYPE_ITEM = 1;
	private static final int CELL_TYPE_LAST = 2;
	private static final int CELL_TYPE_MAX_COUNT = CELL_TYPE_LAST + 1;
	
	/**
	 * Set once the single-entry confirmation has been launched, and restored from saved state, so
	 * a recreated activity shows the one-row list instead of launching again.
	 */
	private boolean mDisplayedConfirmation;
	/**
	 * Non-null only when the extra was a FlightStatus.
	 */
	private FlightStatus mStatus;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Clear dividers
		getListView().setDivider(null);
		getListView().setDividerHeight(0);
		
		// Get the extra from the intent, can be instance of FlightScheduleEntry or FlightStatus
		Parcelable parcelable = getIntent().getParcelableExtra(FLIGHT_SCHEDULE_ENTRY_OR_STATUS_EXTRA);
		
		final List<IFlightSegmentOrLegStatus> entries;
		// A missing extra fails both instanceof tests, as does any other type, and ends in the
		// exception, so one of the two types must be supplied.
		if (parcelable instanceof FlightScheduleEntry)
		{
			FlightScheduleEntry entry = (FlightScheduleEntry)parcelable;
			entries = new ArrayList<IFlightSegmentOrLegStatus>(entry.getSegments());
		}
		else if (parcelable instanceof FlightStatus)
		{
			mStatus = (FlightStatus)parcelable;
			entries = new ArrayList<IFlightSegmentOrLegStatus>(mStatus.getFlightLegStatuses());
		}
		else throw new RuntimeException("Error");
		
		// It is false on a fresh start because there is no saved state.
		mDisplayedConfirmation = savedInstanceState != null && savedInstanceState.getBoolean(DISPLAYED_CONFIRMATION_KEY, false);
		
		// If there is only 1 entry, just go to the confirmation activity
		if (entries.size() == 1 && !mDisplayedConfirmation)
		{
			Intent intent = new Intent(this, ConfirmTrackFlightActivity.class);
			intent.putExtra("flight_schedule_entry_or_status", (Parcelable)getIntent().getParcelableExtra(FLIGHT_SCHEDULE_ENTRY_OR_STATUS_EXTRA));
			intent.putExtra("segment_or_leg", entries.get(0));
			startActivityForResult(intent, SINGLE_CONFIRM_TRACK_REQUEST);
			// It is set here so that onSaveInstanceState records that the jump already happened.
			mDisplayedConfirmation = true;
		}
		// There are many legs/segments so let user choose
		else
		{
			// The size is captured in a final local so the anonymous adapter can find the last
			// position.
			final int listSize = entries.size();
			setListAdapter(new ArrayAdapter<IFlightSegmentOrLegStatus>(this, 0, entries)
			{
				public View getView(int position, View convertView, android.view.ViewGroup parent)
				{
					int rowType = this.getItemViewType(position);
					View row = convertView;
					
					// Only a null convertView inflates a layout. A recycled row is reused as is,
					// since ListView hands back only views of the same view type.
					if (row == null)
					{
						switch (rowType)
						{
							case CELL_TYPE_FIRST:
								row = getLayoutInflater().inflate(R.layout.segment_or_leg_list_item_first, null);
							break;
							
							case CELL_TYPE_ITEM:
								row = getLayoutInflater().inflate(R.layout.segment_or_leg_list_item, null);
							break;
							
							case CELL_TYPE_LAST:
								row = getLayoutInflater().inflate(R.layout.segment_or_leg_list_item_last, null);
							break;
						}
					}
					
					TextView air = (TextView)row.findViewById(R.id.st_airline_name);
					TextView from = (TextView)row.findViewById(R.id.st_dep_date);
					TextView to = (TextView)row.findViewById(R.id.st_arr_date);
					TextView numFlights = (TextView)row.findViewById(R.id.st_num_flights);
					TextView fromAp = (TextView)row.findViewById(R.id.st_dep_airport);
					TextView toAp = (TextView)row.findViewById(R.id.st_arr_airport);
					
					// Always set this to invisible since there are no connections
					numFlights.setVisibility(View.INVISIBLE);
					
					IFlightSegmentOrLegStatus entry = this.getItem(position);
					AirlineFlight carrier;
					// A status uses one display carrier for every leg, while each schedule segment
					// has its own. The cast assumes a schedule entry's segments are FlightSegment
					// instances.
					if (mStatus != null)
						carrier = mStatus.getDisplayCarrier();
					else
						carrier = ((FlightSegment)entry).getDisplayCarrier();
					air.setText(String.format("%s %s", carrier.getName(), carrier.getFlightNumber()));
					
					from.setText(entry.getDeparture().getScheduledTimeLocal("h:mm a"));
					to.setText(entry.getArrival().getScheduledTimeLocal("h:mm a"));
					fromAp.setText(entry.getDeparture().getAirportCode());
					toAp.setText(entry.getArrival().getAirportCode());
					
					return row;
				};
				
				public int getItemViewType(int position)
				{
					// With three entries, positions 0, 1 and 2 give FIRST, ITEM and LAST. A single
					// row is FIRST because that test comes first, and two rows give FIRST and
					// LAST.
					return (position == 0 ? CELL_TYPE_FIRST : position == listSize-1 ? CELL_TYPE_LAST : CELL_TYPE_ITEM);
				};
				
				public int getViewTypeCount()
				{
					return CELL_TYPE_MAX_COUNT;
				}
			});
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// The clicked entry is sent as the segment or leg to confirm.
		IFlightSegmentOrLegStatus entry = (IFlightSegmentOrLegStatus)getListAdapter().getItem(position);
		Intent intent = new Intent(this, ConfirmTrackFlightActivity.class);
		intent.putExtra("flight_schedule_entry_or_status", (Parcelable)getIntent().getParcelableExtra(FLIGHT_SCHEDULE_ENTRY_OR_STATUS_EXTRA));
		intent.putExtra("segment_or_leg", entry);
		startActivityForResult(intent, CONFIRM_TRACK_REQUEST);
	};
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean(DISPLAYED_CONFIRMATION_KEY, mDisplayedConfirmation);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled confirmation started from a click is ignored, which leaves the list open so
		// another entry can be chosen.
		if (resultCode == RESULT_OK && requestCode == CONFIRM_TRACK_REQUEST)
		{
			// Propagate result code and finish
			setResult(RESULT_OK, data);
			finish();
		}
		else if (requestCode == SINGLE_CONFIRM_TRACK_REQUEST)
		{
			// Propagate result code and finish
			if (resultCode == RESULT_OK)
				setResult(RESULT_OK, data);
			// After the automatic single-entry confirmation there is no choice left to make, so
			// the activity finishes on any result, and only OK carries the data back.
			finish();
		}
	}
}
