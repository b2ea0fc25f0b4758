/*
 * Holds one flight alert: an airport, a scheduled local time, a flight number, an alert id, and a
 * media address with its media type. It is built either from a JSON object, where every key read
 * is required and the date text must match a fixed pattern, or from a Parcel, whose field order
 * must mirror writeToParcel exactly. The scheduled time is kept as an AlaskaDate and exposed as a
 * Date or as formatted text, with null or an empty string when unset. equals and hashCode cover
 * all six fields.
 */
package com.solbetix.android.data.flights;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.Airport;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.MediaType;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightAlert
implements IJsonFieldNames, Parcelable {
	private Airport airport;
	private String alertId;
	private String flightNumber;
	private String mediaAddress;
	private MediaType mediaType;
	private AlaskaDate scheduledTimeLocal;
	
	public FlightAlert() {
		
	}
	
	public FlightAlert(JSONObject jsonObject)
	throws JSONException {
		this();
		this.airport = new Airport(jsonObject.getJSONObject("Airport"));
		try {
			// The text must be a weekday abbreviation, month abbreviation, two-digit day,
			// four-digit year and a 12-hour time with an AM/PM marker. Any ParseException is
			// turned into a JSONException, because that is the only checked exception this
			// constructor declares, and the parse message is lost.
			this.scheduledTimeLocal = new AlaskaDate(jsonObject.getString("ScheduledLocalDateTime"), "EEE, MMM dd, yyyy hh:mm aa", false);
		}
		catch (ParseException e) {
			throw new JSONException("Problem parsing the dates");
		}
		this.flightNumber = jsonObject.getString("FlightNumber");
		this.alertId = jsonObject.getString("AlertId");
		this.mediaAddress = jsonObject.getString("MediaAddress");
		// An empty MediaType leaves mediaType null. A non-empty value must match an enum constant
		// name exactly, or valueOf throws IllegalArgumentException.
		String mediaTypeText = jsonObject.getString("MediaType");
		if (mediaTypeText != null && mediaTypeText.length() > 0)
			this.mediaType = MediaType.valueOf(mediaTypeText);
	}
	
	public FlightAlert(Parcel parcel) {
		this();
		readFromParcel(parcel);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format: airport, time, flight number, alert id, media
		// address, media type. readFromParcel reads in the same order, so adding or moving a field
		// means changing both methods.
		dest.writeParcelable(this.airport, flags);
		dest.writeParcelable(this.scheduledTimeLocal, flags);
		dest.writeString(this.flightNumber);
		dest.writeString(this.alertId);
		dest.writeString(this.mediaAddress);
		// The enum travels as its constant name, and null is written for an unset type so that
		// readFromParcel can restore null.
		dest.writeString(this.mediaType == null ? null : this.mediaType.name());
	}
	
    public void readFromParcel(Parcel in) {
        this.airport = in.readParcelable(Airport.class.getClassLoader());
        this.scheduledTimeLocal = in.readParcelable(AlaskaDate.class.getClassLoader());
        this.flightNumber = in.readString();
        this.alertId = in.readString();
        this.mediaAddress = in.readString();
        String mediaTypeName = in.readString();
        // Reverses the name-based encoding, and a null string restores a null type.
        this.mediaType = mediaTypeName == null ? null : MediaType.valueOf(mediaTypeName);
    }
	
    /**
     * Required by the Parcelable contract. Android calls createFromParcel to rebuild an alert,
     * which goes through the Parcel constructor and readFromParcel.
     */
    public static final Parcelable.Creator<FlightAlert> CREATOR = new Parcelable.Creator<FlightAlert>() {
    	public FlightAlert createFromParcel(Parcel in) {
    		return new FlightAlert(in);
    	}
    	
    	public FlightAlert[] newArray(int size) {
    		return new FlightAlert[size];
    	}
    };
	public Airport getAirport() {
		return this.airport;
	}
	
	/**
	 * 
	 * @return The scheduled local time, or null if it is not set.
	 */
	public Date getScheduledTimeLocal() {
		return this.scheduledTimeLocal == null ? null : this.scheduledTimeLocal.getDate();
	}
	
	/**
	 * 
	 * @param dateFormatString The format of the Date
	 * @return The scheduled local time as a string, or an empty string if it is not set.
	 */
	public String getScheduledTimeLocalText(String dateFormatString) {
		return this.scheduledTimeLocal == null ? "" : this.scheduledTimeLocal.getDateText(dateFormatString);
	}
	
	public String getFlightNumber() {
		return this.flightNumber;
	}
	
	public String getAlertId() {
		return this.alertId;
	}
	
	public String getMediaAddress() {
		return this.mediaAddress;
	}
	
	public MediaType getMediaType() {
		return this.mediaType;
	}
	
	@Override
	public int hashCode() {
		// Standard fold with a multiplier of 31, adding 0 for each null field. For example, an
		// alert with every field null gives 1 folded six times, which is 31^6 = 887503681.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((this.airport == null) ? 0 : this.airport.hashCode());
		result = prime * result
				+ ((this.alertId == null) ? 0 : this.alertId.hashCode());
		result = prime * result
				+ ((this.flightNumber == null) ? 0 : this.flightNumber.hashCode());
		result = prime * result
				+ ((this.mediaAddress == null) ? 0 : this.mediaAddress.hashCode());
		result = prime * result
				+ ((this.mediaType == null) ? 0 : this.mediaType.hashCode());
		result = prime
				* result
				+ ((this.scheduledTimeLocal != null) ? this.scheduledTimeLocal
						.hashCode() : 0);
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// FlightAlert.
		if (getClass() != obj.getClass())
			return false;
		FlightAlert other = (FlightAlert) obj;
		if (this.airport == null) {
			if (other.airport != null)
				return false;
		}
		else if (!this.airport.equals(other.airport))
			return false;
		if (this.alertId == null) {
			if (other.alertId != null)
				return false;
		}
		else if (!this.alertId.equals(other.alertId))
			return false;
		if (this.flightNumber == null) {
			if (other.flightNumber != null)
				return false;
		}
		else if (!this.flightNumber.equals(other.flightNumber))
			return false;
		if (this.mediaAddress == null) {
			if (other.mediaAddress != null)
				return false;
		}
		else if (!this.mediaAddress.equals(other.mediaAddress))
			return false;
		// mediaType is an enum, so comparing references is enough, and it also treats two nulls as
		// equal.
		if (this.mediaType != other.mediaType)
			return false;
		if (this.scheduledTimeLocal == null) {
			if (other.scheduledTimeLocal != null)
				return false;
		}
		else if (!this.scheduledTimeLocal.equals(other.scheduledTimeLocal))
			return false;
		return true;
	}
}
