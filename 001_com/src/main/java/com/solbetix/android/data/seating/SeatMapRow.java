/*
 * Holds one seat row: its row number, a raw code string, the seats in it, and three flags derived
 * from the code string. setCodes splits the codes on commas and spaces and looks for exact tokens,
 * and it runs whenever codes arrive, from JSON or from a Parcel. Because of that, the flags are
 * never written to the Parcel themselves. Seats come from the Seats JSON array or from a Parcel
 * array and keep their order.
 */
package com.solbetix.android.data.seating;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A representation of SeatRowInfo from a seat map service response.
 */
public class SeatMapRow implements IJsonFieldNames, Parcelable {

    private String rowNumber;
    private String codes;
    /**
     * Tokens match whole and case-sensitively, so exitleft or EXITLEFT2 does not set leftExitRow.
     */
    private static final String EXIT_RIGHT = "EXITRIGHT", EXIT_LEFT = "EXITLEFT", WING = "WING";
    /**
     * These stay false for a row made with the empty constructor, since setCodes is not called
     * there.
     */
    private boolean rightExitRow = false, leftExitRow = false, overWing = false;
    private List<Seat> seats = new ArrayList<Seat>();

    /**
     * Creates an new empty SeatMapRow.
     */
    public SeatMapRow() {
    }

    /**
     * Instantiates a SeatMapRow object from a seat map JSONObject.
     *
     * @param jsonObject contains the seat row JSON
     * @throws JSONException
     */
    public SeatMapRow(JSONObject jsonObject) throws JSONException {
        this();
        // Codes must be present, or getString throws JSONException and the row is not built.
        this.setCodes(jsonObject.getString("Codes"));
        // A JSON null Num is stored as an empty string instead of passing through getString.
        if (jsonObject.isNull("Num")) {
            this.rowNumber = "";
        } else {
            this.rowNumber = jsonObject.getString("Num");
        }
        // Each seat object is parsed by Seat's JSON constructor in array order; a bad element
        // aborts the whole row.
        JSONArray seatArray = jsonObject.getJSONArray("Seats");
        for (int i = 0; i < seatArray.length(); i++) {
            seats.add(new Seat(seatArray.getJSONObject(i)));
        }
    }

    public SeatMapRow(Parcel in) {
        this();
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only codes, row number and seats are written; readFromParcel rebuilds the three flags by
        // passing codes back through setCodes, so this order must match it.
        dest.writeString(codes);
        dest.writeString(rowNumber);

        // Each Seat writes only its codes and number, so an eligibleHandicapAccessible value set
        // on a seat does not survive parceling.
        Seat[] anArray = new Seat[seats.size()];
        Seat[] anArrayCopy = seats.toArray(anArray);
        dest.writeArray(anArrayCopy);
    }

    public void readFromParcel(Parcel in) {
        this.setCodes(in.readString());
        rowNumber = in.readString();

        // Seats are appended, so seats already in the list stay in front of the read ones.
        Object[] anArray = in.readArray(Seat.class.getClassLoader());
        for (Object o : anArray) {
            seats.add((Seat) o);
        }
    }

    /**
     * Android finds this field by name when readArray in CabinSeatMap rebuilds rows.
     */
    public static final Creator<SeatMapRow> CREATOR = new Creator<SeatMapRow>() {

        public SeatMapRow createFromParcel(Parcel in) {
            return new SeatMapRow(in);
        }

        public SeatMapRow[] newArray(int size) {
            return new SeatMapRow[size];
        }
    };

    /**
     * Seat map row codes as a string.
     */
    public String getCodes() {
        return codes;
    }

    private void setCodes(String codes) {
        this.codes = codes;
        // Example: "EXITLEFT, WING" splits into EXITLEFT, an empty token and WING, so leftExitRow
        // and overWing become true and rightExitRow false; the empty token matches nothing.
        HashSet<String> codeSet = new HashSet<String>(Arrays.asList(codes.split("[, ]")));
        this.rightExitRow = codeSet.contains(EXIT_RIGHT);
        this.leftExitRow = codeSet.contains(EXIT_LEFT);
        this.overWing = codeSet.contains(WING);
    }

    /**
     * The row number, as a string.
     */
    public String getRowNumber() {
        return rowNumber;
    }

    /**
     * The seats in the row.
     */
    public List<Seat> getSeats() {
        return seats;
    }

    /**
     * Whether the row is an exit row on the right side of the plane.
     */
    public boolean isRightExitRow() {
        return rightExitRow;
    }

    /**
     * Whether the row is an exit row on the left side of the plane.
     */
    public boolean isLeftExitRow() {
        return leftExitRow;
    }

    /**
     * Whether the row is over the wing of the plane.
     */
    public boolean isOverWing() {
        return overWing;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((codes == null) ? 0 : codes.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false; every field
        // equals compares is mixed in, so equal rows hash alike.
        result = prime * result + (leftExitRow ? 1231 : 1237);
        result = prime * result + (overWing ? 1231 : 1237);
        result = prime * result + (rightExitRow ? 1231 : 1237);
        result = prime * result + ((rowNumber == null) ? 0 : rowNumber.hashCode());
        result = prime * result + ((seats == null) ? 0 : seats.hashCode());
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
        SeatMapRow other = (SeatMapRow) obj;
        if (codes == null) {
            if (other.codes != null) {
                return false;
            }
        } else if (!codes.equals(other.codes)) {
            return false;
        }
        if (leftExitRow != other.leftExitRow) {
            return false;
        }
        if (overWing != other.overWing) {
            return false;
        }
        if (rightExitRow != other.rightExitRow) {
            return false;
        }
        if (rowNumber == null) {
            if (other.rowNumber != null) {
                return false;
            }
        } else if (!rowNumber.equals(other.rowNumber)) {
            return false;
        }
        // Seat.equals compares only seat numbers, so two seat lists with the same numbers in the
        // same order match even if those seats carry different codes.
        if (seats == null) {
            if (other.seats != null) {
                return false;
            }
        } else if (!seats.equals(other.seats)) {
            return false;
        }
        return true;
    }
}
