/*
 * Holds one seat's code string, number and price. Gson fills it from the Codes, Num and Price
 * keys, and it moves between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the three fields in the same order, with the price as a nested
 * Parcelable loaded through SeatMapPrice's class loader.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Hold Seat Details
 */
public class Seat implements Parcelable {
    /**
     * Leaves all three fields null until they are set or filled by Gson.
     */
    public Seat() {
    }

    @Expose
    @SerializedName("Codes")
    private String codes;

    @Expose
    @SerializedName("Num")
    private String num;

    @Expose
    @SerializedName("Price")
    private SeatMapPrice price;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other puts values in the wrong fields.
     */
    public Seat(final Parcel in) {
        codes = in.readString();
        num = in.readString();
        price = in.readParcelable(SeatMapPrice.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(codes);
        dest.writeString(num);
        dest.writeParcelable(price, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild seats and seat arrays
     * from a Parcel.
     */
    public static final Creator<Seat> CREATOR = new Creator<Seat>() {
        @Override
        public Seat createFromParcel(final Parcel in) {
            return new Seat(in);
        }

        @Override
        public Seat[] newArray(final int size) {
            return new Seat[size];
        }
    };

    public String getCodes() {
        return this.codes;
    }

    public String getNum() {
        return this.num;
    }

    public void setCodes(final String codes) {
        this.codes = codes;
    }

    public void setNum(final String num) {
        this.num = num;
    }

    public SeatMapPrice getPrice() {
        return price;
    }

    /**
     * Reflection over codes, num and price: two seats are equal only when all three match, with
     * price compared through its own equals.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(final Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public void setPrice(final SeatMapPrice price) {
        this.price = price;
    }
}
