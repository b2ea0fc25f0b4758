/*
 * Holds one row of a seat map, with its row number, a codes string and a list of Seat objects,
 * filled from JSON or rebuilt from a Parcel. The Parcel constructor reads codes, row number and
 * seats in exactly the order writeToParcel writes them. Seats travel as a generic object array and
 * are restored with the Seat class loader.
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

public class SeatMapRow implements Parcelable
{
	/**
	 * Starting with an empty list means a row parsed without a Seats key, or built with the empty
	 * constructor, reports no seats instead of null.
	 */
	@Expose
	@SerializedName("Seats")
	private List<Seat> seats = new ArrayList<>();
	@Expose
	@SerializedName("Codes")
	private String codes;
	@Expose
	@SerializedName("Num")
	private String rowNumber;

	public SeatMapRow()
	{
		super();
	}

	public SeatMapRow(Parcel in)
	{
		// Calling this() first makes seats an empty list, so the loop below can add to it.
		this();

		this.codes = in.readString();
		this.rowNumber = in.readString();

		Object[] seat = in.readArray(Seat.class.getClassLoader());
		for(Object aSeat : seat) {
			this.seats.add((Seat) aSeat);
		}
	}

	public static final Parcelable.Creator<SeatMapRow> CREATOR = new Parcelable.Creator<SeatMapRow>() {
		@Override public SeatMapRow createFromParcel(Parcel source) { return new SeatMapRow(source); }

		@Override public SeatMapRow[] newArray(int size) { return new SeatMapRow[size]; }
	};

	@Override public int describeContents() { return 0; }

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.codes);
		dest.writeString(this.rowNumber);
		dest.writeArray(seats.toArray(new Seat[this.seats.size()]));
	}

	public String getCodes()
	{
		return codes;
	}

	public String getRowNumber()
	{
		return rowNumber;
	}

	public List<Seat> getSeats()
	{
		return seats;
	}

	public void setCodes(String codes)
	{
		this.codes = codes;
	}

	@Override public int hashCode()
	{
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override public boolean equals(Object o)
	{
		return EqualsBuilder.reflectionEquals(this, o);
	}

	public void setRowNumber(String rowNumber)
	{
		this.rowNumber = rowNumber;
	}

	public void setSeats(ArrayList<Seat> seats)
	{
		this.seats = seats;
	}
}
