/*
 * A passenger request record that carries a loyalty airline code and number. It serializes by
 * adding two keys to the base record's JSON. isValid requires both values to be non-empty on top
 * of the base check, and an equals overload compares the record with a LoyaltyInfo.
 */
package com.solbetix.android.data.checkin;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.LoyaltyInfo;
import com.solbetix.android.data.request.APassengerRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerLoyaltyRecord extends APassengerRecord implements IJsonFieldNames
{
    private String loyaltyAirline;
    private String loyaltyNumber;

    public PassengerLoyaltyRecord(final long passengerIndex,
            final String passengerId, final String loyaltyAirline,
            final String loyaltyNumber)
    {
        super(passengerIndex, passengerId);
        this.loyaltyAirline = loyaltyAirline;
        this.loyaltyNumber = loyaltyNumber;
    }

    @Override
    public JSONObject getJson() throws JSONException
    {
        JSONObject json = super.getJson();
        json.put("LoyaltyAirlineCode", this.loyaltyAirline);
        json.put("LoyaltyNumber", this.loyaltyNumber);
        return json;
    }

    @Override
    public boolean isValid()
    {
        return super.isValid()
                && this.loyaltyAirline != null && this.loyaltyAirline.length() > 0
                && this.loyaltyNumber != null && this.loyaltyNumber.length() > 0;
    }

    public String getLoyaltyAirline()
    {
        return loyaltyAirline;
    }

    public String getLoyaltyNumber()
    {
        return loyaltyNumber;
    }

    /**
     * Overloads Object.equals rather than overriding it, so this version is chosen only when the
     * argument's static type is LoyaltyInfo. A null loyalty gives false. A null field here matches
     * only a null code or number on the other side, and the comparison is case-sensitive, so AB
     * and ab differ.
     */
    public boolean equals(final LoyaltyInfo loyalty)
    {
        return loyalty != null
                && ( this.loyaltyAirline == null
                ? loyalty.getLoyaltyAirline().getCode() == null
                : this.loyaltyAirline.equals(loyalty.getLoyaltyAirline().getCode()) )
                && ( this.loyaltyNumber == null
                ? loyalty.getLoyaltyNumber() == null
                : this.loyaltyNumber.equals(loyalty.getLoyaltyNumber()) );
    }
}
