/*
 * Carries one saved billing address between JSON and Android parcels. Gson fills the fields from
 * their keys through the no-arg constructor, and the parcel constructor reads back exactly what
 * writeToParcel writes: eight strings followed by one byte for the default flag.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A billing address saved with a member's card.
 */
public class BillingAddress implements Parcelable {
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("CountryCode")
    @Expose
    private String countryCode;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("Line1")
    @Expose
    private String line1;
    @SerializedName("Line2")
    @Expose
    private String line2;
    @SerializedName("PostalCode")
    @Expose
    private String postalCode;
    @SerializedName("StateProvince")
    @Expose
    private String stateProvince;
    /**
     * Bound to the "IsDefault" key by the annotation; when the key is missing the field stays
     * false, the primitive's default, so false covers both "not default" and "not sent".
     */
    @SerializedName("IsDefault")
    @Expose
    private boolean isDefault;

    public BillingAddress() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Field order here must match writeToParcel one for one: id, city, countryCode, displayName,
     * line1, line2, postalCode, stateProvince, then the flag.
     */
    protected BillingAddress(Parcel in) {
        id = in.readString();
        city = in.readString();
        countryCode = in.readString();
        displayName = in.readString();
        line1 = in.readString();
        line2 = in.readString();
        postalCode = in.readString();
        stateProvince = in.readString();
        // The flag travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        isDefault = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(city);
        dest.writeString(countryCode);
        dest.writeString(displayName);
        dest.writeString(line1);
        dest.writeString(line2);
        dest.writeString(postalCode);
        dest.writeString(stateProvince);
        // Written last, so the constructor reads it after all eight strings; a null string field
        // is written as a null marker and reads back as null.
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by its exact name CREATOR to rebuild instances from a Parcel,
     * including arrays through newArray.
     */
    public static final Creator<BillingAddress> CREATOR = new Creator<BillingAddress>() {
        @Override
        public BillingAddress createFromParcel(Parcel in) {
            return new BillingAddress(in);
        }

        @Override
        public BillingAddress[] newArray(int size) {
            return new BillingAddress[size];
        }
    };
}
