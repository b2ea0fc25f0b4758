/*
 * Holds a seat map for display only: a list of cabin maps and an equipment string, read from JSON
 * and passed as a Parcelable. Its only constructor is private and reads a Parcel, so code outside
 * the class gets instances through CREATOR or reflective JSON parsing. Cabins are written first
 * and the equipment string second, and the reader follows that order.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SeatmapViewOnly implements Parcelable
{
	@Expose
	@SerializedName("cabinSeatMaps")
	private ArrayList<CabinSeatMapViewOnly> cabinSeatMaps;
	@Expose
	@SerializedName("equipment")
	private String equipment;

	private SeatmapViewOnly(Parcel in)
	{
		this.cabinSeatMaps = new ArrayList<>();
		Object[] cabin = in.readArray(CabinSeatMapViewOnly.class.getClassLoader());
		for(Object aCabin : cabin) {
			this.cabinSeatMaps.add((CabinSeatMapViewOnly) aCabin);
		}

		this.equipment = in.readString();
	}

	public static final Parcelable.Creator<SeatmapViewOnly> CREATOR = new Parcelable.Creator<SeatmapViewOnly>() {
		@Override public SeatmapViewOnly createFromParcel(Parcel source) { return new SeatmapViewOnly(source); }

		@Override public SeatmapViewOnly[] newArray(int size) { return new SeatmapViewOnly[size]; }
	};

	@Override public int describeContents() { return 0; }

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		// A null cabin list is written as an empty array, so it comes back from the Parcel as an
		// empty list, not null.
		dest.writeArray(cabinSeatMaps == null ? new CabinSeatMapViewOnly[0] : cabinSeatMaps.toArray(new CabinSeatMapViewOnly[this.cabinSeatMaps.size()]));
		dest.writeString(this.equipment);
	}

	@Override public int hashCode()
	{
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override public boolean equals(Object o)
	{
		return EqualsBuilder.reflectionEquals(this, o);
	}

	public ArrayList<CabinSeatMapViewOnly> getCabinSeatMaps()
	{
		return cabinSeatMaps;
	}

	public String getEquipment()
	{
		return equipment;
	}
}
