/*
 * Holds one tax line of a seat price: a SeatMapPriceAmount under the JSON key Amount and a code
 * string under Code, carried as a Parcelable. Its only constructor reads a Parcel, so instances
 * come from CREATOR or from reflective JSON parsing. The reader takes the amount first and the
 * code second, matching writeToParcel, and the amount goes through the CREATOR of
 * SeatMapPriceAmount.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SeatMapPriceTaxes implements Serializable, Parcelable
{
	@Expose
	@SerializedName("Amount")
	SeatMapPriceAmount taxAmount;
	@Expose
	@SerializedName("Code")
	String code;

	protected SeatMapPriceTaxes(Parcel in)
	{
		this.taxAmount = in.readParcelable(SeatMapPriceAmount.class.getClassLoader());
		this.code = in.readString();
	}

	public SeatMapPriceAmount getTaxAmount() {
		return taxAmount;
	}

	public String getCode() {
		return code;
	}

	@Override public int hashCode()
	{
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override public String toString()
	{
		return ToStringBuilder.reflectionToString(this);
	}

	@Override public boolean equals(Object o)
	{
		return EqualsBuilder.reflectionEquals(this, o);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		// A null amount is allowed here; writeParcelable records the null and readParcelable on
		// the other side returns null.
		dest.writeParcelable(taxAmount, flags);
		dest.writeString(code);
	}

	public static final Parcelable.Creator<SeatMapPriceTaxes> CREATOR = new Parcelable.Creator<SeatMapPriceTaxes>() {
		@Override
		public SeatMapPriceTaxes createFromParcel(Parcel source) {return new SeatMapPriceTaxes(source);}

		@Override
		public SeatMapPriceTaxes[] newArray(int size) {return new SeatMapPriceTaxes[size];}
	};
}
