/*
 * Holds a short summary of one flight as Gson reads it from JSON: boarding time and status,
 * departure airport and date, two check-in flags and the marketing carrier. The check-in flags are
 * primitive booleans, so a key absent from the JSON reads as false. toString, hashCode and equals
 * each run over every field by reflection.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class FlightSummary {

	@SerializedName("BoardingLocalDateTime")
	@Expose
	private String boardingLocalDateTime;
	@SerializedName("BoardingStatus")
	@Expose
	private String boardingStatus;
	@SerializedName("DepartureAirportCode")
	@Expose
	private String departureAirportCode;

	@SerializedName("DepartureDate")
	@Expose
	private String departureDate;

	@SerializedName("IsAvailableForCheckin")
	@Expose
	private boolean isAvailableForCheckin;

	@SerializedName("IsOnlyAvailableForExpressCheckin")
	@Expose
	private boolean isOnlyAvailableForExpressCheckIn;

	@SerializedName("MarketedBy")
	@Expose
	private AirlineFlight marketedBy;
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}


	/**
	 * 
	 * @return
	 *     The boardingLocalDateTime
	 */
	public String getBoardingLocalDateTime() {
		return boardingLocalDateTime;
	}

	/**
	 * 
	 * @param boardingLocalDateTime
	 *     The BoardingLocalDateTime
	 */
	public void setBoardingLocalDateTime(String boardingLocalDateTime) {
		this.boardingLocalDateTime = boardingLocalDateTime;
	}

	/**
	 * 
	 * @return
	 *     The boardingStatus
	 */
	public String getBoardingStatus() {
		return boardingStatus;
	}

	/**
	 * 
	 * @param boardingStatus
	 *     The BoardingStatus
	 */
	public void setBoardingStatus(String boardingStatus) {
		this.boardingStatus = boardingStatus;
	}

	/**
	 * @return the departureDate
	 */
	public String getDepartureDate() {
		// There is no setter, so only deserialization or reflection sets this value.
		return departureDate;
	}

	/**
	 * @return the isAvailableForCheckin
	 */
	public boolean isAvailableForCheckin() {
		return isAvailableForCheckin;
	}
	
	/**
	 * @param isAvailableForCheckin the isAvailableForCheckin to set
	 */
	public void setIsAvailableForCheckin(boolean isAvailableForCheckin) {
		// This and setAvailableForCheckin write the same field, so either name gives the same
		// result.
		this.isAvailableForCheckin = isAvailableForCheckin;
	}

	public void setAvailableForCheckin(boolean isAvailableForCheckin) {
		this.isAvailableForCheckin = isAvailableForCheckin;
	}

	/**
	 * @return the isOnlyAvailableForExpressCheckIn
	 */
	public boolean isOnlyAvailableForExpressCheckIn() {
		return isOnlyAvailableForExpressCheckIn;
	}

	/**
	 * @param isOnlyAvailableForExpressCheckIn the isOnlyAvailableForExpressCheckIn to set
	 */
	public void setOnlyAvailableForExpressCheckIn(boolean isOnlyAvailableForExpressCheckIn) {
		this.isOnlyAvailableForExpressCheckIn = isOnlyAvailableForExpressCheckIn;
	}

	/**
	 * @return the marketedBy
	 */
	public AirlineFlight getMarketedBy() {
		return marketedBy;
	}

	/**
	 * @param marketedBy the marketedBy to set
	 */
	public void setMarketedBy(AirlineFlight marketedBy) {
		this.marketedBy = marketedBy;
	}

	/**
	 * 
	 * @return
	 *     The departureAirportCode
	 */
	public String getDepartureAirportCode() {
		return departureAirportCode;
	}

	/**
	 * @param departureAirportCode
	 *        The DepartureAirportCode
	 */
	public void setDepartureAirportCode(String departureAirportCode) {
		this.departureAirportCode = departureAirportCode;
	}

	@Override
	public int hashCode() {
		// Uses every field, so flipping a check-in flag or changing the boarding status changes
		// the hash; do not mutate an instance held as a key in a hash-based collection.
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public boolean equals(Object other) {
		// Equal only when every field matches, the marketing carrier compared through its own
		// equals.
		return EqualsBuilder.reflectionEquals(this, other);
	}

}
