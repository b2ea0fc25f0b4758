/*
 * Models one flight choice from the check-in service: its index, departure and arrival airports,
 * offer flags and an ordered list of segments. The JSON constructor reads every key with the
 * throwing getters, so a missing key aborts construction. Each nested object is parsed by its own
 * class, and a segment's ParseException is turned into a JSONException. writeToParcel and
 * readFromParcel must keep the same field order, with each nested type supplying its own
 * Parcelable format. equals and hashCode cover the same five fields, so instances can be compared
 * after a parcel round trip.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.AirportCodeLocation;
import com.solbetix.android.data.IJsonFieldNames;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Handles an available flight. An available flight object is returned within an available flight
 * response object from the checkin web service.
 *
 * {"Index":1,
 * "ArrivalAirport":{"Code":"ANC","Location":"Anchorage, Alaska, United States"},
 * "DepartureAirport":{"Code":"SEA","Location":"Seattle-Tacoma, Washington"},
 * "Offers":{"Complimentary":false,"Paid":true,"Standby":false},"Segments":[...]}
 *
 */
public class CheckInAvailableFlight implements IJsonFieldNames, Parcelable
{
	private AirportCodeLocation arrivalAirport;
	private AirportCodeLocation departureAirport;
	private int               index;
	private CheckInChangeFlightOffer offers;
	/**
	 * Starts as an empty list so both the JSON and Parcel paths can append to it directly;
	 * setSegments can replace it, including with null, which equals and hashCode tolerate.
	 */
	private List<CheckInAvailableFlightSegment> segments = new ArrayList<>();

	public CheckInAvailableFlight()
	{
	}

	/**
	 * Every getter used here throws JSONException on a missing or wrongly typed key, so
	 * construction fails rather than yielding a partial object; segment order follows the JSON
	 * array order.
	 */
	public CheckInAvailableFlight(JSONObject json) throws JSONException
	{
		this();
		// "Index":1,
		index = json.getInt("Index");

		// "ArrivalAirport":{"Code":"ANC","Location":"Anchorage, Alaska, United States"},
		arrivalAirport = new AirportCodeLocation(json.getJSONObject("ArrivalAirport"));

		// "DepartureAirport":{"Code":"SEA","Location":"Seattle-Tacoma, Washington"},
		departureAirport = new AirportCodeLocation(json.getJSONObject("DepartureAirport"));

		// "Offers":{"Complimentary":false,"Paid":true,"Standby":false},
		offers = new CheckInChangeFlightOffer(json.getJSONObject("Offers"));

		JSONArray segmentsArray = json.getJSONArray("Segments");
		for (int i = 0; i < segmentsArray.length(); i++) {
			// Segment parsing can also fail on dates with ParseException; wrapping it keeps
			// JSONException as this constructor's only checked exception, carrying the message
			// text but not the cause.
			try {
				segments.add(new CheckInAvailableFlightSegment(segmentsArray.getJSONObject(i)));
			} catch (ParseException ex) {
				throw new JSONException("Could not parse segments in JSON:" + ex.getMessage());
			}
		}
	}

	public CheckInAvailableFlight(Parcel parcel)
	{
		this();
		// Fills fields in place and relies on the field initializer having already created the
		// empty segments list.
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
		// Order is index, departure, arrival, offers, segments; readFromParcel reads in exactly
		// this order, and swapping two writes without swapping the reads mixes up the fields.
		parcel.writeInt(index);
		parcel.writeParcelable(departureAirport, flags);
		parcel.writeParcelable(arrivalAirport, flags);
		parcel.writeParcelable(offers, flags);
		CheckInAvailableFlightSegment[] availFlightArray =
				new CheckInAvailableFlightSegment[segments.size()];
		// The array is presized to the list size, so toArray fills and returns that same array
		// rather than allocating another.
		CheckInAvailableFlightSegment[] availFlightArrayCopy = segments.toArray(availFlightArray);
		parcel.writeParcelableArray(availFlightArrayCopy, flags);
	}

	public void readFromParcel(Parcel parcel)
	{
		index = parcel.readInt();
		departureAirport =
				parcel.readParcelable(AirportCodeLocation.class.getClassLoader());
		arrivalAirport =
				parcel.readParcelable(AirportCodeLocation.class.getClassLoader());
		offers =
				parcel.readParcelable(CheckInChangeFlightOffer.class.getClassLoader());
		// The cast below assumes every element is a segment, which holds because writeToParcel
		// only writes segments.
		Parcelable[] segmentsParcelable = parcel
				.readParcelableArray(CheckInAvailableFlightSegment.class.getClassLoader());
		// Appends to the current list, so if the object already holds segments, the old ones stay
		// ahead of the ones read here.
		for (Parcelable obj : segmentsParcelable) {
			segments.add((CheckInAvailableFlightSegment)obj);
		}
	}

	/**
	 * Getter method for index
	 *
	 * @return the index
	 */
	public int getIndex()
	{
		return this.index;
	}

	/**
	 * Getter method for departureAirport
	 *
	 * @return the departureAirport
	 */
	public AirportCodeLocation getDepartureAirport()
	{
		return this.departureAirport;
	}

	/**
	 * Setter method for departureAirport
	 *
	 * @param departureAirport the departureAirport to set
	 */
	public void setDepartureAirport(AirportCodeLocation departureAirport)
	{
		this.departureAirport = departureAirport;
	}

	/**
	 * Getter method for arrivalAirport
	 *
	 * @return the arrivalAirport
	 */
	public AirportCodeLocation getArrivalAirport()
	{
		return this.arrivalAirport;
	}

	/**
	 * Setter method for arrivalAirport
	 *
	 * @param arrivalAirport the arrivalAirport to set
	 */
	public void setArrivalAirport(AirportCodeLocation arrivalAirport)
	{
		this.arrivalAirport = arrivalAirport;
	}

	/**
	 * Getter method for offers
	 *
	 * @return the offers
	 */
	public CheckInChangeFlightOffer getOffers()
	{
		return this.offers;
	}

	/**
	 * Setter method for offers
	 *
	 * @param offers the offers to set
	 */
	public void setOffers(CheckInChangeFlightOffer offers)
	{
		this.offers = offers;
	}

	/**
	 * Getter method for segments
	 *
	 * @return the segments
	 */
	public List<CheckInAvailableFlightSegment> getSegments()
	{
		return this.segments;
	}

	/**
	 * Setter method for segments
	 *
	 * @param segments the segments to set
	 */
	public void setSegments(List<CheckInAvailableFlightSegment> segments)
	{
		this.segments = segments;
	}

	/**
	 * Setter method for index
	 *
	 * @param index the index to set
	 */
	public void setIndex(int index)
	{
		this.index = index;
	}

	public static Creator<CheckInAvailableFlight> getCreator()
	{
		return CREATOR;
	}

	public static final Parcelable.Creator<CheckInAvailableFlight> CREATOR = new Parcelable.
			Creator<CheckInAvailableFlight>()
	{
		public CheckInAvailableFlight createFromParcel(Parcel in)
		{
			return new CheckInAvailableFlight(in);
		}

		public CheckInAvailableFlight[] newArray(int size)
		{
			return new CheckInAvailableFlight[size];
		}

	};

	@Override
	public int hashCode()
	{
		// A 31-multiplier fold over the same fields equals checks, with null counting as 0.
		// Example: a freshly constructed object has null airports and offers, an empty segments
		// list whose hash is 1, and index 0, giving 1, 31, 961, 29791, 923522, then 28629182.
		final int prime = 31;
		int result = 1;
		result =
				prime
				* result
				+ ((arrivalAirport == null) ? 0 : arrivalAirport.hashCode());
		result =
				prime
				* result
				+ ((departureAirport == null) ? 0 : departureAirport.hashCode());
		result = prime * result + ((offers == null) ? 0 : offers.hashCode());
		result =
				prime * result + ((segments == null) ? 0 : segments.hashCode());
		result = prime * result + index;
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
		CheckInAvailableFlight other = (CheckInAvailableFlight)obj;
		// List.equals on segments is order-sensitive and compares each pair with the segment's own
		// equals.
		if (index != other.index)
		{
			return false;
		}
		if (arrivalAirport == null)
		{
			if (other.arrivalAirport != null)
			{
				return false;
			}
		}
		else if (! arrivalAirport.equals(other.arrivalAirport))
		{
			return false;
		}
		if (departureAirport == null)
		{
			if (other.departureAirport != null)
			{
				return false;
			}
		}
		else if (! departureAirport.equals(other.departureAirport))
		{
			return false;
		}
		if (offers == null)
		{
			if (other.offers != null)
			{
				return false;
			}
		}
		else if (! offers.equals(other.offers))
		{
			return false;
		}
		if (segments == null)
		{
			if (other.segments != null)
			{
				return false;
			}
		}
		else if (! segments.equals(other.segments))
		{
			return false;
		}
		return true;
	}

}
