/*
 * Holds the two values that identify a passenger, an index and an id, and carries them into JSON
 * and through an Android Parcel. Being abstract, it is used through subclasses. The Parcel
 * constructor reads what writeToParcel writes, and isValid accepts a record only when both values
 * are usable.
 */
package com.solbetix.android.data.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class APassengerRecord implements Parcelable, IJsonFieldNames {
	/** An identifier by which the passenger is referenced. */
	private long passengerIndex;
	
	/**
	 * A null or empty id makes isValid return false.
	 */
	private String passengerId;
	
	/**
	 * Leaves passengerIndex at 0 and passengerId null, so a record built only this way fails
	 * isValid.
	 */
	public APassengerRecord() {
	}
	
	public APassengerRecord(long passengerIndex, String passengerId) {
		this();

		this.passengerIndex = passengerIndex;
		this.passengerId = passengerId;
	}
	
	public APassengerRecord(Parcel in) {
		// NOTE: Order must be kept consistent with the order used in writeToParcel.
		this.passengerIndex = in.readLong();
		this.passengerId = in.readString();
	}
	
	// ---------------------------------------------
	public JSONObject getJson() throws JSONException {
		// Writes the index as a JSON number under PassengerIndex and the id as a string under
		// PassengerId.
		JSONObject json = new JSONObject();
		
		json.put("PassengerIndex", this.passengerIndex);
		json.put("PassengerId", this.passengerId);
		
		return json;
	}

	// ---------------------------------------------
	public long getPassengerIndex() {
		return this.passengerIndex;
	}

	public String getPassengerId() {
		return this.passengerId;
	}
	
	// ---------------------------------------------
	public boolean isValid() {
		// The index must be zero or more and the id must have at least one character; e.g. index 0
		// with id "A" passes, while index -1 or id "" fails.
		return (
				this.passengerIndex >= 0
				&& this.passengerId != null && this.passengerId.length() > 0
				);
	}
	
	// ---------------------------------------------
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes a long followed by a string, the same sequence the Parcel constructor reads.
		dest.writeLong(this.passengerIndex);
		dest.writeString(this.passengerId);
	}
}
