/*
 * Pairs a leg's departure and arrival end points with a status string, and provides the end points
 * through the getArrival and getDeparture methods of IFlightSegmentOrLegStatus. All three JSON
 * keys are required, and a missing one makes getJSONObject or getString throw JSONException.
 * Parcel data is written as arrival, then departure, then status, and read back in that same
 * order.
 */
package com.solbetix.android.data.flights;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.FlightEndPoint;
import com.solbetix.android.data.IJsonFieldNames;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightLegStatus
implements IJsonFieldNames, IFlightSegmentOrLegStatus, Parcelable {
	private FlightEndPoint arrivalInfo;
	private FlightEndPoint departureInfo;
	private String status;
	
	public FlightLegStatus() {
		
	}
	
	public FlightLegStatus(JSONObject jsonObject)
	throws JSONException, ParseException {
		this();
		this.arrivalInfo = new FlightEndPoint(jsonObject.getJSONObject("ArrivalInfo"));
		this.departureInfo = new FlightEndPoint(jsonObject.getJSONObject("DepartureInfo"));
		// Status is kept as raw text, with no check against any fixed set of values.
		this.status = jsonObject.getString("Status");
	}
	
	public FlightLegStatus(Parcel parcel) {
		this();
		readFromParcel(parcel);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Arrival is written before departure, and readFromParcel reads them in the same order.
		// Swapping only one side would put departure data into arrivalInfo.
		dest.writeParcelable(this.arrivalInfo, flags);
		dest.writeParcelable(this.departureInfo, flags);
		dest.writeString(this.status);
	}
	
    public void readFromParcel(Parcel in) {
    	this.arrivalInfo = in.readParcelable(FlightEndPoint.class.getClassLoader());
        this.departureInfo = in.readParcelable(FlightEndPoint.class.getClassLoader());
        this.status = in.readString();
    }
	
    public static final Parcelable.Creator<FlightLegStatus> CREATOR = new Parcelable.Creator<FlightLegStatus>() {
    	@Override
    	public FlightLegStatus createFromParcel(Parcel in) {
    		return new FlightLegStatus(in);
    	}
    	
    	@Override
    	public FlightLegStatus[] newArray(int size) {
    		return new FlightLegStatus[size];
    	}
    };
    
	/**
	 * Meets the shared interface getter by returning the end point parsed from ArrivalInfo.
	 */
	@Override
	public FlightEndPoint getArrival() {
		return this.arrivalInfo;
	}
	
	@Override
	public FlightEndPoint getDeparture() {
		return this.departureInfo;
	}
	
	/**
	 * @return the status
	 */
	public String getStatus() {
		return this.status;
	}
	
	@Override
	public int hashCode() {
		// Folds the fields with a multiplier of 31, adding 0 for nulls. With all three fields null
		// the result is 31^3 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((this.arrivalInfo == null) ? 0 : this.arrivalInfo.hashCode());
		result = prime
				* result
				+ ((this.departureInfo == null) ? 0 : this.departureInfo
						.hashCode());
		result = prime * result + ((this.status != null) ? this.status.hashCode() : 0);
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
		FlightLegStatus other = (FlightLegStatus) obj;
		if (this.arrivalInfo == null) {
			if (other.arrivalInfo != null)
				return false;
		}
		else if (!this.arrivalInfo.equals(other.arrivalInfo))
			return false;
		if (this.departureInfo == null) {
			if (other.departureInfo != null)
				return false;
		}
		else if (!this.departureInfo.equals(other.departureInfo))
			return false;
		if (this.status == null) {
			if (other.status != null)
				return false;
		}
		else if (!this.status.equals(other.status))
			return false;
		return true;
	}
}
