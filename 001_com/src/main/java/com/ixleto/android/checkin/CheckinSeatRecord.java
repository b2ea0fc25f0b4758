/*
 * Records one passenger's seat on one segment. It carries six fields through a Parcel, but only
 * four go into JSON. The Parcel order is index, id, segment, seat number, seat type as an int, and
 * upgrade as 0 or 1, and the Parcel constructor must read in that order.
 */
package com.ixleto.android.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleto.android.utils.seatmap.SeatTypesEnum;
import com.google.gson.JsonObject;

public class CheckinSeatRecord implements Parcelable {

    public static final Creator<CheckinSeatRecord> CREATOR =
            new Creator<CheckinSeatRecord>() {
        @Override
        public CheckinSeatRecord createFromParcel(Parcel in) {
            return new CheckinSeatRecord(in);
        }

        @Override
        public CheckinSeatRecord[] newArray(int size) {
            return new CheckinSeatRecord[size];
        }
    };
    /**
     * Index and id both identify the passenger. Both are parcelled and both are sent in JSON.
     */
    private int passengerIndex, segmentIndex;
    private String passengerId, seatNumber;
    private boolean hasUpgrade;

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    /**
     * Declared after the getters but still part of the Parcel layout, sent as the enum's int
     * value.
     */
    private SeatTypesEnum seatType;


    public CheckinSeatRecord(Parcel in) {
        passengerIndex = in.readInt();
        passengerId = in.readString();
        segmentIndex = in.readInt();
        seatNumber = in.readString();
        // Turns the int from getIntValue back into the enum, so the two mappings must agree.
        seatType = SeatTypesEnum.getValueFor(in.readInt());
        // Stored as an int. Only 1 reads back as true, and any other value reads as false.
        hasUpgrade = in.readInt() == 1;
    }

    public boolean hasUpgrade() {
        return hasUpgrade;
    }

    public SeatTypesEnum getSeatType() {
        return seatType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(passengerIndex);
        dest.writeString(passengerId);
        dest.writeInt(segmentIndex);
        dest.writeString(seatNumber);
        // seatType must be non-null here, because getIntValue is called on it directly.
        dest.writeInt(seatType.getIntValue());
        dest.writeInt(hasUpgrade ? 1 : 0);
    }

    /**
     * Leaves out seatType and hasUpgrade, so those stay on the device.
     */
    public JsonObject getJsonObject() {
        JsonObject json = new JsonObject();
        json.addProperty("PassengerIndex", passengerIndex);
        json.addProperty("PassengerId", passengerId);
        json.addProperty("SegmentIndex", segmentIndex);
        json.addProperty("SeatNumber", seatNumber);
        return json;
    }

    /**
     * The argument order differs from the field and Parcel order: hasUpgrade comes before
     * seatType.
     */
    public CheckinSeatRecord(int passengerIndex, String passengerId,
                             int segmentIndex, String seatNumber,
                             boolean hasUpgrade, SeatTypesEnum seatType) {
        this.passengerIndex = passengerIndex;
        this.passengerId = passengerId;
        this.segmentIndex = segmentIndex;
        this.seatNumber = seatNumber;
        this.seatType = seatType;
        this.hasUpgrade = hasUpgrade;
    }
}
