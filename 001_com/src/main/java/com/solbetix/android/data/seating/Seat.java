package com.solbetix.android.data.seating;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A representation of SeatInfo from a seat map service response.
 */
public class Seat implements IJsonFieldNames, Parcelable {

    /**
     * Codes are matched as whole tokens and case-sensitively. "PREM" sets premium, but "prem" or
     * "PREMIUM" does not.
     */
    private static final String LAVATORY = "LAV", GALLEY = "GAL", BULKHEAD = "BHD", OPEN = "OPEN",
            OCCUPIED = "OCCD", EXIT = "EXIT", HANDICAPPED = "HAND", PREMIUM = "PREM", UMNR = "UMNR",
            NONE = "NONE";
    private String codes;
    private boolean lavatory = false, galley = false, bulkhead = false, open = false,
            occupied = false, exitRow = false, handicapAccessible = false, premium = false,
            umnr = false, none = false;
    private final String num;
    private boolean eligibleHandicapAccessible = false;

    /**
     * Instantiates a Seat object from a seat map JSONObject.
     *
     * @param jsonObject contains the seat JSON
     * @throws JSONException
     */
    public Seat(JSONObject jsonObject) throws JSONException {
        // A missing Codes or Num key throws JSONException.
        this.setCodes(jsonObject.getString("Codes"));
        this.num = jsonObject.getString("Num");
    }

    /**
     * Instantiates a Seat object from a seat number.
     *
     * @param seatNum
     */
    public Seat(String seatNum) {
        // No codes are parsed here, so codes stays null and every flag stays false.
        this.num = seatNum;
    }

    /**
     * Must read in the order writeToParcel writes: codes, then num. The flags are rebuilt from
     * codes rather than parcelled. eligibleHandicapAccessible is not carried and starts false.
     */
    public Seat(Parcel parcel) {
        this.setCodes(parcel.readString());
        this.num = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codes);
        dest.writeString(num);
    }

    public static final Parcelable.Creator<Seat> CREATOR = new Parcelable.Creator<Seat>() {
        public Seat createFromParcel(Parcel in) {
            return new Seat(in);
        }

        public Seat[] newArray(int size) {
            return new Seat[size];
        }
    };

    /**
     * Seat codes as a string.
     */
    public String getCodes() {
        return codes;
    }

    private void setCodes(String codes) {
        this.codes = codes;
        if (codes == null) {
            return;
        }
        // Splits on each single comma or space. For example, "OPEN, EXIT" gives "OPEN", "",
        // "EXIT". The empty token matches nothing, so open and exitRow become true. Unknown tokens
        // are ignored.
        HashSet<String> codeSet = new HashSet<String>(Arrays.asList(codes.split("[, ]")));
        this.lavatory = codeSet.contains(LAVATORY);
        this.galley = codeSet.contains(GALLEY);
        this.bulkhead = codeSet.contains(BULKHEAD);
        this.open = codeSet.contains(OPEN);
        this.occupied = codeSet.contains(OCCUPIED);
        this.exitRow = codeSet.contains(EXIT);
        this.handicapAccessible = codeSet.contains(HANDICAPPED);
        this.premium = codeSet.contains(PREMIUM);
        this.umnr = codeSet.contains(UMNR);
        this.none = codeSet.contains(NONE);
    }

    /**
     * The number of the seat.
     */
    public String getNum() {
        return num;
    }

    /**
     * Whether the seat is next to a lavatory.
     */
    public boolean isLavatory() {
        return lavatory;
    }

    /**
     * Whether the seat is next to a galley.
     */
    public boolean isGalley() {
        return galley;
    }

    /**
     * Whether the seat is next to a bulkhead.
     */
    public boolean isBulkhead() {
        return bulkhead;
    }

    /**
     * Whether the seat is available.
     */
    public boolean isOpen() {
        return open;
    }

    /**
     * Whether the seat is occupied.
     */
    public boolean isOccupied() {
        return occupied;
    }

    /**
     * Whether the seat is in an exit row.
     */
    public boolean isExitRow() {
        return exitRow;
    }

    /**
     * Whether the seat is in a handicap accessible section.
     */
    public boolean isHandicapAccessible() {
        return handicapAccessible;
    }

    /**
     * Whether the seat is in an upgrade premium category.
     */
    public boolean isPremium() {
        return premium;
    }

    /**
     * Whether the seat carries the unaccompanied minor (UMNR) code.
     */
    public boolean isUmnr() {
        return umnr;
    }

    /**
     * Whether there is no seat, or no empty seat, in this location.
     */
    public boolean isNone() {
        return none;
    }

    /**
     * Set by callers, independent of the codes. It is not part of equals or hashCode.
     */
    public void setEligibleHandicapAccessible(boolean eligibleHandicapAccessible) {
        this.eligibleHandicapAccessible = eligibleHandicapAccessible;
    }

    public boolean isEligibleHandicapAccessible() {
        return eligibleHandicapAccessible;
    }

    /**
     * Identity is the seat number alone, so seats with the same number but different codes are
     * equal. hashCode must use only num to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((num == null) ? 0 : num.hashCode());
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
        Seat other = (Seat) obj;
        if (num == null) {
            if (other.num != null) {
                return false;
            }
        } else if (!num.equals(other.num)) {
            return false;
        }
        return true;
    }
}
