/*
 * Represents a stored payment card that is read from and written back to JSON under the same keys.
 * A card whose id matches the NEW marker, ignoring case, stands for an entry not yet saved. For
 * such a card, isNewCard reports true and toString shows a localized label in place of the masked
 * number. Equality and hashing both cover all eleven fields, while isValid checks only the expiry
 * and the cardholder name.
 */
package com.solbetix.android.data.myaccount;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.util.GeneralUtils;
import com.solbetix.android.util.StringUtils;
import com.ixleto.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCard
implements IJsonFieldNames
{
    /**
     * Compared against id without regard to case, so new and New also match.
     */
    public static String NEWCARDID = "NEW";
    
	private boolean acceptedForCheckin;
	private String cardType;
	private String displayName;
	private String expiryMonth;
	private String expiryYear;
	private String id;
	private boolean isDefault;
	/**
	 * Starts as an empty string, while the other text fields start null.
	 */
	private String lastFourDigits = "";
	private int length;
	private String nameOnCard;
	private String number;
	
	public CreditCard()
	{		
	}

	/**
	 * Reads every key with a strict getter. A missing key or a wrong type throws JSONException and
	 * no card is built.
	 */
	public CreditCard( JSONObject json )
    throws JSONException
    {
        this();
        
        acceptedForCheckin = json.getBoolean( "AcceptedForCheckin" );
        cardType = json.getString( "CardType");
        displayName = json.getString( "DisplayName" );
        expiryMonth = json.getString( "ExpiryMonth");
        expiryYear = json.getString( "ExpiryYear");
        id = json.getString( "Id");
        isDefault = json.getBoolean( "IsDefault");
        lastFourDigits = json.getString( "LastFourDigits");
        length = json.getInt( "Length");
        nameOnCard = json.getString( "NameOnCard");
        number = json.getString( "Number");
    }
    
	/**
	 * Writes the same keys the JSON constructor reads, so a card survives a round trip.
	 */
	public JSONObject getJson() throws JSONException
	{
		JSONObject json = new JSONObject();
		
		json.put("AcceptedForCheckin", acceptedForCheckin );
		json.put("CardType", cardType );
		json.put("DisplayName", displayName );
		json.put("ExpiryMonth", expiryMonth );
		json.put("ExpiryYear", expiryYear );
		json.put("Id", id );
		json.put("IsDefault", isDefault );
		json.put("LastFourDigits", lastFourDigits );
		json.put("Length", length );
		json.put("NameOnCard", nameOnCard );
		json.put("Number", number);
		
		return json;
		
	}

	public boolean isAcceptedForCheckin() {
		return acceptedForCheckin;
	}

	public String getCardType() {
		return cardType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getExpiryMonth() {
		return expiryMonth;
	}

	public String getExpiryYear() {
		return expiryYear;
	}

	public String getId() {
		return id;
	}	
	
	public boolean isDefault()
	{
		return isDefault;
	}
	
	public boolean isNewCard()
	{
	    // id must be set; a null id throws NullPointerException here.
	    return id.equalsIgnoreCase(NEWCARDID);
	}

	public String getLastFourDigits() {
		return lastFourDigits;
	}

	public int getLength() {
		return length;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public String getNumber() {
		return number;
	}
	
	public void setCardType( String cardType )
	{
		this.cardType = cardType;
	}
	
	public void setDisplayName( String displayName )
	{
		this.displayName = displayName;
	}

	public void setExpiryMonth( String expiryMonth )
	{
		this.expiryMonth = expiryMonth;
	}

	public void setExpiryYear( String expiryYear )
	{
		this.expiryYear = expiryYear;
	}
	
	public void setLastFourDigits( String lastFourDigits )
	{
		this.lastFourDigits = lastFourDigits;
	}
	
	public void setLength( int length )
	{
		this.length = length;
	}
	
	public void setNameOnCard( String nameOnCard )
	{
		this.nameOnCard = nameOnCard;
	}
	
	public void setNumber( String number )
	{
		this.number = number;
	}
	
	public void setId( String id )
	{
		this.id = id;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Each boolean adds 1231 or 1237, the same values Boolean.hashCode uses. Null strings add
		// 0, and length is added as it is.
		result = prime * result + ( acceptedForCheckin ? 1231 : 1237 );
		result = prime * result + (( cardType == null ) ? 0 : StringUtils.hashString(cardType));
		result = prime * result + (( displayName == null ) ? 0 : StringUtils.hashString(displayName));
		result = prime * result + (( expiryMonth == null ) ? 0 : StringUtils.hashString(expiryMonth));
		result = prime * result + (( expiryYear == null ) ? 0 : StringUtils.hashString(expiryYear));
		result = prime * result + (( id == null ) ? 0 : StringUtils.hashString(id));
		result = prime * result + ( isDefault ? 1231 : 1237 );
		result = prime * result + (( lastFourDigits == null ) ? 0 : StringUtils.hashString(lastFourDigits));
		result = prime * result + length;
		result = prime * result + (( nameOnCard == null ) ? 0 : StringUtils.hashString(nameOnCard));
		result = prime * result + (( number == null ) ? 0 : StringUtils.hashString(number));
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
            CreditCard other = (CreditCard) obj;
    
            // Checks the fields one at a time and stops at the first difference. isDefault and
            // length are compared last.
            if( acceptedForCheckin != other.acceptedForCheckin)
            {
                result = false;
            }
            else
            if( !StringUtils.equalsString( cardType, other.cardType ))
            {
                result = false;
            }
            else
            if( !StringUtils.equalsString( displayName, other.displayName ))
            {
                result = false;
            }        
            else    
            if( !StringUtils.equalsString( expiryMonth,  other.expiryMonth ))
            {
                result = false;
            }
            else    
            if( !StringUtils.equalsString( expiryYear,  other.expiryYear ))
            {
                result = false;
            }
            else
            if( !StringUtils.equalsString( id,  other.id ))
            {
                result = false;
            }
            else    
            if( !StringUtils.equalsString( lastFourDigits,  other.lastFourDigits ))
            {
                result = false;
            }
            else    
            if( !StringUtils.equalsString( nameOnCard,  other.nameOnCard ))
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
            else    
            if( length != other.length )
            {
                result = false;
            }
        }

        return result;
    }

	public boolean isValid()
	{
		// Only expiry month, expiry year and name on card must be non-empty. Number, type and
		// digits are not checked.
		return !StringUtils.isNullOrEmpty( expiryMonth) && !StringUtils.isNullOrEmpty(expiryYear) && !StringUtils.isNullOrEmpty(nameOnCard);
	}

	@Override
    public String toString()
	{	    
        // A NEW id gives the localized new-card label from the application's resources. Any other
        // id gives the display name plus the last four digits, for example Visa (****1234). id
        // must not be null.
        return id.equalsIgnoreCase(NEWCARDID) ? AlaskaApplication.getInstance().getString(R.string.new_card_label) : displayName + " (****" + lastFourDigits + ")";
	}
}
