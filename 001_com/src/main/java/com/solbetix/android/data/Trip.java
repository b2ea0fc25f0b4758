/*
 * Holds the ordered flights of one trip, built either from a service JSON object or from a Parcel.
 * writeToParcel and the Parcel constructor use the same typed-list format. Equality compares the
 * flight lists element by element, in order.
 */
package com.solbetix.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One trip of a reservation (for example the outbound or the return): its flights in order.
 */
public class Trip implements IJsonFieldNames, Parcelable {

	/**
	 * Initialised here because the Parcel constructor fills this existing list in place through
	 * readTypedList.
	 */
	private List<Flight> flights = new ArrayList<Flight>();

	public Trip() {
	}

	/**
	 * Flights is required and keeps the JSON array order.
	 */
	public Trip(JSONObject json) throws JSONException, ParseException {
		JSONArray flightArray = json.getJSONArray(FLIGHTS);
		for (int i = 0; i < flightArray.length(); i++) {
			flights.add(new Flight(flightArray.getJSONObject(i)));
		}
	}

	public Trip(Parcel in) {
		in.readTypedList(flights, Flight.CREATOR);
	}

	/**
	 * Returns the live list, not a copy; a caller that changes it changes this trip's equality and
	 * hash code.
	 */
	public List<Flight> getFlights() {
		return flights;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(flights);
	}

	public static final Parcelable.Creator<Trip> CREATOR = new Parcelable.Creator<Trip>() {
		@Override
		public Trip createFromParcel(Parcel in) {
			return new Trip(in);
		}

		@Override
		public Trip[] newArray(int size) {
			return new Trip[size];
		}
	};

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		// List equality depends on order, so two trips with the same flights in a different order
		// are not equal.
		return flights.equals(((Trip) obj).flights);
	}

	@Override
	public int hashCode() {
		return flights.hashCode();
	}
}
