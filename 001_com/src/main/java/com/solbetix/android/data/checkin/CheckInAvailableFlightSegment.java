/*
 * Holds one leg of an available flight: aircraft code, arrival and departure travel info, the
 * marketing and operating carrier flights, stop count, and delay and downgrade flags. The JSON
 * constructor requires every key and builds nested objects through their own constructors, letting
 * ParseExceptions from the travel-info dates escape to the caller. Parcel writing and reading
 * mirror each other field by field, with the two flags carried as text. equals and hashCode cover
 * all eight fields.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.util.ParcelUtils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This is a holding class for the available flight segment data associated with a
 * CheckInAvailableFlight
 *
 * "Aircraft":"BE6","ArrivalInfo":{"Airport":{...},"EstimatedLocalDateTime":"",
 *    "ScheduledLocalDateTime":""},"DepartureInfo":{...},"IsDelayed":false,"IsDowngrade":false,
 *    "MarketedBy":{...},
 *    "NumberOfStops":0,
 *    "OperatedBy":{...}
 * }, ...
 *
 */
public class CheckInAvailableFlightSegment implements IJsonFieldNames, Parcelable
{
	private String                     aircraft;
	private CheckInAvailableFlightTravelInfo arrivalInfo;
	private CheckInAvailableFlightTravelInfo departureInfo;
	private AirlineFlight              operatedBy;
	private AirlineFlight   					marketedBy;
	private int                        numberOfStops;
	/**
	 * These initialisers only matter for the no-argument constructor; the JSON and all-fields
	 * constructors overwrite both flags.
	 */
	private boolean            				 isDelayed   = false;
	private boolean                    isDowngrade = false;

	public CheckInAvailableFlightSegment()
	{
	}

	public CheckInAvailableFlightSegment(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	/**
	 * Parameters come in a different order from the fields, with arrival before departure and
	 * marketedBy before numberOfStops and operatedBy; the two info arguments share a type, as do
	 * the two AirlineFlight arguments, so swapping them still compiles.
	 */
	public CheckInAvailableFlightSegment(String aircraft,
	                                	 CheckInAvailableFlightTravelInfo arrivalInfo,
					                     CheckInAvailableFlightTravelInfo departureInfo,
		                                 boolean isDelayed,
						                 boolean isDowngrade,
	            			             AirlineFlight marketedBy,
		                                 int numberOfStops,
	                            		 AirlineFlight operatedBy)
	{
		this.aircraft     = aircraft;
		this.arrivalInfo  = arrivalInfo;
		this.departureInfo = departureInfo;
		this.isDelayed    = isDelayed;
		this.isDowngrade  = isDowngrade;
		this.marketedBy   = marketedBy;
		this.numberOfStops = numberOfStops;
		this.operatedBy   = operatedBy;
	}

	public CheckInAvailableFlightSegment(JSONObject json) throws JSONException, ParseException
	{
		this();
		// getString, getJSONObject, getBoolean and getInt each throw JSONException when the key is
		// absent, so every key read here is mandatory.
		aircraft = json.getString("Aircraft");
		// Arrival and departure go through the same travel-info parser, and either may throw
		// ParseException on its date fields.
		arrivalInfo = new CheckInAvailableFlightTravelInfo(json.getJSONObject("ArrivalInfo"));
		departureInfo = new CheckInAvailableFlightTravelInfo(json.getJSONObject("DepartureInfo"));
		isDelayed = json.getBoolean("IsDelayed");
		isDowngrade = json.getBoolean("IsDowngrade");
		marketedBy = new AirlineFlight(json.getJSONObject("MarketedBy"));
		numberOfStops = json.getInt("NumberOfStops");
		operatedBy = new AirlineFlight(json.getJSONObject("OperatedBy"));
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// Write order is aircraft, arrival, departure, isDelayed, isDowngrade, marketedBy,
		// numberOfStops, operatedBy; readFromParcel must match it one for one.
		parcel.writeString(aircraft);
		parcel.writeParcelable(arrivalInfo, flags);
		parcel.writeParcelable(departureInfo, flags);
		// The flags travel as the strings "true" or "false" rather than as ints, so the reader
		// must parse them back as text.
		parcel.writeString(Boolean.toString(isDelayed));
		parcel.writeString(Boolean.toString(isDowngrade));
		parcel.writeParcelable(marketedBy, flags);
		parcel.writeInt(numberOfStops);
		parcel.writeParcelable(operatedBy, flags);
	}

	public void readFromParcel(Parcel parcel)
	{
		aircraft = parcel.readString();
		arrivalInfo = parcel.readParcelable(
				CheckInAvailableFlightTravelInfo.class.getClassLoader());
		departureInfo = parcel.readParcelable(
				CheckInAvailableFlightTravelInfo.class.getClassLoader());
		// Boolean.parseBoolean yields true only for "true" in any letter case; null or any other
		// text becomes false.
		isDelayed = Boolean.parseBoolean(ParcelUtils.readString(parcel, "false"));
		isDowngrade = Boolean.parseBoolean(ParcelUtils.readString(parcel, "false"));
		marketedBy = parcel.readParcelable(AirlineFlight.class.getClassLoader());
		numberOfStops = parcel.readInt();
		operatedBy = parcel.readParcelable(AirlineFlight.class.getClassLoader());

	}

	public String getAircraft()
	{
		return aircraft;
	}

	public CheckInAvailableFlightTravelInfo getArrivalInfo()
	{
		return arrivalInfo;
	}

	public CheckInAvailableFlightTravelInfo getDepartureInfo()
	{
		return departureInfo;
	}

	public AirlineFlight getOperatedBy()
	{
		return operatedBy;
	}

	public AirlineFlight getMarketedBy()
	{
		return marketedBy;
	}

	public int getNumberOfStops()
	{
		return numberOfStops;
	}

	public boolean getIsDelayed()
	{
		return isDelayed;
	}

	public boolean getIsDowngrade()
	{
		return isDowngrade;
	}

	public static Creator<CheckInAvailableFlightSegment> getCreator()
	{
		return CREATOR;
	}

	public static final Parcelable.Creator<CheckInAvailableFlightSegment> CREATOR = new Parcelable.Creator<CheckInAvailableFlightSegment>()
					{
						public CheckInAvailableFlightSegment createFromParcel(Parcel in)
						{
							return new CheckInAvailableFlightSegment(in);
						}

						public CheckInAvailableFlightSegment[] newArray(int size)
						{
							return new CheckInAvailableFlightSegment[size];
						}

					};

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((aircraft == null) ? 0 : aircraft.hashCode());
		result = prime * result + ((arrivalInfo == null) ? 0 : arrivalInfo.hashCode());
		result = prime * result + ((departureInfo == null) ? 0 : departureInfo.hashCode());
		result = prime * result + ((marketedBy == null) ? 0 : marketedBy.hashCode());
		result = prime * result + ((operatedBy == null) ? 0 : operatedBy.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false; the negated form
		// on the next line maps the same way.
		result = prime * result + (isDelayed ? 1231 : 1237);
		result = prime * result + (! isDowngrade ? 1237 : 1231);
		result = prime * result + numberOfStops;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		CheckInAvailableFlightSegment other = (CheckInAvailableFlightSegment)obj;
		if (aircraft == null)
		{
			if (other.aircraft != null)
			{
				return false;
			}
		}
		else if (! aircraft.equals(other.aircraft))
		{
			return false;
		}
		if (arrivalInfo == null)
		{
			if (other.arrivalInfo != null)
			{
				return false;
			}
		}
		else if (! arrivalInfo.equals(other.arrivalInfo))
		{
			return false;
		}
		if (departureInfo == null)
		{
			if (other.departureInfo != null)
			{
				return false;
			}
		}
		else if (! departureInfo.equals(other.departureInfo))
		{
			return false;
		}
		if (marketedBy == null)
		{
			if (other.marketedBy != null)
			{
				return false;
			}
		}
		else if (! marketedBy.equals(other.marketedBy))
		{
			return false;
		}
		if (operatedBy == null)
		{
			if (other.operatedBy != null)
			{
				return false;
			}
		}
		else if (! operatedBy.equals(other.operatedBy))
		{
			return false;
		}
		// The primitive fields are checked after the object fields, and any single mismatch
		// returns false.
		if (numberOfStops != other.numberOfStops)
		{
			return false;
		}
		else if (isDelayed != other.isDelayed)
		{
			return false;
		}
		else if (isDowngrade != other.isDowngrade)
		{
			return false;
		}
		return true;
	}

}
