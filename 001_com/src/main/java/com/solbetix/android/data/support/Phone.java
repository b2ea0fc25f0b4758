/*
 * Holds one support phone entry, built from a JSON object or rebuilt from a Parcel, and writes
 * itself back to a Parcel for passing between Android components. The Parcel constructor and
 * writeToParcel share the field order name, number, dial, hours, so the two must change together.
 * equals and hashCode use all four fields, so two entries with the same number but different hours
 * are different values.
 */
package com.solbetix.android.data.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A support phone number: what it is for, the number as shown, the digits to dial and
 * the opening hours (may be empty).
 */
public class Phone implements IJsonFieldNames, Parcelable {

	/**
	 * Android finds this static field by its name to unparcel a Phone; it only forwards to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<Phone> CREATOR = new Parcelable.Creator<Phone>() {
		@Override
		public Phone createFromParcel(Parcel in) {
			return new Phone(in);
		}

		@Override
		public Phone[] newArray(int size) {
			return new Phone[size];
		}
	};

	private String name;
	private String number;
	private String dial;
	private String hours;

	/**
	 * Name and Number are required. Hours is optional and stays "" when absent; Dial falls back to
	 * the number.
	 */
	public Phone(JSONObject json) throws JSONException {
		// getString throws JSONException for a missing Name or Number, so no Phone is built from
		// such an object.
		this.name = json.getString("Name");
		this.number = json.getString("Number");
		this.dial = json.optString("Dial", number);
		this.hours = json.optString("Hours", "");
	}

	/**
	 * Reads in the order writeToParcel writes; reordering one side alone silently swaps the
	 * values.
	 */
	public Phone(Parcel in) {
		this.name = in.readString();
		this.number = in.readString();
		this.dial = in.readString();
		this.hours = in.readString();
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getDial() {
		return dial;
	}

	public String getHours() {
		return hours;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(number);
		dest.writeString(dial);
		dest.writeString(hours);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each field is folded in as 31 * result + hash, with null counting as 0, so equal entries
		// also hash equally.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		result = prime * result + ((dial == null) ? 0 : dial.hashCode());
		result = prime * result + ((hours == null) ? 0 : hours.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing classes means an instance of a subclass never equals a plain Phone.
		if (obj == null || getClass() != obj.getClass())
			return false;
		Phone other = (Phone) obj;
		return eq(name, other.name) && eq(number, other.number) && eq(dial, other.dial) && eq(hours, other.hours);
	}

	/**
	 * Two nulls count as equal; null against a non-null string does not.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

}
