/*
 * Search form for flight schedules: a departure date plus from and to airports, kept across
 * recreation through the saved instance state. Airports come back from FindAirportActivity and the
 * date from a managed DatePickerDialog. A search checks the inputs and fetches the schedule from
 * FlightServices on a background task. It then opens FlightResultsActivity. A RESULT_OK from a
 * flight or leg choice becomes this activity's result, and the activity finishes.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.Consts;
import com.solbetix.android.data.Airport;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.flights.FlightSchedule;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackSearchScheduleEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.util.StringUtils;
import com.solbetix.android.web.FlightServices;
import com.ixleto.android.R;

import java.util.Calendar;

public class FlightSchedulesActivity extends Activity {

	private static final int DATE_DIALOG_ID = 0;
	
	private static final String DEPARTURE_DATE_KEY = "departure_date";
	private static final String FROM_AIRPORT_KEY = "from_airport";
	private static final String TO_AIRPORT_KEY = "to_airport";
	
	/**
	 * Midnight of the chosen day; today until the user picks another day.
	 */
	private AlaskaDate mDate;
	private Airport mFromAirport, mToAirport;
	/**
	 * Allows one search at a time: taps are ignored while the task is valid, and onDestroy stops
	 * it.
	 */
	private AlaskaAsyncTask<?> mTask;

	@Override
	public void onCreate(Bundle savedInstaceState) {
		super.onCreate(savedInstaceState);
		
		setContentView(R.layout.activity_flight_schedules);
		
		//Default to today's date
		Calendar now = Calendar.getInstance();
		// Uses Calendar's zero-based month, the same form DatePickerDialog takes for its start
		// date and reports in onDateSet.
		mDate = new AlaskaDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), 0, 0, false);
		updateAirportButtons();
		
		// Saved values replace the defaults. onSaveInstanceState writes all three keys, and the
		// airports may be null.
		if (savedInstaceState != null) {
			if (savedInstaceState.containsKey(DEPARTURE_DATE_KEY)) {
				mDate = savedInstaceState.getParcelable(DEPARTURE_DATE_KEY);
			}
			
			if (savedInstaceState.containsKey(FROM_AIRPORT_KEY)) {
				mFromAirport = savedInstaceState.getParcelable(FROM_AIRPORT_KEY);
			}
			
			if (savedInstaceState.containsKey(TO_AIRPORT_KEY)) {
				mToAirport = savedInstaceState.getParcelable(TO_AIRPORT_KEY);
			}
		}
		
		updateDate();
		updateAirportButtons();
		
		new TrackViewEvent("Flight Schedules", "Track Flights").trackEvent(getApplication());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTask != null && mTask.isValid()) {
			mTask.stop();
		}
	}
	
	public void onDateFieldClick(View v) {
		showDialog(DATE_DIALOG_ID);
	}
	
	public void onSchedulesSearchClick(View v) {
		if (mTask == null || !mTask.isValid()) {
			// The cutoff is this moment yesterday, and mDate is at midnight. At 15:00 on the 10th,
			// the 10th passes, while the 9th at 00:00 falls before 15:00 on the 9th and is
			// rejected. So today is the earliest allowed day.
			final Calendar yesterday = Calendar.getInstance();
			yesterday.add(Calendar.DAY_OF_MONTH, -1);
			if (mDate.getDate().getTime() < yesterday.getTimeInMillis()) {
				new AlertDialog.Builder(this)
					.setMessage(R.string.past_date_error)
					.setPositiveButton(android.R.string.ok, null)
					.show();
			}
			else if (mFromAirport == null || mToAirport == null) {
				new AlertDialog.Builder(this)
					.setMessage(R.string.select_airports_error)
					.setPositiveButton(android.R.string.ok, null)
					.show();
			}
			else {
				mTask = new AlaskaAsyncTask<FlightSchedule>(this) {
					@Override
					protected FlightSchedule doInBackground() throws SolbeTixException {
						return FlightServices.getFlightSchedule(mFromAirport.getCode(), mToAirport.getCode(), mDate.getDate());
					}

					@Override
					protected void onRealPostExecute(FlightSchedule result) {
						Intent intent = new Intent(FlightSchedulesActivity.this, FlightResultsActivity.class);
						intent.putExtra(FlightResultsActivity.SCHEDULE_EXTRA, result);
						startActivityForResult(intent, Consts.CHOOSE_FLIGHT_REQUEST);
					}
				};
				// Tracked before the task runs, so every search started is counted, whatever its
				// outcome.
				new TrackSearchScheduleEvent(mFromAirport.getCode(), mToAirport.getCode(), mDate.getDate()).trackEvent(getApplication());
				mTask.execute();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putParcelable(DEPARTURE_DATE_KEY, mDate);
		outState.putParcelable(FROM_AIRPORT_KEY, mFromAirport);
		outState.putParcelable(TO_AIRPORT_KEY, mToAirport);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. Airport picks refresh the buttons, and flight
		// or leg choices are forwarded before finishing.
		if (resultCode == RESULT_OK) {
			if (requestCode == Consts.FIND_FROM_AIRPORT_REQUEST) {
				mFromAirport = data.getParcelableExtra("airport");
				updateAirportButtons();
			}
			else if (requestCode == Consts.FIND_TO_AIRPORT_REQUEST) {
				mToAirport = data.getParcelableExtra("airport");
				updateAirportButtons();
			}
			else if (requestCode == Consts.CHOOSE_LEG_REQUEST || requestCode == Consts.CHOOSE_FLIGHT_REQUEST) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// showDialog creates this dialog once per id and then reuses it, so its start date is
			// mDate at the first show.
			return new DatePickerDialog(this, mDateSetListener, mDate.getYear(), mDate.getMonth(), mDate.getDayOfMonth());
		}
		
		return null;
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker v, int year, int month, int dayOfMonth) {
			// A picked date is stored at midnight, matching the default.
			mDate = new AlaskaDate(year, month, dayOfMonth, 0, 0, false);
			updateDate();
		}
	};
	
	private void updateDate() {
		TextView text = (TextView)findViewById(R.id.date);
		text.setText(mDate.getDateText("M/d/yy"));
	}
	
	private void updateAirportButtons() {
		updateAirportButton(mFromAirport, findViewById(R.id.from_airport_code));
		updateAirportButton(mToAirport, findViewById(R.id.to_airport_code));
	}
	
	private void updateAirportButton(Airport airport, View view) {
		// Receives null before an airport is chosen, as on first creation.
		String text = StringUtils.formatAirportDisplay(airport);
		// These should both be TextViews
		((TextView)view).setText(text);
	}
	
	public void onToFromAirportClick(View v) {
		// One handler serves both fields. The from_airport view asks for the departure airport,
		// and any other view asks for the arrival airport.
		boolean departure = (v.getId() == R.id.from_airport);
		boolean explicitDeparture = departure;
		
		// 6 requests the departure airport, 7 the arrival airport
		int code = explicitDeparture? Consts.FIND_FROM_AIRPORT_REQUEST : Consts.FIND_TO_AIRPORT_REQUEST;
		Intent intent = new Intent(FlightSchedulesActivity.this, FindAirportActivity.class);
		// The departure flag matches the request code under which onActivityResult stores the
		// returned airport.
		intent.putExtra("is_departure", code == Consts.FIND_FROM_AIRPORT_REQUEST);
		
		startActivityForResult(intent, code);
	}
}
