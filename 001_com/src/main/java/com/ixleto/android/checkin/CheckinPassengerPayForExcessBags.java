/*
 * Carries one passenger's excess-bag figures (bag count, requested count, passenger id and index).
 * They can cross Android component boundaries as a Parcelable or be sent as a Gson JsonObject.
 * writeToParcel and readFromParcel must keep the same order (int, int, string, int). If one
 * changes without the other, every later field is read shifted.
 */
package com.ixleto.android.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class CheckinPassengerPayForExcessBags implements Parcelable {

    /**
     * Used by the framework to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<CheckinPassengerPayForExcessBags> CREATOR =
            new Creator<CheckinPassengerPayForExcessBags>() {
        @Override
        public CheckinPassengerPayForExcessBags createFromParcel(Parcel in) {
            return new CheckinPassengerPayForExcessBags(in);
        }

        @Override
        public CheckinPassengerPayForExcessBags[] newArray(int size) {
            return new CheckinPassengerPayForExcessBags[size];
        }
    };

    private int numBags, numBagsRequested;
    private String passengerId;
    private int passengerIndex;

    public int getNumBags() {
        return numBags;
    }

    public int getNumBagsRequested() {
        return numBagsRequested;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public int getPassengerIndex() {
        return passengerIndex;
    }

    /**
     * Leaves both counts and the index at 0 and the id at null. The Parcel constructor calls it
     * before readFromParcel fills the fields.
     */
    public CheckinPassengerPayForExcessBags() {
    }

    public CheckinPassengerPayForExcessBags(int numBags, int numBagsRequested, String passengerId, int passengerIndex) {
        super();
        this.numBags = numBags;
        this.numBagsRequested = numBagsRequested;
        this.passengerId = passengerId;
        this.passengerIndex = passengerIndex;
    }

    /**
     * Keys are PascalCase. A null passengerId is written by Gson as a JSON null rather than being
     * left out.
     */
    public JsonObject getJson() {
        JsonObject json = new JsonObject();
        json.addProperty("NumBags", numBags);
        json.addProperty("NumBagsRequested", numBagsRequested);
        json.addProperty("PassengerId", passengerId);
        json.addProperty("PassengerIndex", passengerIndex);
        return json;
    }

    public CheckinPassengerPayForExcessBags(Parcel in) {
        this();
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numBags);
        dest.writeInt(numBagsRequested);
        dest.writeString(passengerId);
        dest.writeInt(passengerIndex);
    }

    /**
     * Public, so an existing instance can be refilled. The order must mirror writeToParcel
     * exactly.
     */
    public void readFromParcel(Parcel in) {
        numBags = in.readInt();
        numBagsRequested = in.readInt();
        passengerId = in.readString();
        passengerIndex = in.readInt();
    }

}
