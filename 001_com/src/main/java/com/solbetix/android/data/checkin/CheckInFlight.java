/*
 * Holds the data for one flight in the check-in flow. It is built either from a JSON object, where
 * most keys are required and a few are optional, or from a Parcel. writeToParcel and
 * readFromParcel move the seventeen fields in one fixed order, sending booleans as strings.
 * matchesCardData checks the flight against a FlightCardData entry, and toChgFltSegment converts
 * it to a CheckInAvailableFlightSegment. equals and hashCode both use every field, so two
 * instances are equal only when all fields agree.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.FlightEndPoint;
import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.seating.CabinSeatMap;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class containing flight information for the Check-In flow.
 */
public class CheckInFlight implements IJsonFieldNames, Parcelable {
    // for parcel deserialization to store flight data
    public static final Parcelable.Creator<CheckInFlight> CREATOR = new Parcelable.Creator<CheckInFlight>() {
        @Override
        public CheckInFlight createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields back in the same order
            // that writeToParcel wrote them.
            return new CheckInFlight(in);
        }

        public CheckInFlight[] newArray(int size) {
            // Returns an array whose slots are all null; the Parcel framework fills them in.
            return new CheckInFlight[size];
        }

    };

    private boolean canChangeSeats;
    private String departureGate;
    /**
     * Stays null when the JSON has no usable BoardingTime value, and a null value survives a
     * parcel round trip.
     */
    private AlaskaDate boardingTime;
    private FlightEndPoint arrivalInfo;
    private FlightEndPoint departureInfo;
    private String aircraft;
    private String cabin;
    private AirlineFlight operatedBy;
    private AirlineFlight marketedBy;
    /**
     * Taken from the required "Index" key; it is sent through the parcel as a plain int.
     */
    private int index;
    /**
     * Null when the JSON omits CabinSeatMap or sets it to null.
     */
    private CabinSeatMap cabinSeatMap;
    private String flightClass;
    private String seatMapAdvisory;
    private boolean seatsAvailable;
    /**
     * This flag and the two below default to false when their JSON key is absent.
     */
    private boolean isStandby;
    private boolean isOAL;
    private boolean isDelayed;

    /**
     * Builds an empty checkin flight object.
     */
    public CheckInFlight() {
    }

    /**
     * Build a checkin flight object from its JSON representation.
     *
     * Classes containing sub-flights should handle parsing their flight structure themselves, not
     * from inside the CheckInFlight class.
     *
     * @param json
     *            JSON object containing flight data
     * @throws JSONException
     */
    public CheckInFlight(JSONObject json) throws JSONException {
        this();
        // getInt throws JSONException when "Index" is missing or not numeric, so a flight without
        // an index cannot be built.
        this.index = json.getInt("Index");

        // FlightEndPoint can throw ParseException on bad dates. It is rethrown as JSONException
        // with the original message appended, so callers only need to handle one exception type.
        try {
            this.arrivalInfo = new FlightEndPoint(json.getJSONObject("ArrivalInfo"));
        } catch (ParseException pe) {
            throw new JSONException("Could not parse dates in JSON:" + pe.getMessage());
        }

        try {
            this.departureInfo = new FlightEndPoint(json.getJSONObject("DepartureInfo"));
        } catch (ParseException pe) {
            throw new JSONException("Could not parse dates in JSON:" + pe.getMessage());
        }

        // Both airline objects are required; getJSONObject throws JSONException when either key is
        // missing or is not an object.
        this.marketedBy = new AirlineFlight(json.getJSONObject("MarketedBy"));
        this.operatedBy = new AirlineFlight(json.getJSONObject("OperatedBy"));
        this.aircraft = json.getString("Aircraft");
        this.flightClass = json.getString("Class");
        this.cabin = json.getString("Cabin");
        // CanChangeSeats is required; getBoolean throws JSONException when the key is absent.
        this.canChangeSeats = json.getBoolean("CanChangeSeats");

        // The three checks run in order. The key must exist, it must not be JSON null (so that
        // null is not read as text), and the string must be non-empty. If any check fails,
        // boardingTime stays null instead of reaching the date parser.
        if (json.has("BoardingTime") && !json.isNull("BoardingTime") && json.getString("BoardingTime").length() > 0) {
            try {
                // The pattern "hh:mm aa" expects a 12-hour time with an AM/PM marker, for example
                // "07:45 PM".
                this.boardingTime = new AlaskaDate(json.getString("BoardingTime"), "hh:mm aa", false);
            } catch (ParseException pe) {
                throw new JSONException("Problem parsing departure date:" + pe.getMessage());
            }
        }

        // Unlike BoardingTime, DepartureGate is required; getString throws JSONException when the
        // key is missing.
        this.departureGate = json.getString("DepartureGate");

        // Optional: the seat map is parsed only when the key is present and not JSON null.
        if (json.has("CabinSeatMap") && !json.isNull("CabinSeatMap")) {
            this.cabinSeatMap = new CabinSeatMap(json.getJSONObject("CabinSeatMap"));
        }

        // SeatMapAdvisory is only read when the key exists and is not JSON null; otherwise the
        // field stays null.
        if (json.has("SeatMapAdvisory") && !json.isNull("SeatMapAdvisory")) {
            this.seatMapAdvisory = json.getString("SeatMapAdvisory");
        }

        // SeatsAvailable is required, unlike the three flags that follow it.
        this.seatsAvailable = json.getBoolean("SeatsAvailable");

        // Only the key's absence is checked here, not the has/isNull pair used above, so a key
        // that is present is always passed to getBoolean.
        if (json.has("IsStandby") ) {
            this.isStandby = json.getBoolean("IsStandby");
        }
        else {
            this.isStandby = false;
        }

        if (json.has("IsOAL") )
        {
            this.isOAL = json.getBoolean("IsOAL");
        }
        else
        {
            this.isOAL = false;
        }
        
        if (json.has("IsDelayed") )
        {
            this.isDelayed = json.getBoolean("IsDelayed");
        }
        else
        {
            this.isDelayed = false;
        }
    }

    /**
     * Builds a checkin flight object from a Parcelable object.
     *
     * @param parcel
     *            the parcelable object containing the flight data
     */
    public CheckInFlight(Parcel parcel){
        // Calls the no-argument constructor, which does nothing, so every field comes from
        // readFromParcel.
        this();
        this.readFromParcel(parcel);
    }

    ///////////////////////
    /// Parcelable
    ///////////////////////

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values carry file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without names. Any change to this order, or any added field, must
        // be made at the same point in readFromParcel, or every later value will be read into the
        // wrong field.
        dest.writeInt(this.index);
        dest.writeParcelable(this.arrivalInfo, flags);
        dest.writeParcelable(this.departureInfo, flags);
        dest.writeParcelable(this.marketedBy, flags);
        dest.writeParcelable(this.operatedBy, flags);
        dest.writeString(this.aircraft);
        dest.writeString(this.flightClass);
        dest.writeString(this.cabin);
        // Booleans are written as "true" or "false" strings and turned back into booleans by
        // Boolean.parseBoolean on read.
        dest.writeString(Boolean.toString(this.canChangeSeats));
        // writeParcelable also accepts null. Together with readParcelable, it keeps a missing
        // boardingTime or cabinSeatMap as null after the round trip.
        dest.writeParcelable(this.boardingTime, flags);
        dest.writeString(this.departureGate);
        dest.writeParcelable(this.cabinSeatMap, flags);
        // writeString accepts null, so a missing seatMapAdvisory is read back as null.
        dest.writeString(this.seatMapAdvisory);
        dest.writeString(Boolean.toString(this.seatsAvailable));
        dest.writeString(Boolean.toString(this.isStandby));
        dest.writeString(Boolean.toString(this.isOAL));
        dest.writeString(Boolean.toString(this.isDelayed));
    }

    public void readFromParcel(Parcel in) {
        this.index = in.readInt();
        // Each read passes the class loader of the expected type so the parcel can locate that
        // type's CREATOR.
        this.arrivalInfo = in.readParcelable(FlightEndPoint.class.getClassLoader());
        this.departureInfo = in.readParcelable(FlightEndPoint.class.getClassLoader());
        this.marketedBy = in.readParcelable(AirlineFlight.class.getClassLoader());
        this.operatedBy = in.readParcelable(AirlineFlight.class.getClassLoader());
        this.aircraft = in.readString();
        this.flightClass = in.readString();
        this.cabin = in.readString();
        // parseBoolean returns true only for "true", ignoring case; any other text, or null, gives
        // false.
        this.canChangeSeats = Boolean.parseBoolean(in.readString());
        this.boardingTime = in.readParcelable(AlaskaDate.class.getClassLoader());
        this.departureGate = in.readString();
        this.cabinSeatMap = in.readParcelable(CabinSeatMap.class.getClassLoader());
        this.seatMapAdvisory = in.readString();
        this.seatsAvailable = Boolean.parseBoolean(in.readString());
        this.isStandby = Boolean.parseBoolean(in.readString());
        this.isOAL = Boolean.parseBoolean(in.readString());
        this.isDelayed = Boolean.parseBoolean(in.readString());
    }

    ///////////////////////
    /// Getters and Setters
    ///////////////////////

    public int getIndex() {
        return index;
    }

    public FlightEndPoint getArrivalInfo() {
        return arrivalInfo;
    }

    public FlightEndPoint getDepartureInfo() {
        return departureInfo;
    }

    public AirlineFlight getMarketedBy() {
        return marketedBy;
    }

    public AirlineFlight getOperatedBy() {
        return operatedBy;
    }

    public String getAircraft() {
        return aircraft;
    }

    public String getCabin() {
        return cabin;
    }

    public boolean canChangeSeats() {
        return canChangeSeats;
    }

    public String getDepartureGate() {
        return departureGate;
    }

    public CabinSeatMap getCabinSeatMap() {
        return cabinSeatMap;
    }

    public boolean isSeatsAvailable() {
        return seatsAvailable;
    }

    public AlaskaDate getBoardingTime() {
        return boardingTime;
    }

    public String getSeatMapAdvisory() {
        return seatMapAdvisory;
    }

    public boolean isStandby() {
        return isStandby;
    }

    public boolean isOAL()
    {
        return this.isOAL;
    }
    
    public boolean isDelayed()
    {
        return this.isDelayed;
    }
    
    /**
     * Returns true if this flight matches the specified <code>FlightCardData</code> object. It
     * checks to make sure the departure and arrival airport codes, the departure date and the
     * operating carrier flight number are the same.
     *
     * @param flightData
     * @return
     */
    public boolean matchesCardData(FlightCardData flightData) {
        // first make sure main fields match, then check for flight number stuff next
        // @formatter:off
        return flightData.getDepartureInfo().flightScheduledDate.dateEquals(this.getDepartureInfo().getScheduledTimeLocal()) &&
                flightData.getDepartureInfo().airportCode.equalsIgnoreCase(this.getDepartureInfo().getAirportCode()) &&
                flightData.getArrivalInfo().airportCode.equalsIgnoreCase(this.getArrivalInfo().getAirportCode()) &&
                flightData.getOperatedByInfo().flightNumber.equalsIgnoreCase(this.getOperatedBy().getFlightNumber());

        // @formatter:on
    }

    @Override
    public String toString() {
        // super.toString() gives the class name and identity hash rather than the field values.
        // Only the departure and arrival airport codes and the local departure time are added.
        return String.format("[CheckinFlight %s | Dep:%s Arr:%s DepDate:%s] ", super.toString(), this
                .getDepartureInfo().getAirportCode(), this.getArrivalInfo().getAirportCode(), this
                .getDepartureInfo().getScheduledTimeLocal());
    }

    /**
     * Builds and returns a CheckInAvailableFlightSegment object that represents this flight.
     *
     * @return CheckInAvailableFlightSegment object containing this flight's data
     */
    public CheckInAvailableFlightSegment toChgFltSegment() {
        // The arrival endpoint is converted before the departure endpoint, matching the argument
        // order of this constructor. The delay flag is passed through, and the remaining values
        // are fixed literals.
        CheckInAvailableFlightSegment seg = new CheckInAvailableFlightSegment(this.aircraft, this.arrivalInfo.toChgFltTravelInfo(),
                this.departureInfo.toChgFltTravelInfo(), this.isDelayed, false, this.marketedBy, -1, this.operatedBy);
        return seg;
    }

    //@formatter:off
    @Override
    public int hashCode() {
        // Each field is mixed in declaration order as result = 31 * result + fieldHash, with null
        // counting as 0. For example, a null aircraft turns the starting 1 into 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aircraft == null) ? 0 : aircraft.hashCode());
        result = prime * result + ((arrivalInfo == null) ? 0 : arrivalInfo.hashCode());
        result = prime * result + ((boardingTime == null) ? 0 : boardingTime.hashCode());
        result = prime * result + ((cabin == null) ? 0 : cabin.hashCode());
        result = prime * result + ((cabinSeatMap == null) ? 0 : cabinSeatMap.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result + (canChangeSeats ? 1231 : 1237);
        result = prime * result + ((departureGate == null) ? 0 : departureGate.hashCode());
        result = prime * result + ((departureInfo == null) ? 0 : departureInfo.hashCode());
        result = prime * result + ((flightClass == null) ? 0 : flightClass.hashCode());
        result = prime * result + index;
        result = prime * result + ((marketedBy == null) ? 0 : marketedBy.hashCode());
        result = prime * result + ((operatedBy == null) ? 0 : operatedBy.hashCode());
        result = prime * result + ((seatMapAdvisory != null) ? seatMapAdvisory.hashCode() : 0);
        result = prime * result + (seatsAvailable ? 1231 : 1237);
        result = prime * result + (isStandby ? 1231 : 1237);
        result = prime * result + (isOAL ? 1231 : 1237);
        // The test is inverted, but the result matches the lines above: false gives 1237 and true
        // gives 1231.
        result = prime * result + (!isDelayed ? 1237 : 1231);
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        // If both references point to the same object, the method returns true without comparing
        // any fields.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // CheckInFlight, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        CheckInFlight other = (CheckInFlight) obj;
        // Each reference field uses the same null-safe check: two nulls match, one null does not,
        // and otherwise equals decides. Because these are the same fields hashCode uses, equal
        // objects have equal hash codes.
        if (aircraft == null) {
            if (other.aircraft != null)
                return false;
        } else if (!aircraft.equals(other.aircraft))
            return false;
        if (arrivalInfo == null) {
            if (other.arrivalInfo != null)
                return false;
        } else if (!arrivalInfo.equals(other.arrivalInfo))
            return false;
        if (boardingTime == null) {
            if (other.boardingTime != null)
                return false;
        } else if (!boardingTime.equals(other.boardingTime))
            return false;
        if (cabin == null) {
            if (other.cabin != null)
                return false;
        } else if (!cabin.equals(other.cabin))
            return false;
        if (cabinSeatMap == null) {
            if (other.cabinSeatMap != null)
                return false;
        } else if (!cabinSeatMap.equals(other.cabinSeatMap))
            return false;
        if (canChangeSeats != other.canChangeSeats)
            return false;
        if (departureGate == null) {
            if (other.departureGate != null)
                return false;
        } else if (!departureGate.equals(other.departureGate))
            return false;
        if (departureInfo == null) {
            if (other.departureInfo != null)
                return false;
        } else if (!departureInfo.equals(other.departureInfo))
            return false;
        if (flightClass == null) {
            if (other.flightClass != null)
                return false;
        } else if (!flightClass.equals(other.flightClass))
            return false;
        // index is compared as a primitive int, as are the boolean flags below.
        if (index != other.index)
            return false;
        if (marketedBy == null) {
            if (other.marketedBy != null)
                return false;
        } else if (!marketedBy.equals(other.marketedBy))
            return false;
        if (operatedBy == null) {
            if (other.operatedBy != null)
                return false;
        } else if (!operatedBy.equals(other.operatedBy))
            return false;
        if (seatMapAdvisory == null) {
            if (other.seatMapAdvisory != null)
                return false;
        } else if (!seatMapAdvisory.equals(other.seatMapAdvisory))
            return false;
        if (seatsAvailable != other.seatsAvailable)
            return false;
        if (isStandby != other.isStandby)
            return false;
        if (isOAL != other.isOAL)
            return false;
        if (isDelayed != other.isDelayed)
            return false;
        // Returns true only after every field comparison above has passed.
        return true;
    }
    //@formatter:on

}
