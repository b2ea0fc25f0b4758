/*
 * Holds an airport code paired with a location string and moves the pair between JSON objects,
 * Android parcels and callers. The JSON and parcel round trips each read the fields back in the
 * order they were written. getName and getCityState split the location text around its parentheses
 * and first dash.
 */
package com.solbetix.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AirportCodeLocation implements IJsonFieldNames, Parcelable{
	
	public static final Parcelable.Creator<AirportCodeLocation> CREATOR = new Parcelable.Creator<AirportCodeLocation>() {
	
		public AirportCodeLocation createFromParcel(Parcel in) {
	        return new AirportCodeLocation(in);
	    }

	    public AirportCodeLocation[] newArray(int size) {
	        return new AirportCodeLocation[size];
	    }
	};
    
    
    private String code = "";
    private String location = "";
    
    
    public AirportCodeLocation(Parcel in) {
    	readFromParcel(in);
    }
    
    public AirportCodeLocation(String aCode, String aLocation) {
    	code = aCode;
    	location = aLocation;
    }

    /**
     * getString throws JSONException when either key is missing, so an incomplete object fails
     * construction instead of keeping the empty defaults.
     */
    public AirportCodeLocation(JSONObject jsonObj) throws JSONException {
    	location = jsonObj.getString("Location");
    	code = jsonObj.getString("Code");
    }

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Location is written before code, and readFromParcel must read in that same order or the
		// two values come back swapped.
		out.writeString(location);
		out.writeString(code);
	}

	public void readFromParcel(Parcel in) {
		location = in.readString();
		code = in.readString();
	}
	

	/**
	 * Uses the same "Code" and "Location" keys the JSON constructor reads, so the result can be
	 * passed back into it.
	 */
	public JSONObject getJson() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("Code", code);
		jsonObj.put("Location", location);
		return jsonObj;
	}

	
    public String getCode() {
		return code;
	}

	public void setCode(String aCode) {
		code = aCode;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String aLocation) {
		location = aLocation;
	}
	
	/**
	 * Get the airport name part of the location: the text after the first "-"
	 * up to the ")".
	 * 
	 * @return Just the airport name, not the city and state.
	 */
	public String getName() {
		String name = location;
		if (location.contains("("))
			name = location.substring(location.indexOf("-") + 1, location.indexOf(")"));
		return name;
	}
	
	/**
	 * Get the city and state part of the location: the text before the "(",
	 * without the character directly in front of it.
	 * 
	 * @return Just the city and state, not the airport name.
	 */	
	public String getCityState() {
		String cityState = location;
		if (location.contains("("))
			cityState = location.substring(0, location.indexOf("(") - 1);
		return cityState;
	}
    
    @Override
    public String toString() {
    	
    	return  "Airport " + code + ": " + location;
    }
    
    public static Parcelable.Creator<AirportCodeLocation> getCreator() {
    	
    	return CREATOR;
    }

    /**
     * Mixes the same two fields that equals compares, with a null field counting as 0, so equal
     * objects hash alike.
     */
    @Override
    public int hashCode() {
    	
    	final int prime = 31;
    	int result = 1;
    	result = prime * result + ((code == null) ? 0 : code.hashCode());
    	result = prime * result
    			+ ((location == null) ? 0 : location.hashCode());
    	return result;
    }

    /**
     * Objects are equal only when they have the same runtime class. A null field matches only
     * another null field.
     */
    @Override
    public boolean equals(Object obj) {
    	
    	if (this == obj)
    		return true;
    	
    	if (obj == null)
    		return false;
    	
    	if (getClass() != obj.getClass())
    		return false;
    	
    	AirportCodeLocation other = (AirportCodeLocation) obj;
    	
    	if (code == null) {
    		if (other.code != null)
    			return false;
    	} else if (!code.equals(other.code))
    		return false;
    	
    	if (location == null) {
    		if (other.location != null)
    			return false;
    	} else if (!location.equals(other.location))
    		return false;
    	
    	return true;
    }
}
