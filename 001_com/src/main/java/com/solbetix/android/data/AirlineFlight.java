/*
 * Holds one flight number with its airline, built from server JSON, from a Parcel or from values
 * directly. toJson and writeToParcel write back the same shape their matching constructors read.
 * Equality needs the same airline code, ignoring case, and the same flight number text. Airline
 * names play no part in equality.
 */
package com.solbetix.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A flight number on a given airline, as the server sends it in MarketedBy, OperatedBy and
 * DisplayCarrier: {"Airline": {"Code", "Name"}, "FlightNumber"}.
 */
public class AirlineFlight implements IJsonFieldNames, Parcelable {
	private Airline airline;
	private String flightNumber;

	public AirlineFlight(Airline airline, String flightNumber) {
		this.airline = airline;
		this.flightNumber = flightNumber;
	}

	/**
	 * Airline and FlightNumber are both required; the number is read as text.
	 */
	public AirlineFlight(JSONObject json) throws JSONException {
		this.airline = new Airline(json.getJSONObject(AIRLINE));
		this.flightNumber = json.getString(FLIGHT_NUMBER);
	}

	public AirlineFlight(Parcel in) {
		// Reads airline then number, the same order writeToParcel writes. The Airline class loader
		// lets the nested parcelable be found.
		this.airline = in.readParcelable(Airline.class.getClassLoader());
		this.flightNumber = in.readString();
	}

	public Airline getAirline() {
		return airline;
	}

	/**
	 * The airline's code, for example "AS".
	 */
	public String getCode() {
		// Needs a non-null airline, as getName and toString also do.
		return airline.getCode();
	}

	/**
	 * The airline's display name.
	 */
	public String getName() {
		return airline.getName();
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	/**
	 * Same shape the JSON constructor reads.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(AIRLINE, airline.toJSON());
		json.put(FLIGHT_NUMBER, flightNumber);
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(airline, flags);
		dest.writeString(flightNumber);
	}

	public static final Parcelable.Creator<AirlineFlight> CREATOR = new Parcelable.Creator<AirlineFlight>() {
		@Override
		public AirlineFlight createFromParcel(Parcel in) {
			return new AirlineFlight(in);
		}

		@Override
		public AirlineFlight[] newArray(int size) {
			return new AirlineFlight[size];
		}
	};

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		AirlineFlight other = (AirlineFlight) obj;
		// Delegates to Airline.equals, which compares codes only: "as" equals "AS" even when the
		// names differ.
		if (airline == null ? other.airline != null : !airline.equals(other.airline))
			return false;
		// The number is compared as exact text, so "12" and "012" are different flights.
		return flightNumber == null ? other.flightNumber == null : flightNumber.equals(other.flightNumber);
	}

	@Override
	public int hashCode() {
		// Matches equals: Airline's hash upper-cases the code, so "as" and "AS" hash alike.
		int result = 31 + ((airline == null) ? 0 : airline.hashCode());
		return 31 * result + ((flightNumber == null) ? 0 : flightNumber.hashCode());
	}

	@Override
	public String toString() {
		// Gives, for example, "AS 1234"; the airline name is left out.
		return getCode() + " " + flightNumber;
	}
}
