/*
 * Holds one flight segment: aircraft, end points, carriers, distance, on-time statistics, stop
 * count, meals and its list of FlightLeg objects. It is built either from a JSON object or from an
 * Android Parcel. The JSON constructor reads each field by a fixed key and builds the nested
 * FlightEndPoint, AirlineFlight and FlightLeg objects from their own JSON objects. writeToParcel
 * and readFromParcel carry the same state across a Parcel in one shared field order, and CREATOR
 * ties the Parcel constructor to the platform. equals and hashCode compare field values rather
 * than identity, leaving out canGetFlightStatus.
 */
package com.solbetix.android.data.flights;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.FlightEndPoint;
import com.solbetix.android.data.IJsonFieldNames;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightSegment implements IJsonFieldNames,
                                      IFlightSegmentOrLegStatus,
                                      Parcelable {
    /**
     * Platform entry point for unparcelling; createFromParcel hands off to the Parcel constructor,
     * so every field is read by readFromParcel.
     */
    public static final Parcelable.Creator<FlightSegment> CREATOR
                                                          = new Parcelable.Creator<FlightSegment> () {
        @Override
        public FlightSegment createFromParcel (Parcel in) {
            return new FlightSegment (in);
        }

        @Override
        public FlightSegment[] newArray (int size) {
            return new FlightSegment[size];
        }
    };

    private String              aircraft;
    private FlightEndPoint      arrival;
    /**
     * Starts true, so a segment made with the no-argument constructor reports that status can be
     * fetched; the JSON and Parcel paths both overwrite it.
     */
    private boolean             canGetFlightStatus = true;
    private boolean             chronicallyDelayed = false;
    private FlightEndPoint      departure;
    private AirlineFlight       displayCarrier;
    /**
     * Duration, miles and the three percentages are kept as the strings received, with no numeric
     * parsing, so callers must parse them if they need numbers.
     */
    private String              durationInMinutes;
    /**
     * Created empty here so both constructors can append legs; getFlightLegs hands out this same
     * list, so a caller's changes show up in this segment, its equality and its parcel.
     */
    private List<FlightLeg>     flightLegs         = new ArrayList<FlightLeg> ();
    private String              miles;
    private AirlineFlight       operatedBy;
    private AirlineFlight       marketedBy;
    private String               percentCanceled;
    private String               percentLate;
    private String               percentOnTime;
    private int                 stopCount;
    private String              meals;

    public FlightSegment () {
    }

    public FlightSegment (final Parcel parcel) {
        this ();
        readFromParcel (parcel);
    }

    /**
     * Every key read here is required: org.json's get methods throw JSONException when a key is
     * missing or its value cannot be converted, and the first failure aborts the whole segment.
     * For example, a response lacking "Meals" fails even though all earlier fields were already
     * set.
     */
    public FlightSegment (final JSONObject jObj) throws JSONException,
                                                ParseException {
        this ();
        aircraft = jObj.getString ("Aircraft");
        arrival = new FlightEndPoint (jObj.getJSONObject ("ArrivalInfo"));
        canGetFlightStatus = jObj.getBoolean ("CanGetFlightStatus");
        chronicallyDelayed = jObj.getBoolean ("ChronicallyDelayed");
        departure = new FlightEndPoint (jObj.getJSONObject ("DepartureInfo"));
        displayCarrier = new AirlineFlight (jObj.getJSONObject ("DisplayCarrier"));
        durationInMinutes = jObj.getString ("DurationMinutes");
        miles = jObj.getString ("Miles");
        operatedBy = new AirlineFlight (jObj.getJSONObject ("OperatedBy"));
        marketedBy = new AirlineFlight (jObj.getJSONObject ("MarketedBy"));
        percentCanceled = jObj.getString ("PercentCanceled");
        // The value comes from the "PercentLate30Plus" key, not from a key named like the field.
        percentLate = jObj.getString ("PercentLate30Plus");
        percentOnTime = jObj.getString ("PercentOnTime");
        stopCount = jObj.getInt ("StopCount");
        meals = jObj.getString ("Meals");

        // Legs keep the order of the JSON array; an empty array gives an empty list, while a
        // missing key throws.
        final JSONArray entryArray = jObj.getJSONArray ("FlightLegs");
        for (int i = 0; i < entryArray.length (); i++) {
            flightLegs.add (new FlightLeg (entryArray.getJSONObject (i)));
        }
    }

    @Override
    public int describeContents () {
        return 0;
    }

    /**
     * The write order here is the wire format: readFromParcel must read the same types in the same
     * order, so adding, removing or moving a field needs the same change in both methods. Meals
     * sits between durationInMinutes and miles here, unlike in the JSON constructor.
     */
    @Override
    public void writeToParcel (final Parcel dest,
                               final int flags) {
        dest.writeString (aircraft);
        dest.writeParcelable (arrival, flags);
        // Booleans travel as "true"/"false" strings and are turned back with Boolean.parseBoolean,
        // which yields false for anything other than "true" (case ignored), including null.
        dest.writeString (Boolean.toString (chronicallyDelayed));
        dest.writeParcelable (departure, flags);
        dest.writeParcelable (displayCarrier, flags);
        dest.writeString (durationInMinutes);
        dest.writeString (meals);
        dest.writeString (miles);
        dest.writeParcelable (operatedBy, flags);
        dest.writeParcelable (marketedBy, flags);
        dest.writeString (percentCanceled);
        dest.writeString (percentLate);
        dest.writeString (percentOnTime);
        dest.writeInt (stopCount);
        dest.writeString (Boolean.toString (canGetFlightStatus));

        // The list is copied into a typed array because Parcel.writeArray takes an Object array
        // and writes each element with a type tag.
        FlightLeg[] legArray = new FlightLeg[flightLegs.size ()];
        legArray = flightLegs.toArray (legArray);
        dest.writeArray (legArray);
    }

    /**
     * Reads fields back in writeToParcel's order. Legs are appended to the existing list, so on
     * the Parcel constructor's fresh object the list ends up holding exactly the parcelled legs.
     */
    public void readFromParcel (final Parcel in) {
        aircraft = in.readString ();
        // Each nested Parcelable is read with its own class's loader so the platform can find that
        // class's CREATOR.
        arrival = (FlightEndPoint) in.readParcelable (FlightEndPoint.class.getClassLoader ());
        chronicallyDelayed = Boolean.parseBoolean (in.readString ());
        departure = (FlightEndPoint) in.readParcelable (FlightEndPoint.class.getClassLoader ());
        displayCarrier = (AirlineFlight) in.readParcelable (AirlineFlight.class.getClassLoader ());
        durationInMinutes = in.readString ();
        meals = in.readString ();
        miles = in.readString ();
        operatedBy = (AirlineFlight) in.readParcelable (AirlineFlight.class.getClassLoader ());
        marketedBy = (AirlineFlight) in.readParcelable (AirlineFlight.class.getClassLoader ());
        percentCanceled = in.readString ();
        percentLate = in.readString ();
        percentOnTime = in.readString ();
        stopCount = in.readInt ();
        canGetFlightStatus = Boolean.parseBoolean (in.readString ());

        // readArray rebuilds the tagged elements using FlightLeg's class loader, and each one is
        // then cast back to FlightLeg.
        final Object[] legs = in.readArray (FlightLeg.class.getClassLoader ());
        for (final Object obj : legs) {
            flightLegs.add ((FlightLeg) obj);
        }
    }

    public String getAircraft () {
        return aircraft;
    }

    @Override
    public FlightEndPoint getArrival () {
        return arrival;
    }

    public boolean canGetFlightStatus () {
        return canGetFlightStatus;
    }

    public boolean isChronicallyDelayed () {
        return chronicallyDelayed;
    }

    @Override
    public FlightEndPoint getDeparture () {
        return departure;
    }

    public AirlineFlight getDisplayCarrier () {
        return displayCarrier;
    }

    public String getDurationInMinutes () {
        return durationInMinutes;
    }
    /**
     * Returns the live list rather than a copy.
     */
    public List<FlightLeg> getFlightLegs () {
        return flightLegs;
    }

    public String getMiles () {
        return miles;
    }

    public AirlineFlight getOperatedBy () {
        return operatedBy;
    }

    public AirlineFlight getMarketedBy () {
        return marketedBy;
    }

    public String getPercentCanceled () {
        return percentCanceled;
    }

    public String getPercentLate () {
        return percentLate;
    }

    public String getPercentOnTime () {
        return percentOnTime;
    }

    public int getStopCount () {
        return stopCount;
    }

    public String getMeals () {
        return meals;
    }

    /**
     * Standard 31-multiplier hash over the same fields that equals checks. A null field adds 0,
     * and a boolean adds 1231 for true or 1237 for false, the values Boolean.hashCode uses. For
     * example, with aircraft and arrival null and chronicallyDelayed false, result goes 1, 31,
     * 961, then 31*961+1237 = 31028. canGetFlightStatus is left out, matching equals.
     */
    @Override
    public int hashCode () {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aircraft == null) ? 0 : aircraft.hashCode ());
        result = prime * result + ((arrival == null) ? 0 : arrival.hashCode ());
        result = prime * result + (chronicallyDelayed ? 1231 : 1237);
        result = prime * result + ((departure == null) ? 0 : departure.hashCode ());
        result = prime * result + ((displayCarrier == null) ? 0 : displayCarrier.hashCode ());
        result = prime * result + ((durationInMinutes == null) ? 0 : durationInMinutes.hashCode ());
        result = prime * result + ((flightLegs == null) ? 0 : flightLegs.hashCode ());
        result = prime * result + ((marketedBy == null) ? 0 : marketedBy.hashCode ());
        result = prime * result + ((meals == null) ? 0 : meals.hashCode ());
        result = prime * result + ((miles == null) ? 0 : miles.hashCode ());
        result = prime * result + ((operatedBy == null) ? 0 : operatedBy.hashCode ());
        result = prime * result + ((percentCanceled == null) ? 0 : percentCanceled.hashCode ());
        result = prime * result + ((percentLate == null) ? 0 : percentLate.hashCode ());
        result = prime * result + ((percentOnTime == null) ? 0 : percentOnTime.hashCode ());
        result = prime * result + stopCount;
        return result;
    }

    /**
     * Two segments are equal when they are the same class and every field except
     * canGetFlightStatus matches, with null equal only to null. Legs compare element by element in
     * order through List.equals, so FlightLeg's own equals decides them.
     */
    @Override
    public boolean equals (final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // FlightSegment.
        if (getClass () != obj.getClass ()) {
            return false;
        }
        final FlightSegment other = (FlightSegment) obj;
        if (aircraft == null) {
            if (other.aircraft != null) {
                return false;
            }
        } else if (!aircraft.equals (other.aircraft)) {
            return false;
        }
        if (arrival == null) {
            if (other.arrival != null) {
                return false;
            }
        } else if (!arrival.equals (other.arrival)) {
            return false;
        }
        if (chronicallyDelayed != other.chronicallyDelayed) {
            return false;
        }
        if (departure == null) {
            if (other.departure != null) {
                return false;
            }
        } else if (!departure.equals (other.departure)) {
            return false;
        }
        if (displayCarrier == null) {
            if (other.displayCarrier != null) {
                return false;
            }
        } else if (!displayCarrier.equals (other.displayCarrier)) {
            return false;
        }
        if (durationInMinutes == null) {
            if (other.durationInMinutes != null) {
                return false;
            }
        } else if (!durationInMinutes.equals (other.durationInMinutes)) {
            return false;
        }
        if (flightLegs == null) {
            if (other.flightLegs != null) {
                return false;
            }
        } else if (!flightLegs.equals (other.flightLegs)) {
            return false;
        }
        if (marketedBy == null) {
            if (other.marketedBy != null) {
                return false;
            }
        } else if (!marketedBy.equals (other.marketedBy)) {
            return false;
        }
        if (meals == null) {
            if (other.meals != null) {
                return false;
            }
        } else if (!meals.equals (other.meals)) {
            return false;
        }
        if (miles == null) {
            if (other.miles != null) {
                return false;
            }
        } else if (!miles.equals (other.miles)) {
            return false;
        }
        if (operatedBy == null) {
            if (other.operatedBy != null) {
                return false;
            }
        } else if (!operatedBy.equals (other.operatedBy)) {
            return false;
        }
        if (percentCanceled == null) {
            if (other.percentCanceled != null) {
                return false;
            }
        } else if (!percentCanceled.equals (other.percentCanceled)) {
            return false;
        }
        if (percentLate == null) {
            if (other.percentLate != null) {
                return false;
            }
        } else if (!percentLate.equals (other.percentLate)) {
            return false;
        }
        if (percentOnTime == null) {
            if (other.percentOnTime != null) {
                return false;
            }
        } else if (!percentOnTime.equals (other.percentOnTime)) {
            return false;
        }
        if (stopCount != other.stopCount) {
            return false;
        }
        return true;
    }
}
