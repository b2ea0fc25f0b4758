/*
 * Holds a fee as price, tax and total amounts, read from JSON or a Parcel, and can write itself
 * back to either. getJson uses the same three keys the JSON constructor reads, so its output can
 * rebuild an equal object. total is stored as given and is never computed from price and tax.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckinChangeOrServiceFee implements IJsonFieldNames, Parcelable
{	
	private double price = 0;
	private double tax = 0;
	private double total = 0;
	
	
	
	
	/**
	 * Fills the fields through readFromParcel, which must read them in the order writeToParcel
	 * writes them.
	 */
	public CheckinChangeOrServiceFee(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	/**
	 * All three keys are required, and a missing or non-numeric value makes getDouble throw
	 * JSONException.
	 */
	public CheckinChangeOrServiceFee(JSONObject json) throws JSONException
	{		
		price = json.getDouble("Price");
		tax = json.getDouble("Tax");
		total = json.getDouble("Total");
	}

	public JSONObject getJson() throws JSONException
	{
		JSONObject json = new JSONObject();
		
		json.put("Price", price);
		json.put("Tax", tax);
		json.put("Total", total);		
		
		return json;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The amounts travel as strings. Double.toString and Double.parseDouble round-trip every
		// finite value exactly, for example 12.5 to "12.5" and back to 12.5.
		dest.writeString(Double.toString(this.price));
		dest.writeString(Double.toString(this.tax));
		dest.writeString(Double.toString(this.total));		
	}

	public void readFromParcel(Parcel in)
	{
		// Reads price, tax and total in the same order writeToParcel wrote them.
		this.price = Double.parseDouble(in.readString());
		this.tax = Double.parseDouble(in.readString());
		this.total = Double.parseDouble(in.readString());		 
	}

	public double getPrice()
	{
		return price;
	}

	public double getTax()
	{
		return tax;
	}

	public double getTotal()
	{
		return total;
	}

	public static final Creator<CheckinChangeOrServiceFee> CREATOR = new Creator<CheckinChangeOrServiceFee>()
	{
		public CheckinChangeOrServiceFee createFromParcel(Parcel in)
		{
			return new CheckinChangeOrServiceFee(in);
		}
		
		public CheckinChangeOrServiceFee[] newArray(int size)
		{
			return new CheckinChangeOrServiceFee[size];
		}
	};	

	/**
	 * Builds the hash in double arithmetic and rounds only at the end. Example: price 10, tax 1
	 * and total 11 give 31+10=41, then 31*41+1=1272, then 31*1272+11=39443.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		double result = 1;
		result = prime * result + price;
		result = prime * result + tax;
		result = prime * result + total;
		return (int)Math.round(result);
	}

	/**
	 * Compares the three amounts with == and returns false at the first difference, so reaching
	 * the end means all three matched.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		boolean equal = true;
		if (getClass() != obj.getClass())
			return false;
		CheckinChangeOrServiceFee other = (CheckinChangeOrServiceFee) obj;
	
		if (price == other.price)
		{
			equal = true;
		}
		else
		{
			return false;
		}
		
		if (tax == other.tax)
		{
			equal = true;
		}
		else
		{
			return false;
		}
		
		if (total == other.total)
		{
			equal = true;
		}
		else
		{
			return false;
		}
		
		return equal;
	}
	
	

}
