/*
 * Describes one flight segment's upgrade offer: availability, amount, origin, destination, flight
 * number and segment index, read from JSON or a Parcel. The Parcel constructor reads the fields in
 * the exact order writeToParcel writes them, with the boolean and the amount passed as strings.
 * equals and hashCode cover all six fields and both compare the amount by its bit pattern, so they
 * stay consistent.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckinUpgradeSegment  implements IJsonFieldNames, Parcelable {
	private boolean isUpgradeAvailable = false;
	private double upgradableAmount = 0;
	private String destination = "";
	private String origin = "";
	private String flightNumber = "";
	private int segmentIndex;

	
	/**
	 * Must mirror writeToParcel's order: availability string, amount string, destination, origin,
	 * flight number, then the int index.
	 */
	public CheckinUpgradeSegment(Parcel in) {
		this.isUpgradeAvailable = Boolean.parseBoolean(in.readString());
		this.upgradableAmount = Double.parseDouble(in.readString());
		this.destination = in.readString();
		this.origin = in.readString();
		this.flightNumber = in.readString();				
		this.segmentIndex = in.readInt();
	}

	/**
	 * The amount is read only when IsUpgradeAvailable is true; otherwise it stays 0 even if the
	 * JSON carries one. Destination, Origin, FlightNumber and Segment are always required, and
	 * each throws JSONException when missing.
	 */
	public CheckinUpgradeSegment(JSONObject json) throws JSONException {

		this.isUpgradeAvailable = json.getBoolean("IsUpgradeAvailable");
		if (this.isUpgradeAvailable) {
			// An empty string keeps 0, and text that is not a number is caught and also yields 0.
			// For example, "35.00" gives 35.0 and "N/A" gives 0.
			String strUpgAmount = json.getString("UpgradableAmount");
			if (strUpgAmount.length() > 0) {
				try {
					upgradableAmount = Double.parseDouble(strUpgAmount);
				} catch (NumberFormatException e) {
					upgradableAmount = 0;
				}
			}
		}
		this.destination = json.getString("Destination");
		this.origin = json.getString("Origin");
		this.flightNumber = json.getString("FlightNumber");
		this.segmentIndex = json.getInt("Segment");
	}
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean and the double are written as strings, and the Parcel constructor reads them
		// back with parseBoolean and parseDouble.
		dest.writeString(Boolean.toString(isUpgradeAvailable));
		dest.writeString(Double.toString(upgradableAmount));
		dest.writeString(destination);
		dest.writeString(origin);
		dest.writeString(flightNumber);
		dest.writeInt(segmentIndex);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean isUpgradeAvailable() {
		return isUpgradeAvailable;
	}

	/**
	 * Returns the primitive field boxed as a Double, so the result is never null.
	 */
	public Double getUpgradableAmount() {
		return upgradableAmount;
	}

	public String getDestination() {
		return destination;
	}

	public String getOrigin() {
		return origin;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public int getSegmentIndex() {
		return segmentIndex;
	}

	/**
	 * Folds the amount's 64-bit pattern into an int by XORing its high and low halves, the same
	 * scheme Double.hashCode uses.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((destination == null) ? 0 : destination.hashCode());
		result = prime * result
				+ ((flightNumber == null) ? 0 : flightNumber.hashCode());
		result = prime * result + (isUpgradeAvailable ? 1231 : 1237);
		result = prime * result + ((origin == null) ? 0 : origin.hashCode());
		result = prime * result + segmentIndex;
		long temp;
		temp = Double.doubleToLongBits(upgradableAmount);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	/**
	 * Compares the amount with doubleToLongBits, so NaN equals NaN and 0.0 differs from -0.0,
	 * which matches hashCode. Each check returns false at the first difference.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		boolean equal = true;
		if (getClass() != obj.getClass())
			return false;
		CheckinUpgradeSegment other = (CheckinUpgradeSegment) obj;
	
		if (destination == null)
		{
			if (other.destination != null)
				return false;
		}
		else if (!destination.equals(other.destination))
				return false;
		
		if (flightNumber == null)
		{
			if (other.flightNumber != null)
				return false;
		}
		else if (!flightNumber.equals(other.flightNumber))
			return false;
		
		if (isUpgradeAvailable == other.isUpgradeAvailable)
		{
			equal = true;
		}
		else
		{
			return false;
		}
		
		if (origin == null)
		{
			if (other.origin != null)
				return false;
		}
		else if (!origin.equals(other.origin))
			return false;
		
		if (segmentIndex == other.segmentIndex)
		{
			equal = true;
		}
		else
		{
			return false;
		}
		
		if (Double.doubleToLongBits(upgradableAmount) == Double
				.doubleToLongBits(other.upgradableAmount))
		{
			equal = true;
		}
		else
		{
			return false;
		}

		return equal;
	}

	/**
	 * Lets the Android framework rebuild segments from a Parcel through the Parcel constructor.
	 */
	public static final Creator<CheckinUpgradeSegment> CREATOR = new Creator<CheckinUpgradeSegment>() {
		public CheckinUpgradeSegment createFromParcel(Parcel in) {
			return new CheckinUpgradeSegment(in);
		}

		public CheckinUpgradeSegment[] newArray(int size) {
			return new CheckinUpgradeSegment[size];
		}
	};

}
