/*
 * Holds one flight segment's upgrade offer, read from JSON with Gson and passed between Android
 * components as a Parcelable. The Parcel constructor reads five strings in the same order
 * writeToParcel writes them, turning the boolean and the amount back from their text form.
 */
package com.ixleto.android.checkin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CheckinUpgradeSegment implements Parcelable
{
    @Expose
    @SerializedName("IsUpgradeAvailable")
    private boolean isUpgradeAvailable = false;

    @Expose
    @SerializedName("UpgradableAmount")
    private double upgradableAmount = 0.00;

    @Expose
    @SerializedName("Destination")
    private String destination = "";

    @Expose
    @SerializedName("Origin")
    private String origin = "";

    @Expose
    @SerializedName("FlightNumber")
    private String flightNumber = "";

    /**
     * Reads must follow writeToParcel's order. Boolean.parseBoolean gives true only for "true" in
     * any letter case, so any other text, including null, yields false; Double.parseDouble turns
     * "12.5" back into 12.5 and throws on text that is not a number.
     */
    public CheckinUpgradeSegment(Parcel in)
    {
        isUpgradeAvailable = Boolean.parseBoolean(in.readString());
        upgradableAmount = Double.parseDouble(in.readString());

        destination = in.readString();
        origin = in.readString();
        flightNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Both primitives are written as text, for example true as "true" and 0.0 as "0.0", which
        // the constructor parses back.
        dest.writeString(Boolean.toString(isUpgradeAvailable));
        dest.writeString(Double.toString(upgradableAmount));

        dest.writeString(destination);
        dest.writeString(origin);
        dest.writeString(flightNumber);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<CheckinUpgradeSegment> CREATOR = new Creator<CheckinUpgradeSegment>()
    {
        @Override
        public CheckinUpgradeSegment createFromParcel(Parcel in)
        {
            return new CheckinUpgradeSegment(in);
        }

        @Override
        public CheckinUpgradeSegment[] newArray(int size)
        {
            return new CheckinUpgradeSegment[size];
        }
    };

    public boolean isUpgradeAvailable()
    {
        return isUpgradeAvailable;
    }

    public double getUpgradableAmount()
    {
        return upgradableAmount;
    }

    public String getDestination()
    {
        return destination;
    }

    public String getOrigin()
    {
        return origin;
    }

    public String getFlightNumber()
    {
        return flightNumber;
    }

    @Override
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Compares every non-static field by reflection, so two segments with the same flight number
     * but different amounts are unequal.
     */
    @Override
    public boolean equals(Object o)
    {
        return EqualsBuilder.reflectionEquals(this, o);
    }
}
