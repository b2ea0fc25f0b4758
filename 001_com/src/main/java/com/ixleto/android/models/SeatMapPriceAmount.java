/*
 * Pairs a currency code string with a float amount, read from the JSON keys CurrencyType and Value
 * and passed between Android components as a Parcelable. The Parcel constructor reads the
 * currency, then the value, in the order writeToParcel writes them, so the two must change
 * together.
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

public class SeatMapPriceAmount implements Serializable, Parcelable
{
	@Expose
	@SerializedName("CurrencyType")
	String currencyType;
	@Expose
	@SerializedName("Value")
	float value;

	/**
	 * The pair has no setters; it is set here, by the Parcel constructor or by JSON parsing.
	 */
	public SeatMapPriceAmount(String currencyType, float value) {
		this.currencyType = currencyType;
		this.value = value;
	}

	protected SeatMapPriceAmount(Parcel in)
	{
		this.currencyType = in.readString();
		this.value = in.readFloat();
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public float getValue() {
		return value;
	}

	@Override public int hashCode()
	{
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override public String toString()
	{
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Two amounts are equal when currency and value both match by reflection, so USD 12.5 equals
	 * USD 12.5 while EUR 12.5 differs from both.
	 */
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
		dest.writeString(this.currencyType);
		dest.writeFloat(this.value);
	}

	public static final Parcelable.Creator<SeatMapPriceAmount> CREATOR = new Parcelable.Creator<SeatMapPriceAmount>() {
		@Override
		public SeatMapPriceAmount createFromParcel(Parcel source) {return new SeatMapPriceAmount(source);}

		@Override
		public SeatMapPriceAmount[] newArray(int size) {return new SeatMapPriceAmount[size];}
	};
}
