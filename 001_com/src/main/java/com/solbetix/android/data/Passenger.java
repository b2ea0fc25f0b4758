/*
 * Extends BasePassenger with a passenger id, an optional full name, a ticket number, a loyalty
 * display format and an optional LoyaltyInfo. It is built from explicit values, from a JSON
 * object, or from a Parcel that writeToParcel filled after the base class wrote its own fields.
 * The loyalty getters forward to LoyaltyInfo and return empty strings when there is none. equals
 * and hashCode add only passengerId to what BasePassenger compares.
 */
package com.solbetix.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Passenger extends BasePassenger implements IJsonFieldNames, Parcelable{
	
	//---
	// Static Data
	//---
	
    public static final Parcelable.Creator<Passenger> CREATOR = new Parcelable.Creator<Passenger>() {

        @Override
        public Passenger createFromParcel(final Parcel in) {
        	return new Passenger(in);
        }

        @Override
        public Passenger[] newArray(final int size) {
            return new Passenger[size];
        }
    };
    
    
    //---
    // Instance Data
    //---
    
    protected LoyaltyInfo loyaltyInfo;
    /**
     * Final, so each constructor must assign it exactly once.
     */
    protected final String passengerId;
    protected String fullName = "";
    protected String ticketNumber = "";
    protected String loyaltyDisplayFormat = "";

	
    //---
    // Constructors
    //---
	
	public Passenger(String firstName, String lastName, String fullName, String passengerId) {
		super(firstName, lastName);
		this.fullName = fullName;
		this.passengerId = passengerId;
	}

	
	/**
	 * FirstName, LastName and PassengerId are required and throw JSONException when absent; the
	 * other keys keep their defaults when skipped.
	 */
	public Passenger(JSONObject jsonObject) throws JSONException {
		super(jsonObject.getString("FirstName"), jsonObject.getString("LastName"));
		
		if (jsonObject.has("FullName")) {
		    fullName = jsonObject.getString("FullName");
		}
		
		passengerId = jsonObject.getString("PassengerId");
		
		// isNull is true for an absent key and for an explicit JSON null, so either one leaves
		// loyaltyInfo null.
		if (!jsonObject.isNull("LoyaltyInfo")) {
		    loyaltyInfo = new LoyaltyInfo(jsonObject.getJSONObject("LoyaltyInfo"));
		}
		
		if(!jsonObject.isNull("TicketNumber")){
			ticketNumber = jsonObject.getString("TicketNumber");
		}
		
		// This key is checked with has rather than isNull, so an explicit JSON null still reaches
		// getString.
		if (jsonObject.has("LoyaltyDisplayFormat")) {
            loyaltyDisplayFormat = jsonObject.getString("LoyaltyDisplayFormat");
        }
	}

	
	/**
	 * Base fields are read first because writeToParcel calls super.writeToParcel before writing
	 * its own; the five reads below follow its write order exactly.
	 */
	public Passenger(Parcel parcel){
		super(parcel);
		
		loyaltyInfo = parcel.readParcelable(LoyaltyInfo.class.getClassLoader());
		
		passengerId = parcel.readString();
		ticketNumber = parcel.readString();
		loyaltyDisplayFormat = parcel.readString();
		fullName = parcel.readString();
	}
	
    
    //---
    //Methods
    //---
    
	@Override
	public String getFullName() {
		// Falls back to the name BasePassenger builds when fullName is null or empty, for example
		// when the explicit constructor is given "".
		return fullName == null || fullName.length() == 0 ? super.getFullName() : fullName;
	}
	
	
	public LoyaltyInfo getLoyaltyInformation(){
		return loyaltyInfo;
	}
	
	
	public String getLoyaltyProgramName(){
	    return loyaltyInfo == null ? "" : loyaltyInfo.getLoyaltyProgramName();
	}
	
	
	/**
	 * Returns an empty string whenever there is no LoyaltyInfo, even if a format was parsed from
	 * JSON.
	 */
	public String getLoyaltyDisplayFormat() {
	    return loyaltyInfo == null ? "" : loyaltyDisplayFormat;
	}
	
	
	public String getLoyaltyAirlineCode() {
	    // Checks both the LoyaltyInfo and its airline for null before reading the code; the name
	    // getter below does the same.
	    return loyaltyInfo == null || loyaltyInfo.getLoyaltyAirline() ==  null ? "" : loyaltyInfo.getLoyaltyAirline().getCode();
	}
	
	
	public String getLoyaltyAirlineName() {
	    return loyaltyInfo == null || loyaltyInfo.getLoyaltyAirline() ==  null ? "" : loyaltyInfo.getLoyaltyAirline().getName();
	}
	
	
	public String getLoyaltyNumber(){
	    return loyaltyInfo == null ? "" : loyaltyInfo.getLoyaltyNumber();
	}


	public String getLoyaltyTierStatus(){
	    return loyaltyInfo == null ? "" : loyaltyInfo.getLoyaltyTierStatus();
	}


	public String getPassengerId(){
		return passengerId;
	}
	
	
	public String getTicketNumber(){
		return ticketNumber;
	}


	
	
	//---
	// Setters
	//---
	
	
	public void setTicketNumber(String ticketNumber){
		this.ticketNumber = ticketNumber;
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags){
		super.writeToParcel(dest, flags);
		dest.writeParcelable(loyaltyInfo, flags);
		dest.writeString(passengerId);
		dest.writeString(ticketNumber);
		dest.writeString(loyaltyDisplayFormat);
		dest.writeString(fullName);
	}
    

	//---
	// Managed Methods
	//---
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from BasePassenger's hash so that passengers that are equal under equals also
		// hash alike.
		int result = super.hashCode();
		result = prime * result
				+ ((passengerId == null) ? 0 : passengerId.hashCode());
		return result;
	}

	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The base comparison must pass before the class and passengerId checks are reached.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		Passenger other = (Passenger) obj;
		if (passengerId == null) {
			if (other.passengerId != null)
				return false;
		} else if (!passengerId.equals(other.passengerId))
			return false;
		return true;
	}
}
