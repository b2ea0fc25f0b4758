/*
 * Parses one entry of the LocationEvents array into a list of LocationInterests and a Type string.
 * It moves across a Parcel using typed-list calls rather than a generic Object array.
 */
package com.solbetix.android.data.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A location event group: a Type string plus its location interests. It is built from JSON and
 * travels in a Parcel with its Support.
 */
public class LocationEventsConfig implements IJsonFieldNames, Parcelable {
	
	public static final Parcelable.Creator<LocationEventsConfig> CREATOR = new Parcelable.Creator<LocationEventsConfig>() {
		public LocationEventsConfig createFromParcel(Parcel in) {
			return new LocationEventsConfig(in);
		}

		public LocationEventsConfig[] newArray(int size) {
			return new LocationEventsConfig[size];
		}
	};
	
	public LocationEventsConfig() {
		super();
	}
	
	/**
	 * Both keys are required, and a missing or wrongly typed one throws JSONException. Interests
	 * keep the order of the JSON array.
	 */
	public LocationEventsConfig(JSONObject json) throws JSONException {
		this();
		JSONArray locationInterestsArray = json.getJSONArray("LocationInterests");
		for (int idx = 0; idx < locationInterestsArray.length(); idx++) {
			LocationInterests locInt = new LocationInterests(locationInterestsArray.getJSONObject(idx));
			locationInterests.add(locInt);
		}
		
		type = json.getString("Type");
	}
	
	/**
	 * Reads the interests first and the type second, the same order writeToParcel uses;
	 * readTypedList fills the freshly initialised list through LocationInterests.CREATOR.
	 */
	public LocationEventsConfig(Parcel in) {
		this();
		in.readTypedList(locationInterests, LocationInterests.CREATOR);
		type = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList stores no class name per element, so the reader must already know the
		// element type, as the Parcel constructor does by passing CREATOR.
		dest.writeTypedList(locationInterests);
		dest.writeString(type);
	}
	
	private List<LocationInterests> locationInterests = new ArrayList<LocationInterests>();
	private String type;
	public String getType() {
		return type;
	}
	public List<LocationInterests> getLocationInterests() {
		return locationInterests;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((locationInterests == null) ? 0 : locationInterests
						.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	/**
	 * Two configs are equal when their types match and their interest lists hold equal elements in
	 * the same order.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocationEventsConfig other = (LocationEventsConfig) obj;
		if (locationInterests == null) {
			if (other.locationInterests != null)
				return false;
		} else if (!locationInterests.equals(other.locationInterests))
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		return true;
	}
	
}
