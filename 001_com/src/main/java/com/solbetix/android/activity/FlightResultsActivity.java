/*
 * Lists the entries of a FlightSchedule passed as a parcelable extra. Each row shows the carriers
 * and flight numbers, the first departure and last arrival times, and the end airports. Tapping a
 * row opens FlightSegmentsOrLegsActivity for that entry. When that screen returns RESULT_OK, its
 * data becomes this activity's result and the list finishes, so the choice travels back to the
 * screen that started the search.
 */
package com.solbetix.android.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetix.android.data.flights.FlightSchedule;
import com.solbetix.android.data.flights.FlightScheduleEntry;
import com.solbetix.android.data.flights.FlightSegment;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.util.StringUtils;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightResultsActivity extends ListActivity {
	/**
	 * Key under which callers put the FlightSchedule to list.
	 */
	public static final String SCHEDULE_EXTRA = "schedule";
	
	/**
	 * Only RESULT_OK under this code ends the list; other results leave it open.
	 */
	private static final int CHOOSE_SEGMENT_CODE = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setDivider(null);
		getListView().setDividerHeight(0);
		
		FlightSchedule fs = getIntent().getParcelableExtra(SCHEDULE_EXTRA);
		
		// Resource id 0 is passed because getView inflates the row itself. Views are cached in a
		// holder stored as the row's tag.
		setListAdapter(new ArrayAdapter<FlightScheduleEntry>(this, 0, fs.getFlightScheduleEntries()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				FlightResultsViewHolder holder;
				
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.segment_or_leg_list_item_one, null);
					holder = new FlightResultsViewHolder();
					holder.airline = (TextView)convertView.findViewById(R.id.st_airline_name);
					holder.departs = (TextView)convertView.findViewById(R.id.st_dep_date);
					holder.arrives = (TextView)convertView.findViewById(R.id.st_arr_date);
					holder.numFlights = (TextView)convertView.findViewById(R.id.st_num_flights);
					holder.depAirport = (TextView)convertView.findViewById(R.id.st_dep_airport);
					holder.arrAirport = (TextView)convertView.findViewById(R.id.st_arr_airport);
					convertView.setTag(holder);
				}
				else {
					holder = (FlightResultsViewHolder)convertView.getTag();
				}
				
				// The flight count is hidden on each bind, because a recycled row may still show
				// it from a multi-segment entry.
				holder.numFlights.setVisibility(View.INVISIBLE);
				
				FlightScheduleEntry e = getItem(position);
				int num = e.getSegments().size();
				// One segment shows "name number". Segments are otherwise grouped by carrier name.
				// For example, X 10 then X 20 give "X 10, 20" and "2 flights". Two different
				// carrier names give multiple_airlines instead.
				if (num == 1) {
					FlightSegment fl = e.getFirstSegment();
					holder.airline.setText(String.format("%s %s", fl.getDisplayCarrier().getName(), fl.getDisplayCarrier().getFlightNumber()));
				}
				else {
					Map<String,List<String>> airlines = new HashMap<String, List<String>>();
					for (FlightSegment fls : e.getSegments()) {
						String n = fls.getDisplayCarrier().getName();
						if (!airlines.containsKey(n)) {
							airlines.put(n, new ArrayList<String>());
						}
						airlines.get(n).add(String.valueOf(fls.getDisplayCarrier().getFlightNumber()));
					}
					
					holder.numFlights.setVisibility(View.VISIBLE);
					holder.numFlights.setText(getString(R.string.num_flights_format, num));
					
					if (airlines.size() == 1) {
						String key = (String)airlines.keySet().toArray()[0];
						String nums = StringUtils.join(", ", airlines.get(key).toArray());
						holder.airline.setText(String.format("%s %s", key, nums));
					}
					else {
						holder.airline.setText(R.string.multiple_airlines);
					}
				}
				
				// Times are local scheduled times in "h:mm a". For a connection they come from the
				// first segment's departure and the last segment's arrival, as do the airports.
				holder.departs.setText(e.getFirstSegment().getDeparture().getScheduledTimeLocal("h:mm a"));
				holder.arrives.setText(e.getLastSegment().getArrival().getScheduledTimeLocal("h:mm a"));
				
				
				holder.depAirport.setText(e.getFirstSegment().getDeparture().getAirportCode());
				holder.arrAirport.setText(e.getLastSegment().getArrival().getAirportCode());
				
				return convertView;
			}
		});
		
		new TrackViewEvent("Flight Search Results").trackEvent(getApplication());
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		FlightScheduleEntry fs = (FlightScheduleEntry)getListAdapter().getItem(position);
		Intent intent = new Intent(FlightResultsActivity.this, FlightSegmentsOrLegsActivity.class);	
		intent.putExtra("flight_schedule_entry_or_status", fs);
		startActivityForResult(intent, CHOOSE_SEGMENT_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == CHOOSE_SEGMENT_CODE) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	static class FlightResultsViewHolder {
		public TextView airline;
		public TextView departs;
		public TextView arrives;
		public TextView numFlights;
		public TextView depAirport;
		public TextView arrAirport;
	}
}
