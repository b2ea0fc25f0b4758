/*
 * Holds the airport and the estimated and scheduled local times for one end of a flight segment,
 * and serves for both departure and arrival. The JSON constructor reads both times through
 * DateUtility with the same pattern. The Parcel path restores the three objects in write order.
 * The string getters turn a missing time into an empty string, and getCodeAndTime joins the
 * airport code with the scheduled time for display.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.Airport;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.DateUtility;
import com.solbetix.android.data.IJsonFieldNames;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Holds data associated with either the departure or arrival information for a checkin available
 * flight segment;
 *
 * }...,"ArrivalInfo":{"Airport":{"Code":"ANC","Location":"Anchorage, Alaska, United States"},
 * "EstimatedLocalDateTime":"Tue, Apr 24, 2012 03:59 PM","ScheduledLocalDateTime":"Tue, Apr 24, 2012 03:59 PM"},
 * ...
 *
 */
public class CheckInAvailableFlightTravelInfo implements IJsonFieldNames, Parcelable
{
	private Airport airport;
	private AlaskaDate estimatedTimeLocal;
	private AlaskaDate scheduledTimeLocal;

	public CheckInAvailableFlightTravelInfo()
	{
	}

	public CheckInAvailableFlightTravelInfo(Airport airport,
	                                        AlaskaDate estimatedTimeLocal,
	                                        AlaskaDate scheduledTimeLocal)
	{
		this.airport = airport;
		this.estimatedTimeLocal = estimatedTimeLocal;
		this.scheduledTimeLocal = scheduledTimeLocal;
	}

	/**
	 * Constructor when given a json travel info portion of departure/arrival info where departure
	 * and arrival info look similar and share the same members.
	 *
	 * @param jsonObject
	 * @throws JSONException
	 * @throws ParseException
	 */
	public CheckInAvailableFlightTravelInfo(JSONObject jsonObject) throws JSONException, ParseException
	{
		this();
		// "Airport":{"Code":"ANC","Location":"Anchorage, Alaska, United States"},
		airport = new Airport(jsonObject.getJSONObject("Airport"));
		
		// Both keys use the same pattern and the same final false argument, so a change in the
		// service's date layout needs both calls changed.
		estimatedTimeLocal = DateUtility.extractDate(
				jsonObject, "EstimatedLocalDateTime", "EEE, MMM dd, yyyy hh:mm aa", false);
		scheduledTimeLocal = DateUtility.extractDate(
				jsonObject, "ScheduledLocalDateTime", "EEE, MMM dd, yyyy hh:mm aa", false);
	}

	/**
	 * No this() call is needed here because there are no field initialisers; all three fields come
	 * from the parcel.
	 */
	public CheckInAvailableFlightTravelInfo(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// Written as airport, estimated, scheduled; readFromParcel depends on this order.
		parcel.writeParcelable(airport, flags);
		parcel.writeParcelable(estimatedTimeLocal, flags);
		parcel.writeParcelable(scheduledTimeLocal, flags);
	}

	public void readFromParcel(Parcel parcel)
	{
		airport = parcel.readParcelable(Airport.class.getClassLoader());
		estimatedTimeLocal = parcel.readParcelable(AlaskaDate.class.getClassLoader());
		scheduledTimeLocal = parcel.readParcelable(AlaskaDate.class.getClassLoader());
	}

	/**
	 * Requires airport to be set: on an object made with the no-argument constructor, this and
	 * getAirportLocation throw NullPointerException.
	 */
	public String getAirportCode()
	{
		return airport.getCode();
	}

	public String getAirportLocation()
	{
		return airport.getLocation();
	}

	public Airport getAirport()
	{
		return airport;
	}

	/**
	 * Both branches yield the field itself, so this simply returns null when no estimated time was
	 * set.
	 */
	public AlaskaDate getEstimatedTimeLocal()
	{
		return estimatedTimeLocal == null ? null : estimatedTimeLocal;
	}

	public String getEstimatedTimeLocal(String toFormat)
	{
		// Returns an empty string rather than null when the time is missing; otherwise the pattern
		// is handed to getDateText.
		return estimatedTimeLocal == null ? "" : estimatedTimeLocal.getDateText(toFormat);
	}

	public AlaskaDate getScheduledTimeLocal()
	{
		return scheduledTimeLocal == null ? null : scheduledTimeLocal;
	}

	public String getScheduledTimeLocal(String toFormat)
	{
		return scheduledTimeLocal == null ? "" : scheduledTimeLocal.getDateText(toFormat);
	}

	/**
	 * Query that builds a string in this format: 'code time', using the scheduled local time
	 *
	 * @return string of code time
	 */
	public String getCodeAndTime()
	{
		// The time uses pattern h:mm a; when the scheduled time is missing, the result is the code
		// plus a trailing space, for example "ANC ".
		return String.format("%s %s", getAirportCode(), getScheduledTimeLocal("h:mm a"));
	}

	public static Creator<CheckInAvailableFlightTravelInfo> getCreator()
	{
		return CREATOR;
	}

	public static final Parcelable.Creator<CheckInAvailableFlightTravelInfo> CREATOR = new Parcelable.Creator<
	CheckInAvailableFlightTravelInfo>()
	{
		public CheckInAvailableFlightTravelInfo createFromParcel(Parcel in)
		{
			return new CheckInAvailableFlightTravelInfo(in);
		}
		public CheckInAvailableFlightTravelInfo[] newArray(int size)
		{
			return new CheckInAvailableFlightTravelInfo[size];
		}
	};

	@Override
	public int hashCode() {
		// A 31-multiplier fold over the same three fields equals compares, with null counting as
		// 0; all three null gives 1, 31, 961, 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((airport == null) ? 0 : airport.hashCode());
		result = prime
				* result
				+ ((estimatedTimeLocal == null) ? 0 : estimatedTimeLocal
						.hashCode());
		result = prime
				* result
				+ ((scheduledTimeLocal == null) ? 0 : scheduledTimeLocal
						.hashCode());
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
		CheckInAvailableFlightTravelInfo other = (CheckInAvailableFlightTravelInfo) obj;
		if (airport == null) {
			if (other.airport != null)
				return false;
		} else if (!airport.equals(other.airport))
			return false;
		if (estimatedTimeLocal == null) {
			if (other.estimatedTimeLocal != null)
				return false;
		} else if (!estimatedTimeLocal.equals(other.estimatedTimeLocal))
			return false;
		if (scheduledTimeLocal == null) {
			if (other.scheduledTimeLocal != null)
				return false;
		} else if (!scheduledTimeLocal.equals(other.scheduledTimeLocal))
			return false;
		return true;
	}

}
