/*
 * Flight holds one flight segment's details, built from a JSON object or restored from an Android
 * Parcel. The JSON constructor reads most keys with the throwing getters and guards only a few
 * optional ones with has(). writeToParcel and readFromParcel move the same fields in the same
 * order, and booleans travel as strings. equals and hashCode cover every field. matchesCardData
 * checks a FlightCardData against this flight by id, departure date, operating flight and both
 * airports.
 */
package com.solbetix.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.carddata.FlightCardData;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Flight implements IJsonFieldNames, Parcelable {
	/**
	 * Text fields keep the raw JSON string values, so numeric-looking ones such as miles or
	 * on-time percent are never parsed here.
	 */
	private String aircraft, cabin, duration, durationMinutes, flightClass, loadIndicator, meal,
			miles, onTimePercent, operatorConfirmationCode, compareKey;
	private long flightId;
	private boolean eligibleForExitRowSeats, eligibleForPremiumSeats, selectSeats, waitListed,
			flown, isDayOfFlight, showPriorityList, eligibleForPremiumAccessibleSeats;
	private int stopCount;
	private FlightEndPoint arrivalDetails, departureDetails;
	private AirlineFlight displayCarrier, marketedBy, operatedBy;
	/**
	 * Stays false unless the JSON has "CanGetFlightStatus", because the constructor only
	 * overwrites it when that key exists.
	 */
	private boolean flightStatusAvailable = false;
	/**
	 * Created here so it is never null, even when the JSON has no "PushTags". readFromParcel
	 * passes this same list to readStringList, which needs a non-null list.
	 */
	private ArrayList<String> pushTags = new ArrayList<String>();
	/**
	 * Same default rule as flightStatusAvailable: false unless "IsStandby" is present.
	 */
	private boolean isStandby = false;

	/**
	 * The JSON and Parcel constructors both chain to this, so the field initializers above run
	 * before any values are filled in.
	 */
	public Flight() {
	}

	/**
	 * Each unguarded get call throws JSONException when its key is missing or has the wrong type.
	 * Construction then stops with no object returned. Only DurationMinutes, CanGetFlightStatus,
	 * PushTags and IsStandby may be absent.
	 */
	public Flight(final JSONObject jsonFlight) throws JSONException, ParseException {
		this();
		aircraft = jsonFlight.getString("Aircraft");
		arrivalDetails = new FlightEndPoint(jsonFlight.getJSONObject("ArrivalInfo"));
		cabin = jsonFlight.getString("Cabin");
		selectSeats = jsonFlight.getBoolean("CanSelectSeats");
		flightClass = jsonFlight.getString("Class");
		compareKey = jsonFlight.getString("CompareKey");
		departureDetails = new FlightEndPoint(jsonFlight.getJSONObject("DepartureInfo"));
		displayCarrier = new AirlineFlight(jsonFlight.getJSONObject("DisplayCarrier"));
		duration = jsonFlight.getString("Duration");
		// Without this key durationMinutes stays null, unlike duration, which is required.
		if(jsonFlight.has("DurationMinutes")){
		    durationMinutes = jsonFlight.getString("DurationMinutes");
		}
		eligibleForExitRowSeats = jsonFlight.getBoolean("EligibleForExitRowSeats");
		eligibleForPremiumAccessibleSeats = jsonFlight.getBoolean("EligibleForPremiumAccessibleSeats");
		eligibleForPremiumSeats = jsonFlight.getBoolean("EligibleForPremiumSeats");
		flightId = jsonFlight.getLong("FlightId");
		isDayOfFlight = jsonFlight.getBoolean("IsDayOfFlight");
		showPriorityList = jsonFlight.getBoolean("ShowPriorityList");
		flown = jsonFlight.getBoolean("IsFlown");
		waitListed = jsonFlight.getBoolean("IsWaitListed");
		loadIndicator = jsonFlight.getString("LoadIndicator");
		marketedBy = new AirlineFlight(jsonFlight.getJSONObject("MarketedBy"));
		meal = jsonFlight.getString("Meal");
		miles = jsonFlight.getString("Miles");
		onTimePercent = jsonFlight.getString("OnTimePercent");
		stopCount = jsonFlight.getInt("StopCount");
		operatedBy = new AirlineFlight(jsonFlight.getJSONObject("OperatedBy"));
		operatorConfirmationCode = jsonFlight.getString("OperatorConfirmationCode");
		if(jsonFlight.has("CanGetFlightStatus")){
			flightStatusAvailable = jsonFlight.getBoolean("CanGetFlightStatus");
		}
		// Elements are appended in array order. For example, ["x","y"] gives a two-element list.
		// An element that getString cannot return as a string throws JSONException.
		if(jsonFlight.has("PushTags")){
			JSONArray pTags = jsonFlight.getJSONArray("PushTags");
			for(int i = 0; i < pTags.length(); i++){
				pushTags.add(pTags.getString(i));
			}
		}
		if (jsonFlight.has("IsStandby")) {
			isStandby = jsonFlight.getBoolean("IsStandby");
		}
	}

	/**
	 * Used by CREATOR when the system rebuilds a Flight from a Parcel.
	 */
	public Flight(Parcel parcel) {
		this();
		readFromParcel(parcel);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0 is the only flag reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order below is the only contract with readFromParcel. Adding, removing or
		// moving a field here without the same change there shifts every later read.
		dest.writeString(aircraft);
		dest.writeParcelable(arrivalDetails, flags);
		dest.writeString(cabin);
		// Booleans are written as "true"/"false" strings, and readFromParcel turns them back with
		// Boolean.parseBoolean.
		dest.writeString(Boolean.toString(selectSeats));
		dest.writeString(flightClass);
		dest.writeString(compareKey);
		dest.writeParcelable(departureDetails, flags);
		dest.writeParcelable(displayCarrier, flags);
		dest.writeString(duration);
		dest.writeString(Boolean.toString(eligibleForExitRowSeats));
		dest.writeString(Boolean.toString(eligibleForPremiumSeats));
		dest.writeLong(flightId);
		dest.writeString(Boolean.toString(isDayOfFlight));
		dest.writeString(Boolean.toString(showPriorityList));
		dest.writeString(Boolean.toString(flown));
		dest.writeString(Boolean.toString(waitListed));
		dest.writeString(loadIndicator);
		dest.writeParcelable(marketedBy, flags);
		dest.writeString(meal);
		dest.writeString(miles);
		dest.writeString(onTimePercent);
		dest.writeInt(stopCount);
		dest.writeParcelable(operatedBy, flags);
		dest.writeString(operatorConfirmationCode);
		// durationMinutes is often null. writeString accepts null, and readString returns it as
		// null.
		dest.writeString(durationMinutes);
		dest.writeString(Boolean.toString(flightStatusAvailable));
		dest.writeString(Boolean.toString(eligibleForPremiumAccessibleSeats));
		// pushTags goes near the end, after durationMinutes and the two later flags, matching its
		// position in readFromParcel.
		dest.writeStringList(pushTags);
		dest.writeString(Boolean.toString(isStandby));
	}

	/**
	 * Reads must mirror writeToParcel exactly. Nested Parcelables are read with their own class
	 * loaders, so the endpoint and airline objects are rebuilt as the right types.
	 */
	public void readFromParcel(Parcel in) {
		aircraft = in.readString();
		arrivalDetails = in.readParcelable(FlightEndPoint.class.getClassLoader());
		cabin = in.readString();
		// Boolean.parseBoolean returns true only for "true", ignoring case, so any other or null
		// string reads as false.
		selectSeats = Boolean.parseBoolean(in.readString());
		flightClass = in.readString();
		compareKey = in.readString();
		departureDetails = in.readParcelable(FlightEndPoint.class.getClassLoader());
		displayCarrier = in.readParcelable(AirlineFlight.class.getClassLoader());
		duration = in.readString();
		eligibleForExitRowSeats = Boolean.parseBoolean(in.readString());
		eligibleForPremiumSeats = Boolean.parseBoolean(in.readString());
		flightId = in.readLong();
		isDayOfFlight = Boolean.parseBoolean(in.readString());
		showPriorityList = Boolean.parseBoolean(in.readString());
		flown = Boolean.parseBoolean(in.readString());
		waitListed = Boolean.parseBoolean(in.readString());
		loadIndicator = in.readString();
		marketedBy = in.readParcelable(AirlineFlight.class.getClassLoader());
		meal = in.readString();
		miles = in.readString();
		onTimePercent = in.readString();
		stopCount = in.readInt();
		operatedBy = in.readParcelable(AirlineFlight.class.getClassLoader());
		operatorConfirmationCode = in.readString();
		durationMinutes = in.readString();
		flightStatusAvailable = Boolean.parseBoolean(in.readString());
		eligibleForPremiumAccessibleSeats = Boolean.parseBoolean(in.readString());
		// Fills the existing pushTags list rather than assigning a new one, which is why the field
		// must already be non-null here.
		in.readStringList(pushTags);
		isStandby = Boolean.parseBoolean(in.readString());
	}

	// Getters
	public String getAircraft() {
		return aircraft;
	}

	public FlightEndPoint getArrival() {
		return arrivalDetails;
	}

	public String getCabin() {
		return cabin;
	}

	public boolean isSelectSeats() {
		return selectSeats;
	}

	public String getCompareKey() {
		return compareKey;
	}

	public boolean isDayOfFlight() {
		return isDayOfFlight;
	}

	public boolean showPriorityList() {
		return showPriorityList;
	}

	public FlightEndPoint getDeparture() {
		return departureDetails;
	}

	public String getDuration() {
		return duration;
	}

	public String getDurationMinutes() {
	    return durationMinutes;
	}
	
	public boolean isEligibleForExitRowSeats() {
		return eligibleForExitRowSeats;
	}
	
	public boolean isEligibleForPremiumAccessibleSeats(){
	    return eligibleForPremiumAccessibleSeats;
	}

	public boolean isEligibleForPremiumSeats() {
		return eligibleForPremiumSeats;
	}

	public long getFlightId() {
		return flightId;
	}

	public String getFlightClass() {
		return flightClass;
	}

	public boolean isFlown() {
		return flown;
	}

	public boolean isWaitListed() {
		return waitListed;
	}

	public String getLoadIndicator() {
		return loadIndicator;
	}

	public AirlineFlight getMarketedBy() {
		return marketedBy;
	}

	public AirlineFlight getDisplayCarrier() {
		return displayCarrier;
	}

	public String getMeal() {
		return meal;
	}

	public String getMiles() {
		return miles;
	}

	public String getOnTimePercent() {
		return onTimePercent;
	}

	public AirlineFlight getOperatedBy() {
		return operatedBy;
	}

	public String getOperatorConfirmationCode() {
		return operatorConfirmationCode;
	}

	public int getStopCount() {
		return stopCount;
	}

	public boolean isFlightStatusAvailable() {
		return flightStatusAvailable;
	}

	/**
	 * Returns the internal list itself. Changes a caller makes show up in this Flight and alter
	 * its equals and hashCode results.
	 */
	public ArrayList<String> getPushTags() {
		return pushTags;
	}

	public boolean isStandby() {
		return isStandby;
	}

	@Override
	public String toString() {
		// Dereferences marketedBy, so it needs a Flight whose marketedBy is set. An instance left
		// from the no-arg constructor would throw NullPointerException here.
		return String.format("%s %s FlightId= %s", marketedBy.getName(), marketedBy.getFlightNumber(), flightId);
	}

	/**
	 * Folds every field into the result with the usual multiply-by-31 step. Null references add 0,
	 * and booleans add 1231 for true or 1237 for false. Any two Flights that equals accepts
	 * therefore get the same hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((aircraft == null) ? 0 : aircraft.hashCode());
		result = prime * result + ((arrivalDetails == null) ? 0 : arrivalDetails.hashCode());
		result = prime * result + ((cabin == null) ? 0 : cabin.hashCode());
		result = prime * result + ((compareKey == null) ? 0 : compareKey.hashCode());
		result = prime * result + (isDayOfFlight ? 1231 : 1237);
		result = prime * result + (showPriorityList ? 1231 : 1237);
		result = prime * result + ((departureDetails == null) ? 0 : departureDetails.hashCode());
		result = prime * result + ((displayCarrier == null) ? 0 : displayCarrier.hashCode());
		result = prime * result + ((duration == null) ? 0 : duration.hashCode());
		result = prime * result + ((durationMinutes == null) ? 0 : durationMinutes.hashCode());
		result = prime * result + (eligibleForExitRowSeats ? 1231 : 1237);
		result = prime * result + (eligibleForPremiumAccessibleSeats ? 1231 : 1237);
		result = prime * result + (eligibleForPremiumSeats ? 1231 : 1237);
		result = prime * result + ((flightClass == null) ? 0 : flightClass.hashCode());
		// Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half. For
		// example, flightId 4294967297 (2^32 + 1) XOR 1 gives 2^32, which casts to int 0.
		result = prime * result + (int) (flightId ^ (flightId >>> 32));
		result = prime * result + (flightStatusAvailable ? 1231 : 1237);
		result = prime * result + (flown ? 1231 : 1237);
		result = prime * result + ((loadIndicator == null) ? 0 : loadIndicator.hashCode());
		result = prime * result + ((marketedBy == null) ? 0 : marketedBy.hashCode());
		result = prime * result + ((meal == null) ? 0 : meal.hashCode());
		result = prime * result + ((miles == null) ? 0 : miles.hashCode());
		result = prime * result + ((onTimePercent == null) ? 0 : onTimePercent.hashCode());
		result = prime * result + ((operatedBy == null) ? 0 : operatedBy.hashCode());
		result = prime * result + ((operatorConfirmationCode == null) ? 0 : operatorConfirmationCode.hashCode());
		result = prime * result + (selectSeats ? 1231 : 1237);
		// The int stopCount is added directly, so a stopCount of 2 adds 2 after the multiply.
		result = prime * result + stopCount;
		result = prime * result + (waitListed ? 1231 : 1237);
		result = prime * result + ((pushTags != null) ? pushTags.hashCode() : 0);
		result = prime * result + (isStandby ? 1231 : 1237);
		return result;
	}

	/**
	 * Compares field by field in a fixed order and returns false at the first difference.
	 * References are null-checked so two nulls count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// Flight, which keeps the relation symmetric.
		if (getClass() != obj.getClass())
			return false;
		Flight other = (Flight) obj;
		if (aircraft == null) {
			if (other.aircraft != null)
				return false;
		} else if (!aircraft.equals(other.aircraft))
			return false;
		if (arrivalDetails == null) {
			if (other.arrivalDetails != null)
				return false;
		} else if (!arrivalDetails.equals(other.arrivalDetails))
			return false;
		if (cabin == null) {
			if (other.cabin != null)
				return false;
		} else if (!cabin.equals(other.cabin))
			return false;
		if (compareKey == null) {
			if (other.compareKey != null)
				return false;
		} else if (!compareKey.equals(other.compareKey))
			return false;
		if (isDayOfFlight != other.isDayOfFlight)
			return false;
		if (showPriorityList != other.showPriorityList)
			return false;
		if (departureDetails == null) {
			if (other.departureDetails != null)
				return false;
		} else if (!departureDetails.equals(other.departureDetails))
			return false;
		if (displayCarrier == null) {
			if (other.displayCarrier != null)
				return false;
		} else if (!displayCarrier.equals(other.displayCarrier))
			return false;
		if (duration == null) {
			if (other.duration != null)
				return false;
		} else if (!duration.equals(other.duration))
			return false;
	    if (durationMinutes == null) {
            if (other.durationMinutes != null)
                return false;
        } else if (!durationMinutes.equals(other.durationMinutes))
            return false;
		if (eligibleForExitRowSeats != other.eligibleForExitRowSeats)
			return false;
		if(eligibleForPremiumAccessibleSeats != other.eligibleForPremiumAccessibleSeats)
		    return false;
		if (eligibleForPremiumSeats != other.eligibleForPremiumSeats)
			return false;
		if (flightClass == null) {
			if (other.flightClass != null)
				return false;
		} else if (!flightClass.equals(other.flightClass))
			return false;
		if (flightId != other.flightId)
			return false;
		if (flightStatusAvailable != other.flightStatusAvailable)
			return false;
		if (flown != other.flown)
			return false;
		if (loadIndicator == null) {
			if (other.loadIndicator != null)
				return false;
		} else if (!loadIndicator.equals(other.loadIndicator))
			return false;
		if (marketedBy == null) {
			if (other.marketedBy != null)
				return false;
		} else if (!marketedBy.equals(other.marketedBy))
			return false;
		if (meal == null) {
			if (other.meal != null)
				return false;
		} else if (!meal.equals(other.meal))
			return false;
		if (miles == null) {
			if (other.miles != null)
				return false;
		} else if (!miles.equals(other.miles))
			return false;
		if (onTimePercent == null) {
			if (other.onTimePercent != null)
				return false;
		} else if (!onTimePercent.equals(other.onTimePercent))
			return false;
		if (operatedBy == null) {
			if (other.operatedBy != null)
				return false;
		} else if (!operatedBy.equals(other.operatedBy))
			return false;
		if (operatorConfirmationCode == null) {
			if (other.operatorConfirmationCode != null)
				return false;
		} else if (!operatorConfirmationCode.equals(other.operatorConfirmationCode))
			return false;
		if (selectSeats != other.selectSeats)
			return false;
		if (stopCount != other.stopCount)
			return false;
		if (waitListed != other.waitListed)
			return false;
		// pushTags is compared by ArrayList.equals, so the same tags in a different order make two
		// Flights unequal.
		if (pushTags == null) {
			if (other.pushTags != null)
				return false;
		} else if (!pushTags.equals(other.pushTags))
			return false;
		if (isStandby != other.isStandby)
			return false;
		return true;
	}

	/**
	 * Android looks up this static CREATOR field by name to unparcel Flight objects and arrays of
	 * them.
	 */
	public static final Parcelable.Creator<Flight> CREATOR = new Parcelable.Creator<Flight>() {
		public Flight createFromParcel(Parcel in) {
			return new Flight(in);
		}

		public Flight[] newArray(int size) {
			return new Flight[size];
		}
	};

	/**
	 * True only when all six checks pass: same flightId, same scheduled local departure date via
	 * dateEquals, same operating airline code ignoring case, exactly equal operating flight
	 * number, and the same departure and arrival airport codes ignoring case. The && chain stops
	 * at the first failed check. Every referenced object on both sides must be non-null, or the
	 * call throws NullPointerException.
	 */
	public boolean matchesCardData(FlightCardData flightData) {
		return flightData.getFlightId() == this.getFlightId()
				&& flightData.getDepartureInfo().flightScheduledDate.dateEquals(this.getDeparture()
						.getScheduledTimeLocal())
				&& flightData.getOperatedByInfo().airlineCode.equalsIgnoreCase(this.getOperatedBy().getCode())
				&& flightData.getOperatedByInfo().flightNumber.equals(this.getOperatedBy().getFlightNumber())
				&& flightData.getDepartureInfo().airportCode.equalsIgnoreCase(this.getDeparture().getAirportCode())
				&& flightData.getArrivalInfo().airportCode.equalsIgnoreCase(this.getArrival().getAirportCode());
	}
}
