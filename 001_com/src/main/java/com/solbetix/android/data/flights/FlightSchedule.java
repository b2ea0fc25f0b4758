/*
 * Holds a schedule between two airports on one departure date, as a list of FlightScheduleEntry
 * options, each built from one element of FlightSchedules. The JSON constructor requires every key
 * and a date text made of weekday, month, day and year. A Parcel round trip writes the date, the
 * arrival airport, the departure airport, then the entries as an array. readFromParcel relies on
 * that same order and appends the entries to the list. The date is returned as a Date or as
 * formatted text, with null or an empty string when unset.
 */
package com.solbetix.android.data.flights;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.Airport;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.IJsonFieldNames;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightSchedule
implements IJsonFieldNames, Parcelable {
	private Airport arrivalAirport;
	private Airport departureAirport;
	private AlaskaDate departureDate;
	private List<FlightScheduleEntry> flightScheduleEntries = new ArrayList<FlightScheduleEntry>();
	
	public FlightSchedule() {
		
	}
	
	public FlightSchedule(JSONObject jsonObject)
	throws JSONException, ParseException {
		this();
		try {
			// The departure date has no time part. Text that does not match the pattern becomes a
			// JSONException, and the ParseException message is dropped.
			this.departureDate = new AlaskaDate(jsonObject.getString("DepartureDate"), "EEE, MMM dd, yyyy", false);
		}
		catch (ParseException e) {
			throw new JSONException("Problem parsing the departure date");
		}
		this.arrivalAirport = new Airport(jsonObject.getJSONObject("ArrivalAirport"));
		this.departureAirport = new Airport(jsonObject.getJSONObject("DepartureAirport"));
		JSONArray entryArray = jsonObject.getJSONArray("FlightSchedules");
		// Entries keep the JSON array order, so index 0 is the first schedule listed.
		for (int i = 0; i < entryArray.length(); i++)
			this.flightScheduleEntries.add(new FlightScheduleEntry(entryArray.getJSONObject(i)));
	}
	
	public FlightSchedule(Parcel parcel) {
		this();
		readFromParcel(parcel);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.departureDate, flags);
		dest.writeParcelable(this.arrivalAirport, flags);
		dest.writeParcelable(this.departureAirport, flags);
        // Copies the list into a typed array of the same size. writeArray then writes each element
        // along with its type, which lets readArray rebuild FlightScheduleEntry objects through
        // the given class loader.
        FlightScheduleEntry[] entryArray = new FlightScheduleEntry[flightScheduleEntries.size()];
        entryArray = flightScheduleEntries.toArray(entryArray);
        dest.writeArray(entryArray);
	}
	
    public void readFromParcel(Parcel in) {
        this.departureDate = in.readParcelable(AlaskaDate.class.getClassLoader());
        this.arrivalAirport = in.readParcelable(Airport.class.getClassLoader());
        this.departureAirport = in.readParcelable(Airport.class.getClassLoader());
		// readArray returns an Object[], so each element is cast back. Entries are added to the
		// existing list, which the Parcel constructor starts empty.
		for (Object obj : in.readArray(FlightScheduleEntry.class.getClassLoader()))
			this.flightScheduleEntries.add((FlightScheduleEntry) obj);
    }
	
    public static final Parcelable.Creator<FlightSchedule> CREATOR = new Parcelable.Creator<FlightSchedule>() {
    	public FlightSchedule createFromParcel(Parcel in) {
    		return new FlightSchedule(in);
    	}
    	
    	public FlightSchedule[] newArray(int size) {
    		return new FlightSchedule[size];
    	}
    };

	/**
	 * @return the departureDate
	 */
	public Date getDepartureDate() {
		return this.departureDate == null ? null : this.departureDate.getDate();
	}

	/**
	 * Overload of the Date getter that returns the date formatted with the given pattern instead.
	 */
	public String getDepartureDate(String dateFormatString) {
		return this.departureDate == null ? "" : this.departureDate.getDateText(dateFormatString);
	}

	/**
	 * @return the arrivalAirport
	 */
	public Airport getArrivalAirport() {
		return this.arrivalAirport;
	}

	/**
	 * @return the departureAirport
	 */
	public Airport getDepartureAirport() {
		return this.departureAirport;
	}

	/**
	 * @return the flightScheduleEntries
	 */
	public List<FlightScheduleEntry> getFlightScheduleEntries() {
		return this.flightScheduleEntries;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.arrivalAirport == null) ? 0 : this.arrivalAirport.hashCode());
		result = prime * result + ((this.departureAirport == null) ? 0 : this.departureAirport.hashCode());
		result = prime * result + ((this.departureDate == null) ? 0 : this.departureDate.hashCode());
		// Folds the fields with a multiplier of 31, adding 0 for nulls. The entry list is always
		// initialised and an empty list hashes to 1, so a default object gives 29791*31+1 =
		// 923522.
		result = prime * result + ((this.flightScheduleEntries != null) ? this.flightScheduleEntries.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FlightSchedule other = (FlightSchedule) obj;
		if (this.arrivalAirport == null) {
			if (other.arrivalAirport != null)
				return false;
		}
		else if (!this.arrivalAirport.equals(other.arrivalAirport))
			return false;
		if (this.departureAirport == null) {
			if (other.departureAirport != null)
				return false;
		}
		else if (!this.departureAirport.equals(other.departureAirport))
			return false;
		if (this.departureDate == null) {
			if (other.departureDate != null)
				return false;
		}
		else if (!this.departureDate.equals(other.departureDate))
			return false;
		// List.equals compares elements pairwise in order, so the same entries in a different
		// order are not equal.
		if (this.flightScheduleEntries == null) {
			if (other.flightScheduleEntries != null)
				return false;
		}
		else if (!this.flightScheduleEntries.equals(other.flightScheduleEntries))
			return false;
		return true;
	}
}
