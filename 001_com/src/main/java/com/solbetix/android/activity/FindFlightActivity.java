/*
 * Lets a user look up flights by a departure and arrival airport pair and a date, or by a flight
 * number and a date, then hands the chosen result back to its caller. The airport fields start
 * from preferences saved after an earlier completed airport search, then saved instance state
 * overrides them; the date defaults to today. onSearchClick validates the inputs, runs at most one
 * background task at a time through FlightServices, and opens a results screen with what it gets.
 * Airport pickers and results screens report back through onActivityResult, which either refreshes
 * an airport button or saves the fields, forwards the result and finishes.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.Consts;
import com.solbetix.android.data.Airport;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.flights.FlightSchedule;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackSearchNumberEvent;
import com.solbetix.android.omniture.TrackSearchScheduleEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.web.FlightServices;
import com.ixleto.android.R;

import java.util.Calendar;

/**
 * The screen where a user can search for scheduled flights via airports or
 * flight number/date
 * 
 */
public class FindFlightActivity extends Activity {
    /**
     * This is the only id onCreateDialog handles; showDialog with it builds a date picker seeded
     * from mDate.
     */
    private static final int DATE_DIALOG_ID = 0;

    /**
     * On OK, these results-screen codes end this activity, while the airport codes below only
     * update one field.
     */
    private static final int CHOOSE_FLIGHT_REQUEST = 2;
    private static final int CHOOSE_LEG_REQUEST = 3;

    /**
     * Values 0 and 1 differ from 2 and 3 above, so onActivityResult can tell every returning
     * screen apart.
     */
    private static final int FIND_FROM_AIRPORT_REQUEST = 0;
    private static final int FIND_TO_AIRPORT_REQUEST = 1;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String DEPARTURE_DATE_KEY = "departure_date";
    private static final String FROM_AIRPORT_KEY = "from_airport";
    private static final String TO_AIRPORT_KEY = "to_airport";
    private static final String FLIGHT_NUM_KEY = "flight_num";

    /**
     * Default-preference keys that rememberFields writes after an airport search completes and
     * onCreate reads, so the next visit starts with the last airport pair.
     */
    private static final String FROM_AIRPORT_CODE_PREF = "find_from_airport_code";
    private static final String FROM_AIRPORT_LOC_PREF = "find_from_airport_location";
    private static final String TO_AIRPORT_CODE_PREF = "find_to_airport_code";
    private static final String TO_AIRPORT_LOC_PREF = "find_to_airport_location";

    /**
     * Holds a zero-based month, as Calendar.MONTH and the date picker both supply it.
     */
    private AlaskaDate mDate;
    /**
     * These fields stay null until chosen or restored, and an airport search refuses to run while
     * either is null.
     */
    private Airport mFromAirport;
    private Airport mToAirport;

    /**
     * A new search starts only when this is null or no longer valid, and onDestroy stops one that
     * is still valid.
     */
    private AlaskaAsyncTask<?> mTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_flight);

        // The default search date is today on the device calendar.
        Calendar cal = Calendar.getInstance();
        mDate = new AlaskaDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0,
                false);

        // Restore the airports remembered from the last search
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An Airport is built only when both code and location were stored, so a partly written
        // pair leaves the field null.
        if (prefs.contains(FROM_AIRPORT_CODE_PREF) && prefs.contains(FROM_AIRPORT_LOC_PREF)) {
            mFromAirport = new Airport(prefs.getString(FROM_AIRPORT_CODE_PREF, null), prefs.getString(
                    FROM_AIRPORT_LOC_PREF, null));
        }
        if (prefs.contains(FROM_AIRPORT_CODE_PREF) && prefs.contains(FROM_AIRPORT_LOC_PREF)) {
            mToAirport = new Airport(prefs.getString(TO_AIRPORT_CODE_PREF, null), prefs.getString(TO_AIRPORT_LOC_PREF,
                    null));
        }
        // This first call shows the remembered airports; a second call after the state restore
        // below shows any saved ones.
        updateAirportButtons();

        ((TextView) findViewById(R.id.flight_num)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // A null event comes from an IME action; otherwise only the key-down half of an
                // Enter press searches, so one press cannot start two searches.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    onSearchClick(textView);
                    return true;
                }
                return false;
            }
        });

        ((RadioGroup) findViewById(R.id.search_type_switcher))
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        InputMethodManager imm = (InputMethodManager) FindFlightActivity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Airport mode hides the keyboard tied to the flight-number field, while
                        // number mode focuses that field and shows the keyboard; each switch logs
                        // its own view event.
                        if (checkedId == R.id.airport_search_button) {
                            findViewById(R.id.airport_search).setVisibility(View.VISIBLE);
                            findViewById(R.id.flight_search).setVisibility(View.GONE);
                            imm.hideSoftInputFromWindow(findViewById(R.id.flight_num).getWindowToken(), 0);
                            new TrackViewEvent("Find Flight by City").trackEvent(getApplication());
                        } else {
                            findViewById(R.id.airport_search).setVisibility(View.GONE);
                            findViewById(R.id.flight_search).setVisibility(View.VISIBLE);
                            findViewById(R.id.flight_num).requestFocus();
                            imm.showSoftInput(findViewById(R.id.flight_num), 0);
                            new TrackViewEvent("Find by Flight Number").trackEvent(getApplication());
                        }
                    }
                });

        findViewById(R.id.date_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });

        // Both airport buttons share one listener, which tells departure from arrival by view id.
        View airportButton = findViewById(R.id.from_airport);
        airportButton.setOnClickListener(mFindAirportClickListener);
        ((TextView) airportButton.findViewById(R.id.title)).setText("Departs");

        airportButton = findViewById(R.id.to_airport);
        airportButton.setOnClickListener(mFindAirportClickListener);
        ((TextView) airportButton.findViewById(R.id.title)).setText("Arrives");

        // This runs after the preferences were read, so saved state replaces the default date and
        // takes priority for the airport fields.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(DEPARTURE_DATE_KEY)) {
                mDate = savedInstanceState.getParcelable(DEPARTURE_DATE_KEY);
            }
            if (savedInstanceState.containsKey(FLIGHT_NUM_KEY)) {
                ((TextView) findViewById(R.id.flight_num))
                        .setText(savedInstanceState.getString(FLIGHT_NUM_KEY));
            }
            if (savedInstanceState.containsKey(FROM_AIRPORT_KEY)) {
                mFromAirport = savedInstanceState.getParcelable(FROM_AIRPORT_KEY);
            }
            if (savedInstanceState.containsKey(TO_AIRPORT_KEY)) {
                mToAirport = savedInstanceState.getParcelable(TO_AIRPORT_KEY);
            }
        }

        updateDate();
        updateAirportButtons();

        ((RadioButton) findViewById(R.id.airport_search_button)).setChecked(true);

        new TrackViewEvent("Find Flight by City").trackEvent(getApplication());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTask != null && mTask.isValid()) {
            mTask.stop();
        }
    }

    public void onSearchClick(View view) {
        if ((mTask == null) || (!mTask.isValid())) {
            // Midnight today, call it T, is the reference for both date limits below.
            Calendar todayDate = Calendar.getInstance();
            todayDate.set(Calendar.HOUR_OF_DAY, 0);
            todayDate.set(Calendar.MINUTE, 0);
            todayDate.set(Calendar.SECOND, 0);
            todayDate.set(Calendar.MILLISECOND, 0);

            // Only number searches have an upper limit: any date later than T plus seven days is
            // rejected, so a date seven days out passes and eight days out does not.
            if (!isAirportSearch() && mDate.getDate().getTime() > todayDate.getTimeInMillis() +  7 * Consts._24_HRS_IN_MS) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FindFlightActivity.this);
                builder.setMessage(getString(R.string.try_city_pair_beyond_6_days)).setPositiveButton(android.R.string.ok, null).show();
                return;
            }
            // Both modes reject dates before T minus one day, so yesterday and every later day
            // pass.
            if (mDate.getDate().getTime() < todayDate.getTimeInMillis() - Consts._24_HRS_IN_MS) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FindFlightActivity.this);
                builder.setMessage(getString(R.string.past_date_error)).setPositiveButton(android.R.string.ok, null).show();
                return;
            }

            if (isAirportSearch()) {
                if (mFromAirport == null || mToAirport == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FindFlightActivity.this);
                    builder.setMessage(getString(R.string.select_airports_error)).setPositiveButton(android.R.string.ok, null).show();
                    return;
                }
                // The task reads the airport fields and mDate when it runs in the background, not
                // when it is built.
                mTask = new AlaskaAsyncTask<FlightSchedule>(this) {

                    @Override
                    protected FlightSchedule doInBackground() throws SolbeTixException {
                        return FlightServices.getFlightSchedule(mFromAirport.getCode(), mToAirport.getCode(),
                                mDate.getDate());
                    }

                    // Only the success path is handled here: the schedule goes in the "schedule"
                    // extra, and the chosen flight returns under CHOOSE_FLIGHT_REQUEST.
                    @Override
                    protected void onRealPostExecute(FlightSchedule result) {
                        Intent searchIntent = new Intent(FindFlightActivity.this, FlightResultsActivity.class);
                        searchIntent.putExtra("schedule", result);
                        startActivityForResult(searchIntent, CHOOSE_FLIGHT_REQUEST);
                    }
                };
                new TrackSearchScheduleEvent(mFromAirport.getCode(), mToAirport.getCode(), mDate.getDate()).trackEvent(getApplication());
            } else {
                TextView flightNumberTextView = (TextView) findViewById(R.id.flight_num);
                // The number is trimmed, so blank input also gets the field error; a non-empty
                // number clears any earlier error.
                if (getFlightNumber().length() == 0) {
                    flightNumberTextView.setError(getString(R.string.flight_num_error));
                    return;
                } else {
                    flightNumberTextView.setError(null);
                }

                InputMethodManager imm = (InputMethodManager) FindFlightActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed before the search starts so it does not cover the
                // progress or results.
                imm.hideSoftInputFromWindow(flightNumberTextView.getWindowToken(), 0);
                mTask = new AlaskaAsyncTask<FlightStatus>(this) {

                    @Override
                    protected FlightStatus doInBackground() throws SolbeTixException {
                        return FlightServices.getFlightStatus("AS", getFlightNumber(), mDate.getDate());
                    }

                    @Override
                    protected void onRealPostExecute(FlightStatus result) {
                        Intent intent = new Intent(FindFlightActivity.this, FlightSegmentsOrLegsActivity.class);
                        intent.putExtra("flight_schedule_entry_or_status", result);
                        startActivityForResult(intent, CHOOSE_LEG_REQUEST);
                    }
                };
                new TrackSearchNumberEvent("", "", mDate.getDate()).trackEvent(getApplication());
            }
            // Both branches reach this single execute call; every early return above leaves mTask
            // unchanged, so an earlier finished task stays in place.
            mTask.execute();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null airports are stored as null entries, and onCreate then restores them as null.
        outState.putParcelable(DEPARTURE_DATE_KEY, mDate);
        outState.putString(FLIGHT_NUM_KEY, getFlightNumber());
        outState.putParcelable(FROM_AIRPORT_KEY, mFromAirport);
        outState.putParcelable(TO_AIRPORT_KEY, mToAirport);
    }

    /**
     * Applies a chosen airport, or, once a flight or leg has been chosen,
     * remembers the search fields, passes the result back and finishes this
     * activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Non-OK results, such as a cancelled picker, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == FIND_FROM_AIRPORT_REQUEST) {
                mFromAirport = intent.getParcelableExtra("airport");
                updateAirportButtons();
            } else if (requestCode == FIND_TO_AIRPORT_REQUEST) {
                mToAirport = intent.getParcelableExtra("airport");
                updateAirportButtons();
            } else if (requestCode == CHOOSE_LEG_REQUEST || requestCode == CHOOSE_FLIGHT_REQUEST) {
                // Preferences are saved before finishing, so the next visit to this screen starts
                // with this airport pair.
                rememberFields();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            // Seeded with mDate's year, zero-based month and day.
            return new DatePickerDialog(this, mDateSetListener, mDate.getYear(), mDate.getMonth(), mDate
                    .getDayOfMonth());
        default:
            return null;
        }
    }

    private View.OnClickListener mFindAirportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Picking an airport needs the application's airport search manager to be ready;
            // otherwise a wait message shows and no picker opens.
            if (!AlaskaApplication.getInstance().getAirportSearchManager().isAvailable()) {
                showUnavailableDialog();
                return;
            }
            // The is_departure extra and the request code both follow from which button was
            // tapped.
            boolean isDepartureAirport = (v.getId() == R.id.from_airport);
            int requestCode = isDepartureAirport ? FIND_FROM_AIRPORT_REQUEST : FIND_TO_AIRPORT_REQUEST;
            Intent intent = new Intent(FindFlightActivity.this, FindAirportActivity.class);
            intent.putExtra("is_departure", isDepartureAirport);
            startActivityForResult(intent, requestCode);
        }
    };

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker's month is zero-based, matching the Calendar values used in onCreate.
            mDate = new AlaskaDate(year, month, day, 0, 0, false);
            updateDate();
        }
    };

    private void updateDate() {
        ((TextView) findViewById(R.id.date)).setText(mDate.getDateText("M/dd/yy"));
    }

    private void updateAirportButtons() {
        updateAirportButton(mFromAirport, findViewById(R.id.from_airport));
        updateAirportButton(mToAirport, findViewById(R.id.to_airport));
    }

    /**
     * A null airport leaves the button's current text unchanged.
     */
    private void updateAirportButton(Airport airport, View view) {
        if (airport != null) {
            ((TextView) view.findViewById(R.id.airport_location)).setText(airport.getCityState());
            ((TextView) view.findViewById(R.id.airport_code)).setText(airport.getCode());
        }
    }

    /**
     * The OK handler does nothing, so the dialog simply closes.
     */
    private void showUnavailableDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FindFlightActivity.this);
        builder.setMessage("Please wait while we load the airports").setTitle("").setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /**
     * Trimmed, so surrounding spaces never count as input or reach the search.
     */
    private String getFlightNumber() {
        return ((TextView) findViewById(R.id.flight_num)).getText().toString().trim();
    }

    /**
     * This radio button's state decides the mode for onSearchClick, its date limit and
     * rememberFields.
     */
    private boolean isAirportSearch() {
        return ((RadioButton) findViewById(R.id.airport_search_button)).isChecked();
    }

    private void rememberFields() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // Airports are stored only after an airport search, and both were checked as non-null when
        // that search started; a number search commits an empty edit.
        if (isAirportSearch()) {
            editor.putString(FROM_AIRPORT_CODE_PREF, mFromAirport.getCode());
            editor.putString(FROM_AIRPORT_LOC_PREF, mFromAirport.getLocation());
            editor.putString(TO_AIRPORT_CODE_PREF, mToAirport.getCode());
            editor.putString(TO_AIRPORT_LOC_PREF, mToAirport.getLocation());
        }
        // commit writes the preferences synchronously before finish runs.
        editor.commit();
    }

}
