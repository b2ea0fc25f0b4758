package com.solbetix.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An airport as the /airports service describes it: code, display location ("Seattle, WA"),
 * city/state, airport name and coordinates. Lists and local lookups often know only the code and
 * location; the other texts then fall back to the location, so displays and the airport cache
 * never meet a null.
 */
public class Airport implements IJsonFieldNames, Parcelable {
	private static final String CITY_STATE = "CityState";

	private String code;
	private String location;
	private String cityState;
	private String name;
	private float latitude;
	private float longitude;
	/**
	 * Miles from the current location; set only by nearby searches, 0 otherwise.
	 */
	private float distance;

	public Airport(String code, String location) {
		this.code = code;
		this.location = location;
		this.cityState = location;
		this.name = location;
	}

	public Airport(String code, float latitude, float longitude) {
		this(code, "");
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Code is required. Location, CityState and Name are optional texts, and the coordinates are
	 * optional numbers (0 when absent).
	 */
	public Airport(JSONObject json) throws JSONException {
		this(json.getString(CODE), json.optString(LOCATION, ""));
		this.cityState = json.optString(CITY_STATE, location);
		this.name = json.optString(NAME, location);
		this.latitude = (float) json.optDouble(LATITUDE, 0);
		this.longitude = (float) json.optDouble(LONGITUDE, 0);
	}

	public Airport(Parcel in) {
		this.code = in.readString();
		this.location = in.readString();
		this.cityState = in.readString();
		this.name = in.readString();
		this.latitude = in.readFloat();
		this.longitude = in.readFloat();
		this.distance = in.readFloat();
	}

	public String getCode() {
		return code;
	}

	public String getLocation() {
		return location;
	}

	public String getCityState() {
		return cityState;
	}

	public String getName() {
		return name;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * Same keys the JSON constructor reads, so cached airports read back unchanged.
	 */
	public JSONObject getJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(CODE, code);
		json.put(LOCATION, location);
		json.put(CITY_STATE, cityState);
		json.put(NAME, name);
		json.put(LATITUDE, (double) latitude);
		json.put(LONGITUDE, (double) longitude);
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(location);
		dest.writeString(cityState);
		dest.writeString(name);
		dest.writeFloat(latitude);
		dest.writeFloat(longitude);
		dest.writeFloat(distance);
	}

	public static final Parcelable.Creator<Airport> CREATOR = new Parcelable.Creator<Airport>() {
		@Override
		public Airport createFromParcel(Parcel in) {
			return new Airport(in);
		}

		@Override
		public Airport[] newArray(int size) {
			return new Airport[size];
		}
	};

	/**
	 * Airports are the same airport when their codes match, ignoring case.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Airport other = (Airport) obj;
		return code == null ? other.code == null : code.equalsIgnoreCase(other.code);
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.toUpperCase().hashCode();
	}

	@Override
	public String toString() {
		return code;
	}
}
