/*
 * Holds the price of one seat, with four money amounts, a seat code, a list of taxes and three
 * designator strings, filled from JSON keys or setters and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same nine values in the same
 * order, so adding, removing or moving a field must change both, or every later value lands in the
 * wrong field. Nested amounts and taxes travel through the CREATORs of SeatMapPriceAmount and
 * SeatMapPriceTaxes.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SeatMapPrice implements Serializable, Parcelable
{
	@Expose
	@SerializedName("AncillaryDesignator")
	String ancillaryDesignator;
	@Expose
	@SerializedName("BaseAmount")
	SeatMapPriceAmount baseAmount;
	@Expose
	@SerializedName("EquivalentAmount")
	SeatMapPriceAmount equivalentAmount;
	@Expose
	@SerializedName("TotalAmount")
	SeatMapPriceAmount totalAmount;
	@Expose
	@SerializedName("TotalTax")
	SeatMapPriceAmount totalTax;
	@Expose
	@SerializedName("SeatCode")
	String seatCode;
	@Expose
	@SerializedName("Taxes")
	List<SeatMapPriceTaxes> taxes;
	@Expose
	@SerializedName("TicketDesignator")
	String ticketDesignator;
	@Expose
	@SerializedName("RequestedClassOfService")
	String requestClassOfService;

	public SeatMapPrice()
	{

	}

	protected SeatMapPrice(Parcel in)
	{
		this.ancillaryDesignator = in.readString();
		this.baseAmount = in.readParcelable(SeatMapPriceAmount.class.getClassLoader());
		this.equivalentAmount = in.readParcelable(SeatMapPriceAmount.class.getClassLoader());
		this.totalAmount = in.readParcelable(SeatMapPriceAmount.class.getClassLoader());
		this.totalTax = in.readParcelable(SeatMapPriceAmount.class.getClassLoader());
		this.seatCode = in.readString();

		// A new list is built on every read, so taxes is never null after a round trip; a price
		// written with null taxes comes back with an empty list.
		this.taxes = new ArrayList<>();
		// The cast is needed because readParcelableArray returns plain Parcelable elements; the
		// writer stores only SeatMapPriceTaxes at this position.
		for(Parcelable p: in.readParcelableArray(SeatMapPriceTaxes.class.getClassLoader())) {
			this.taxes.add((SeatMapPriceTaxes) p);
		}

		this.ticketDesignator = in.readString();
		this.requestClassOfService = in.readString();
	}

	public SeatMapPriceAmount getBaseAmount() {
		return baseAmount;
	}

	public SeatMapPriceAmount getTotalAmount() {
		return totalAmount;
	}

	public SeatMapPriceAmount getTotalTax() {
		return totalTax;
	}

	public String getSeatCode() {
		return seatCode;
	}

	public List<SeatMapPriceTaxes> getTaxes() {
		return taxes;
	}

	/**
	 * equals, hashCode and toString walk every field by reflection, so a new field joins them
	 * without edits, and nested amounts and taxes compare through their own reflective equals.
	 */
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

	public void setTotalAmount(SeatMapPriceAmount totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setAncillaryDesignator(String ancillaryDesignator) {
		this.ancillaryDesignator = ancillaryDesignator;
	}

	public void setBaseAmount(SeatMapPriceAmount baseAmount) {
		this.baseAmount = baseAmount;
	}

	public void setEquivalentAmount(SeatMapPriceAmount equivalentAmount) {
		this.equivalentAmount = equivalentAmount;
	}

	public void setTotalTax(SeatMapPriceAmount totalTax) {
		this.totalTax = totalTax;
	}

	public void setSeatCode(String seatCode) {
		this.seatCode = seatCode;
	}

	public void setTaxes(List<SeatMapPriceTaxes> taxes) {
		this.taxes = taxes;
	}

	public void setTicketDesignator(String ticketDesignator) {
		this.ticketDesignator = ticketDesignator;
	}

	public void setRequestClassOfService(String requestClassOfService) {
		this.requestClassOfService = requestClassOfService;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.ancillaryDesignator);
		dest.writeParcelable(this.baseAmount, flags);
		dest.writeParcelable(this.equivalentAmount, flags);
		dest.writeParcelable(this.totalAmount, flags);
		dest.writeParcelable(this.totalTax, flags);
		dest.writeString(this.seatCode);

		// This replaces a null list on the object itself, not just in the parcel, so getTaxes
		// returns an empty list afterwards; the reader always expects an array at this position.
		if(this.taxes == null) {
			this.taxes = new ArrayList<>();
		}

		SeatMapPriceTaxes[] seatMapPriceTaxes = new SeatMapPriceTaxes[this.taxes.size()];
		dest.writeParcelableArray(this.taxes.toArray(seatMapPriceTaxes), flags);

		dest.writeString(this.ticketDesignator);
		dest.writeString(this.requestClassOfService);
	}

	public static final Parcelable.Creator<SeatMapPrice> CREATOR = new Parcelable.Creator<SeatMapPrice>() {
		@Override
		public SeatMapPrice createFromParcel(Parcel source) {return new SeatMapPrice(source);}

		@Override
		public SeatMapPrice[] newArray(int size) {return new SeatMapPrice[size];}
	};
}
