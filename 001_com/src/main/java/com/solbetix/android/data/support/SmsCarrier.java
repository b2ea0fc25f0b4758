/*
 * Holds one SMS carrier, built directly, from a JSON object or from a Parcel, and writes itself
 * back to a Parcel for passing between Android components. The Parcel constructor and
 * writeToParcel share the order name, domain. equals and hashCode use both fields, so two carriers
 * with the same name but different domains are distinct.
 */
package com.solbetix.android.data.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mobile carrier for SMS flight alerts: its name and the e-mail domain that relays
 * text messages to its phones.
 */
public class SmsCarrier implements IJsonFieldNames, Parcelable {

	/**
	 * Android finds this static field by its name to unparcel a SmsCarrier; it only forwards to
	 * the Parcel constructor.
	 */
	public static final Parcelable.Creator<SmsCarrier> CREATOR = new Parcelable.Creator<SmsCarrier>() {
		@Override
		public SmsCarrier createFromParcel(Parcel in) {
			return new SmsCarrier(in);
		}

		@Override
		public SmsCarrier[] newArray(int size) {
			return new SmsCarrier[size];
		}
	};

	private String name;
	private String domain;

	/**
	 * Takes both values as given, without checks.
	 */
	public SmsCarrier(String name, String domain) {
		this.name = name;
		this.domain = domain;
	}

	/**
	 * Name and Domain are required.
	 */
	public SmsCarrier(JSONObject json) throws JSONException {
		// getString throws JSONException when either key is missing.
		this.name = json.getString("Name");
		this.domain = json.getString("Domain");
	}

	/**
	 * Reads in the order writeToParcel writes; the two must change together.
	 */
	public SmsCarrier(Parcel in) {
		this.name = in.readString();
		this.domain = in.readString();
	}

	public String getName() {
		return name;
	}

	public String getDomain() {
		return domain;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(domain);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each field is folded in as 31 * result + hash, with null counting as 0, matching equals.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((domain == null) ? 0 : domain.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SmsCarrier other = (SmsCarrier) obj;
		return eq(name, other.name) && eq(domain, other.domain);
	}

	/**
	 * Two nulls count as equal; null against a non-null string does not.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Pickers show the name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
