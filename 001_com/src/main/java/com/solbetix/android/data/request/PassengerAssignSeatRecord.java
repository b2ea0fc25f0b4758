/*
 * Extends APassengerRecord with a segment index and seat number for a seat assignment, adding both
 * to the JSON and to the Parcel produced by the base record. Reading a parcel mirrors writing:
 * base-record data first, then the int index, then the seat string. CREATOR lets Android rebuild
 * instances through the Parcel constructor.
 */
package com.solbetix.android.data.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerAssignSeatRecord extends APassengerRecord implements IJsonFieldNames {
	// NOTE: JSON keys in the properties below are hardwired.
	private int segmentIndex; // -> $.["SegmentIndex"]
	private String seatNumber;// -> $.["SeatNumber"]

	public PassengerAssignSeatRecord(long passengerIndex, String passengerId, int segmentIndex, String seatNumber) {
		super(passengerIndex, passengerId);
		this.segmentIndex = segmentIndex;
		this.seatNumber = seatNumber;
	}

	public PassengerAssignSeatRecord(Parcel parcel) {
		super(parcel);
		// Reads in exactly the order writeToParcel writes; swapping these two reads, or doing them
		// before super, would misread the stream.
		segmentIndex = parcel.readInt();
		seatNumber = parcel.readString();
	}

	// ============================================================
	// OPERATION
	// ============================================================
	@Override
	public JSONObject getJson() throws JSONException {
		JSONObject jsonObj = super.getJson();
		jsonObj.put("SegmentIndex", segmentIndex);
		jsonObj.put("SeatNumber", seatNumber);
		return jsonObj;
	}

	@Override
	public boolean isValid() {
		// An index of 0 passes while -1 fails, and the seat number must be non-empty on top of the
		// base record's own checks.
		boolean ok = super.isValid() && segmentIndex >= 0 && seatNumber != null && seatNumber.length() > 0;
		return ok;
	}

	// ============================================================
	// ACCESS
	// ============================================================
	public int getSegmentIndex() {
		return segmentIndex;
	}

	public String getSeatNumber() {
		return seatNumber;
	}

	// ============================================================
	// PARCELABLE SUPPORT
	// ============================================================
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeInt(segmentIndex);
		parcel.writeString(seatNumber);
	}

	/**
	 * Required by Parcelable so Android can recreate records from a Parcel; newArray only
	 * allocates an array of nulls.
	 */
	public static final Parcelable.Creator<PassengerAssignSeatRecord>	CREATOR = new Parcelable.Creator<PassengerAssignSeatRecord>() {
		@Override
		public PassengerAssignSeatRecord createFromParcel(Parcel parcel) {
			return new PassengerAssignSeatRecord(parcel);
		}

		@Override
		public PassengerAssignSeatRecord[] newArray(int size) {
			return new PassengerAssignSeatRecord[size];
		}
	};
}
