/*
 * Holds one checked-in flight leg. It has endpoints, three carrier references, aircraft, class and
 * cabin, boarding time and gate, a seat map with an advisory, and status flags, including
 * preferred-plus data. Gson fills it from the annotated fields, the Parcel constructor rebuilds
 * it, and setters later adjust the index, endpoints, display carrier, standby, OAL flag and
 * preferred-plus seats. getCabinSeatMap writes this flight's cabin into the seat map each time it
 * is read. Over a Parcel most booleans travel as the strings "true" or "false", and the write and
 * read order must stay identical.
 */
package com.ixleto.android.checkin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.CabinSeatMap;
import com.ixleto.android.models.FlightEndPoint;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CheckinFlight implements Parcelable {

    @Expose
    @SerializedName("Index")
    private int index;
    
    @Expose
    @SerializedName("ArrivalInfo")
    private FlightEndPoint arrivalInfo;

    @Expose
    @SerializedName("DepartureInfo")
    private FlightEndPoint departureInfo;

    @Expose
    @SerializedName("DisplayCarrier")
    private AirlineFlight displayCarrier;

    @Expose
    @SerializedName("MarketedBy")
    private AirlineFlight marketedBy;

    @Expose
    @SerializedName("OperatedBy")
    private AirlineFlight operatedBy;

    @Expose
    @SerializedName("Aircraft")
    private String aircraft;

    @Expose
    @SerializedName("Class")
    private String flightClass;

    @Expose
    @SerializedName("Cabin")
    private String cabin;

    @Expose
    @SerializedName("CanChangeSeats")
    private boolean canChangeSeats;

    @Expose
    @SerializedName("BoardingTime")
    private String boardingTime;

    @Expose
    @SerializedName("DepartureGate")
    private String departureGate;

    /**
     * The seat map's own cabin value is overwritten from the cabin field on every getCabinSeatMap
     * call.
     */
    @Expose
    @SerializedName("CabinSeatMap")
    private CabinSeatMap cabinSeatMap;

    @Expose
    @SerializedName("SeatMapAdvisory")
    private String seatMapAdvisory;

    @Expose
    @SerializedName("SeatsAvailable")
    private boolean seatsAvailable;

    @Expose
    @SerializedName("IsStandby")
    private boolean isStandby;

    @Expose
    @SerializedName("IsOAL")
    private boolean isOAL;

    @Expose
    @SerializedName("IsDelayed")
    private boolean isDelayed;

    @Expose
    @SerializedName("IsPreferredPlusEligible")
    private boolean isPreferredPlusEligible;

    /**
     * This string is separate from the count under PreferredPlusSeatsAvailable; neither value is
     * derived from the other here.
     */
    @Expose
    @SerializedName("PreferredPlusSeats")
    private String preferredPlusSeats;

    @Expose
    @SerializedName("PreferredPlusSeatsAvailable")
    private int numPPlusSeatsAvailable;

    /**
     * Used by Gson and also called first by the Parcel constructor.
     */
    public CheckinFlight() {}

    public int getIndex() {
        return this.index;
    }

    public FlightEndPoint getArrivalInfo() {
        return this.arrivalInfo;
    }

    public FlightEndPoint getDepartureInfo() {
        return this.departureInfo;
    }

    public AirlineFlight getDisplayCarrier() {
        return this.displayCarrier;
    }

    public AirlineFlight getMarketedBy() {
        return this.marketedBy;
    }

    public AirlineFlight getOperatedBy() {
        return this.operatedBy;
    }

    public String getAircraft() {
        return this.aircraft;
    }

    public String getFlightClass() {
        return this.flightClass;
    }

    public String getCabin() {
        return this.cabin;
    }

    /**
     * Gson binds to the field, not to this method, so the method's name has no effect on JSON
     * mapping.
     */
    public boolean canChangeSeats() {
        return this.canChangeSeats;
    }

    public String getBoardingTime() {
        return this.boardingTime;
    }

    public String getDepartureGate() {
        return this.departureGate;
    }

    public String getSeatMapAdvisory() {
        return this.seatMapAdvisory;
    }

    public boolean isSeatsAvailable() {
        return this.seatsAvailable;
    }

    public boolean isStandby() {
        return isStandby;
    }

    public void setStandby(boolean isStandby) {
        this.isStandby = isStandby;
    }

    public boolean isOAL() {
        return this.isOAL;
    }

    public boolean isPreferredPlusEligible() {
        return this.isPreferredPlusEligible;
    }

    /**
     * Sets the seat map's cabin to this flight's cabin before returning the same object. For
     * example, a cabin of "First" makes the map report "First", and any cabin set on the map
     * elsewhere is replaced on the next call.
     */
    public CabinSeatMap getCabinSeatMap() {
        this.cabinSeatMap.setCabin(this.cabin);
        return cabinSeatMap;
    }

    public boolean isDelayed() {
        return this.isDelayed;
    }

    public String getPreferredPlusSeats() {
        return this.preferredPlusSeats;
    }
    /**
     * The only way to change the preferred-plus seat string after parsing; it does not update the
     * seat count.
     */
    public void setPreferredPlusSeats(String seats) {
        this.preferredPlusSeats = seats;
    }

    public int getNumPPlusSeatsAvailable() {
        return this.numPPlusSeatsAvailable;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int index, five nested parcelables,
     * then strings and string-encoded booleans with the seat map in between, and finally the int
     * count.
     */
    public CheckinFlight(Parcel in){
        this();
        this.index = in.readInt();

        this.arrivalInfo = in.readParcelable(FlightEndPoint.class.getClassLoader());
        this.departureInfo = in.readParcelable(FlightEndPoint.class.getClassLoader());
        this.displayCarrier = in.readParcelable(AirlineFlight.class.getClassLoader());
        this.marketedBy = in.readParcelable(AirlineFlight.class.getClassLoader());
        this.operatedBy = in.readParcelable(AirlineFlight.class.getClassLoader());

        this.aircraft = in.readString();
        this.flightClass = in.readString();
        this.cabin = in.readString();
        // Any string other than "true" (in any case), including null, decodes as false.
        this.canChangeSeats = Boolean.parseBoolean(in.readString());
        this.boardingTime = in.readString();
        this.departureGate = in.readString();
        // The seat map sits between departureGate and seatMapAdvisory, so its position must match
        // on both sides.
        this.cabinSeatMap = in.readParcelable(CabinSeatMap.class.getClassLoader());
        this.seatMapAdvisory = in.readString();
        this.seatsAvailable = Boolean.parseBoolean(in.readString());
        this.isStandby = Boolean.parseBoolean(in.readString());
        this.isOAL = Boolean.parseBoolean(in.readString());
        this.isDelayed = Boolean.parseBoolean(in.readString());
        this.isPreferredPlusEligible = Boolean.parseBoolean(in.readString());
        this.preferredPlusSeats = in.readString();
        // The count is the last value and is the only plain int besides index.
        this.numPPlusSeatsAvailable = in.readInt();
    }

    public static final Parcelable.Creator<CheckinFlight> CREATOR = new Parcelable.Creator<CheckinFlight>(){
        public CheckinFlight createFromParcel(Parcel in){
            return new CheckinFlight(in);
        }
        public CheckinFlight[] newArray(int size){
            return new CheckinFlight[size];
        }
    };

    public void writeToParcel(Parcel out, int flags){
        out.writeInt(this.index);
        out.writeParcelable(this.arrivalInfo, flags);
        out.writeParcelable(this.departureInfo, flags);
        out.writeParcelable(this.displayCarrier, flags);
        out.writeParcelable(this.marketedBy, flags);
        out.writeParcelable(this.operatedBy, flags);
        out.writeString(this.aircraft);
        out.writeString(this.flightClass);
        out.writeString(this.cabin);
        // Boolean.toString yields "true" or "false", which Boolean.parseBoolean turns back into
        // the same value.
        out.writeString(Boolean.toString(this.canChangeSeats));
        out.writeString(this.boardingTime);
        out.writeString(this.departureGate);
        // Written at the same position where the constructor reads the seat map.
        out.writeParcelable(this.cabinSeatMap, flags);
        out.writeString(this.seatMapAdvisory);
        out.writeString(Boolean.toString(this.seatsAvailable));
        out.writeString(Boolean.toString(this.isStandby));
        out.writeString(Boolean.toString(this.isOAL));
        out.writeString(Boolean.toString(this.isDelayed));
        out.writeString(Boolean.toString(this.isPreferredPlusEligible));
        out.writeString(this.preferredPlusSeats);
        out.writeInt(this.numPPlusSeatsAvailable);
    }

    public int describeContents(){
        return 0;
    }

    /**
     * Includes every field, and nested objects through their own hashCode, so any setter call
     * changes the hash.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public void setDepartureInfo(FlightEndPoint departureInfo) {
        this.departureInfo = departureInfo;
    }

    public void setArrivalInfo(FlightEndPoint arrivalInfo) {
        this.arrivalInfo = arrivalInfo;
    }

    public void setDisplayCarrier(AirlineFlight displayCarrier) {
        this.displayCarrier = displayCarrier;
    }

    /**
     * Overwrites the index that came from JSON or the Parcel.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Overwrites the flag parsed from the IsOAL key.
     */
    public void setIsOAL(boolean isOAL) {
        this.isOAL = isOAL;
    }
}
