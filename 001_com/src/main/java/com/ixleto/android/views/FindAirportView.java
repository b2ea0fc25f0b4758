/*
 * Wraps an airport search field: an auto-complete text box backed by two lookup tables of
 * airports, one keyed by location text and one by code, plus a location icon. setAirports fills
 * the tables and installs the inner adapter, whose filter calls autoComplete to match typed text
 * against every known location. Entering the keyword "nearby" instead asks
 * ForegroundLocationManager for a location, and a non-empty airport list later passed to
 * updateAirports replaces the dropdown contents. getAirport turns the final text back into an
 * Airport, treating three-character input as a code.
 */
package com.ixleto.android.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixleto.android.R;
import com.ixleto.android.databinding.FindAirportViewBinding;
import com.ixleto.android.managers.ForegroundLocationManager;
import com.ixleto.android.models.Airport;
import com.ixleto.android.utils.AirportUtil;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.GuiUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class FindAirportView extends LinearLayout implements ForegroundLocationManager.ForegroundLocationManagerListener {
    /**
     * Keyword that switches the field from name matching to a location search; it is always
     * compared ignoring case.
     */
    private static final String NEARBY = "nearby";
    private FindAirportViewBinding binding;
    private AirportListAutoCompleteAdapter mFilterAdapter;
    /**
     * Airports keyed by their location text, the same string shown in suggestions; a later airport
     * with an equal location replaces the earlier one.
     */
    private final Hashtable<String, Airport> mAirportsList = new Hashtable<>();
    /**
     * The same airports keyed by code, used by getAirport for three-character input.
     */
    private final Hashtable<String, Airport> mAirportsListWithCodes = new Hashtable<>();

    public FindAirportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout attached to this view, so binding.text and binding.location exist
        // before the listeners below are set.
        this.binding = FindAirportViewBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding.text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FindAirportView.this.onAirportItemClick(adapterView, view, position, id);
            }
        });
        this.binding.text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                FindAirportView.this.onTextFocusChange(view, hasFocus);
            }
        });
        this.binding.text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return FindAirportView.this.onTextTouch(view, motionEvent);
            }
        });
        // This click path skips the permission check; checkPermissionBeforeClick replaces it with
        // one that asks for fine location first.
        this.binding.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FindAirportView.this.onLocationBasedFilter();
            }
        });
    }

    private void onAirportItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Moves the cursor to the start so a long chosen location shows from its beginning, then
        // hides the soft keyboard.
        this.binding.text.setSelection(0);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.binding.text.getWindowToken(), 0);
    }

    private void onTextFocusChange(View v, boolean hasFocus) {
        // Leaving the field with only the keyword in it clears the text, so the keyword is not
        // left behind as if it were an airport.
        if (!hasFocus && this.binding.text.getText().toString().equalsIgnoreCase(NEARBY)) {
            this.binding.text.setText("");
        }
    }

    // Clears the text when the end compound drawable is tapped.
    private boolean onTextTouch(View v, MotionEvent event) {
        // The text clears on release and the touch is consumed. Any other touch returns false and
        // keeps the normal editing behaviour.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getRawX() >= this.binding.text.getRight() - this.binding.text.getCompoundDrawables()[2].getBounds().width()) {
            this.binding.text.setText(null);
            return true;
        }
        return false;
    }

    public TextInputLayout getAirportInput() {
        return this.binding.airportInput;
    }

    public AutoCompleteTextView getText() {
        return this.binding.text;
    }

    public ImageView getLocation() {
        return this.binding.location;
    }

    private void onLocationBasedFilter() {
        // The manager is initialised with this view as its listener before the availability check;
        // updateAirports is the listener method this view implements.
        ForegroundLocationManager.getInstance().init(getContext(), this);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.binding.text.getWindowToken(), 0);
        // Without an available location service the user gets a dialog and the field text is left
        // unchanged.
        if (!isLocationServiceAvailable()) {
            new AlertDialog.Builder(getContext()).setMessage(getResources().getString(R.string.locSearchNoGPS)).setTitle("").setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        this.binding.text.requestFocus();
        // Setting the keyword runs it through the adapter's filter, where autoComplete turns it
        // into a location request instead of a name match; the cursor then goes to the end of the
        // text.
        this.binding.text.setText(NEARBY);
        this.binding.text.setSelection(this.binding.text.getText().length());
    }

    private boolean isLocationServiceAvailable() {
        return ForegroundLocationManager.getInstance().isLocationAvailable();
    }

    /**
     * Reports whether any current suggestion contains item as a case-sensitive substring;
     * setAirports must have run first, since it creates the adapter read here.
     */
    public boolean checkItem(String item) {
        for (String text : this.mFilterAdapter.resultList) {
            if (text.contains(item)) {
                return true;
            }
        }
        return false;
    }

    public void changeAirportTextViewText(String text) {
        this.binding.text.requestFocus();
        this.binding.text.setText(text);
    }

    private List<String> getAirportsLocations() {
        ArrayList<String> l = new ArrayList<>();
        // Hashtable enumeration order is unspecified, so suggestions built from this list come out
        // in no sorted order.
        Enumeration<Airport> airports = this.mAirportsList.elements();
        while (airports.hasMoreElements()) {
            l.add(airports.nextElement().getLocation());
        }
        return l;
    }

    /**
     * Entries are added to both tables without clearing them, so airports from earlier calls stay;
     * each call also installs a fresh, empty adapter.
     */
    public void setAirports(List<Airport> Airports) {
        for (int i = 0; i < Airports.size(); i++) {
            this.mAirportsList.put(Airports.get(i).getLocation(), Airports.get(i));
            this.mAirportsListWithCodes.put(Airports.get(i).getCode(), Airports.get(i));
        }
        this.mFilterAdapter = new AirportListAutoCompleteAdapter(getContext(), R.layout.auto_complete_list_item);
        this.binding.text.setAdapter(this.mFilterAdapter);
    }

    public Airport getAirport() {
        // Empty text means no airport has been chosen.
        if (this.binding.text.getText().length() == 0) {
            return null;
        }
        // Exactly three characters are taken as a code and upper-cased, e.g. "abc" is looked up as
        // "ABC"; a three-character location name is therefore never looked up by location.
        if (this.binding.text.getText().length() == 3) {
            return this.mAirportsListWithCodes.get(this.binding.text.getText().toString().toUpperCase());
        }
        // Any other length must equal a location string exactly, as placed in the field by picking
        // a suggestion; null when nothing matches.
        return this.mAirportsList.get(this.binding.text.getText().toString());
    }

    /**
     * Called from the filter, which Android runs on a worker thread; null or empty input gives no
     * suggestions.
     */
    private ArrayList<String> autoComplete(String input) {
        ArrayList<String> suggestions = new ArrayList<>();
        if (input != null && input.length() > 0) {
            // The keyword yields no suggestions at once; it only starts a location request, and
            // the dropdown changes only if a non-empty list later reaches updateAirports.
            if (input.equalsIgnoreCase(NEARBY)) {
                ForegroundLocationManager.getInstance().requestLocation();
            } else {
                suggestions.addAll(autoCompleteFilter(input));
            }
        }
        return suggestions;
    }

    /**
     * Scans every known location and keeps those whose airport passes AirportUtil.doesAirportMatch
     * for the input.
     */
    public List<String> autoCompleteFilter(String input) {
        List<String> airportsLocations = getAirportsLocations();
        List<String> suggestions = new ArrayList<>();
        for (String location : airportsLocations) {
            if (AirportUtil.doesAirportMatch(input, this.mAirportsList.get(location))) {
                suggestions.add(location);
            }
        }
        return suggestions;
    }

    /**
     * Replaces the constructor's click handler on the location icon with one that checks the
     * fine-location permission against the given activity.
     */
    public void checkPermissionBeforeClick(final Activity activity) {
        this.binding.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FindAirportView.this.onLocationClickWithPermission(activity, view);
            }
        });
    }

    private void onLocationClickWithPermission(Activity activity, View view) {
        // Nothing here reacts to the grant, so the user has to tap again afterwards.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onLocationBasedFilter();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.IntentData.LOCATION_REQUEST_CODE);
        }
    }

    @Override
    public void updateAirports(List<Airport> airports) {
        // A non-empty list replaces the dropdown contents with those airports' locations; null or
        // empty shows an error dialog and leaves the list as it was.
        if (airports != null && airports.size() > 0) {
            this.mFilterAdapter.resetAirportsList(airports);
        } else {
            GuiUtils.showErrorDialogWithAnalytics(getContext().getString(R.string.no_airports_found), getContext());
        }
    }

    /**
     * Serves suggestions from its own resultList: getCount and getItem are overridden, so
     * ArrayAdapter's own item storage is not consulted.
     */
    private class AirportListAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
        private ArrayList<String> resultList;

        public AirportListAutoCompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.resultList = new ArrayList<>();
            notifyDataSetChanged();
        }

        public void resetAirportsList(List<Airport> airports) {
            this.resultList.clear();
            for (Airport airport : airports) {
                this.resultList.add(airport.getLocation());
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.resultList.size();
        }

        @Override
        public String getItem(int index) {
            // An index past the end gives an empty string instead of throwing.
            if (this.resultList.size() <= index) {
                return "";
            }
            return this.resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {
                    Filter.FilterResults filterResults = new Filter.FilterResults();
                    // FilterResults carries the list to publishResults, which the framework calls
                    // on the UI thread.
                    ArrayList<String> autoCompleteData = FindAirportView.this.autoComplete(constraint == null ? null : constraint.toString());
                    filterResults.values = autoCompleteData;
                    filterResults.count = autoCompleteData.size();
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    if (results != null) {
                        // Swaps in the new list object rather than copying into the old one, then
                        // redraws the dropdown.
                        AirportListAutoCompleteAdapter.this.resultList = (ArrayList) results.values;
                        AirportListAutoCompleteAdapter.this.notifyDataSetChanged();
                    }
                }
            };
        }
    }
}
