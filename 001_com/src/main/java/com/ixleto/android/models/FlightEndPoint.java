/*
 * Holds one end of a flight: an airport, gate, terminal, time-zone region name, and actual,
 * estimated and scheduled times, each as a GMT string and a local string. Flight holds one for
 * departure and one for arrival. Gson fills each field from the JSON key in its @SerializedName.
 * Flight parcels it through writeParcelable, which calls writeToParcel here, and the Parcel
 * constructor reads the same ten values back in the same order. equals and hashCode work by
 * reflection over every field.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class FlightEndPoint implements Parcelable {
    @Expose
    @SerializedName("Airport")
    private Airport airport;
    public Airport getAirport() { return airport;}
    public void setAirport(Airport airport) {
        this.airport = airport;
    }

    @Expose
    @SerializedName("Gate")
    private String gate;
    public String getGate() {return gate;}

    public void setGate(String gate) {
        this.gate = gate;
    }

    /**
     * All six time values are stored exactly as the strings given. Nothing in this class parses
     * them, checks their format or converts between GMT and local time.
     */
    @Expose
    @SerializedName("ActualGmtDateTime")
    private String actualGmtDateTime;
    public String getActualGmtDateTime() {return actualGmtDateTime;}

    public void setActualGmtDateTime(String actualGmtDateTime) {
        this.actualGmtDateTime = actualGmtDateTime;
    }

    @Expose
    @SerializedName("ActualLocalDateTime")
    private String actualLocalDateTime;
    public String getActualLocalDateTime() {return actualLocalDateTime;}

    public void setActualLocalDateTime(String actualLocalDateTime) {
        this.actualLocalDateTime = actualLocalDateTime;
    }

    @Expose
    @SerializedName("EstimatedGmtDateTime")
    private String estimatedGmtDateTime;
    public String getEstimatedGmtDateTime() {return estimatedGmtDateTime;}

    public void setEstimatedGmtDateTime(String estimatedGmtDateTime) {
        this.estimatedGmtDateTime = estimatedGmtDateTime;
    }

    @Expose
    @SerializedName("EstimatedLocalDateTime")
    private String estimatedLocalDateTime;
    public String getEstimatedLocalDateTime() {return estimatedLocalDateTime;}

    public void setEstimatedLocalDateTime(String estimatedLocalDateTime) {
        this.estimatedLocalDateTime = estimatedLocalDateTime;
    }

    @Expose
    @SerializedName("ScheduledGmtDateTime")
    private String scheduledGmtDateTime;
    public String getScheduledGmtDateTime() {return scheduledGmtDateTime;}

    public void setScheduledGmtDateTime(String scheduledGmtDateTime) {
        this.scheduledGmtDateTime = scheduledGmtDateTime;
    }

    @Expose
    @SerializedName("ScheduledLocalDateTime")
    private String scheduledLocalDateTime;
    public String getScheduledLocalDateTime() {return scheduledLocalDateTime;}

    public void setScheduledLocalDateTime(String scheduledLocalDateTime) {
        this.scheduledLocalDateTime = scheduledLocalDateTime;
    }

    @Expose
    @SerializedName("Terminal")
    private String terminal;
    public String getTerminal() {return terminal;}

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    @Expose
    @SerializedName("TimezoneRegionName")
    private String timezoneRegionName;
    public String getTimezoneRegionName() {return timezoneRegionName;}

    public void setTimezoneRegionName(String timezoneRegionName) {
        this.timezoneRegionName = timezoneRegionName;
    }

    /**
     * Reflective hash over all ten instance fields, matching equals. Changing any field while the
     * object is a hash key, or while it sits inside a Flight that is one, changes the hash.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Reflective field-by-field comparison. Flight's own reflective equals calls this for
     * arrivalInfo and departureInfo, so a difference in any endpoint string makes the two flights
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the airport first and then nine strings in a fixed order, which the Parcel
     * constructor must follow exactly. writeString accepts null, and readString gives it back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(airport, flags);
        dest.writeString(gate);
        dest.writeString(actualGmtDateTime);
        dest.writeString(actualLocalDateTime);
        dest.writeString(estimatedGmtDateTime);
        dest.writeString(estimatedLocalDateTime);
        dest.writeString(scheduledGmtDateTime);
        dest.writeString(scheduledLocalDateTime);
        dest.writeString(terminal);
        dest.writeString(timezoneRegionName);
    }

    /**
     * Read by Android, and by Flight's readParcelable calls, to rebuild endpoints from a Parcel.
     */
    public static final Parcelable.Creator<FlightEndPoint> CREATOR = new Parcelable.Creator<FlightEndPoint>() {
        @Override
        public FlightEndPoint createFromParcel(Parcel in) {
            return new FlightEndPoint(in);
        }

        @Override
        public FlightEndPoint[] newArray(int size) {
            return new FlightEndPoint[size];
        }
    };

    /**
     * Leaves every field null. Used by Gson and by code that fills the endpoint with setters.
     */
    public FlightEndPoint() {}

    /**
     * Reads the values back in writeToParcel's order. The airport is read with Airport's class
     * loader so its class can be loaded by name from the stream.
     */
    public FlightEndPoint(Parcel in) {
        airport = in.readParcelable(Airport.class.getClassLoader());
        gate = in.readString();
        actualGmtDateTime = in.readString();
        actualLocalDateTime = in.readString();
        estimatedGmtDateTime = in.readString();
        estimatedLocalDateTime = in.readString();
        scheduledGmtDateTime = in.readString();
        scheduledLocalDateTime = in.readString();
        terminal = in.readString();
        timezoneRegionName = in.readString();
    }
}
