/*
 * Parcelable seat map for one cabin, also parsed by Gson: a list of seat rows, strings for aisle
 * positions, cabin, column letters and segment index, and two cabin-full flags. writeToParcel and
 * the Parcel constructor work as a pair and must keep one order: aisles, cabin, column letters,
 * the rows as an array, then the segment index. Equality and hash code are computed by reflection
 * over all fields, the row list included.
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

/**
 * Seat map of one cabin, represented as a list of seat rows.
 */
public class CabinSeatMap implements Parcelable {

    @SerializedName("SeatMapRows")
    @Expose
    private List<SeatMapRow> rows = new ArrayList<SeatMapRow>();
    @SerializedName("AislesAfterColumns")
    @Expose
    private String aislesAfterColumns;
    @SerializedName("Cabin")
    @Expose
    private String cabin;
    @SerializedName("ColumnLetters")
    @Expose
    private String columnLetters;
    /**
     * Primitive booleans, false when the key is missing.
     */
    @SerializedName("IsPremiumClassFull")
    @Expose
    private boolean IsPremiumClassFull;
    @SerializedName("IsNonPremiumClassFull")
    @Expose
    private boolean IsNonPremiumClassFull;
    @SerializedName("SegmentIndex")
    @Expose
    private String segmentIndex;

    public CabinSeatMap() {

    }

    public CabinSeatMap(Parcel in) {
        this();
        aislesAfterColumns = in.readString();
        cabin = in.readString();
        columnLetters = in.readString();
        // readArray returns Object[], so each element is cast back to SeatMapRow; the class loader
        // lets those rows be recreated. A cabin written with 12 rows comes back with 12 rows in
        // the same order.
        Object[] tmpRows = in.readArray(SeatMapRow.class.getClassLoader());
        for (Object tmpRow : tmpRows)
            rows.add((SeatMapRow) tmpRow);
        segmentIndex = in.readString();
    }

    public String getAislesAfterColumns() {
        return aislesAfterColumns;
    }

    public String getCabin() {
        return cabin;
    }

    /**
     * Parses the stored string on every call; null, empty or non-numeric text makes
     * Integer.valueOf throw and yields 0, so "2" gives 2 and "x" gives 0.
     */
    public int getSegmentIndex() {
        try{
            return Integer.valueOf(segmentIndex);
        }catch(Exception e) {}

        return 0;
    }

    public String getColumnLetters() {
        return columnLetters;
    }

    public List<SeatMapRow> getRows() {
        return rows;
    }

    public boolean isNonPremiumClassFull() {
        return IsNonPremiumClassFull;
    }

    public boolean isPremiumClassFull() {
        return IsPremiumClassFull;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(aislesAfterColumns);
        dest.writeString(cabin);
        dest.writeString(columnLetters);
        // Copies the list into a typed array for writeArray; rows must not be null at this point.
        SeatMapRow[] rowsArray = new SeatMapRow[rows.size()];
        rowsArray = rows.toArray(rowsArray);
        dest.writeArray(rowsArray);
        dest.writeString(segmentIndex);
    }

    public static final Parcelable.Creator<CabinSeatMap> CREATOR = new Parcelable.Creator<CabinSeatMap>() {
        public CabinSeatMap createFromParcel(Parcel in) {
            return new CabinSeatMap(in);
        }

        public CabinSeatMap[] newArray(int size) {
            return new CabinSeatMap[size];
        }
    };

    /**
     * Hashes every field by reflection, so it matches the reflection-based equals below.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }


    /**
     * @param aislesAfterColumns The AislesAfterColumns
     */
    public void setAislesAfterColumns(String aislesAfterColumns) {
        this.aislesAfterColumns = aislesAfterColumns;
    }

    /**
     * @param columnLetters The ColumnLetters
     */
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
        IsNonPremiumClassFull = nonPremiumClassFull;
    }

    public void setPremiumClassFull(boolean premiumClassFull) {
        IsPremiumClassFull = premiumClassFull;
    }


}
