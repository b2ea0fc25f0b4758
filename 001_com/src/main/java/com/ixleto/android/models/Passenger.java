/*
 * Holds one passenger on a booking: names, seat, ticket and traveler numbers, loyalty details,
 * special service request data and an optional lap infant. Gson fills it from JSON, and Android
 * parcels it through writeToParcel, the Parcel constructor and CREATOR, where fields must be read
 * in exactly the sequence they are written. It also implements Serializable for Java
 * serialization. equals, hashCode and toString use every non-static, non-transient field by
 * reflection, which includes isLapInfant.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleto.android.models.ssr.SsrInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Passenger implements Parcelable, Serializable {

	@SerializedName("Seat")
	@Expose
	private String seat;

	@SerializedName("FirstName")
	@Expose
	private String firstName;

	/**
	 * Stored separately from firstName and lastName; setting either of those does not change it.
	 */
	@SerializedName("FullName")
	@Expose
	private String fullName;

	@SerializedName("LastName")
	@Expose
	private String lastName;

	@SerializedName("LoyaltyDisplayFormat")
	@Expose
	private String loyaltyDisplayFormat;

	@SerializedName("LoyaltyInfo")
	@Expose
	private LoyaltyInfo loyaltyInfo;

	@SerializedName("PassengerId")
	@Expose
	private String passengerId;

	@SerializedName("TicketNumber")
	@Expose
	private String ticketNumber;

	@SerializedName("KnownTravelerNumber")
	@Expose
	private String knownTravelerNumber;

	@SerializedName("RedressNumber")
	@Expose
	private String redressNumber;

	@SerializedName("LapInfant")
	@Expose
	private LapInfant lapInfant;

	@SerializedName("IsExitRowEligible")
	@Expose
	private boolean exitRowEligible;

	@SerializedName("SsrCodes")
	@Expose
	private List<String> ssrCodes;

	@SerializedName("SsrInfo")
	@Expose
	private SsrInfo ssrInfo;

	// Not part of the JSON payload and not written to the parcel
	private Boolean isLapInfant;
	
	
	/**
	 * Keeps a no-argument constructor for Gson and plain callers, since declaring the Parcel
	 * constructor removes the implicit one.
	 */
	public Passenger()
	{
		
	}
	
	public Passenger(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	/**
	 * 
	 * @return
	 *     The firstName
	 */
	public String getFirstName() {
		return firstName;
	}
	
	/**
	 * 
	 * @param firstName
	 *     The FirstName
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	/**
	 * 
	 * @return
	 *     The fullName
	 */
	public String getFullName() {		
		return fullName;
	}


	/**
	 * 
	 * @return
	 *     The lastName
	 */
	public String getLastName() {	
		return lastName;
	}

    /**
	 * 
	 * @param lastName
	 *     The LastName
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

    
	public void setLoyaltyDisplayFormat(String displayFormat) {
		this.loyaltyDisplayFormat = displayFormat;
	}
	
	public String getLoyaltyDisplayFormat() {
		return loyaltyDisplayFormat;
	}

	/**
	 * 
	 * @return
	 *     The loyaltyInfo
	 */
	public LoyaltyInfo getLoyaltyInfo() {
		return loyaltyInfo;
	}

	
	/**
	 * 
	 * @param loyaltyInfo
	 *     The LoyaltyInfo
	 */
	public void setLoyaltyInfo(LoyaltyInfo loyaltyInfo) {
		this.loyaltyInfo = loyaltyInfo;
	}
	
	public String getPassengerId() {
		return passengerId;
	}
	
	/**
	 * @param passengerId
	 *     Set passengerId
	 */
	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}
	
	/**
	 * @return the ticketNumber
	 */
	public String getTicketNumber() {
		return ticketNumber;
	}

	/**
	 * @param ticketNumber the ticketNumber to set
	 */
	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	/**
	 * @return the seat
	 */
	public String getSeat() {
		return seat;
	}

	/**
	 * @param seat the seat to set
	 */
	public void setSeat(String seat) {
		this.seat = seat;
	}
	
	/**
	 * 
	 * @param travelerNumber the known traveler number to set
	 *
	 */
	public void setKnownTravelerNumber(String travelerNumber) {
		knownTravelerNumber = travelerNumber;
	}
	
	/**
	 * 
	 * @return the known traveler number
	 *
	 */
	public String getKnownTravelerNumber() {
		return knownTravelerNumber;
	}

	public void setRedressNumber(String redressNumber) {
		this.redressNumber = redressNumber;
	}

	public String getRedressNumber() {
		return redressNumber;
	}

	public boolean isExitRowEligible() {
		return exitRowEligible;
	}

	public void setExitRowEligible(boolean exitRowEligible) {
		this.exitRowEligible = exitRowEligible;
	}

  	public List<String> getSsrCodes() {
		return ssrCodes;
	}

	public void setSsrCodes(List<String> ssrCodes) {
		this.ssrCodes = ssrCodes;
	}

	public SsrInfo getSsrInfo() {
		return ssrInfo;
	}

	public void setSsrInfo(SsrInfo ssrInfo) {
		this.ssrInfo = ssrInfo;
	}

	public LapInfant getLapInfant() {
		return lapInfant;
	}

	public void setLapInfant(LapInfant lapInfant) {
		this.lapInfant = lapInfant;
	}

	@Override
	public String toString() {
        // Output lists every field's value, ticket and traveler numbers included.
        return ToStringBuilder.reflectionToString(this);
    }

	@Override
	public int hashCode() {
		// Changes whenever any field does, isLapInfant included; do not change an instance while
		// it is a key in a hash-based collection.
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public boolean equals(Object other) {
		// Compares every field, so two passengers parsed from the same JSON are unequal once only
		// one has isLapInfant set.
		return EqualsBuilder.reflectionEquals(this, other);
	}
	
	/**
	 * Parcelling part
	 */
	
	
    @Override
    public int describeContents() {
        // Zero since nothing parceled is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    	// readFromParcel reads these fields in this exact sequence, so a field added here must go
    	// in at the same position there.
    	dest.writeString(seat);
    	dest.writeString(firstName);    	
    	dest.writeString(fullName);    	
    	dest.writeString(lastName);
    	dest.writeString(loyaltyDisplayFormat);
    	dest.writeParcelable(loyaltyInfo, flags);
    	dest.writeString(passengerId);    
    	dest.writeString(ticketNumber); 
    	dest.writeString(knownTravelerNumber);
		dest.writeString(redressNumber);
		// The boolean travels as an int, 1 for true and 0 for false; the read side treats only 1
		// as true.
		dest.writeInt(exitRowEligible ? 1 : 0);
		// A null list is written as null, and any other list is written as an Object array, so the
		// list's original class is not kept.
		dest.writeArray(ssrCodes != null ? ssrCodes.toArray() : null);
		// writeParcelable requires SsrInfo and LapInfant to be Parcelable; a null value is written
		// as null and read back as null.
		dest.writeParcelable(ssrInfo, flags);
		dest.writeParcelable(lapInfant, flags);
    }
    

	private void readFromParcel(Parcel parcel) {
	
		seat = parcel.readString();
		firstName = parcel.readString();		
		fullName = parcel.readString();			
		lastName = parcel.readString();
		loyaltyDisplayFormat = parcel.readString();
		// Each class loader lets Android find that nested type's CREATOR while unparceling.
		loyaltyInfo = parcel.readParcelable(LoyaltyInfo.class.getClassLoader());		
		passengerId = parcel.readString();        
		ticketNumber = parcel.readString();
		knownTravelerNumber = parcel.readString();
		redressNumber = parcel.readString();
		exitRowEligible = (parcel.readInt() == 1) ;
		// Reads back what writeArray wrote, giving null for a null list and otherwise a new
		// ArrayList of the same strings.
		ssrCodes = parcel.readArrayList(String.class.getClassLoader());
		ssrInfo = parcel.readParcelable(SsrInfo.class.getClassLoader());
		lapInfant = parcel.readParcelable(LapInfant.class.getClassLoader());
	}
    
    /**
     * Android finds this field by the name CREATOR to rebuild Passenger objects from parcels.
     */
    public static final Parcelable.Creator<Passenger> CREATOR = new Parcelable.Creator<Passenger>() {
		@Override
        public Passenger createFromParcel(Parcel parcel) {
            return new Passenger(parcel);
        }
        
		@Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * Takes a Boolean, so null is allowed and means not set; readFromParcel never assigns it, so
	 * it is null after a parcel round trip, and unboxing the getter's null result into a boolean
	 * throws.
	 */
	public void setIsLapInfant(Boolean isLapInfant) {
		this.isLapInfant = isLapInfant;
	}

	public Boolean getIsLapInfant() {
		return this.isLapInfant;
	}
}
