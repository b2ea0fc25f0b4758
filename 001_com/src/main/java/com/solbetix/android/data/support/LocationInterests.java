/*
 * Holds one location interest: a radius, start and end times in minutes, a Type string and an
 * enabled flag, read either from JSON or from a Parcel. Both constructors fill the same five
 * fields. The Parcel layout is three ints, then the string, then the flag stored as an int.
 */
package com.solbetix.android.data.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInterests implements IJsonFieldNames, Parcelable {
	
	public static final Parcelable.Creator<LocationInterests> CREATOR = new Parcelable.Creator<LocationInterests>() {
		public LocationInterests createFromParcel(Parcel in) {
			return new LocationInterests(in);
		}

		public LocationInterests[] newArray(int size) {
			return new LocationInterests[size];
		}
	};
	
	/**
	 * All five keys are required, so a missing key throws JSONException, and the constructor does
	 * no range checks on the numbers.
	 */
	public LocationInterests(JSONObject json) throws JSONException {
		super();
		radius = json.getInt("Radius");
		startTimeMinutes = json.getInt("StartTimeMinutes");
		endTimeMinutes = json.getInt("EndTimeMinutes");
		type = json.getString("Type");
		enabled = json.getBoolean("Enabled");
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes. The flag comes back true for any nonzero
	 * int, so a written 1 reads back as true and a written 0 as false.
	 */
	public LocationInterests(Parcel in) {
		radius = in.readInt();
		startTimeMinutes = in.readInt();
		endTimeMinutes = in.readInt();
		type = in.readString();
		enabled = in.readInt() != 0;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(radius);
		dest.writeInt(startTimeMinutes);
		dest.writeInt(endTimeMinutes);
		dest.writeString(type);
		dest.writeInt(enabled ? 1 : 0);
	}
	
	private int radius;
	private int startTimeMinutes;
	private int endTimeMinutes;
	private String type;
	private boolean enabled;
	
	public int getRadius() {
		return radius;
	}
	public int getStartTimeMinutes() {
		return startTimeMinutes;
	}
	public int getEndTimeMinutes() {
		return endTimeMinutes;
	}
	public String getType() {
		return type;
	}
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the constants Boolean.hashCode uses, so the flag hashes the way a
		// Boolean would.
		result = prime * result + (enabled ? 1231 : 1237);
		result = prime * result + endTimeMinutes;
		result = prime * result + radius;
		result = prime * result + startTimeMinutes;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	/**
	 * Compares the four primitive fields first, then the type with a null-safe check; all five
	 * must match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocationInterests other = (LocationInterests) obj;
		if (enabled != other.enabled)
			return false;
		if (endTimeMinutes != other.endTimeMinutes)
			return false;
		if (radius != other.radius)
			return false;
		if (startTimeMinutes != other.startTimeMinutes)
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		return true;
	}
	
}
