/*
 * Holds one email address with its id and a flag marking it as the default, filled from JSON by
 * Gson and passed between Android components as a Parcelable. writeToParcel writes id, address,
 * then the flag as a single byte, and the protected Parcel constructor reads them back in that
 * order. Equality and hashing compare all fields by reflection.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@SuppressWarnings("unused")
public class EmailAddress implements Parcelable {

    @Expose
    @SerializedName("Id")
    private String id;

    @Expose
    @SerializedName("Address")
    private String address;

    /**
     * The JSON key "IsDefault" fills this field, which the accessors call primary.
     */
    @Expose
    @SerializedName("IsDefault")
    private boolean isPrimary;

    public EmailAddress() {
    }

    protected EmailAddress(Parcel parcel) {
        id = parcel.readString();
        address = parcel.readString();
        // Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
        isPrimary = parcel.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Hash depends on every field, so changing id, address or the flag after insertion into a
     * hashed collection alters where the object belongs.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(address);
        // Stored as one byte, 1 for true and 0 for false, matching the != 0 test when reading.
        dest.writeByte((byte) (isPrimary ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmailAddress> CREATOR = new Creator<EmailAddress>() {
        @Override
        public EmailAddress createFromParcel(Parcel in) {
            return new EmailAddress(in);
        }

        @Override
        public EmailAddress[] newArray(int size) {
            return new EmailAddress[size];
        }
    };
}
