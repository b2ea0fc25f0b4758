/*
 * Lets the user pick an airport from the list passed in the intent, with a "None" entry added at
 * the top. The adapter marks the currently selected airport with a check mark. A tap returns the
 * chosen airport and echoes the airport type back to the caller.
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

import com.solbetix.android.data.Airport;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAirportActivity extends ListActivity {
	
	public static final String SELECTED_AIRPORT_CODE = "selectedAirport";
	public static final String DEPARTURE = "departure";
	public static final String ARRIVAL = "arrival";

	private String selectedAirport = "";
	private String airportType = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_airport);
		
		airportType =  getIntent().getStringExtra("airport_type");
		selectedAirport = getIntent().getStringExtra("selected_airport");

		List<Airport> airportList = new ArrayList<Airport>();
		// The placeholder is added first, so it is always row 0, ahead of the intent's airports.
		airportList.add(new Airport("None", ""));
		
		List<Airport> airportsFromIntent = getIntent().getParcelableArrayListExtra("airports");
		airportList.addAll(airportsFromIntent);
		

		setListAdapter(new ArrayAdapter<Airport>(this, 0, airportList) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// The extra 10 px of right padding is added only when a row is inflated;
					// recycled rows keep it, so it never accumulates.
					convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
					convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(),
							convertView.getPaddingRight() + 10, convertView.getPaddingBottom());

				}

				Airport airport = getItem(position);
				TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
				// Rows whose code is "None" show only that word; others show "(code) name".
				if (airport.getCode().equals("None")) {
					text1.setText("None");
				} else {
					text1.setText(String.format("(%s) %s", airport.getCode(), airport.getName()));
				}

				// The comparison ignores case; if no selected_airport extra was passed, the field
				// is null, equalsIgnoreCase returns false and no row is checked.
				if (airport.getCode().equalsIgnoreCase(selectedAirport)) {
					text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_check_buttonless_on, 0);
				} else {
					text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				return convertView;
			}
		});

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Airport airport = (Airport) getListAdapter().getItem(position);
		if (airport != null) {
			Intent data = new Intent();
			// The caller's airport type is returned with the choice so it can tell which field the
			// pick is for.
			data.putExtra("airport_type", airportType);
			data.putExtra("selected_airport", airport);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
