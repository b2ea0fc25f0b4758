/*
 * Holds check-in settings parsed from one JSON object: the ElectronicBPAirports strings, a
 * not-available message, the mileage partner Airline entries and two security question strings. An
 * instance can be built empty, from JSON, or from a Parcel. On the Parcel path, readFromParcel
 * must read the fields in exactly the order writeToParcel writes them. The getters return the
 * internal lists themselves, so callers share this object's state. equals and hashCode cover all
 * five fields.
 */
package com.solbetix.android.data.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.Airline;
import com.solbetix.android.data.IJsonFieldNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInConfig implements IJsonFieldNames, Parcelable {
	
	/**
	 * Android uses this static CREATOR to rebuild instances from a Parcel; createFromParcel
	 * delegates to the Parcel constructor, and newArray only allocates a null-filled array of the
	 * requested size.
	 */
	public static final Parcelable.Creator<CheckInConfig> CREATOR = new Parcelable.Creator<CheckInConfig>() {
        public CheckInConfig createFromParcel(Parcel in) {
            return new CheckInConfig(in);
        }

        public CheckInConfig[] newArray(int size) {
            return new CheckInConfig[size];
        }
    };
		
	public CheckInConfig() {
		super();
	}
	
	/**
	 * Every key read here is required: getJSONArray and getString throw JSONException when a key
	 * is absent, so no partially filled object is returned. Field initializers run before this
	 * body, so the lists already exist when items are appended.
	 */
	public CheckInConfig(JSONObject json) throws JSONException {
		this();
		
		JSONArray electronicBpArray = json.getJSONArray("ElectronicBPAirports");
		for (int idx = 0; idx < electronicBpArray.length(); idx++) {
			// The raw element is cast, so a non-string element such as a number fails with
			// ClassCastException, not JSONException.
			electronicBpAirports.add((String) electronicBpArray.get(idx));
		}
		
		noElectronicBpMessage = json.getString("ElectronicBPNotAvailableMessage");

		JSONArray partnersArray = json.getJSONArray("MileagePartners");
		for (int idx = 0; idx < partnersArray.length(); idx++) {
			// Each partner entry must be a JSON object; how its contents are parsed is up to the
			// Airline constructor.
			mileagePartners.add(new Airline(partnersArray.getJSONObject(idx)));
		}
		
		securityQuestion1 = json.getString("SecurityQuestion1");
		securityQuestion2 = json.getString("SecurityQuestion2");
	}

	/**
	 * Safe to hand straight to readFromParcel because the lists are freshly initialised and empty
	 * here.
	 */
	public CheckInConfig(Parcel parcel) {
		this();
		readFromParcel(parcel);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the wire format: readFromParcel must read the same five values in
		// the same sequence, or every later field is read from the wrong position.
		dest.writeStringList(electronicBpAirports);
		dest.writeString(noElectronicBpMessage);
		// Partners are written as an Object array through writeArray, which is why readFromParcel
		// passes a class loader and casts each element back to Airline.
		dest.writeArray(mileagePartners.toArray(new Airline[mileagePartners.size()]));
		dest.writeString(securityQuestion1);
		dest.writeString(securityQuestion2);
	}
	
	public void readFromParcel(Parcel in) {
		in.readStringList(electronicBpAirports);
		noElectronicBpMessage = in.readString();
		// Partners are appended after whatever the list already holds, so calling this on an
		// object that already has partners keeps both the old and the new ones.
		for (Object airline : in.readArray(Airline.class.getClassLoader())) {
			mileagePartners.add((Airline) airline);
		}
		securityQuestion1 = in.readString();
		securityQuestion2 = in.readString();
	}

	private List<String> electronicBpAirports = new ArrayList<String>();
	private String noElectronicBpMessage;
	private List<Airline> mileagePartners = new ArrayList<Airline>();
	private String securityQuestion1;
	private String securityQuestion2;
	
	public List<String> getElectronicBpAirports() {
		return electronicBpAirports;
	}
	public String getNoElectronicBpMessage() {
		return noElectronicBpMessage;
	}
	public List<Airline> getMileagePartners() {
		return mileagePartners;
	}
	public String getSecurityQuestion1() {
		return securityQuestion1;
	}
	public String getSecurityQuestion2() {
		return securityQuestion2;
	}

	/**
	 * Combines the five fields with the multiply-by-31 scheme, and a null field adds 0. List
	 * hashes depend on element order, which matches the order-sensitive List.equals used below.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((electronicBpAirports == null) ? 0 : electronicBpAirports
						.hashCode());
		result = prime * result
				+ ((mileagePartners == null) ? 0 : mileagePartners.hashCode());
		result = prime
				* result
				+ ((noElectronicBpMessage == null) ? 0 : noElectronicBpMessage
						.hashCode());
		result = prime
				* result
				+ ((securityQuestion1 == null) ? 0 : securityQuestion1
						.hashCode());
		result = prime
				* result
				+ ((securityQuestion2 == null) ? 0 : securityQuestion2
						.hashCode());
		return result;
	}

	/**
	 * Two configs are equal only when all five fields match; the lists must hold equal elements in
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
		CheckInConfig other = (CheckInConfig) obj;
		if (electronicBpAirports == null) {
			if (other.electronicBpAirports != null)
				return false;
		} else if (!electronicBpAirports.equals(other.electronicBpAirports))
			return false;
		if (mileagePartners == null) {
			if (other.mileagePartners != null)
				return false;
		} else if (!mileagePartners.equals(other.mileagePartners))
			return false;
		if (noElectronicBpMessage == null) {
			if (other.noElectronicBpMessage != null)
				return false;
		} else if (!noElectronicBpMessage.equals(other.noElectronicBpMessage))
			return false;
		if (securityQuestion1 == null) {
			if (other.securityQuestion1 != null)
				return false;
		} else if (!securityQuestion1.equals(other.securityQuestion1))
			return false;
		if (securityQuestion2 == null) {
			if (other.securityQuestion2 != null)
				return false;
		} else if (!securityQuestion2.equals(other.securityQuestion2))
			return false;
		return true;
	}

}
