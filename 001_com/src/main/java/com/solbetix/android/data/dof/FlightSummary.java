package com.solbetix.android.data.dof;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.IJsonFieldNames;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flight summary for the day of flight.
 *
 */
public class FlightSummary implements IJsonFieldNames, Parcelable {

    /** Boarding status string for not available. */
    public static String BOARDING_STATUS_NOT_AVAILABLE = "NotAvailable";
    /** Boarding status string for not started. */
    public static String BOARDING_STATUS_NOT_STARTED = "NotStarted";
    /** Boarding status string for boarding. */
    public static String BOARDING_STATUS_BOARDING = "Boarding";
    /** Boarding status string for completed. */
    public static String BOARDING_STATUS_COMPLETED = "Completed";
    /** Boarding status string for canceled. */
    public static String BOARDING_STATUS_CANCELED = "Canceled";

    private AlaskaDate boardingLocalTime;
    /**
     * Holds the status text as received, expected to be one of the BOARDING_STATUS_* values.
     * Nothing here checks it.
     */
    private String boardingStatus;
    private String departureAirport;
    private AlaskaDate departureDate;
    private boolean availableForCheckin;
    private AirlineFlight marketedBy;

    /**
     * Default contructor.
     */
    public FlightSummary() {
    }

    /**
     * Constructor that takes a parsed JSON object.
     *
     * @param jsonObj parsed JSON object.
     * @throws JSONException parsing error
     */
    public FlightSummary(JSONObject jsonObj) throws JSONException {
        this();
        try {
            // Boarding time arrives as display text: weekday name, month name, two-digit day,
            // year, 12-hour clock and AM/PM marker.
            this.boardingLocalTime = new AlaskaDate(jsonObj.getString("BoardingLocalDateTime"),
                    "EEE, MMM dd, yyyy hh:mm aa", false);
        } catch (ParseException e) {
            // A ParseException is rethrown as JSONException so callers handle a single exception
            // type. The original cause is not attached.
            throw new JSONException("Problem parsing the departure date");
        }
        this.boardingStatus = jsonObj.getString("BoardingStatus");
        this.departureAirport  = jsonObj.getString("DepartureAirportCode");
        try {
            // The departure date is date only, with no time part, in year-month-day form.
            this.departureDate = new AlaskaDate(jsonObj.getString("DepartureDate"),
                    "yyyy-MM-dd", false);
        } catch (ParseException e) {
            throw new JSONException("Problem parsing the departure date");
        }
        // This key, like the others read here, is required; a missing key throws JSONException.
        this.availableForCheckin = jsonObj.getBoolean("IsAvailableForCheckin");
        this.marketedBy = new AirlineFlight(jsonObj.getJSONObject("MarketedBy"));
    }

    /**
     * Constructor which takes a Parcelable Parcel.
     *
     * @param parcel Parcel created when writing to a parcel
     */
    public FlightSummary(Parcel parcel) {
        this();
        readFromParcel(parcel);
    }

    /**
     * Describe the kinds of special objects contained in the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the state of the current object to a parcel.
     *
     * @param dest Parcel to which the data is written
     * @param flags Flags that may impact data written. Only PARCELABLE_WRITE_RETURN_VALUE is defined
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel exactly: boarding time, status, airport,
        // departure date, check-in flag, then marketing flight.
        dest.writeParcelable(this.boardingLocalTime, flags);
        dest.writeString(this.boardingStatus);
        dest.writeString(this.departureAirport);
        dest.writeParcelable(this.departureDate, flags);
        // The flag travels as text. Boolean.parseBoolean restores it and yields false for anything
        // other than "true" in any case, including null.
        dest.writeString(Boolean.toString(this.availableForCheckin));
        dest.writeParcelable(this.marketedBy, flags);
    }

    /**
     * Restores the object to the state specified by a Parcel.
     *
     * @param in Parcel which contains the state of to be restored
     */
    public void readFromParcel(Parcel in) {
        // The nested types are read with their own class loaders so AlaskaDate and AirlineFlight
        // can be recreated from the parcel.
        this.boardingLocalTime = in.readParcelable(AlaskaDate.class.getClassLoader());
        this.boardingStatus = in.readString();
        this.departureAirport = in.readString();
        this.departureDate = in.readParcelable(AlaskaDate.class.getClassLoader());
        this.availableForCheckin = Boolean.parseBoolean(in.readString());
        this.marketedBy = in.readParcelable(AirlineFlight.class.getClassLoader());
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild the object from a parcel, so
     * it must keep this name.
     */
    public static final Parcelable.Creator<FlightSummary> CREATOR = new Parcelable.Creator<FlightSummary>() {
        public FlightSummary createFromParcel(Parcel source) {
            return new FlightSummary(source);
        }
        public FlightSummary[] newArray(int size) {
            return new FlightSummary[size];
        }
    };

    // Getters

    /**
     * Gets boarding local time.
     *
     * @return boarding local time
     */
    public AlaskaDate getBoardingLocalTime() {
        return this.boardingLocalTime == null ? null : this.boardingLocalTime;
    }

    /**
     * Gets boarding local time for display.
     *
     * @param displayFormat Format of the date.
     * @return boarding local time with the given format
     */
    public String getBoardingLocalTime(String displayFormat) {
        // A missing time gives an empty string rather than null, so the result can be shown
        // directly.
        return this.boardingLocalTime == null ? "" : this.boardingLocalTime.getDateText(displayFormat);
    }

    /**
     * Gets boarding status of the flight.
     *
     * @return boarding status
     */
    public String getBoardingStatus() {
        return this.boardingStatus;
    }

    /**
     * Gets airport of the departing flight.
     *
     * @return airport of the departing flight
     */
    public String getDepartureAirport() {
        return this.departureAirport;
    }

    /**
     * Gets departure date of the flight.
     *
     * @return departure date of the flight
     */
    public Date getDepartureDate() {
        // Returns the wrapped Date, not the AlaskaDate. Returns null when no departure date was
        // set.
        return this.departureDate == null ? null : this.departureDate.getDate();
    }

    /**
     * Gets departure date of the flight for display.
     *
     * @param displayFormat Format of the date.
     * @return departure date of the flight with the given format
     */
    public String getDepartureDate(String displayFormat) {
        return this.departureDate == null ? "" : this.departureDate.getDateText(displayFormat);
    }

    /**
     * @return the availableForCheckin
     */
    public boolean isAvailableForCheckin() {
        return this.availableForCheckin;
    }

    /**
     * @return the marketedBy
     */
    public AirlineFlight getMarketedBy() {
        return this.marketedBy;
    }

    /**
     * hashCode and equals cover the same six fields. Any new field must be added to both.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (this.availableForCheckin ? 1231 : 1237);
        result = prime * result + ((this.boardingLocalTime == null) ? 0 : this.boardingLocalTime.hashCode());
        result = prime * result + ((this.boardingStatus == null) ? 0 : this.boardingStatus.hashCode());
        result = prime * result + ((this.departureAirport == null) ? 0 : this.departureAirport.hashCode());
        result = prime * result + ((this.departureDate == null) ? 0 : this.departureDate.hashCode());
        result = prime * result + ((this.marketedBy == null) ? 0 : this.marketedBy.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        FlightSummary other = (FlightSummary) obj;
        if (this.availableForCheckin != other.availableForCheckin) {
            return false;
        }
        if (this.boardingLocalTime == null) {
            if (other.boardingLocalTime != null) {
                return false;
            }
        } else if (!this.boardingLocalTime.equals(other.boardingLocalTime)) {
            return false;
        }
        if (this.boardingStatus == null) {
            if (other.boardingStatus != null) {
                return false;
            }
        } else if (!this.boardingStatus.equals(other.boardingStatus)) {
            return false;
        }
        if (this.departureAirport == null) {
            if (other.departureAirport != null) {
                return false;
            }
        } else if (!this.departureAirport.equals(other.departureAirport)) {
            return false;
        }
        if (this.departureDate == null) {
            if (other.departureDate != null) {
                return false;
            }
        } else if (!this.departureDate.equals(other.departureDate)) {
            return false;
        }
        if (this.marketedBy == null) {
            if (other.marketedBy != null) {
                return false;
            }
        } else if (!this.marketedBy.equals(other.marketedBy)) {
            return false;
        }
        return true;
    }
}
