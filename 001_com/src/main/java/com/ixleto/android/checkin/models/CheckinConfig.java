/*
 * Holds two configuration lists: mileage partner airlines, and airport strings under the
 * serialized key EBridaViaIneligibleAirports. Both lists are final and created empty, so the
 * getters never return null and callers change the contents in place. Over a Parcel the airlines
 * go first as a generic array, followed by the strings as a list. The constructor reads them back
 * in that same order.
 */
package com.ixleto.android.checkin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleto.android.models.Airline;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CheckinConfig implements Parcelable, Serializable {

    @Expose
    @SerializedName("MileagePartners")
    private final List<Airline> mileagePartners = new ArrayList<Airline>();

    @Expose
    @SerializedName("EBridaViaIneligibleAirports")
    private final List<String> ebtIneligibleAirports = new ArrayList<String>();

    public CheckinConfig(final Parcel in) {
        // readArray returns Object[], so each element is cast to Airline while the original order
        // is kept.
        Object[] arr = in.readArray(Airline.class.getClassLoader());
        for (int x = 0, len = arr.length; x < len; x++) {
            this.mileagePartners.add((Airline) arr[x]);
        }
        // readList appends into the existing list, which lets the field stay final.
        in.readList(this.ebtIneligibleAirports, String.class.getClassLoader());
    }

    public static final Parcelable.Creator<CheckinConfig> CREATOR = new Parcelable.Creator<CheckinConfig>() {

        @Override
        public CheckinConfig createFromParcel(final Parcel in) {
            return new CheckinConfig(in);
        }

        @Override
        public CheckinConfig[] newArray(final int size) {
            return new CheckinConfig[size];
        }
    };

    /**
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, final int flags) {
        // Copies the partners into a correctly sized array before writing, ahead of the string
        // list that the constructor reads second.
        dest.writeArray(this.mileagePartners.toArray(new Airline[this.mileagePartners.size()]));
        dest.writeList(this.ebtIneligibleAirports);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Airline> getMileagePartners() {
        return mileagePartners;
    }

    public List<String> getEbtIneligibleAirports() {
        return ebtIneligibleAirports;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
