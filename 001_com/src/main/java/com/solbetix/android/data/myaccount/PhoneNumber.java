/*
 * Models a phone number that is read from and written to JSON under the same keys. Its display and
 * API strings depend on the country code. Country code 1 gets dashed three-three-rest formatting,
 * other codes get a plus prefix, and a NEW code marks a placeholder shown as New Phone. Equality
 * and hashing cover all five fields.
 */
package com.solbetix.android.data.myaccount;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.util.GeneralUtils;
import com.solbetix.android.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumber
implements IJsonFieldNames
{
    /**
     * toString compares the country code against a literal NEW rather than this field, so changing
     * this value does not change that check.
     */
    public static String NEWPHONECODE = "NEW";
    
	private String extension;
	private String countryCode;
	private String displayName;
	private String number;
	private boolean isDefault;
	
	public PhoneNumber()
	{		
	}

	/**
	 * Each key is required. A missing key, or an IsDefault value that is not a boolean, throws
	 * JSONException.
	 */
	public PhoneNumber( JSONObject json )
    throws JSONException        
    {
        this();
        
        extension = json.getString( "Extension" );
        countryCode = json.getString( "CountryCode" );
        displayName = json.getString( "DisplayName" );
        number = json.getString( "Number" );
        isDefault = json.getBoolean( "IsDefault" );     
    }
    
	public JSONObject getJson() throws JSONException
	{
		JSONObject json = new JSONObject();
		
		json.put("Extension", extension );
		json.put("CountryCode", countryCode );
		json.put("DisplayName", displayName );
		json.put("Number", number );
		json.put("IsDefault", isDefault );
		
		return json;
	}
	
	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (( extension == null ) ? 0 : StringUtils.hashString(extension));
		result = prime * result + (( countryCode == null ) ? 0 : StringUtils.hashString(countryCode));
		result = prime * result + (( displayName == null ) ? 0 : StringUtils.hashString(displayName));
		result = prime * result + (( number == null ) ? 0 : StringUtils.hashString(number));		
		// The boolean adds 1231 or 1237, matching Boolean.hashCode, and null strings add 0.
		result = prime * result + ( isDefault ? 1231 : 1237 );		
		return result;
	}

	@Override
    public boolean equals( Object obj )
    {

        if (this == obj)
            return true;
        boolean result = true;

        // The cast below relies on this helper having rejected null and objects of other classes.
        if( !GeneralUtils.equalsObject( this,  obj ))
        {
            result = false;
        }
        else
        {
            PhoneNumber other = (PhoneNumber) obj;
    
            if( !StringUtils.equalsString( extension, other.extension))
            {
                result = false;
            }
            else
            if( !StringUtils.equalsString( countryCode, other.countryCode ))
            {
                result = false;
            }
            else
            if( !StringUtils.equalsString( displayName, other.displayName ))
            {
                result = false;
            }        
            else    
            if( !StringUtils.equalsString( number,  other.number ))
            {
                result = false;
            }        
            else    
            if( isDefault != other.isDefault )
            {
                result = false;
            }                
        }

        return result;
    }

	public boolean isValid()
	{
		// Only the number must be non-empty; the country code, extension and name may be blank.
		return !StringUtils.isNullOrEmpty( number);
	}
	
	@Override
	public String toString()
	{	    
        String text = "";
        
        // countryCode must not be null. The checks run in order: NEW first, then 1, then every
        // other code.
        if( countryCode.equalsIgnoreCase( "NEW" ))
        {
            text = "New Phone";
        }
        else // US countryCode == 1 
        if( countryCode.equalsIgnoreCase("1"))
        {
            // Format number to include dashes ("-") between first and second groups and second and third groups
            String numstring = number;
            StringBuffer sb = new StringBuffer( numstring );
            // Inserting at 6 before 3 keeps the later index from shifting: 2065551234 becomes
            // 206555-1234, then 206-555-1234. The number needs at least six characters, or insert
            // throws StringIndexOutOfBoundsException.
            sb.insert( 6, "-");
            sb.insert( 3, "-");
  
            text = sb.toString(); 
        }
        else
        {
            // A number that already holds a plus sign is shown as it is. Otherwise country code 44
            // with 2071234567 gives +44 2071234567.
            text = number.contains("+") ? number : "+" + countryCode + " " + number;
        }

	    return text;
	}

	// Omits the "+" char
	public String toAPIString()
	{
	    // Country code 1 sends the bare number. For any other code, a number holding a plus sign
	    // loses only the sign and gets no code added; otherwise the code is prefixed, so 44 with
	    // 2071234567 gives 442071234567.
	    String result = countryCode.equalsIgnoreCase("1") ? number
	        : ( number.contains("+") ? number.replace("+", "") : countryCode + number );

	    return result;
	}	
}
