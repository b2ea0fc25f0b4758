/*
 * Holds one cabin's seat map as Gson maps it from JSON, and passes it between Android components
 * as a Parcelable. The Parcel constructor must read values in the same order that writeToParcel
 * writes them: aisles, cabin, column letters, the row array, then the segment index. The two
 * class-full flags are not part of the parcel, so a copy rebuilt from a parcel has both as false.
 * Equality and hashing compare every field by reflection, including the row list.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CabinSeatMapViewOnly  implements Parcelable {
    @Expose
    @SerializedName("aislesAfterColumns")
    private String aislesAfterColumns;
    @Expose
    @SerializedName("cabin")
    private String cabin;
    @Expose
    @SerializedName("segmentIndex")
    private String segmentIndex;

    /**
     * Calling this() first runs the field initialisers, so rows is an empty ArrayList before the
     * parcelled rows are appended to it.
     */
    public CabinSeatMapViewOnly(Parcel in) {
        this();
        this.aislesAfterColumns = in.readString();
        this.cabin = in.readString();
        this.columnLetters = in.readString();
        // readArray gives back an Object array, and each element is cast to SeatMapRow; the class
        // loader lets the parcel rebuild rows of that type.
        Object[] objects = in.readArray(SeatMapRow.class.getClassLoader());
        for(Object obj : objects){
            this.rows.add((SeatMapRow)obj);
        }
        this.segmentIndex = in.readString();
    }

    public static final Creator<CabinSeatMapViewOnly> CREATOR = new Creator<CabinSeatMapViewOnly>() {
        @Override
        public CabinSeatMapViewOnly createFromParcel(Parcel in) {
            return new CabinSeatMapViewOnly(in);
        }

        @Override
        public CabinSeatMapViewOnly[] newArray(int size) {
            return new CabinSeatMapViewOnly[size];
        }
    };

    public String getAislesAfterColumns() {
        return aislesAfterColumns;
    }

    public String getCabin() {
        return cabin;
    }

    /**
     * Parses the stored string on each call, and any failure gives 0: "2" returns 2, while null or
     * "A" both return 0.
     */
    public int getSegmentIndex() {
        try {
            return Integer.valueOf(segmentIndex);
        } catch (Exception e) {
            return 0;
        }
    }

    @Expose
    @SerializedName("columnLetters")
    private String columnLetters;

    public String getColumnLetters() {
        return columnLetters;
    }

    public CabinSeatMapViewOnly() {
    }

    /**
     * Starts as an empty list so that the Parcel constructor can add to it and the getter returns
     * an empty list when the key is absent from the JSON.
     */
    @Expose
    @SerializedName("seatMapRows")
    private List<SeatMapRow> rows = new ArrayList<>();

    public List<SeatMapRow> getRows() {
        return rows;
    }

    @Expose
    @SerializedName("IsPremiumClassFull")
    private boolean isPremiumClassFull;

    public boolean isNonPremiumClassFull() {
        return isNonPremiumClassFull;
    }

    @Expose
    @SerializedName("IsNonPremiumClassFull")
    private boolean isNonPremiumClassFull;

    public boolean isPremiumClassFull() {
        return isPremiumClassFull;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.aislesAfterColumns);
        dest.writeString(this.cabin);
        dest.writeString(this.columnLetters);
        // A presized array lets toArray fill it in place, keeping the rows' order for the matching
        // readArray call.
        SeatMapRow[] seatMapRows = new SeatMapRow[this.rows.size()];
        dest.writeArray(this.rows.toArray(seatMapRows));
        dest.writeString(this.segmentIndex);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public void setAislesAfterColumns(String aislesAfterColumns) {
        this.aislesAfterColumns = aislesAfterColumns;
    }

    public void setColumnLetters(String columnLetters) {
        this.columnLetters = columnLetters;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public void setRows(List<SeatMapRow> rows) {
        this.rows = rows;
    }

    public void setNonPremiumClassFull(boolean nonPremiumClassFull) {
        isNonPremiumClassFull = nonPremiumClassFull;
    }

    public void setPremiumClassFull(boolean premiumClassFull) {
        isPremiumClassFull = premiumClassFull;
    }
}
