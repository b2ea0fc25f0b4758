/*
 * Lets the user pick an airport, either by typing a query or by listing airports near the device's
 * location, and returns the chosen one to the caller. Each text change and each editor action
 * calls onSearch, which replaces the list adapter with text-search results. The location button
 * and onResume call onLocationSearch, which lists the closest airports after clearing the search
 * text with the watcher detached. Both paths turn an empty result into a single null entry that
 * renders as a message row. A click on a non-null row puts that airport in the result intent and
 * finishes the activity.
 */
package com.solbetix.android.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.data.Airport;
import com.solbetix.android.exception.NoLocationFoundException;
import com.solbetix.android.location.AirportSearchManager;
import com.solbetix.android.location.SolbeTixLocationManager;
import com.solbetix.android.location.LocationUtility;
import com.solbetix.android.omniture.TrackViewEvent;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FindAirportActivity extends ListActivity {


    /**
     * Key under which onListItemClick stores the selected Airport in the result intent; the caller
     * reads it from the returned data under the same key.
     */
    public static final String AIRPORT_EXTRA = "airport";

    /**
     * Kept as a field so onLocationSearch can detach and reattach this same listener around
     * clearing the text.
     */
    private TextWatcher mWatcher;

    private EditText mSearchField;

    /**
     * Location helper started by onResume; its isRunning check stops onResume from starting a
     * second fetch, and onDestroy stops it.
     */
    private LocationUtility locUtility = new LocationUtility();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_airport);

        mSearchField = (EditText) findViewById(R.id.search_text);

        mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                // A null event comes from soft-keyboard action buttons. For hardware keys only
                // ACTION_DOWN searches, so the matching key-up does not run a second search.
                if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchField.getWindowToken(), 0); 
                    onSearch();
                    result = true;
                }
                return result; 
            }
        });
        
        mWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {  }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit reruns the whole search, so the list follows each keystroke, and
                // clearing the field brings back the prompt row.
                onSearch();
            }
        };
        mSearchField.addTextChangedListener(mWatcher);
        
        findViewById(R.id.loc_search_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                onLocationSearch(true);
            }
        });

        // getExtras() must be non-null, so the launching intent has to carry extras; a missing
        // is_departure flag reads as false and tracks the arrival view.
        if(getIntent().getExtras().getBoolean("is_departure")){
            //view = "Select Departure Airport"
            new TrackViewEvent("Select Departure Airport")
            .trackEvent(this.getApplication());
        }else{
            //view = "Select Arrival Airport"
            new TrackViewEvent("Select Arrival Airport")
            .trackEvent(this.getApplication());
        } 
    }
    
    @Override
    protected void onResume () {
        super.onResume();

        if (!locUtility.isRunning()) {
            final EditText searchField = (EditText) findViewById(R.id.search_text);
            final SolbeTixLocationManager locMan = AlaskaApplication.getInstance().getLocationManager();

            Editable searchText = searchField.getText();
            // Only an empty field triggers automatic work on resume; text left from earlier is
            // kept and its list is not rebuilt here.
            if (searchText == null || searchText.length() <= 0) {
                if (!isLocationServiceAvailable()) {
                    // Setting the same text fires onTextChanged, so the watcher runs onSearch and
                    // the list shows the prompt row.
                    searchField.setText(searchField.getText()); // Cause changes to trigger #onSearch()
                } else if (hasValidLocation()) {
                    // A location generated within the last 45 minutes is reused without starting a
                    // new fetch.
                    onLocationSearch(true);
                } else {
                    // Otherwise ask LocationUtility for a location; the callback stores it in the
                    // shared location manager before any search runs.
                    locUtility.getLocation(
                            this,
                            new LocationUtility.LocationResult(){
                                @Override
                                public void gotLocation(Location location){
                                    locMan.checkAndSetCurrentLocation(location);
                                    // The user may have typed while the fetch was pending; the
                                    // location search runs only if the field is still empty, so a
                                    // typed query is not replaced.
                                    if (searchField.getText().length() == 0) {
                                        // Post so the location search runs after this callback has returned
                                        searchField.post(new Runnable() {
                                            public void run() {
                                                // Passing false skips the no-location popup, because
                                                // this search follows an automatic fetch and not a
                                                // button press.
                                                onLocationSearch(false);
                                            }
                                        });
                                    }
                                }
                            },
                            0,
                            60 * 1000);
                }
            }
        }
    }
    
    
    protected boolean isLocationServiceAvailable() {
        final SolbeTixLocationManager locMan = AlaskaApplication.getInstance().getLocationManager();
        
        // Here, available means only that GPS is enabled; other location sources are not checked.
        return locMan.isGPSEnabled();
    }
    
    
    /**
     * Valid means a location exists and is at most 2,700,000 ms old. For example, one generated 46
     * minutes ago is 2,760,000 ms old, so the method returns false. It expects a generation time
     * whenever a current location is set.
     */
    protected boolean hasValidLocation() {
        SolbeTixLocationManager locMan = AlaskaApplication.getInstance().getLocationManager();
        // A location counts as valid for 45 minutes
        return (locMan.getCurrentLocation() != null 
                    && (new Date().getTime() - locMan.getTimeLocationWasGenerated().getTime()) <= (45 * 60 * 1000L));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Stops the location helper started in onResume once the activity is gone.
        locUtility.stop();
    }

    public void onSearch() {
        // Trimmed, so input of only spaces counts as empty and shows the prompt row instead of
        // running a search.
        String searchText = (((TextView)findViewById(R.id.search_text)).getText().toString()).trim();
        
        List<Airport> airports;
        if (searchText.length() == 0) {
            airports = new ArrayList<Airport>();
        }
        else {
            try {
                airports = AirportSearchManager.getInstance().searchForAirports(this, searchText);
            } catch (Exception eb) {
                airports = new ArrayList<Airport>();
            }
        }
        
        // A single null entry stands for a message row; getView renders it as text, and isEnabled
        // makes it unclickable.
        if (airports.size() == 0) {
            airports.add(null);
        }
        
        // Captured by the anonymous adapter to choose between the "No Results" text and the prompt
        // text for the null row.
        final String finalSearchText = searchText;
        // The resource id is 0 because getView always inflates or reuses its own row, so
        // ArrayAdapter's default view creation is never used.
        setListAdapter(new ArrayAdapter<Airport>(this, 0, airports) {
            @Override
            public boolean isEnabled(int position) {
                Airport airport = getItem(position);
                // Disables the null message row so it cannot be selected; onListItemClick also
                // ignores null items.
                return airport != null && super.isEnabled(position);
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                
                View view = convertView;
                
                if (view == null) {
                    view = FindAirportActivity.this.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, null);
                }
                
                TextView text1 = (TextView)view.findViewById(android.R.id.text1);
                TextView text2 = (TextView)view.findViewById(android.R.id.text2);
                
                Airport airport = getItem(position);
                if (airport == null) {
                    // This is a dummy cell that says no results
                    text1.setVisibility(View.GONE);
                    if ((finalSearchText != null) && (finalSearchText.length() > 0)) {
                        text2.setText("\nNo Results");
                    }
                    else {
                        text2.setText("\nTo search for airports, please enter text or press the location button ");
                    }
                    text2.setTypeface(Typeface.DEFAULT_BOLD);
                    text2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                }
                else {
                    text1.setTypeface(Typeface.DEFAULT_BOLD);
                    // Shows, for example, "Name (CODE)" in bold, with the city and state on the
                    // second line.
                    text1.setText(String.format("%s (%s)", airport.getName(), airport.getCode()));

                    text2.setText(airport.getCityState());
                }

                return view;
            }
        });
    }

    public void onLocationSearch(boolean showPopUp) {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchField.getWindowToken(), 0);
        
        // Take out the text watcher, and then put it back in when we're done. This is beacuse when the contents of the edit text changes,
        // the text watcher takes this as a change to search on, and we don't want it to do that
        final TextWatcher tw = mWatcher;
        final EditText searchField = mSearchField;
        
        List<Airport> airports;
        // Without GPS the user only gets a dialog; the current list and text stay as they were.
        if (!isLocationServiceAvailable()) {
            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.locSearchNoGPS)).setTitle("").setPositiveButton(android.R.string.ok, null).show();
        }
        else if (!hasValidLocation() && showPopUp) {
            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.locSearchNoLocationFound)).setTitle("").setPositiveButton(android.R.string.ok, null).show();
        }
        else {
            try {
                airports = AirportSearchManager.getInstance().getClosestAirports(this);
            }
            catch (NoLocationFoundException e) {
                airports = new ArrayList<Airport>();
            }
            // The text watcher tw is taken out here, and put back in after the text is cleared
            searchField.removeTextChangedListener(tw);
            searchField.setText("");
            searchField.addTextChangedListener(tw);
            
            if (airports.size() == 0) {
                airports.add(null);
            }
            
            // This adapter does not override isEnabled, so the "No nearby airports" row stays
            // clickable; the null check in onListItemClick drops those clicks.
            setListAdapter(new ArrayAdapter<Airport>(this, 0, airports) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    
                    View view = convertView;
                    
                    if (view == null) {
                        view = FindAirportActivity.this.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, null);
                    }
                    
                    TextView text1 = (TextView)view.findViewById(android.R.id.text1);
                    TextView text2 = (TextView)view.findViewById(android.R.id.text2);
                    
                    Airport airport = getItem(position);
                    if (airport == null) {
                        // This is a dummy cell that says no results
                        text1.setVisibility(View.GONE);
                        text2.setText("\nNo nearby airports");
                        text2.setTypeface(Typeface.DEFAULT_BOLD);
                        text2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    }
                    else {
                        text1.setTypeface(Typeface.DEFAULT_BOLD);
                        // Gives, for example, "Name (CODE) - 12 mi", with the distance formatted
                        // through %s exactly as getDistance returns it.
                        text1.setText(String.format("%s (%s) - %s %s",
                                airport.getName(),
                                airport.getCode(),
                                airport.getDistance(),
                                "mi"));

                        text2 = (TextView)view.findViewById(android.R.id.text2);
                        text2.setText(airport.getCityState());
                    }

                    return view;
                }
            });
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Works with either adapter, since both hold Airport items, including the null message
        // row.
        Airport airport = (Airport)getListAdapter().getItem(position);

        if (airport != null) {
            Intent data = new Intent();
            // The putExtra overload that takes an Airport requires Airport to be Parcelable or
            // Serializable, so the object crosses back to the caller inside the intent.
            data.putExtra(AIRPORT_EXTRA, airport);
            // The activity that started this one for a result receives RESULT_OK and this intent;
            // the airport is read back under AIRPORT_EXTRA.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
