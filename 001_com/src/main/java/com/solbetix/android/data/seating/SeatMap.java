package com.solbetix.android.data.seating;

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

/**
 * A representation of SeatMapInfo from a seat map service response.
 */
public class SeatMap implements IJsonFieldNames, Parcelable {

    private String aircraft, advisory, source;
    private FlightEndPoint arrival, departure;
    private boolean canChangeSeats;
    private AirlineFlight operatedBy;
    private List<CabinSeatMap> cabinSeatMaps = new ArrayList<CabinSeatMap>();
    private List<LegendEntry> legend = new ArrayList<LegendEntry>();

    /**
     * Creates an new empty SeatMap.
     */
    public SeatMap() {
    }

    /**
     * Instantiates a SeatMap object from a seat map JSONObject.
     *
     * @param jsonObject contains the seat map service response JSON
     * @throws JSONException
     * @throws ParseException
     */
    public SeatMap(JSONObject jsonObject) throws JSONException, ParseException {
        this();
        // Every key is required. A missing one throws JSONException and the partly filled object
        // is dropped. Nothing here parses text, so ParseException can only come from the nested
        // constructors.
        this.advisory = jsonObject.getString("Advisory");
        this.aircraft = jsonObject.getString("Aircraft");
        this.arrival = new FlightEndPoint(jsonObject.getJSONObject("ArrivalInfo"));
        this.canChangeSeats = jsonObject.getBoolean("CanChangeSeats");
        // Empty CabinSeatMaps or Legend arrays yield empty lists, not null.
        JSONArray maps = jsonObject.getJSONArray("CabinSeatMaps");
        for (int i = 0; i < maps.length(); i++) {
            cabinSeatMaps.add(new CabinSeatMap(maps.getJSONObject(i)));
        }
        this.departure = new FlightEndPoint(jsonObject.getJSONObject("DepartureInfo"));
        JSONArray legendMaps = jsonObject.getJSONArray("Legend");
        for (int i = 0; i < legendMaps.length(); i++) {
            legend.add(new LegendEntry(legendMaps.getJSONObject(i)));
        }
        this.operatedBy = new AirlineFlight(jsonObject.getJSONObject("OperatedBy"));
        this.source = jsonObject.getString("Source");
    }

    public SeatMap(Parcel in) {
        this();
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the parcel format. readFromParcel must read the same fields in
        // the same order, and adding a field means changing both methods.
        dest.writeString(aircraft);
        dest.writeString(advisory);
        dest.writeParcelable(arrival, flags);
        // The boolean travels as the string "true" or "false" and is read back with
        // Boolean.parseBoolean, so only "true", in any case, reads as true.
        dest.writeString(Boolean.toString(canChangeSeats));

        // Sized arrays are filled in place by toArray. writeArray stores each element's class so
        // readArray can locate its CREATOR.
        CabinSeatMap[] csm = new CabinSeatMap[cabinSeatMaps.size()];
        CabinSeatMap[] csmCopy = cabinSeatMaps.toArray(csm);
        dest.writeArray(csmCopy);

        dest.writeParcelable(departure, flags);

        LegendEntry[] le = new LegendEntry[legend.size()];
        LegendEntry[] leCopy = legend.toArray(le);
        dest.writeArray(leCopy);

        dest.writeParcelable(operatedBy, flags);
        dest.writeString(source);
    }

    /**
     * Reads the fields written by writeToParcel into this SeatMap.
     *
     * @param in the parcel to read from
     */
    public void readFromParcel(Parcel in) {
        aircraft = in.readString();
        advisory = in.readString();
        // The class loader is needed to instantiate the FlightEndPoint written by writeParcelable.
        // A null written there reads back as null.
        arrival = in.readParcelable(FlightEndPoint.class.getClassLoader());
        canChangeSeats = Boolean.parseBoolean(in.readString());

        // Entries are appended to the existing lists, so this should only run on a fresh instance,
        // as the Parcel constructor does.
        Object[] maps = in.readArray(CabinSeatMap.class.getClassLoader());
        for (Object o : maps) {
            cabinSeatMaps.add((CabinSeatMap) o);
        }
        departure = in.readParcelable(FlightEndPoint.class.getClassLoader());

        Object[] leMaps = in.readArray(LegendEntry.class.getClassLoader());
        for (Object o : leMaps) {
            legend.add((LegendEntry) o);
        }

        operatedBy = in.readParcelable(AirlineFlight.class.getClassLoader());

        source = in.readString();
    }

    public static final Parcelable.Creator<SeatMap> CREATOR = new Parcelable.Creator<SeatMap>() {
        public SeatMap createFromParcel(Parcel in) {
            return new SeatMap(in);
        }

        public SeatMap[] newArray(int size) {
            return new SeatMap[size];
        }
    };

    /**
     * The aircraft response code.
     */
    public String getAircraft() {
        return aircraft;
    }

    /**
     * The flight's arrival end point.
     */
    public FlightEndPoint getArrival() {
        return arrival;
    }

    /**
     * Whether you can change seats on the plane or not.
     */
    public boolean canChangeSeats() {
        return canChangeSeats;
    }

    /**
     * An advisory message to display to the user.
     */
    public String getAdvisory() {
        return advisory;
    }

    /**
     * A list of every cabin seat map for the flight.
     */
    public List<CabinSeatMap> getCabinSeatMaps() {
        // Returns the live list, so callers' changes alter this seat map.
        return cabinSeatMaps;
    }

    /**
     * The flight's departure end point.
     */
    public FlightEndPoint getDeparture() {
        return departure;
    }

    /**
     * The list of seat codes and their meanings for the specific seat map.
     */
    public List<LegendEntry> getLegend() {
        return legend;
    }

    /**
     * Airline information for the flight.
     */
    public AirlineFlight getOperatedBy() {
        return operatedBy;
    }

    /**
     * The source of the seat map.
     */
    public String getSource() {
        return source;
    }
}
