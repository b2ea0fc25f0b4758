/*
 * Models the status of one flight as Gson reads it from JSON, each field bound to the capitalized
 * key in its @SerializedName. Dates and times are kept as the raw strings received, and this class
 * does no parsing on them. Besides the departure and arrival end points it can carry replacement
 * airports and a per-leg status list, and every getter hands back the stored reference itself.
 * toString, hashCode and equals all walk every field by reflection, so a field added later joins
 * all three automatically.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class FlightStatus{

	/**
	 * Kept as text exactly as received; this class does no date parsing or time zone handling on
	 * it or on the other date and time strings.
	 */
	@SerializedName("ArrivalDate")
	@Expose
	private String arrivalDate;
	@SerializedName("ArrivalInfo")
	@Expose
	private FlightEndPoint arrivalInfo;
	@SerializedName("BoardingLocalDateTime")
	@Expose
	private String boardingLocalDateTime;
	@SerializedName("DepartureDate")
	@Expose
	private String departureDate;
	@SerializedName("DepartureInfo")
	@Expose
	private FlightEndPoint departureInfo;
	@SerializedName("DisplayCarrier")
	@Expose
	private AirlineFlight displayCarrier;
	@SerializedName("FlightNumber")
	@Expose
	private String flightNumber;
	@SerializedName("MarketedBy")
	@Expose
	private AirlineFlight marketedBy;
	/**
	 * Null when the JSON has no NewArrivalAirport key; the new airports are separate from
	 * arrivalInfo and departureInfo, and setting one does not update the other.
	 */
	@SerializedName("NewArrivalAirport")
	@Expose
    private Airport newArrivalAirport;
	@SerializedName("NewDepartureAirport")
	@Expose
    private Airport newDepartureAirport;
	@SerializedName("OperatedBy")
	@Expose
	private AirlineFlight operatedBy;
	/**
	 * A primitive, so a missing key reads as false.
	 */
	@SerializedName("ShowPriorityList")
	@Expose
	private boolean showPriorityList;
	@SerializedName("Status")
	@Expose
	private String status;
	/**
	 * Starts empty, so a payload without FlightLegStatuses yields an empty list rather than null,
	 * though setFlightLegStatuses can still replace it with null.
	 */
	@SerializedName("FlightLegStatuses")
	@Expose
	private List<FlightLegStatus> flightLegStatuses = new ArrayList();

	@SerializedName("PushTags")
	@Expose
    private List<String> pushTags = new ArrayList<String>();

    public Airport getNewArrivalAirport() {
		return newArrivalAirport;
	}

    public void setNewArrivalAirport(Airport newArrivalAirport) {
		this.newArrivalAirport = newArrivalAirport;
	}

    public Airport getNewDepartureAirport() {
		return newDepartureAirport;
	}

    public void setNewDepartureAirport(Airport newDepartureAirport) {
		this.newDepartureAirport = newDepartureAirport;
	}

    public boolean getShowPriorityList() {
		return showPriorityList;
	}

    public void setShowPriorityList(boolean showPriorityList) {
		this.showPriorityList = showPriorityList;
	}

    /**
     * Returns the stored list itself; edits through it change this object's equality and hash
     * code.
     */
    public List<String> getPushTags() {
		return pushTags;
	}

    public void setPushTags(List<String> pushTags) {
		this.pushTags = pushTags;
	}

    /**
     * 
     * @return
     *     The departureDate
     */
    public String getDepartureDate() {
        return departureDate;
    }

    /**
     * 
     * @param departureDate
     *     The DepartureDate
     */
    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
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
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The Status
     */
    public void setStatus(String status) {
        this.status = status;
    }

	public List<FlightLegStatus> getFlightLegStatuses() {
		return flightLegStatuses;
	}

	public void setFlightLegStatuses(List<FlightLegStatus> flightLegStatuses) {
		this.flightLegStatuses = flightLegStatuses;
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
	 *     The arrivalDate
	 */
	public String getArrivalDate() {
		return arrivalDate;
	}

	/**
	 * 
	 * @param arrivalDate
	 *     The ArrivalDate
	 */
	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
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
	 * 	The DepartureInfo
	 */
	public void setDepartureInfo(FlightEndPoint departureInfo) {
		this.departureInfo = departureInfo;
	}

	/**
	 * 
	 * @return
	 *     The flightNumber
	 */
	public String getFlightNumber() {
		return flightNumber;
	}

	/**
	 * 
	 * @param flightNumber
	 *     The FlightNumber
	 */
	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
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

	@Override
    public String toString() {
        // Prints every field, nested objects through their own toString and lists with their
        // elements.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Covers all non-static, non-transient fields, so any setter call can change the result;
        // do not mutate an instance while it is a key in a hash-based collection.
        return HashCodeBuilder.reflectionHashCode(this);
    }

	@Override
    public boolean equals(Object other) {
        // True only when the other object has a related class and every field matches, lists
        // compared element by element through equals.
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
