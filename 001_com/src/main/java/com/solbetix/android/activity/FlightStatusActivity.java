/*
 * Runs a flight-status search by flight number, or by a from/to airport pair, for yesterday, today
 * or tomorrow, in the background through FlightServices, then opens the matching result screen. A
 * non-empty flight number takes priority and fetches a FlightStatus for
 * FlightSegmentsOrLegsActivity. Otherwise both airports must be set, and a FlightSchedule goes to
 * FlightResultsActivity. Airports arrive from FindAirportActivity through onActivityResult and are
 * kept in saved state, while the radio group sets mDate. An OK result from either result screen is
 * passed up to this activity's caller, and then this activity finishes.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.Consts;
import com.solbetix.android.data.Airport;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.flights.FlightSchedule;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackSearchNumberEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.util.StringUtils;
import com.solbetix.android.web.FlightServices;
import com.ixleto.android.R;

import java.util.Calendar;

public class FlightStatusActivity extends Activity {

    /**
     * These are the saved-state keys for the two chosen airports.
     */
    private static final String FROM_AIRPORT_KEY = "from_airport";
    private static final String TO_AIRPORT_KEY = "to_airport";

    /**
     * Stays null until an airport is picked in FindAirportActivity or restored from saved state.
     */
    private Airport mFromAirport;
    private Airport mToAirport;
    /**
     * Holds midnight of the selected day. It starts as today and is replaced whenever the day
     * switcher changes.
     */
    private AlaskaDate mDate;

    /**
     * Holds the current search. A new search starts only when this is null or no longer valid, and
     * onDestroy stops one that is still valid.
     */
    private AlaskaAsyncTask<?> mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_status);

        // c_today is captured once at creation, so picking "today" later reuses that day, while
        // yesterday and tomorrow are computed from the clock at the moment of the switch.
        // Calendar.MONTH is zero-based and is passed to AlaskaDate unchanged.
        final Calendar c_today = Calendar.getInstance();
        mDate = new AlaskaDate(c_today.get(Calendar.YEAR), c_today.get(Calendar.MONTH), c_today.get(Calendar.DAY_OF_MONTH), 0, 0, false);

        RadioGroup rg = (RadioGroup)findViewById(R.id.fs_day_switcher);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.fs_day_switcher_yesterday) {
                    Calendar c_yesterday = Calendar.getInstance();
                    c_yesterday.add(Calendar.DAY_OF_MONTH, -1);
                    mDate = new AlaskaDate(c_yesterday.get(Calendar.YEAR), c_yesterday.get(Calendar.MONTH), c_yesterday.get(Calendar.DAY_OF_MONTH), 0, 0, false);
                } else if (checkedId == R.id.fs_day_switcher_today) {
                    mDate = new AlaskaDate(c_today.get(Calendar.YEAR), c_today.get(Calendar.MONTH), c_today.get(Calendar.DAY_OF_MONTH), 0, 0, false);
                } else {
                    // Any checked id other than yesterday or today, in effect the tomorrow button,
                    // lands here. Calendar.add rolls over larger fields, so 31 December plus one
                    // day gives 1 January of the next year.
                    Calendar c_tomorrow = Calendar.getInstance();
                    c_tomorrow.add(Calendar.DAY_OF_MONTH, 1);
                    mDate = new AlaskaDate(c_tomorrow.get(Calendar.YEAR), c_tomorrow.get(Calendar.MONTH), c_tomorrow.get(Calendar.DAY_OF_MONTH), 0, 0, false);
                }
            }
        });

        // Start a search when the keyboard's search action is pressed on the flight number field
        TextView tv = (TextView) findViewById(R.id.flightstatus_flt_number);
        tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Other editor actions return false, which leaves their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The keyboard search goes through the same busy check and validation as the
                    // search button.
                    onFlightStatusSearchClick(v);
                    handled = true;
                }

                return handled;
            }
        });

        // Restore airport state
        if (savedInstanceState != null) {
            // onSaveInstanceState always writes both keys, possibly with null values, so a present
            // key can still restore null.
            if (savedInstanceState.containsKey(FROM_AIRPORT_KEY))
                mFromAirport = savedInstanceState.getParcelable(FROM_AIRPORT_KEY);
            if (savedInstanceState.containsKey(TO_AIRPORT_KEY))
                mToAirport = savedInstanceState.getParcelable(TO_AIRPORT_KEY);
        }
        // Runs even when nothing was restored, so both labels are formatted from possibly null
        // airports.
        updateAirportButtons();

        // Track omniture
        new TrackViewEvent("Flight Status", "Track Flights").trackEvent(getApplication());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Make sure the task is destroyed if it's running
        if (mTask != null && mTask.isValid()) {
            mTask.stop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(FROM_AIRPORT_KEY, mFromAirport);
        outState.putParcelable(TO_AIRPORT_KEY, mToAirport);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check for airport to/from and flight number searches
        if (resultCode == RESULT_OK) {
            if (requestCode == Consts.FIND_FROM_AIRPORT_REQUEST) // FROM airport clicked
            {
                mFromAirport = data.getParcelableExtra("airport");
                updateAirportButtons();
            } else if (requestCode == Consts.FIND_TO_AIRPORT_REQUEST) // TO airport clicked
            {
                mToAirport = data.getParcelableExtra("airport");
                updateAirportButtons();
            } else if (requestCode == Consts.CHOOSE_LEG_REQUEST || requestCode == Consts.CHOOSE_FLIGHT_REQUEST) {
                // Flight status or Flight schedule search
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    public void onFlightStatusSearchClick(View v) {
        // If we're already searching, don't do a new search
        if (mTask == null || !mTask.isValid()) {
            // The text is trimmed, so whitespace alone counts as no flight number.
            boolean isFlightNumberValid = getFlightNumber().length() != 0;

            // Do from/to/date validation if it is valid
            if (mFromAirport == null || mToAirport == null) {
                if (!isFlightNumberValid) {
                    // Show error message and quit
                    new AlertDialog.Builder(this).setMessage(R.string.validation_empty_flightstatus_search).setPositiveButton(android.R.string.ok, null).show();

                    // Do not continue beyond this point in the method
                    return;
                }
            }

            // A flight number wins even when both airports are also set.
            if (isFlightNumberValid) {
                // Prepare the async task to search using a flight number
                // Always assume AS airline code since user will only type flight number
                mTask = new AlaskaAsyncTask<FlightStatus>(this) {
                    @Override
                    protected FlightStatus doInBackground() throws SolbeTixException {
                        // The airline code is always "AS", and mDate is read when the task runs.
                        return FlightServices.getFlightStatus("AS", getFlightNumber(), mDate.getDate());
                    }

                    @Override
                    protected void onRealPostExecute(FlightStatus result) {
                        // Display the flight segments if necessary
                        Intent intent = new Intent(FlightStatusActivity.this, FlightSegmentsOrLegsActivity.class);
                        // If the status has a single leg, FlightSegmentsOrLegsActivity skips
                        // straight to confirmation.
                        intent.putExtra(FlightSegmentsOrLegsActivity.FLIGHT_SCHEDULE_ENTRY_OR_STATUS_EXTRA, result);
                        FlightStatusActivity.this.startActivityForResult(intent, Consts.CHOOSE_LEG_REQUEST);
                    }

                };

                // Track omniture number search
                new TrackSearchNumberEvent("", "", mDate.getDate()).trackEvent(getApplication());
            } // Use to/from airports instead
            else {
                // Prevent yesterday searches
                RadioGroup rg = (RadioGroup)findViewById(R.id.fs_day_switcher);
                // Yesterday is allowed only for flight-number searches, and an airport search for
                // it is refused with a dialog.
                if (rg.getCheckedRadioButtonId() == R.id.fs_day_switcher_yesterday) {
                    new AlertDialog.Builder(this).setMessage(R.string.validation_yesterday_airport_search).setPositiveButton(android.R.string.ok, null).show();
                    return;
                }

                // Prepare the async task to search using from/to airports
                mTask = new AlaskaAsyncTask<FlightSchedule>(this) {
                    @Override
                    protected FlightSchedule doInBackground() throws SolbeTixException {
                        // Both airports are non-null here, because the validation above returns
                        // when either is missing without a flight number.
                        return FlightServices.getFlightSchedule(mFromAirport.getCode(), mToAirport.getCode(), mDate.getDate());
                    }

                    @Override
                    protected void onRealPostExecute(FlightSchedule result) {
                        // Display the flight results if necessary
                        Intent intent = new Intent(FlightStatusActivity.this, FlightResultsActivity.class);
                        intent.putExtra("schedule", result);
                        FlightStatusActivity.this.startActivityForResult(intent, Consts.CHOOSE_FLIGHT_REQUEST);
                    }

                };

                // Track omniture airport search
                new TrackSearchNumberEvent(mFromAirport.getCode(), mToAirport.getCode(), mDate.getDate()).trackEvent(getApplication());
            }

            // Start the searching
            mTask.execute();
        }
    }

    public void onToFromAirportClick(View view) {
        // Any view other than the from-airport button is treated as the destination picker.
        boolean isDepartureAirport = view.getId() == R.id.flightstatus_from_airport;
        int requestCode = isDepartureAirport ? Consts.FIND_FROM_AIRPORT_REQUEST : Consts.FIND_TO_AIRPORT_REQUEST;

        Intent intent = new Intent(this, FindAirportActivity.class);
        intent.putExtra("is_departure", requestCode == Consts.FIND_FROM_AIRPORT_REQUEST);
        startActivityForResult(intent, requestCode);
    }

    private String getFlightNumber() {
        // Reads the field afresh on each call rather than caching the text.
        return ((TextView)findViewById(R.id.flightstatus_flt_number)).getText().toString().trim();
    }

    private void updateAirportButtons() {
        // Display the from/to airport codes from the airports
        updateAirportButton(mFromAirport, findViewById(R.id.flightstatus_from_airport_code));
        updateAirportButton(mToAirport, findViewById(R.id.flightstatus_to_airport_code));
    }

    private void updateAirportButton(Airport airport, View view) {
        // The airport may be null here, and the formatting is left to
        // StringUtils.formatAirportDisplay.
        String txt = StringUtils.formatAirportDisplay(airport);
        TextView button = (TextView)view;
        button.setText(txt);
    }

}
