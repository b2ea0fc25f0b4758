/*
 * Gathers app configuration read from one JSON object: check-in and home-screen settings, cruise
 * lines, links, location events, phone numbers, international airports, a security line
 * reservation and a map of document verification airport ids. It is Serializable and exposes
 * getters, with setters for some fields so parts can be replaced after parsing. equals, hashCode
 * and toString walk every field by reflection, so a new field is included in them without further
 * changes.
 */
package com.ixleto.android.models;

import com.ixleto.android.checkin.models.CheckinConfig;
import com.ixleto.android.models.homepage.HomepageConfig;
import com.ixleto.android.models.security_line.SecurityLineReservation;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Support implements Serializable
{
	@Expose
	@SerializedName("CheckinConfig")
	private CheckinConfig checkinConfig;

	/**
	 * List fields start empty, so a key missing from the JSON leaves an empty list; the object
	 * fields and the map below have no start value and stay null when their key is missing.
	 */
	@Expose
	@SerializedName("CruiseLines")
	private List<CruiseLine> cruiseLines = new ArrayList<>();

	@Expose
	@SerializedName("HomeScreenConfig")
	private HomepageConfig homepageConfig;

	@Expose
	@SerializedName("Links")
	private List<Link> links = new ArrayList<>();

	@Expose
	@SerializedName("LocationEvents")
	private List<LocationEvent> locationEvents = new ArrayList<>();

	@Expose
	@SerializedName("PhoneList")
	private PhoneList phoneList;

	@Expose
	@SerializedName("InternationalAirports")
	private List<String> internationalAirports = new ArrayList<>();

	@Expose
	@SerializedName("SecurityLineReservation")
	private SecurityLineReservation securityLineReservation;

	/**
	 * Keys and values are both strings; the declared HashMap type means the setter accepts only a
	 * HashMap, not any Map.
	 */
	@Expose
	@SerializedName("DocumentVerificationAirportIds")
	private HashMap<String, String> documentVerificationAirportIds;

	public CheckinConfig getCheckinConfig()
	{
		return checkinConfig;
	}

	public List<CruiseLine> getCruiseLines()
	{
		return cruiseLines;
	}

	public HomepageConfig getHomepageConfig()
	{
		return homepageConfig;
	}

	public void setHomepageConfig(HomepageConfig homepageConfig)
	{
		this.homepageConfig = homepageConfig;
	}

	public List<Link> getLinks()
	{
		return links;
	}

	public List<LocationEvent> getLocationEvents()
	{
		return locationEvents;
	}

	public PhoneList getPhoneList()
	{
		return phoneList;
	}

	public List<String> getInternationalAirports()
	{
		return internationalAirports;
	}

	/**
	 * Setters store the given list as is, so a null argument replaces the empty default with null.
	 */
	public void setInternationalAirports(List<String> internationalAirports)
	{
		this.internationalAirports = internationalAirports;
	}

	public SecurityLineReservation getSecurityLineReservation() { return securityLineReservation; }

	public void setSecurityLineReservation(SecurityLineReservation securityLineReservation)
	{
		this.securityLineReservation = securityLineReservation;
	}

	public HashMap<String, String> getDocumentVerificationAirportIds()
	{
		return documentVerificationAirportIds;
	}

	public void setDocumentVerificationAirportIds(HashMap<String, String> documentVerificationAirportIds)
	{
		this.documentVerificationAirportIds = documentVerificationAirportIds;
	}

	@Override public String toString()
	{
		return ToStringBuilder.reflectionToString(this);
	}

	@Override public int hashCode()
	{
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override public boolean equals(Object o)
	{
		return EqualsBuilder.reflectionEquals(this, o);
	}

	public void setLocationEvents(List<LocationEvent> locationEvents)
	{
		this.locationEvents = locationEvents;
	}
}
