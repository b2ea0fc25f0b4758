/*
 * Holds one leg of an available flight: aircraft, arrival and departure endpoints, marketing and
 * operating carriers, stop count, and delay and downgrade flags. An instance comes from the full
 * constructor, from Gson through the annotated fields, or from a Parcel. writeToParcel and the
 * Parcel constructor share a fixed field order, and both must keep it. Booleans cross the Parcel
 * as ints. Only isDowngrade can change after construction, and reflective equals and hashCode
 * include it, so a change moves an instance's hash.
 */
package com.ixleto.android.checkin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.FlightEndPoint;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CheckinAvailableFlightSegment implements Parcelable {
    @Expose
    @SerializedName("Aircraft")
	private String aircraft;

    @Expose
    @SerializedName("ArrivalInfo")
	private FlightEndPoint arrivalInfo;

    @Expose
    @SerializedName("DepartureInfo")
	private FlightEndPoint departureInfo;
	
	@Expose
    @SerializedName("IsDelayed")
    private boolean isDelayed;

    @Expose
    @SerializedName("IsDowngrade")
    private boolean isDowngrade;

    @Expose
    @SerializedName("MarketedBy")
	private AirlineFlight marketedBy;

    @Expose
    @SerializedName("NumberOfStops")
	private int numberOfStops;

    @Expose
    @SerializedName("OperatedBy")
	private AirlineFlight operatedBy;

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Swapping any two reads shifts
	 * every later value into the wrong field.
	 */
	public CheckinAvailableFlightSegment(Parcel in) {
        // Initialize defaults
        this.isDelayed = false;
        this.isDowngrade = false;

        this.aircraft = in.readString();
        this.arrivalInfo = in.readParcelable(FlightEndPoint.class.getClassLoader());
        this.departureInfo = in.readParcelable(FlightEndPoint.class.getClassLoader());
        // Only the int 1 decodes as true; 0 or any other value gives false.
        this.isDelayed = in.readInt() == 1;
        this.isDowngrade = in.readInt() == 1;
        this.marketedBy = in.readParcelable(AirlineFlight.class.getClassLoader());
        this.numberOfStops = in.readInt();
        this.operatedBy = in.readParcelable(AirlineFlight.class.getClassLoader());
    }

	/**
	 * Stores each argument as given, with no copying or checks, so the endpoint and carrier
	 * objects stay shared with the caller.
	 */
	public CheckinAvailableFlightSegment(final String aircraft, final FlightEndPoint arrivalInfo,
                                         final FlightEndPoint departureInfo, final boolean isDelayed,
                                         final boolean isDowngrade,
                                         final AirlineFlight marketedBy,
                                         final int numberOfStops,
                                         final AirlineFlight operatedBy) {
        this.aircraft = aircraft;
        this.arrivalInfo = arrivalInfo;
        this.departureInfo = departureInfo;
        this.isDelayed = isDelayed;
        this.isDowngrade = isDowngrade;
        this.marketedBy = marketedBy;
        this.numberOfStops = numberOfStops;
        this.operatedBy = operatedBy;
	}

    public static final Parcelable.Creator<CheckinAvailableFlightSegment> CREATOR = new Parcelable.Creator<CheckinAvailableFlightSegment>(){
        public CheckinAvailableFlightSegment createFromParcel(Parcel in){
            return new CheckinAvailableFlightSegment(in);
        }
        public CheckinAvailableFlightSegment[] newArray(int size){
            return new CheckinAvailableFlightSegment[size];
        }
    };

    public void writeToParcel(Parcel out, int flags){
        out.writeString(aircraft);
        out.writeParcelable(arrivalInfo, flags);
        out.writeParcelable(departureInfo, flags);
        // Encodes true as 1 and false as 0, which matches the == 1 test on the reading side.
        out.writeInt((isDelayed) ? 1 : 0);
        out.writeInt((isDowngrade) ? 1 : 0);
        out.writeParcelable(marketedBy, flags);
        out.writeInt(numberOfStops);
        out.writeParcelable(operatedBy, flags);
	}

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents(){
        return 0;
    }

	public String getAircraft() {
        return this.aircraft;
    }

    public FlightEndPoint getArrivalInfo() {
        return this.arrivalInfo;
    }

    public FlightEndPoint getDepartureInfo() {
        return this.departureInfo;
    }
	
	public boolean isDelayed() {
        return this.isDelayed;
    }

    public boolean isDowngrade() {
        return this.isDowngrade;
    }

	public AirlineFlight getMarketedBy() {
        return this.marketedBy;
    }

    public int getNumberOfStops() {
        return this.numberOfStops;
    }

    public AirlineFlight getOperatedBy() {
        return this.operatedBy;
    }

    /**
     * Combines every field reflectively, including nested endpoint and carrier objects through
     * their own hashCode.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    /**
     * This is the only mutator. Because the field takes part in hashCode, changing it changes the
     * hash of an instance already stored in a hash-based collection.
     */
    public void setDowngrade(boolean isDowngrade) {
        this.isDowngrade = isDowngrade;
    }
}
