/*
 * One schedule option: a weekly schedule string and the ordered flight segments that make it up.
 * Segments come from the required FlightSegments array and keep that array's order, and
 * getFirstSegment and getLastSegment return the two ends of that sequence. Parcel writing sends
 * the schedule string, then the segments as a typed array, and they are read back in the same
 * order.
 */
package com.solbetix.android.data.flights;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightScheduleEntry
implements IJsonFieldNames, Parcelable {
	private List<FlightSegment> segments = new ArrayList<FlightSegment>();
	private String weeklySchedule;
	
	public FlightScheduleEntry() {
		
	}
	
	public FlightScheduleEntry(JSONObject jsonObject)
	throws JSONException, ParseException {
		this();
		this.weeklySchedule = jsonObject.getString("WeeklySchedule");
		JSONArray entryArray = jsonObject.getJSONArray("FlightSegments");
		for (int i = 0; i < entryArray.length(); i++)
			this.segments.add(new FlightSegment(entryArray.getJSONObject(i)));
	}
	
	public FlightScheduleEntry(Parcel parcel) {
		this();
		readFromParcel(parcel);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.weeklySchedule);
        FlightSegment[] segmentArray = new FlightSegment[segments.size()];
        segmentArray = segments.toArray(segmentArray);
        dest.writeArray(segmentArray);
	}
	
    public void readFromParcel(Parcel in) {
        this.weeklySchedule = in.readString();
		// Appends the cast segments to the list, which is empty after the Parcel constructor.
		for (Object obj : in.readArray(FlightSegment.class.getClassLoader()))
			this.segments.add((FlightSegment) obj);
    }
    
    public static final Parcelable.Creator<FlightScheduleEntry> CREATOR = new Parcelable.Creator<FlightScheduleEntry>() {
    	public FlightScheduleEntry createFromParcel(Parcel in) {
    		return new FlightScheduleEntry(in);
    	}
    	
    	public FlightScheduleEntry[] newArray(int size) {
    		return new FlightScheduleEntry[size];
    	}
    };

	/**
	 * @return the weeklySchedule
	 */
	public String getWeeklySchedule() {
		return this.weeklySchedule;
	}

	/**
	 * @return the segments
	 */
	public List<FlightSegment> getSegments() {
		return this.segments;
	}
	
	/**
	 * Requires at least one segment. On an empty list, get(0) throws IndexOutOfBoundsException.
	 */
	public FlightSegment getFirstSegment() {
		return this.segments.get(0);
	}
	
	/**
	 * With three segments this returns index 2. An empty list leads to get(-1), which throws
	 * IndexOutOfBoundsException.
	 */
	public FlightSegment getLastSegment() {
		return this.segments.get(this.segments.size() - 1);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// segments is never null, so it always adds the list hash. An entry with no segments and
		// no schedule hashes to 31*(31+1) = 992.
		result = prime * result + ((segments == null) ? 0 : segments.hashCode());
		result = prime * result + ((this.weeklySchedule != null) ? this.weeklySchedule.hashCode() : 0);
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
		FlightScheduleEntry other = (FlightScheduleEntry) obj;
		if (segments == null) {
			if (other.segments != null)
				return false;
		}
		else if (!segments.equals(other.segments))
			return false;
		if (this.weeklySchedule == null) {
			if (other.weeklySchedule != null)
				return false;
		}
		else if (!this.weeklySchedule.equals(other.weeklySchedule))
			return false;
		return true;
	}
}
