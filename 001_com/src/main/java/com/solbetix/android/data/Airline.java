package com.solbetix.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An airline: its two-letter code (for example "AS") and its display name. Built from the
 * server's "Airline" object ({"Code", "Name"}) or from values the app already holds.
 */
public class Airline implements IJsonFieldNames, Parcelable {
	private String code;
	private String name;

	public Airline(String code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * Code is required; Name is optional and stays "" when absent.
	 */
	public Airline(JSONObject json) throws JSONException {
		this.code = json.getString(CODE);
		this.name = json.optString(NAME, "");
	}

	public Airline(Parcel in) {
		this.code = in.readString();
		this.name = in.readString();
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * Same keys the JSON constructor reads, so the result reads back into an equal airline.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(CODE, code);
		json.put(NAME, name);
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<Airline> CREATOR = new Parcelable.Creator<Airline>() {
		@Override
		public Airline createFromParcel(Parcel in) {
			return new Airline(in);
		}

		@Override
		public Airline[] newArray(int size) {
			return new Airline[size];
		}
	};

	/**
	 * Airlines are equal when their codes match, ignoring case.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Airline other = (Airline) obj;
		return code == null ? other.code == null : code.equalsIgnoreCase(other.code);
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.toUpperCase().hashCode();
	}

	@Override
	public String toString() {
		return code + " " + name;
	}
}
