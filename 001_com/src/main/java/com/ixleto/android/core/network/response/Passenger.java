package com.ixleto.android.core.network.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A passenger's state in a document verification start answer: the passenger's name reference number
 * and whether the passenger can verify documents in the app.
 */
public class Passenger implements Parcelable {
    private String nameRefNumber;
    private boolean isEligible;

    protected Passenger(Parcel in) {
        nameRefNumber = in.readString();
        isEligible = in.readByte() != 0;
    }

    public String getNameRefNumber() {
        return nameRefNumber;
    }

    public boolean isEligible() {
        return isEligible;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameRefNumber);
        dest.writeByte((byte) (isEligible ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel in) {
            return new Passenger(in);
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };
}
