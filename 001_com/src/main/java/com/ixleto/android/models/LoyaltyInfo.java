/*
 * Holds a traveler's loyalty program membership, read from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and readFromParcel handle the six fields in one fixed
 * sequence, and the Parcel constructor that CREATOR calls depends on both sequences matching
 * exactly. Equality, hashing and string form cover all fields by reflection.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class LoyaltyInfo implements Parcelable {


	@SerializedName("Airline")
	@Expose
	private Airline airline;
	@SerializedName("Number")
	@Expose
	private String number;
	@SerializedName("ProgramName")
	@Expose
	private String programName;
	@SerializedName("TierStatus")
	@Expose
	private String tierStatus;
	@SerializedName("OneWorldTierStatus")
	@Expose
	private String oneWorldTierStatus;
	@SerializedName("TierStatusCode")
	@Expose
	private String tierStatusCode;

	/**
	 * 
	 * @return
	 *     The airline
	 */
	public Airline getAirline() {
		return airline;
	}

	/**
	 * 
	 * @param airline
	 *     The Airline
	 */
	public void setAirline(Airline airline) {
		this.airline = airline;
	}

	/**
	 * 
	 * @return
	 *     The number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * 
	 * @param number
	 *     The Number
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * 
	 * @return
	 *     The programName
	 */
	public String getProgramName() {
		return programName;
	}

	/**
	 * 
	 * @param programName
	 *     The ProgramName
	 */
	public void setProgramName(String programName) {
		this.programName = programName;
	}


	/**
	 * 
	 * @return
	 *     The tierStatus
	 */
	public String getTierStatus() {
		return tierStatus;
	}

	/**
	 * 
	 * @param tierStatus
	 *     The TierStatus
	 */
	public void setTierStatus(String tierStatus) {
		this.tierStatus = tierStatus;
	}

	/**
	 * 
	 * @return
	 *     The Tier Status Code
	 */
	public String getTierStatusCode() {
		return tierStatusCode;
	}

	public void setTierStatusCode(String tierStatusCode) {
		this.tierStatusCode = tierStatusCode;
	}

	public String getOneWorldTierStatus() {
		return oneWorldTierStatus;
	}

	public void setOneWorldTierStatus(String oneWorldTierStatus) {
		this.oneWorldTierStatus = oneWorldTierStatus;
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	/**
	 * Rebuilds an instance by reading the fields back in the sequence writeToParcel wrote them.
	 */
	public LoyaltyInfo(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Declaring the Parcel constructor removes Java's implicit no-argument one, so this empty
	 * constructor keeps plain construction available, including for Gson, which uses a no-argument
	 * constructor when one exists.
	 */
	public LoyaltyInfo() {
		}

	@Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		// The sequence is airline, number, tierStatus, programName, oneWorldTierStatus,
		// tierStatusCode, which differs from declaration order; readFromParcel must read the same
		// sequence, or strings land in the wrong fields. writeParcelable needs Airline to be
		// Parcelable, and a null airline is written as null and read back as null.
		dest.writeParcelable(airline, flags);
		dest.writeString(number);
		dest.writeString(tierStatus);
		dest.writeString(programName);
		dest.writeString(oneWorldTierStatus);
		dest.writeString(tierStatusCode);      
    }

    private void readFromParcel(Parcel parcel) {
		// Passes Airline's class loader so Android can find Airline's creator while unparceling.
		airline = (Airline) parcel.readParcelable(Airline.class.getClassLoader());
		number = parcel.readString();
		tierStatus = parcel.readString();
		programName = parcel.readString();
		oneWorldTierStatus = parcel.readString();
		tierStatusCode = parcel.readString();
    }

	@Override
	public boolean equals(Object other) {
		return EqualsBuilder.reflectionEquals(this, other);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	/**
	 * Android looks up this public static field by the name CREATOR to rebuild LoyaltyInfo
	 * objects, including ones nested inside a parceled Passenger.
	 */
	public static final Parcelable.Creator<LoyaltyInfo> CREATOR = new Parcelable.Creator<LoyaltyInfo>() {
		@Override
        public LoyaltyInfo createFromParcel(Parcel parcel) {
            return new LoyaltyInfo(parcel);
        }

		@Override
        public LoyaltyInfo[] newArray(int size) {
            return new LoyaltyInfo[size];
        }
    };

}
