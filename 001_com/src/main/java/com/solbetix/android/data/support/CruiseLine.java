/*
 * Pairs a cruise line's display name with the value sent for it. It is read from JSON, built
 * directly, or rebuilt from a Parcel. equals and hashCode use both strings, and toString returns
 * the name.
 */
package com.solbetix.android.data.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cruise line that may be given as the US destination address: its display name and the
 * value sent to the server for it.
 */
public class CruiseLine implements IJsonFieldNames, Parcelable {

	public static final Parcelable.Creator<CruiseLine> CREATOR = new Parcelable.Creator<CruiseLine>() {
		@Override
		public CruiseLine createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the first string read becomes the name
			// and the second the value, matching the order in writeToParcel.
			return new CruiseLine(in.readString(), in.readString());
		}

		@Override
		public CruiseLine[] newArray(int size) {
			return new CruiseLine[size];
		}
	};

	private String name;
	private String value;

	public CruiseLine(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Name and Value are required.
	 */
	public CruiseLine(JSONObject json) throws JSONException {
		// These keys are written as literals rather than taken from IJsonFieldNames; getString
		// throws JSONException when either key is missing.
		this.name = json.getString("Name");
		this.value = json.getString("Value");
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(value);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0, in step with the null-safe eq, so two entries with the same name
		// and value, nulls included, get the same hash.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		CruiseLine other = (CruiseLine) obj;
		return eq(name, other.name) && eq(value, other.value);
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Pickers show the name.
	 */
	@Override
	public String toString() {
		// A null name gives a null result here.
		return name;
	}
}
