/*
 * Holds the live status of one flight: arrival and departure dates and end points, flight number,
 * carrier roles, a status string, per-leg FlightLegStatus entries and an optional list of push
 * tags. It is built either from a JSON object, where every key except "PushTags" is required, or
 * from an Android Parcel. The Parcel path goes through CREATOR and readFromParcel, which must read
 * back exactly what writeToParcel wrote. The date getters shield callers from a missing date, and
 * equals and hashCode compare all fields by value.
 */
package com.solbetix.android.data.flights;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.FlightEndPoint;
import com.solbetix.android.data.IJsonFieldNames;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightStatus implements IJsonFieldNames,
                                     IFlightSegmentOrLegStatus,
                                     Parcelable {
    /**
     * Names of possible status strings; nothing in this class checks the status field against
     * them, so status holds whatever the JSON or Parcel supplied.
     */
    public static String STATUS_NOT_AVAILABLE = "NotAvailable";
    public static String STATUS_SCHEDULED = "Scheduled";
    public static String STATUS_INFLIGHT = "Inflight";
    public static String STATUS_DELAYED = "Delayed";
    public static String STATUS_COMPLETED = "Completed";
    public static String STATUS_CANCELED = "Canceled";

    /**
     * Platform entry for unparcelling; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<FlightStatus> CREATOR
                                                          = new Parcelable.Creator<FlightStatus> () {
        @Override
        public FlightStatus createFromParcel (Parcel in) {
            return new FlightStatus (in);
        }

        @Override
        public FlightStatus[] newArray (int size) {
            return new FlightStatus[size];
        }
    };

    /**
     * Dates are wrapped in AlaskaDate, which both constructors fill and the getters unwrap to a
     * Date or to formatted text.
     */
    private AlaskaDate arrivalDate;
    private FlightEndPoint arrivalInfo;
    private AlaskaDate departureDate;
    private FlightEndPoint departureInfo;
    /**
     * Leg statuses and push tags start as empty lists so the constructors and readFromParcel can
     * append to or fill them in place.
     */
    private List<FlightLegStatus> flightLegStatuses = new ArrayList<FlightLegStatus> ();
    private String flightNumber;
    private boolean dayOfFlight;
    private boolean showPriorityList;
    private AirlineFlight operatedBy;
    private AirlineFlight marketedBy;
    private AirlineFlight displayCarrier;
    private String status;
    private ArrayList<String> pushTags = new ArrayList<String>();

    public FlightStatus () {

    }

    /**
     * Create from a Parcel
     */
    public FlightStatus (final Parcel parcel) {
        this ();
        readFromParcel (parcel);
    }

    /**
     * Any missing required key, or a value of the wrong type, makes org.json throw JSONException
     * and aborts construction. Both dates are read with the "MM-dd-yyyy" pattern: two-digit month
     * and day and a four-digit year, separated by hyphens.
     */
    public FlightStatus (final JSONObject jObj) throws JSONException,
                                               ParseException {
        this ();
        arrivalDate = new AlaskaDate (jObj.getString ("ArrivalDate"),
                                 "MM-dd-yyyy", false);
        arrivalInfo = new FlightEndPoint (jObj.getJSONObject ("ArrivalInfo"));
        departureDate = new AlaskaDate (jObj.getString ("DepartureDate"),
                                   "MM-dd-yyyy", false);
        departureInfo = new FlightEndPoint (jObj.getJSONObject ("DepartureInfo"));
        flightNumber = jObj.getString ("FlightNumber");
        dayOfFlight = jObj.getBoolean ("IsDayOfFlight");
        showPriorityList = jObj.getBoolean ("ShowPriorityList");
        operatedBy = new AirlineFlight (jObj.getJSONObject ("OperatedBy"));
        marketedBy = new AirlineFlight (jObj.getJSONObject ("MarketedBy"));
        displayCarrier = new AirlineFlight (jObj.getJSONObject ("DisplayCarrier"));
        status = jObj.getString ("Status");

        // Leg statuses keep the JSON array's order; an empty array leaves the list empty.
        final JSONArray statuses = jObj.getJSONArray ("FlightLegStatuses");
        for (int i = 0; i < statuses.length (); i++) {
            flightLegStatuses.add (new FlightLegStatus (statuses.getJSONObject (i)));
        }

        // PushTags is the one optional key: when it is absent the list stays empty, and when
        // present each entry is read as a string in order.
        if (jObj.has("PushTags")) {
            final JSONArray pTags = jObj.getJSONArray("PushTags");
            for (int i = 0; i < pTags.length(); i++) {
                pushTags.add(pTags.getString(i));
            }
        }

    }

    @Override
    public int describeContents () {
        return 0;
    }

    /**
     * This sequence is the Parcel format; readFromParcel must mirror every type and position, so a
     * field added here must be added there at the same point.
     */
    @Override
    public void writeToParcel (final Parcel dest,
                               final int flags) {
        dest.writeParcelable (arrivalDate, flags);
        dest.writeParcelable (arrivalInfo, flags);
        dest.writeParcelable (departureDate, flags);
        dest.writeParcelable (departureInfo, flags);
        dest.writeString (flightNumber);
        // Booleans are sent as strings and restored with Boolean.parseBoolean, which gives false
        // for anything but "true" (case ignored).
        dest.writeString (Boolean.toString (dayOfFlight));
        dest.writeString (Boolean.toString (showPriorityList));
        dest.writeParcelable (operatedBy, flags);
        dest.writeParcelable (marketedBy, flags);
        dest.writeParcelable (displayCarrier, flags);
        dest.writeString (status);
        // The leg list is copied to a typed array for writeArray, which tags each element so
        // readArray can rebuild it.
        FlightLegStatus[] legArray = new FlightLegStatus[flightLegStatuses.size()];
        legArray = flightLegStatuses.toArray (legArray);
        dest.writeArray (legArray);
        // Push tags go last, after the leg array, matching the final read in readFromParcel.
        dest.writeStringList(pushTags);
    }

    /**
     * Reads in writeToParcel's order; each nested object is read with its own class's loader so
     * its CREATOR can be found.
     */
    public void readFromParcel (final Parcel in) {
        arrivalDate = in.readParcelable (AlaskaDate.class.getClassLoader ());
        arrivalInfo = in.readParcelable (FlightEndPoint.class.getClassLoader ());
        departureDate = in.readParcelable (AlaskaDate.class.getClassLoader ());
        departureInfo = in.readParcelable (FlightEndPoint.class.getClassLoader ());
        flightNumber = in.readString ();
        dayOfFlight = Boolean.parseBoolean (in.readString ());
        showPriorityList = Boolean.parseBoolean (in.readString ());
        operatedBy = in.readParcelable (AirlineFlight.class.getClassLoader ());
        marketedBy = in.readParcelable (AirlineFlight.class.getClassLoader ());
        displayCarrier = in.readParcelable (AirlineFlight.class.getClassLoader ());
        status = in.readString ();

        // Rebuilt leg statuses are appended to the existing list, which is empty when this is
        // called from the Parcel constructor.
        final Object[] statusArray = in.readArray (FlightLegStatus.class.getClassLoader ());
        for (final Object obj : statusArray) {
            flightLegStatuses.add ((FlightLegStatus) obj);
        }

        // Fills the existing pushTags list in place instead of replacing the reference.
        in.readStringList(pushTags);
    }

    /**
     * Returns null when no arrival date is set, as in an object made with the no-argument
     * constructor.
     */
    public Date getArrivalDate () {
        return (arrivalDate == null) ? null : arrivalDate.getDate ();
    }

    /**
     * Returns an empty string rather than null when there is no arrival date; otherwise AlaskaDate
     * formats the date with the given pattern.
     */
    public String getArrivalDate (final String format) {
        return (arrivalDate == null) ? "" : arrivalDate.getDateText (format);
    }

    @Override
    public FlightEndPoint getArrival () {
        return arrivalInfo;
    }

    public Date getDepartureDate () {
        return (departureDate == null) ? null : departureDate.getDate ();
    }

    /**
     * Same empty-string fallback as the arrival form, for the departure date.
     */
    public String getDepartureDate (final String format) {
        return (departureDate == null) ? "" : departureDate.getDateText (format);
    }

    @Override
    public FlightEndPoint getDeparture () {
        return departureInfo;
    }

    public String getFlightNumber () {
        return flightNumber;
    }

    public boolean isDayOfFlight () {
        return dayOfFlight;
    }

    public boolean showPriorityList () {
        return showPriorityList;
    }

    public AirlineFlight getOperatedBy () {
        return operatedBy;
    }

    public AirlineFlight getMarketedBy () {
        return marketedBy;
    }

    public AirlineFlight getDisplayCarrier () {
        return displayCarrier;
    }

    public String getStatus () {
        return status;
    }

    /**
     * Both list getters return the live lists, so a caller's edits change this object's state, its
     * equality and its parcel contents.
     */
    public List<FlightLegStatus> getFlightLegStatuses () {
        return flightLegStatuses;
    }

    public ArrayList<String> getPushTags() { return pushTags; }

    /**
     * 31-multiplier hash over every field that equals compares, including pushTags and
     * showPriorityList. A null field adds 0, and a boolean adds 1231 or 1237 as Boolean.hashCode
     * does. For example, with both arrival fields null, result is 961, and dayOfFlight true then
     * gives 31*961+1231 = 31022.
     */
    @Override
    public int hashCode () {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((arrivalDate == null) ? 0 : arrivalDate.hashCode ());
        result = prime * result + ((arrivalInfo == null) ? 0 : arrivalInfo.hashCode ());
        result = prime * result + (dayOfFlight ? 1231 : 1237);
        result = prime * result + (showPriorityList ? 1231 : 1237);
        result = prime * result + ((departureDate == null) ? 0 : departureDate.hashCode ());
        result = prime * result + ((departureInfo == null) ? 0 : departureInfo.hashCode ());
        result = prime * result + ((displayCarrier == null) ? 0 : displayCarrier.hashCode ());
        result = prime * result + ((flightLegStatuses == null) ? 0 : flightLegStatuses.hashCode ());
        result = prime * result + ((flightNumber == null) ? 0 : flightNumber.hashCode ());
        result = prime * result + ((marketedBy == null) ? 0 : marketedBy.hashCode ());
        result = prime * result + ((operatedBy == null) ? 0 : operatedBy.hashCode ());
        result = prime * result + ((status == null) ? 0 : status.hashCode ());
        result = prime * result + ((pushTags == null) ? 0 : pushTags.hashCode ());
        return result;
    }

    /**
     * Equal only for the exact same class with every field matching, null matching only null; leg
     * statuses and push tags compare in order through List.equals.
     */
    @Override
    public boolean equals (final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass () != obj.getClass ()) {
            return false;
        }
        final FlightStatus other = (FlightStatus) obj;
        if (arrivalDate == null) {
            if (other.arrivalDate != null) {
                return false;
            }
        } else if (!arrivalDate.equals (other.arrivalDate)) {
            return false;
        }
        if (arrivalInfo == null) {
            if (other.arrivalInfo != null) {
                return false;
            }
        } else if (!arrivalInfo.equals (other.arrivalInfo)) {
            return false;
        }
        if (dayOfFlight != other.dayOfFlight) {
            return false;
        }
        if (showPriorityList != other.showPriorityList) {
            return false;
        }
        if (departureDate == null) {
            if (other.departureDate != null) {
                return false;
            }
        } else if (!departureDate.equals (other.departureDate)) {
            return false;
        }
        if (departureInfo == null) {
            if (other.departureInfo != null) {
                return false;
            }
        } else if (!departureInfo.equals (other.departureInfo)) {
            return false;
        }
        if (displayCarrier == null) {
            if (other.displayCarrier != null) {
                return false;
            }
        } else if (!displayCarrier.equals (other.displayCarrier)) {
            return false;
        }
        if (flightLegStatuses == null) {
            if (other.flightLegStatuses != null) {
                return false;
            }
        } else if (!flightLegStatuses.equals (other.flightLegStatuses)) {
            return false;
        }
        if (flightNumber == null) {
            if (other.flightNumber != null) {
                return false;
            }
        } else if (!flightNumber.equals (other.flightNumber)) {
            return false;
        }
        if (marketedBy == null) {
            if (other.marketedBy != null) {
                return false;
            }
        } else if (!marketedBy.equals (other.marketedBy)) {
            return false;
        }
        if (operatedBy == null) {
            if (other.operatedBy != null) {
                return false;
            }
        } else if (!operatedBy.equals (other.operatedBy)) {
            return false;
        }
        if (status == null) {
            if (other.status != null) {
                return false;
            }
        } else if (!status.equals (other.status)) {
            return false;
        }
        if (pushTags == null) {
            if (other.pushTags != null) {
                return false;
            }
        } else if (!pushTags.equals (other.pushTags)) {
            return false;
        }
        return true;
    }

}
