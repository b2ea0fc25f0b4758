/*
 * Holds one flight segment as Gson reads it from JSON, each field bound to the capitalized key in
 * its @SerializedName, with end points and carriers as nested objects. Duration, meals, miles and
 * stop count have no setters, so their values come only from deserialization. Equality and hashing
 * both run over every instance field by reflection, so they agree as long as no field changes
 * between the calls.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class FlightSegment{

	@SerializedName("Aircraft")
	@Expose
	private String aircraft;
	@SerializedName("ArrivalInfo")
	@Expose
	private FlightEndPoint arrivalInfo;
	@SerializedName("DepartureInfo")
	@Expose
	private FlightEndPoint departureInfo;
	@SerializedName("DisplayCarrier")
	@Expose
	private AirlineFlight displayCarrier;
	/**
	 * Like miles and stopCount, a primitive int that stays 0 when the JSON omits the key, so 0
	 * cannot be told apart from an absent value.
	 */
	@SerializedName("DurationMinutes")
	@Expose
	private int durationMinutes;
	@SerializedName("MarketedBy")
	@Expose
	private AirlineFlight marketedBy;
	@SerializedName("Meals")
	@Expose
	private String meals;
	@SerializedName("Miles")
	@Expose
	private int miles;
	@SerializedName("OperatedBy")
	@Expose
	private AirlineFlight operatedBy;
	@SerializedName("PushTags")
	@Expose
 	private List<String> pushTags = new ArrayList();
	@SerializedName("StopCount")
	@Expose
	private int stopCount;
	@SerializedName("Brand")
	@Expose
	private String brand;
    
    @Expose
    private boolean isFlightRerouted;

	
	/**
	 * 
	 * @return
	 *     The aircraft
	 */
	public String getAircraft() {
		return aircraft;
	}

	/**
	 * 
	 * @param aircraft
	 *     The Aircraft
	 */
	public void setAircraft(String aircraft) {
		this.aircraft = aircraft;
	}

	/**
	 * 
	 * @return
	 *     The arrivalInfo
	 */
	public FlightEndPoint getArrivalInfo() {
		return arrivalInfo;
	}

	/**
	 * 
	 * @param arrivalInfo
	 *     The ArrivalInfo
	 */
	public void setArrivalInfo(FlightEndPoint arrivalInfo) {
		this.arrivalInfo = arrivalInfo;
	}

	/**
	 * 
	 * @return
	 *     The departureInfo
	 */
	public FlightEndPoint getDepartureInfo() {
		return departureInfo;
	}

	/**
	 * 
	 * @param departureInfo
	 *     The DepartureInfo
	 */
	public void setDepartureInfo(FlightEndPoint departureInfo) {
		this.departureInfo = departureInfo;
	}

	/**
	 * 
	 * @return
	 *     The displayCarrier
	 */
	public AirlineFlight getDisplayCarrier() {
		return displayCarrier;
	}

	/**
	 * 
	 * @param displayCarrier
	 *     The DisplayCarrier
	 */
	public void setDisplayCarrier(AirlineFlight displayCarrier) {
		this.displayCarrier = displayCarrier;
	}

	/**
	 * 
	 * @return
	 *     The durationMinutes
	 */
	public int getDurationMinutes() {
		return durationMinutes;
	}

	
	/**
	 * 
	 * @return
	 *     The marketedBy
	 */
	public AirlineFlight getMarketedBy() {
		return marketedBy;
	}

	/**
	 * 
	 * @param marketedBy
	 *     The MarketedBy
	 */
	public void setMarketedBy(AirlineFlight marketedBy) {
		this.marketedBy = marketedBy;
	}

	/**
	 * 
	 * @return
	 *     The meals
	 */
	public String getMeals() {
		return meals;
	}


	/**
	 * 
	 * @return
	 *     The miles
	 */
	public int getMiles() {
		return miles;
	}

	/**
	 * 
	 * @return
	 *     The operatedBy
	 */
	public AirlineFlight getOperatedBy() {
		return operatedBy;
	}

	/**
	 * 
	 * @param operatedBy
	 *     The OperatedBy
	 */
	public void setOperatedBy(AirlineFlight operatedBy) {
		this.operatedBy = operatedBy;
	}

    /**
     * 
     * @return
     *     The push tags
     */
    public List<String> getPushTags() {
        // Returns the stored list itself, so edits through it change this segment and its hash
        // code.
        return pushTags;
    }

    /**
     * 
     * @param pushTags
     *     The push tags
     */
    public void setPushTags(List<String> pushTags) {
        this.pushTags = pushTags;
    }


	/**
	 * 
	 * @return
	 *     The stopCount
	 */
	public int getStopCount() {
		return stopCount;
	}

	/**
	 * 
	 * @return
	 *     The brand
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * 
	 * @param brand
	 *     The Brand
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}


    public boolean isFlightRerouted() {
        return isFlightRerouted;
    }

    public void setIsFlightRerouted(boolean isFlightRerouted) {
        this.isFlightRerouted = isFlightRerouted;
    }



	@Override
	public int hashCode() {
		// Mixes every non-static, non-transient field, nested objects and the push tag list
		// included, so the value changes after any setter call; do not modify a segment while it
		// is a key in a hash-based collection.
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public boolean equals(Object other) {
		// True only for an object of a related class whose every field matches through that
		// field's own equals; isFlightRerouted counts too, so flagging a reroute makes an
		// otherwise identical segment unequal.
		return EqualsBuilder.reflectionEquals(this, other);
	}
}
