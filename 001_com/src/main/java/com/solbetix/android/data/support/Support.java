/*
 * Aggregates support data parsed from one JSON object: a CheckInConfig, a last-modified date, Link
 * entries, a PhoneList tree, SMS carriers, cruise lines and LocationEventsConfig groups. The JSON
 * constructor hands each nested object or array element to that type's own JSON constructor, so a
 * missing required key anywhere in the tree fails the whole parse with JSONException.
 * writeToParcel and readFromParcel must follow the same seven-step order.
 * getLocationInterestAtAirportEarlierFlights searches the location event groups for one specific
 * interest.
 */
package com.solbetix.android.data.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.IJsonFieldNames;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Support implements IJsonFieldNames, Parcelable {
	
	public static final Parcelable.Creator<Support> CREATOR = new Parcelable.Creator<Support>() {
        public Support createFromParcel(Parcel in) {
            return new Support(in);
        }

        public Support[] newArray(int size) {
            return new Support[size];
        }
    };
    
	public Support() {
		super();
	}
	
	/**
	 * Steps run in field order and stop at the first failure. The date text is passed to
	 * AlaskaDate together with the pattern "EEE, MMM dd, yyyy" (day name, month name, day, year).
	 */
	public Support(JSONObject json) throws JSONException {
		this();
		checkInConfig = new CheckInConfig(json.getJSONObject("CheckinConfig"));
		try {
			lastModifiedDate = new AlaskaDate(json.getString("LastModifiedDateTime"), "EEE, MMM dd, yyyy", false);
		} catch (ParseException ex) {
			throw new JSONException("Could not parse last modified date:" + ex.getMessage());
		}		

		JSONArray linksArray = json.getJSONArray("Links");
		for (int idx = 0; idx < linksArray.length(); idx++) {
			links.add(new Link(linksArray.getJSONObject(idx)));
		}

		phoneList = new PhoneList(json.getJSONObject("PhoneList"));
		
		JSONArray carriersArray = json.getJSONArray("SmsCarriers");
		for (int idx = 0; idx < carriersArray.length(); idx++) {
			smsCarriers.add(new SmsCarrier(carriersArray.getJSONObject(idx)));
		}
		
		JSONArray cruiseLinesArray = json.getJSONArray("CruiseLines");
		for (int idx = 0; idx < cruiseLinesArray.length(); idx++) {
			cruiseLines.add(new CruiseLine(cruiseLinesArray.getJSONObject(idx)));
		}
		// Each LocationEvents element becomes one LocationEventsConfig, kept in array order; that
		// order decides which match getLocationInterestAtAirportEarlierFlights returns first.
		JSONArray locationEventsConfigsArray = json.getJSONArray("LocationEvents");
		for (int idx = 0; idx < locationEventsConfigsArray.length(); idx++) {
			locationEventsConfigs.add(new LocationEventsConfig(locationEventsConfigsArray.getJSONObject(idx)));
		}	
		
	}

	public Support(Parcel parcel) {
		this();
		
		readFromParcel(parcel);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable stores the class name before the object so readParcelable can rebuild it
		// with the given class loader; a null field is written as a null marker and reads back as
		// null.
		dest.writeParcelable(checkInConfig, flags);
		dest.writeParcelable(lastModifiedDate, flags);
		
		// List fields go through writeArray, which tags each element with its type; readFromParcel
		// reads them back at the same positions in the sequence.
		Link[] array = new Link[links.size()];
		array = links.toArray(array);
		dest.writeArray(array);
		
		dest.writeParcelable(phoneList, flags);
		
		SmsCarrier[] carriersArray = new SmsCarrier[smsCarriers.size()];
		carriersArray = smsCarriers.toArray(carriersArray);
		dest.writeArray(carriersArray);
		
		CruiseLine[] cruiseLinesArray = new CruiseLine[cruiseLines.size()];
		cruiseLinesArray = cruiseLines.toArray(cruiseLinesArray);
		dest.writeArray(cruiseLinesArray);
		
		LocationEventsConfig[] locationEventsConfigsArray = new LocationEventsConfig[locationEventsConfigs.size()];
		locationEventsConfigsArray = locationEventsConfigs.toArray(locationEventsConfigsArray);
		dest.writeArray(locationEventsConfigsArray);
	}
	
	/**
	 * This appends to the lists instead of replacing them. It is meant only for the
	 * fresh instance made by the Parcel constructor.
	 */
	public void readFromParcel(Parcel in) {
		// Reads must follow writeToParcel exactly: check-in config, date, links, phone list,
		// carriers, cruise lines, then location event groups; any reordering shifts every later
		// read.
		checkInConfig = in.readParcelable(CheckInConfig.class.getClassLoader());
		lastModifiedDate = in.readParcelable(AlaskaDate.class.getClassLoader());
		for (Object link : in.readArray(Link.class.getClassLoader())) {
			links.add((Link)link);
		}
		phoneList = in.readParcelable(PhoneList.class.getClassLoader());
		for (Object carrier : in.readArray(SmsCarrier.class.getClassLoader())) {
			smsCarriers.add((SmsCarrier)carrier);
		}
		for (Object cruiseLine : in.readArray(CruiseLine.class.getClassLoader())) {
			cruiseLines.add((CruiseLine)cruiseLine);
		}
		for (Object config : in.readArray(LocationEventsConfig.class.getClassLoader())) {
			locationEventsConfigs.add((LocationEventsConfig)config);
		}
	}
	
	private CheckInConfig checkInConfig;
	private AlaskaDate lastModifiedDate;
	private List<Link> links = new ArrayList<Link>();
	private PhoneList phoneList;
	private List<SmsCarrier> smsCarriers = new ArrayList<SmsCarrier>();
	private List<CruiseLine> cruiseLines = new ArrayList<CruiseLine>();
	private List<LocationEventsConfig> locationEventsConfigs = new ArrayList<LocationEventsConfig>();
	
	public CheckInConfig getCheckInConfig() {
		return checkInConfig;
	}


	public AlaskaDate getLastModifiedDate() {
		return lastModifiedDate;
	}


	public List<Link> getLinks() {
		return links;
	}


	public PhoneList getPhoneList() {
		return phoneList;
	}


	public List<SmsCarrier> getSmsCarriers() {
		return smsCarriers;
	}


	public List<CruiseLine> getCruiseLines() {
		return cruiseLines;
	}
	
	/**
	 * Scans every group whose type equals AtAirport, ignoring case, and returns the first interest
	 * in it whose type equals EarlierFlights. A matching group without that interest does not stop
	 * the scan. Example: groups [Other, AtAirport{Parking}, atairport{EarlierFlights}] return the
	 * interest from the third group. A group or interest with a null type throws
	 * NullPointerException.
	 */
	public LocationInterests getLocationInterestAtAirportEarlierFlights(){
		for(int i=0; i<locationEventsConfigs.size();i++){
			LocationEventsConfig eventConfig = locationEventsConfigs.get(i);
			if(eventConfig.getType().equalsIgnoreCase("AtAirport")){
				List<LocationInterests> locIntList = eventConfig.getLocationInterests();
				for(int j=0;j<locIntList.size();j++){
					LocationInterests interests = locIntList.get(j);
					if(interests.getType().equalsIgnoreCase("EarlierFlights"))
						return interests;
					
				}
			}
			
		}
		// Reached when no AtAirport group holds an EarlierFlights interest, including when there
		// are no groups at all; callers must handle null.
		return null;
	}


	/**
	 * Combines all seven fields in declaration order with the multiply-by-31 scheme, and a null
	 * field adds 0. Nested values contribute through their own hashCode.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((checkInConfig == null) ? 0 : checkInConfig.hashCode());
		result = prime
				* result
				+ ((lastModifiedDate == null) ? 0 : lastModifiedDate.hashCode());
		result = prime * result + ((links == null) ? 0 : links.hashCode());
		result = prime * result
				+ ((phoneList == null) ? 0 : phoneList.hashCode());
		result = prime * result
				+ ((smsCarriers == null) ? 0 : smsCarriers.hashCode());
		result = prime * result
				+ ((cruiseLines == null) ? 0 : cruiseLines.hashCode());
		result = prime * result
				+ ((locationEventsConfigs == null) ? 0 : locationEventsConfigs.hashCode());
		return result;
	}


	/**
	 * Deep comparison: each nested object is compared with its own equals, and the lists are
	 * compared element by element in order, so the same items in a different order are not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Support other = (Support) obj;
		if (checkInConfig == null) {
			if (other.checkInConfig != null)
				return false;
		} else if (!checkInConfig.equals(other.checkInConfig))
			return false;
		if (lastModifiedDate == null) {
			if (other.lastModifiedDate != null)
				return false;
		} else if (!lastModifiedDate.equals(other.lastModifiedDate))
			return false;
		if (links == null) {
			if (other.links != null)
				return false;
		} else if (!links.equals(other.links))
			return false;
		if (phoneList == null) {
			if (other.phoneList != null)
				return false;
		} else if (!phoneList.equals(other.phoneList))
			return false;
		if (smsCarriers == null) {
			if (other.smsCarriers != null)
				return false;
		} else if (!smsCarriers.equals(other.smsCarriers))
			return false;
		if (cruiseLines == null) {
			if (other.cruiseLines != null)
				return false;
		} else if (!cruiseLines.equals(other.cruiseLines))
			return false;
		if (locationEventsConfigs == null) {
			if (other.locationEventsConfigs != null)
				return false;
		} else if (!locationEventsConfigs.equals(other.locationEventsConfigs))
			return false;
		return true;
	}

}
