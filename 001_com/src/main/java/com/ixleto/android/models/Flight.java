/*
 * Holds one flight's data as it arrives in JSON and moves it between Android components. Gson
 * fills each field marked @Expose from the JSON key named in its @SerializedName, and the rest of
 * the app reads and changes the fields through the getters and setters. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Equality and hashing are worked out by reflection over every instance field,
 * including the nested endpoint, carrier and disruption objects.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Flight implements Parcelable, Serializable {

    @Expose
    @SerializedName("Aircraft")
    private String aircraft;

    @Expose
    @SerializedName("ArrivalInfo")
    private FlightEndPoint arrivalInfo;

    @Expose
    @SerializedName("Cabin")
    private String cabin;

    @Deprecated
    private boolean canViewFoodMenu;

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public void setContactTracingNeeded(final boolean isContactTracingNeeded) {
        this.isContactTracingNeeded = isContactTracingNeeded;
    }

    public DisruptionDetails getDisruptionDetails() {
        return disruptionDetails;
    }

    public void setDisruptionDetails(final DisruptionDetails disruptionDetails) {
        this.disruptionDetails = disruptionDetails;
    }

    public void setCanViewFoodMenu(final boolean canViewFoodMenu) {
        this.canViewFoodMenu = canViewFoodMenu;
    }

    public void setAircraft(String aircraft) {
        this.aircraft = aircraft;
    }

    public String getAircraft() {
        return aircraft;
    }

    public FlightEndPoint getArrivalInfo() {
        return arrivalInfo;
    }

    public void setArrivalInfo(FlightEndPoint arrivalInfo) {
        this.arrivalInfo = arrivalInfo;
    }

    public String getCabin() {
        return cabin;
    }


    @Expose
    @SerializedName("CanGetFlightStatus")
    private boolean canGetFlightStatus;

    public void setCanGetFlightStatus(boolean canGetFlightStatus) {
        this.canGetFlightStatus = canGetFlightStatus;
    }

    public boolean canGetFlightStatus() {
        return canGetFlightStatus;
    }

    @Expose
    @SerializedName("CanSelectSeats")
    private boolean canSelectSeats;

    public boolean canSelectSeats() {
        return canSelectSeats;
    }

    public void setCanSelectSeats(boolean canSelectSeats) {
        this.canSelectSeats = canSelectSeats;
    }

    @Deprecated
    public boolean canViewFoodMenu() {
        return canViewFoodMenu;
    }

    @Deprecated
    public boolean canReserveFood() {
        return canReserveFood;
    }

    @Deprecated
    public boolean hasFoodOrder() {
        return hasFoodOrder;
    }

    public boolean isContactTracingNeeded() {
        return isContactTracingNeeded;
    }

    /**
     * Has no setter and no JSON annotations. In the shown code only the Parcel constructor assigns
     * it, so a Flight built any other way keeps the default false.
     */
    @Deprecated
    private boolean canReserveFood;

    /**
     * Like the other deprecated food flags, it has no JSON annotations and is set through
     * setHasFoodOrder or the Parcel constructor.
     */
    @Deprecated
    private boolean hasFoodOrder;
    public void setHasFoodOrder(boolean hasFoodOrder) {
        this.hasFoodOrder = hasFoodOrder;
    }


    @Expose
    @SerializedName("Class")
    private String _class;
    /**
     * Writes the same field that the JSON key "Class" fills and that getClass_ reads back.
     */
    public void setFlightClass(String flightClass) { _class = flightClass; }
    public String getClass_() {
        return _class;
    }

    @Expose
    @SerializedName("CompareKey")
    private String compareKey;
    /**
     * Returns the key it stores, so the call can be used inline: setCompareKey("A1") both stores
     * and returns "A1".
     */
    public String setCompareKey(String compareKey) {
        this.compareKey = compareKey;
        return compareKey;
    }
    public String getCompareKey() {
        return compareKey;
    }

    @Expose
    @SerializedName("DepartureInfo")
    private FlightEndPoint departureInfo;

    public FlightEndPoint getDepartureInfo() {
        return departureInfo;
    }

    public void setDepartureInfo(FlightEndPoint departureInfo) {
        this.departureInfo = departureInfo;
    }

    @Expose
    @SerializedName("DisplayCarrier")
    private AirlineFlight displayCarrier;

    public AirlineFlight getDisplayCarrier() {
        return displayCarrier;
    }

    /**
     * duration keeps the text form and durationMinutes keeps a separate integer count. Nothing
     * here converts one into the other, so each must be set on its own.
     */
    @Expose
    @SerializedName("Duration")
    private String duration;

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Stays 0 when the JSON has no "DurationMinutes" key or a Flight is built through the no-arg
     * constructor.
     */
    @Expose
    @SerializedName("DurationMinutes")
    private int durationMinutes;

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    @Expose
    @SerializedName("EligibleForExitRowSeats")
    private boolean eligibleForExitRowSeats;

    public void setEligibleForExitRowSeats(boolean eligibleForExitRowSeats) {
        this.eligibleForExitRowSeats = eligibleForExitRowSeats;
    }

    public boolean getEligibleForExitRowSeats() {
        return eligibleForExitRowSeats;
    }

    @Expose
    @SerializedName("IsUpgraded")
    private boolean isUpgraded;

    @Expose
    @SerializedName("IsSaverFare")
    private boolean isSaverFare;

    public boolean isSaverFare() {
        return isSaverFare;
    }

    /**
     * Takes a boxed Boolean and unboxes it into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setIsSaverFare( Boolean saverFare ) {
        isSaverFare = saverFare;
    }

    @Expose
    @SerializedName("DisruptionDetails")
    private DisruptionDetails disruptionDetails;

    @Expose
    @SerializedName("IsContactTracingNeeded")
    private boolean isContactTracingNeeded;

    @Expose
    @SerializedName("IsAvailableForCheckin")
    private boolean isAvailableForCheckIn;

    public boolean isAvailableForCheckIn() {
        return isAvailableForCheckIn;
    }

    public void setIsAvailableForCheckIn(boolean isAvailableForCheckIn) {
        this.isAvailableForCheckIn = isAvailableForCheckIn;
    }

    @Expose
    @SerializedName("IsFlown")
    private boolean isFlown;

    public boolean isFlown() {
        return isFlown;
    }

    public void setIsFlown(boolean isFlown) {
        this.isFlown = isFlown;
    }

    @Expose
    @SerializedName("EligibleForFreePreferredPlusSeats")
    private boolean eligibleForFreePreferredPlusSeats;
    public void setEligibleForFreePreferredPlusSeats(boolean eligibleForFreePreferredPlusSeats) {
        this.eligibleForFreePreferredPlusSeats = eligibleForFreePreferredPlusSeats;
    }
    public boolean isEligibleForFreePreferredPlusSeats() {
        return eligibleForFreePreferredPlusSeats;
    }

    @Expose
    @SerializedName("EligibleForPremiumAccessibleSeats")
    private boolean eligibleForPremiumAccessibleSeats;
    public void setEligibleForPremiumAccessibleSeats(boolean eligibleForPremiumAccessibleSeats) {
        this.eligibleForPremiumAccessibleSeats = eligibleForPremiumAccessibleSeats;
    }
    public boolean getEligibleForPremiumAccessibleSeats() {
        return eligibleForPremiumAccessibleSeats;
    }

    @Expose
    @SerializedName("EligibleForPremiumSeats")
    private boolean eligibleForPremiumSeats;
    public void setEligibleForPremiumSeats(boolean eligibleForPremiumSeats) {
        this.eligibleForPremiumSeats = eligibleForPremiumSeats;
    }
    public boolean getEligibleForPremiumSeats() {
        return eligibleForPremiumSeats;
    }

    @Expose
    @SerializedName("FlightId")
    private String flightId;
    public String getFlightId() { return flightId; }

    @Expose
    @SerializedName("IsDayOfFlight")
    private boolean isDayOfFlight;
    public boolean isDayOfFlight() { return isDayOfFlight; }

    @Expose
    @SerializedName("IsStandby")
    private boolean isStandby;
    public boolean isStandby() { return isStandby; }
    public void setStandby(boolean standby) {
        isStandby = standby;
    }

    @Expose
    @SerializedName("MarketedBy")
    private AirlineFlight marketedBy;
    public AirlineFlight getMarketedBy() {
        return marketedBy;
    }


    @Expose
    @SerializedName("Meal")
    private String meal;
    public String getMeal() {
        return meal;
    }
    public void setMeal(String meal) {
        this.meal = meal;
    }


    @Expose
    @SerializedName("Miles")
    private String miles;
    public void setMiles(String miles) {
        this.miles = miles;
    }
    public String getMiles() {
        return miles;
    }


    @Expose
    @SerializedName("IsWaitListed")
    private boolean isWaitlisted;
    public void setWaitlisted(boolean isWaitlisted) {
        this.isWaitlisted = isWaitlisted;
    }

    public void setUpgraded(boolean isUpgraded) {
        this.isUpgraded = isUpgraded;
    }

    @Expose
    @SerializedName("OperatedBy")
    private AirlineFlight operatedBy;
    public AirlineFlight getOperatedBy() {
        return operatedBy;
    }

    @Expose
    @SerializedName("OperatorConfirmationCode")
    private String operatorConfirmationCode;
    public String getOperatorConfirmationCode() {
        return operatorConfirmationCode;
    }

    /**
     * Starts as an empty list, so on a fresh instance getPushTags returns an empty list rather
     * than null. Gson builds objects through the public no-arg constructor, so the list also stays
     * empty when the JSON has no "PushTags" key.
     */
    @Expose
    @SerializedName("PushTags")
    private List<String> pushTags = new ArrayList<>();

    /**
     * Stores the caller's list reference itself, so later changes made through that reference show
     * up in this Flight and in its hash code.
     */
    public void setPushTags(List<String> pushTags) {
        this.pushTags = pushTags;
    }

    public List<String> getPushTags() {
        return pushTags;
    }

    @Expose
    @SerializedName("ShowPriorityList")
    private boolean showPriorityList;

    public void setShowPriorityList(boolean showPriorityPassListButton) {
        this.showPriorityList = showPriorityPassListButton;
    }

    public boolean getShowPriorityList() {
        return showPriorityList;
    }

    @Expose
    @SerializedName("StopCount")
    private int stopCount;

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
    }

    public int getStopCount() {
        return stopCount;
    }

    public boolean isUpgraded() {
        return isUpgraded;
    }

    public boolean isWaitlisted() {
        return isWaitlisted;
    }

    @Expose
    @SerializedName("BoardingLocalDateTime")
    private String boardingLocalDateTime;

    public String getBoardingLocalDateTime() {
        return boardingLocalDateTime;
    }

    public void setBoardingLocalDateTime(String boardingLocalDateTime) {
        this.boardingLocalDateTime = boardingLocalDateTime;
    }


    /**
     * Hashes every non-static, non-transient field by reflection, which keeps it consistent with
     * equals. Because all the fields are mutable, calling any setter after a Flight is used as a
     * HashMap key or HashSet element changes its hash, and the entry can no longer be found.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Compares every non-static, non-transient field by reflection. Object fields such as
     * arrivalInfo and departureInfo are compared with their own equals, so two flights that differ
     * only in one endpoint's gate are unequal. A null argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public void setDisplayCarrier(AirlineFlight displayCarrier) {
        this.displayCarrier = displayCarrier;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the contract with the Parcel constructor: the reader has no
     * field names and takes values by position. Any field added, removed or moved here must change
     * at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(aircraft);
        // writeParcelable stores the object's class name with it, which is what lets
        // readParcelable rebuild the FlightEndPoint later.
        dest.writeParcelable(arrivalInfo, flags);
        dest.writeValue(cabin);
        dest.writeValue(canGetFlightStatus);
        dest.writeValue(canSelectSeats);
        dest.writeValue(canViewFoodMenu);
        dest.writeValue(hasFoodOrder);
        dest.writeValue(_class);
        dest.writeValue(compareKey);
        dest.writeParcelable(departureInfo, flags);
        dest.writeParcelable(displayCarrier, flags);
        dest.writeValue(duration);
        dest.writeValue(durationMinutes);
        dest.writeValue(eligibleForExitRowSeats);
        dest.writeValue(isUpgraded);
        dest.writeValue(isWaitlisted);
        dest.writeValue(eligibleForFreePreferredPlusSeats);
        dest.writeValue(eligibleForPremiumAccessibleSeats);
        dest.writeValue(eligibleForPremiumSeats);
        dest.writeValue(flightId);
        dest.writeValue(isDayOfFlight);
        dest.writeValue(isStandby);
        dest.writeParcelable(marketedBy, flags);
        dest.writeValue(meal);
        dest.writeValue(miles);
        dest.writeParcelable(operatedBy, flags);
        dest.writeValue(operatorConfirmationCode);
        dest.writeStringList(pushTags);
        dest.writeValue(showPriorityList);
        dest.writeValue(stopCount);
        dest.writeValue(canReserveFood);
        dest.writeValue(isSaverFare);
        dest.writeValue(disruptionDetails);
        dest.writeValue(isContactTracingNeeded);
        dest.writeValue(isAvailableForCheckIn);
        dest.writeValue(isFlown);
        dest.writeValue(boardingLocalDateTime);
    }

    /**
     * Android finds this public static field by name to rebuild a Flight from a Parcel. Being
     * static, it is also left out of the reflective equals and hashCode.
     */
    public static final Creator<Flight> CREATOR = new Creator<Flight>() {
        @Override
        public Flight createFromParcel(Parcel in) {
            return new Flight(in);
        }

        @Override
        public Flight[] newArray(int size) {
            return new Flight[size];
        }
    };

    /**
     * Used by Gson and by code that builds a Flight with the setters. All booleans start false,
     * all numbers 0 and all objects null except pushTags.
     */
    public Flight() {}

    /**
     * Reads the fields in the exact order writeToParcel wrote them. It is protected, so outside
     * code rebuilds a Flight through CREATOR.
     */
    protected Flight(Parcel in) {
        aircraft = in.readString();
        // Each nested Parcelable is read with its own class's loader, so the parcel machinery can
        // load the class named in the stream.
        arrivalInfo = in.readParcelable(FlightEndPoint.class.getClassLoader());
        cabin = in.readString();
        canGetFlightStatus = in.readByte() != 0;
        canSelectSeats = in.readByte() != 0;
        canViewFoodMenu = in.readByte() != 0;
        hasFoodOrder = in.readByte() != 0;
        _class = in.readString();
        compareKey = in.readString();
        departureInfo = in.readParcelable(FlightEndPoint.class.getClassLoader());
        displayCarrier = in.readParcelable(AirlineFlight.class.getClassLoader());
        duration = in.readString();
        durationMinutes = in.readInt();
        eligibleForExitRowSeats = in.readByte() != 0;
        isUpgraded = in.readByte() != 0;
        isWaitlisted = in.readByte() != 0;
        eligibleForFreePreferredPlusSeats = in.readByte() != 0;
        eligibleForPremiumAccessibleSeats = in.readByte() != 0;
        eligibleForPremiumSeats = in.readByte() != 0;
        flightId = in.readString();
        isDayOfFlight = in.readByte() != 0;
        isStandby = in.readByte() != 0;
        marketedBy = in.readParcelable(AirlineFlight.class.getClassLoader());
        meal = in.readString();
        miles = in.readString();
        operatedBy = in.readParcelable(AirlineFlight.class.getClassLoader());
        operatorConfirmationCode = in.readString();
        // createStringArrayList returns null when a null list was written, so pushTags can be null
        // after unparceling even though a fresh instance starts with an empty list.
        pushTags = in.createStringArrayList();
        showPriorityList = in.readByte() != 0;
        stopCount = in.readInt();
        canReserveFood = in.readByte() != 0;
        isSaverFare = in.readByte() != 0;
        disruptionDetails = (DisruptionDetails) in.readParcelable(DisruptionDetails.class.getClassLoader());
        isContactTracingNeeded = in.readByte() != 0;
        isAvailableForCheckIn = in.readByte() != 0;
        isFlown = in.readByte() != 0;
        boardingLocalDateTime = in.readString();
    }

    /**
     * Like the other object setters, this stores the reference given, so later changes to that
     * AirlineFlight show through this Flight, including its equals and hashCode.
     */
    public void setOperatedBy(AirlineFlight operatedBy) {
        this.operatedBy = operatedBy;
    }

    public void setMarketedBy(AirlineFlight marketedBy) {
        this.marketedBy = marketedBy;
    }

    public void setIsDayOfFlight(boolean isDayOfFlight) {
        this.isDayOfFlight = isDayOfFlight;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public void setOperatorConfirmationCode(String operatorConfirmationCode) {
        this.operatorConfirmationCode = operatorConfirmationCode;

    }
}
