/*
 * Holds one loyalty-program membership: an Airline, a membership number, a tier status and a
 * program name. It is built from a JSON object whose Airline, Number and TierStatus keys are
 * required and whose ProgramName is optional, or it is rebuilt from a Parcel that writeToParcel
 * filled in the same field order. toJSON turns it back into JSON, passing the number through
 * StringUtils.maskContent. equals and hashCode cover all four fields and treat null as a value.
 */
package com.solbetix.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyInfo implements IJsonFieldNames, Parcelable{
	
	//---
	// Static Data
	//---
	
	public static String LOYALTY_DISPLAY_FORMAT_TIER = "TN";
	public static String LOYALTY_DISPLAY_FORMAT_PROGRAM = "PN";
	
	
	/**
	 * Android uses this to rebuild instances; createFromParcel goes through the Parcel
	 * constructor, so fields are read in the order writeToParcel wrote them.
	 */
	public static final Creator<LoyaltyInfo> CREATOR = new Creator<LoyaltyInfo>() {
		
		@Override
		public LoyaltyInfo[] newArray(int size) {
			return new LoyaltyInfo[size];
		}
		
		@Override
		public LoyaltyInfo createFromParcel(Parcel in) {
			return new LoyaltyInfo(in);
		}
	};
	
	
	//---
	// Data
	//---
	
	private Airline loyaltyAirline;
	private String loyaltyNumber;
	private String loyaltyTierStatus;
	/**
	 * Starts as an empty string so a JSON object without ProgramName leaves it empty rather than
	 * null; a Parcel or the setter can still make it null.
	 */
	private String programName = "";

	
	
	//---
	// Constructors
	//---
	
	public LoyaltyInfo(){
	}

	
	/**
	 * Throws JSONException if Airline, Number or TierStatus is missing or of the wrong type; the
	 * nested object is parsed by Airline's own JSON constructor.
	 */
	public LoyaltyInfo(JSONObject jsonObject) throws JSONException{
		this();
		
		loyaltyAirline = new Airline(jsonObject.getJSONObject("Airline"));
		loyaltyNumber = jsonObject.getString("Number");
		loyaltyTierStatus = jsonObject.getString("TierStatus");
		
		if (jsonObject.has("ProgramName")) {
		    programName = jsonObject.getString("ProgramName");
		}
	}

	
	public LoyaltyInfo(Parcel parcel){
		this();
		readFromParcel(parcel);
	}
	
	
	//---
	// Parcelable Functions
	//---
	
	@Override
	public int describeContents() {
		return 0;
	}

	
	/**
	 * Writes airline, number, tier status, then program name, which is the order readFromParcel
	 * reads; changing one without the other shifts every later field.
	 */
	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeParcelable(loyaltyAirline, flags);
		
		dest.writeString(loyaltyNumber);
		dest.writeString(loyaltyTierStatus);
		dest.writeString(programName);
	}
	
	
	public JSONObject toJSON() throws JSONException {
	    JSONObject obj = new JSONObject();
	    
	    // A null airline leaves the Airline key out, so the JSON constructor would throw on this
	    // output.
	    if (loyaltyAirline != null) {
	        obj.put("Airline", loyaltyAirline.toJSON());
	    }
	    
	    // The JSON holds whatever maskContent returns, not the stored loyaltyNumber itself.
	    obj.put("Number", StringUtils.maskContent(loyaltyNumber));
	    obj.put("TierStatus", loyaltyTierStatus);
	    obj.put("ProgramName", programName);
	    
	    return obj;
	}
	
	
	//---
	// Private functions
	//---
	
	private void readFromParcel(Parcel in){
		// Airline's class loader lets the nested Parcelable be resolved; a null written by
		// writeParcelable comes back as null.
		loyaltyAirline = in.readParcelable(Airline.class.getClassLoader());
		loyaltyNumber = in.readString();
		loyaltyTierStatus = in.readString();
		programName = in.readString();
	}
	
	
	//---
	// Getters
	//---
	
	public Airline getLoyaltyAirline(){
		return loyaltyAirline;
	}
	
	
	public String getLoyaltyNumber(){
		return loyaltyNumber;
	}

	
	public String getLoyaltyTierStatus(){
		return loyaltyTierStatus;
	}
	
	
	public String getLoyaltyProgramName(){
	    return programName;
	}
	

	//---
	// Setters
	//---
	
	public void setLoyaltyAirline(Airline loyaltyAirline){
		this.loyaltyAirline = loyaltyAirline;
	}
	
	
	public void setLoyaltyNumber(String loyaltyNumber){
		this.loyaltyNumber = loyaltyNumber;
	}
	
	
	public void setLoyaltyTierStatus(String loyaltyTierStatus){
		this.loyaltyTierStatus = loyaltyTierStatus;
	}
	
	public void setProgramName(String programName){
	    this.programName = programName;
	}
	
	
	//---
	// Managed Functions
	//---
	
	@Override
	public int hashCode() {
		// Multiplies by 31 and adds each field's hash, counting null as 0; after the default
		// constructor every term is 0 (the empty programName also hashes to 0), so the result is
		// 31^4 = 923521.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((loyaltyAirline == null) ? 0 : loyaltyAirline.hashCode());
		result = prime * result
				+ ((loyaltyNumber == null) ? 0 : loyaltyNumber.hashCode());
		result = prime
				* result
				+ ((loyaltyTierStatus == null) ? 0 : loyaltyTierStatus
						.hashCode());
		result = prime
				* result
				+ ((programName == null) ? 0 : programName
						.hashCode());
		return result;
	}

	
	@Override
	public boolean equals(Object obj) {
		// The checks cover the same four fields as hashCode, and the getClass test means an
		// instance of a subclass never equals a plain LoyaltyInfo.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LoyaltyInfo other = (LoyaltyInfo) obj;
		if (loyaltyAirline == null) {
			if (other.loyaltyAirline != null)
				return false;
		} else if (!loyaltyAirline.equals(other.loyaltyAirline))
			return false;
		if (loyaltyNumber == null) {
			if (other.loyaltyNumber != null)
				return false;
		} else if (!loyaltyNumber.equals(other.loyaltyNumber))
			return false;
		if (loyaltyTierStatus == null) {
			if (other.loyaltyTierStatus != null)
				return false;
		} else if (!loyaltyTierStatus.equals(other.loyaltyTierStatus))
			return false;
		if (programName == null) {
            if (other.programName != null)
                return false;
        } else if (!programName.equals(other.programName))
            return false;
		return true;
	}
	
}
