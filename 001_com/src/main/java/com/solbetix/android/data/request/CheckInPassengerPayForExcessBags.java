/*
 * Holds one passenger's excess-bag counts, the bags and the bags requested, along with the
 * passenger's id and index. It converts them to and from JSON and Android Parcels, and compares
 * them by value. The JSON constructor and getJson use the same four keys, and writeToParcel and
 * readFromParcel use the same field order. equals and hashCode cover the same four fields, so
 * equal objects hash alike. isValid checks only the id.
 */
package com.solbetix.android.data.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.util.GeneralUtils;
import com.solbetix.android.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInPassengerPayForExcessBags implements IJsonFieldNames, Parcelable {

	private int numBags;
	private int numBagsRequested;
	private String passengerId;
	private int passengerIndex;

	public int getNumBags() {
		return numBags;
	}

	public int getNumBagsRequested() {
		return numBagsRequested;
	}

	public String getPassengerId() {
		return passengerId;
	}

	public int getPassengerIndex() {
		return passengerIndex;
	}

	public CheckInPassengerPayForExcessBags() {
		// empty constructor
	}

	public CheckInPassengerPayForExcessBags(int numBags,
			int numBagsRequested, String passengerId, int passengerIndex) {
		this.numBags = numBags;
		this.numBagsRequested = numBagsRequested;
		this.passengerId = passengerId;
		this.passengerIndex = passengerIndex;
	}

	/**
	 * Every key must be present and of the right type; otherwise getInt or getString throws
	 * JSONException, and no object is built.
	 */
	public CheckInPassengerPayForExcessBags(JSONObject json)
			throws JSONException {
		this();

		this.numBags = json.getInt("NumBags");
		this.numBagsRequested = json.getInt("NumBagsRequested");
		this.passengerId = json.getString("PassengerId");
		this.passengerIndex = json.getInt("PassengerIndex");
	}

	// ---------------------------------------------
	public JSONObject getJson() throws JSONException {
		// Writes the counts and index as JSON numbers and the id as a string, under the keys the
		// JSON constructor reads.
		JSONObject json = new JSONObject();

		json.put("NumBags", this.numBags);
		json.put("NumBagsRequested", this.numBagsRequested);
		json.put("PassengerId", this.passengerId);
		json.put("PassengerIndex", this.passengerIndex);

		return json;
	}

	// ---------------------------------------------
	@Override
	public int describeContents() {
		return 0;
	}

	// ---------------------------------------------
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.numBags);
		dest.writeInt(this.numBagsRequested);
		dest.writeString(this.passengerId);
		dest.writeInt(this.passengerIndex);
	}

	/**
	 * Reads int, int, string, int, matching writeToParcel. Changing the order on either side would
	 * shift every later value into the wrong field.
	 */
	public void readFromParcel(Parcel in) {
		this.numBags = in.readInt();
		this.numBagsRequested = in.readInt();
		this.passengerId = in.readString();
		this.passengerIndex = in.readInt();
	}

	/**
	 * Called by CREATOR to rebuild an instance from a Parcel. It starts from the empty constructor
	 * and then fills all four fields.
	 */
	public CheckInPassengerPayForExcessBags(Parcel parcel) {
		this();

		this.readFromParcel(parcel);
	}

	/**
	 * Android's Parcelable mechanism uses this to recreate single instances and typed arrays when
	 * unmarshalling.
	 */
	public static final Creator<CheckInPassengerPayForExcessBags> CREATOR = new Parcelable.Creator<CheckInPassengerPayForExcessBags>() {
		public CheckInPassengerPayForExcessBags createFromParcel(Parcel in) {
			return new CheckInPassengerPayForExcessBags(in);
		}

		public CheckInPassengerPayForExcessBags[] newArray(int size) {
			return new CheckInPassengerPayForExcessBags[size];
		}
	};

	// ---------------------------------------------
	@Override
	public int hashCode() {
		// Starting from 1, each field is folded in by multiplying the running value by 31 and
		// adding the field. For example, numBags 2, numBagsRequested 1, a null id and index 0 give
		// 1, then 33, 1024, 31744, and finally 984064.
		final int prime = 31;

		int result = 1;
		result = (prime * result) + this.numBags;
		result = (prime * result) + this.numBagsRequested;
		result = (prime * result) + ((this.passengerId == null) ? 0 : this.passengerId.hashCode());
		result = (prime * result) + this.passengerIndex;

		return result;
	}

	// ---------------------------------------------
	@Override
	public boolean equals(Object obj) {
		boolean result = true;

		// The same reference is equal at once. Otherwise GeneralUtils.equalsObject must accept obj
		// before the cast. The fields are then compared in declaration order, and the first
		// difference makes the result false.
		if (this != obj) {
			if (!GeneralUtils.equalsObject(this, obj)) {
				result = false;
			} else {
				CheckInPassengerPayForExcessBags other = (CheckInPassengerPayForExcessBags) obj;

				if (this.numBags != other.numBags) {
					result = false;
				} else if (this.numBagsRequested != other.numBagsRequested) {
					result = false;
				} else if (!StringUtils.equalsString(this.passengerId, other.passengerId)) {
					result = false;
				} else if (this.passengerIndex != other.passengerIndex) {
					result = false;
				}
			}
		}

		return result;
	}

	// ---------------------------------------------
	public boolean isValid() {
		boolean result = true;

		// Only the id must be non-empty. The bag counts and the index may hold any int, including
		// negative values.
		result = result && !StringUtils.isNullOrEmpty(this.passengerId);

		return result;
	}
	
}
