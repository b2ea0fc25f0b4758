/*
 * Models a postal address that is read from one set of JSON keys and written back under a
 * different set. For example, Line1 comes in and goes out as Address1, and StateProvince goes out
 * as State. Equality compares all six text fields through the string helper, while the hash covers
 * only five of them. isValid decides whether the required fields are filled.
 */
package com.solbetix.android.data.myaccount;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.util.GeneralUtils;
import com.solbetix.android.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Address
implements IJsonFieldNames
{
	private String street1;
    private String street2;
    private String city;
    private String state;
    private String zipCode;
    private String countryCode;
    
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public Address()
	{		
	}

	public Address( JSONObject json )
	throws JSONException
    {
		this();
		
		// Each getString throws JSONException when its key is absent, so a partial object makes
		// the whole constructor fail.
		street1 = json.getString( "Line1" );
		street2 = json.getString( "Line2" );
		city = json.getString( "City" );
		state = json.getString( "StateProvince" );
		zipCode = json.getString( "PostalCode" );
		countryCode = json.getString( "CountryCode" );
    }

	public JSONObject getJson() throws JSONException
	{
		JSONObject json = new JSONObject();
		
		json.put("Address1", street1 );
		json.put("Address2", street2 );
		json.put("City", city );
		json.put("State", state );
		json.put("ZipCode", zipCode );
		json.put("CountryCode", countryCode );
		
		return json;
	}

	public String getStreet1() {
		return street1;
	}

	public void setStreet1(String street1) {
		this.street1 = street1;
	}

	public String getStreet2() {
		return street2;
	}

	public void setStreet2(String street2) {
		this.street2 = street2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}	
	
	 public String getCountryCode()
     {
         return countryCode;
     }

     public void setCountryCode( String countryCode)
     {
         this.countryCode = countryCode;
     }
     
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Each field folds into a running result multiplied by 31, and null fields add 0.
		// countryCode is left out, so addresses that differ only in country hash alike; this still
		// agrees with equals.
		result = prime * result + (( street1 == null ) ? 0 : StringUtils.hashString(street1));
		result = prime * result + (( street2 == null ) ? 0 : StringUtils.hashString(street2));
		result = prime * result + (( city == null ) ? 0 : StringUtils.hashString(city));
		result = prime * result + (( state == null ) ? 0 : StringUtils.hashString(state));
		result = prime * result + (( zipCode == null ) ? 0 : StringUtils.hashString(zipCode));
		return result;
	}

	@Override
	public boolean equals( Object obj )
    {
    
    if ( this == obj )
        return true;
    boolean result = true;

    // The cast below relies on this helper having rejected null and objects of other classes.
    if( !GeneralUtils.equalsObject( this,  obj ))
    {
        result = false;
    }
    else
    {
        Address other = (Address) obj;
        // Compares the fields in order and stops at the first mismatch. countryCode is checked
        // last.
        if( !StringUtils.equalsString( street1,  other.street1 ))
        {
            result = false;
        }
        else
        if( !StringUtils.equalsString( street2,  other.street2 ))
        {
            result = false;
        }
        else
        if( !StringUtils.equalsString( city,  other.city ))
        {
            result = false;
        }
        else
        if( !StringUtils.equalsString( state,  other.state ))
        {
            result = false;
        }
        else    
        if( !StringUtils.equalsString( zipCode,  other.zipCode ))
        {
            result = false;
        }
        else    
        if( !StringUtils.equalsString( countryCode,  other.countryCode ))
        {
            result = false;
        }
    }

    return result;    
}
	
	public boolean isValid()
	{
		// street2 may be empty. Every other field must be non-null and non-empty.
		return !StringUtils.isNullOrEmpty( street1) && !StringUtils.isNullOrEmpty(city) && !StringUtils.isNullOrEmpty(state)
	          && !StringUtils.isNullOrEmpty(zipCode) && !StringUtils.isNullOrEmpty(countryCode);
	}	

}
