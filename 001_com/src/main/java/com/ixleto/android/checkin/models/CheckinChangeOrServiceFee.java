/*
 * Holds one fee as price, tax and total doubles, each 0.00 until JSON or a Parcel supplies it.
 * Total is stored as received; nothing here computes it from price and tax. Over a Parcel each
 * value goes as the string from Double.toString, in the order price, tax, total, and comes back
 * through Double.parseDouble.
 */
package com.ixleto.android.checkin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CheckinChangeOrServiceFee implements Parcelable {

    @Expose
    @SerializedName("Price")
    private double price = 0.00;

    @Expose
    @SerializedName("Tax")
    private double tax = 0.00;

    @Expose
    @SerializedName("Total")
    private double total = 0.00;

    public CheckinChangeOrServiceFee(Parcel in) {
        // Double.toString followed by Double.parseDouble returns the same double; for example 12.5
        // becomes "12.5" and then 12.5 again.
        this.price = Double.parseDouble(in.readString());
        this.tax = Double.parseDouble(in.readString());
        this.total = Double.parseDouble(in.readString());
    }

    public static final Parcelable.Creator<CheckinChangeOrServiceFee> CREATOR = new Parcelable.Creator<CheckinChangeOrServiceFee>(){
        public CheckinChangeOrServiceFee createFromParcel(Parcel in){
            return new CheckinChangeOrServiceFee(in);
        }
        public CheckinChangeOrServiceFee[] newArray(int size){
            return new CheckinChangeOrServiceFee[size];
        }
    };

    /**
     * The write order must match the three reads in the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(Double.toString(this.price));
        out.writeString(Double.toString(this.tax));
        out.writeString(Double.toString(this.total));
    }

    public int describeContents() {
        return 0;
    }

    public double getPrice() {
        return this.price;
    }

    public double getTax() {
        return this.tax;
    }

    public double getTotal() {
        return this.total;
    }

    /**
     * Compares or hashes all three doubles reflectively.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
