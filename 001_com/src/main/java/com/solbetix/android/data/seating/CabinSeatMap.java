/*
 * Holds one cabin section of a seat map: the cabin name, column letters and aisle positions as raw
 * strings, plus an ordered list of SeatMapRow objects. It is built either from a JSON object,
 * where each element of the SeatMapRows array becomes a SeatMapRow, or from a Parcel. When built
 * from a Parcel, readFromParcel must read in the same order writeToParcel writes: three strings,
 * then the row array.
 */
package com.solbetix.android.data.seating;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cabin section of a seat map service response.
 */
public class CabinSeatMap implements IJsonFieldNames, Parcelable {

    private String aislesAfterColumns;
    private String cabin;
    private String columnLetters;
    /**
     * Initialized here so both constructors can append to it; it is never reassigned, so getRows
     * hands out the live list.
     */
    private List<SeatMapRow> rows = new ArrayList<SeatMapRow>();

    /**
     * Creates an new empty CabinSeatMap.
     */
    public CabinSeatMap() {
    }

    /**
     * Instantiates a CabinSeatMap object from a seat map JSONObject.
     *
     * @param jsonObject contains the cabin seat map JSON
     * @throws JSONException
     */
    public CabinSeatMap(JSONObject jsonObject) throws JSONException {
        this();
        // getString and getJSONArray throw JSONException when a key is absent, so all four keys
        // must be present or the whole section fails.
        this.aislesAfterColumns = jsonObject.getString("AislesAfterColumns");
        this.cabin = jsonObject.getString("Cabin");
        this.columnLetters = jsonObject.getString("ColumnLetters");
        JSONArray seatArray = jsonObject.getJSONArray("SeatMapRows");
        // Rows keep array order; an empty array leaves rows empty.
        for (int i = 0; i < seatArray.length(); i++) {
            rows.add(new SeatMapRow(seatArray.getJSONObject(i)));
        }
    }

    public CabinSeatMap(Parcel in) {
        this();
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in readFromParcel; changing one without the other
        // shifts every later field.
        dest.writeString(aislesAfterColumns);
        dest.writeString(cabin);
        dest.writeString(columnLetters);

        // toArray fills the presized array and returns it; writeArray stores each row with its
        // class name so readArray can rebuild it through SeatMapRow.CREATOR.
        SeatMapRow[] anArray = new SeatMapRow[rows.size()];
        SeatMapRow[] anArrayCopy = rows.toArray(anArray);
        dest.writeArray(anArrayCopy);
    }

    /**
     * Reads the fields written by writeToParcel and adds the rows to this CabinSeatMap.
     *
     * @param in the parcel to read from
     */
    public void readFromParcel(Parcel in) {
        aislesAfterColumns = in.readString();
        cabin = in.readString();
        columnLetters = in.readString();

        // The class loader lets the Parcel find SeatMapRow's CREATOR; rows are appended, so rows
        // already held are kept ahead of the read ones.
        Object[] anArray = in.readArray(SeatMapRow.class.getClassLoader());
        for (Object o : anArray) {
            rows.add((SeatMapRow) o);
        }
    }

    /**
     * Android looks this static field up by name when unparceling a CabinSeatMap.
     */
    public static final Parcelable.Creator<CabinSeatMap> CREATOR = new Parcelable.Creator<CabinSeatMap>() {
        public CabinSeatMap createFromParcel(Parcel in) {
            return new CabinSeatMap(in);
        }

        public CabinSeatMap[] newArray(int size) {
            return new CabinSeatMap[size];
        }
    };

    /**
     * The output of aisles following columns, as a string.
     */
    public String getAislesAfterColumns() {
        return aislesAfterColumns;
    }

    /**
     * The cabin type of the aircraft seating section.
     */
    public String getCabin() {
        return cabin;
    }

    /**
     * The column letters of the section in the cabin.
     */
    public String getColumnLetters() {
        return columnLetters;
    }

    /**
     * The seat rows in the section.
     */
    public List<SeatMapRow> getRows() {
        return rows;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mixes in the same four fields that equals compares, so equal sections hash alike.
        result = prime * result
                + ((aislesAfterColumns == null) ? 0 : aislesAfterColumns.hashCode());
        result = prime * result + ((cabin == null) ? 0 : cabin.hashCode());
        result = prime * result + ((columnLetters == null) ? 0 : columnLetters.hashCode());
        result = prime * result + ((rows == null) ? 0 : rows.hashCode());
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
        // Exact class match, so a subclass instance never equals a plain CabinSeatMap.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CabinSeatMap other = (CabinSeatMap) obj;
        if (aislesAfterColumns == null) {
            if (other.aislesAfterColumns != null) {
                return false;
            }
        } else if (!aislesAfterColumns.equals(other.aislesAfterColumns)) {
            return false;
        }
        if (cabin == null) {
            if (other.cabin != null) {
                return false;
            }
        } else if (!cabin.equals(other.cabin)) {
            return false;
        }
        if (columnLetters == null) {
            if (other.columnLetters != null) {
                return false;
            }
        } else if (!columnLetters.equals(other.columnLetters)) {
            return false;
        }
        // List.equals pairs rows in order using SeatMapRow.equals, so the same rows in another
        // order are unequal.
        if (rows == null) {
            if (other.rows != null) {
                return false;
            }
        } else if (!rows.equals(other.rows)) {
            return false;
        }
        return true;
    }
}
