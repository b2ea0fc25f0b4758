/*
 * Builds the check-in payment request for an elite upgrade and its JSON body. It carries the same
 * transaction, user, amount and PaymentInfo fields as the other check-in payment requests. The
 * flights to upgrade are held as one string of indexes rather than a single int, and the string is
 * passed through unparsed under FlightsToUpgrade. isValid checks the required fields before the
 * request is used, and getRequestName returns the NAME constant as its identifier.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.PaymentInfo;
import com.solbetix.android.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInPayForEliteUpgradeRequest extends ACheckInRequest implements IJsonFieldNames
{
    public static final String NAME = "CheckInPayForEliteUpgradeRequest";

    private String transactionId;
    private String flightsToUpgradeIndexes;
    private String userId;
    private String amount;
    private PaymentInfo paymentInfo = new PaymentInfo();

    /**
     * The parameter flightToUpgradeIndexes is stored unchanged as flightsToUpgradeIndexes, and
     * getJson writes it as it stands.
     */
    public CheckInPayForEliteUpgradeRequest(String transactionId, String flightToUpgradeIndexes, String userId, String amount, PaymentInfo paymentInfo)
    {
        this.transactionId = transactionId;
        this.flightsToUpgradeIndexes = flightToUpgradeIndexes;
        this.userId = userId;
        this.amount = amount;
        this.paymentInfo = paymentInfo;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    @Override
    public JSONObject getJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("TransactionId", transactionId);
        json.put("Address1", paymentInfo.getAddress1());
        json.put("Address2", paymentInfo.getAddress2());
        json.put("Amount", amount);
        json.put("City", paymentInfo.getCity());
        json.put("State", paymentInfo.getState());
        json.put("CountryCode", paymentInfo.getCountryCode());
        json.put("ZipCode", paymentInfo.getZipCode());
        json.put("EmailAddress", paymentInfo.getEmailAddress());
        json.put("PhoneNumber", paymentInfo.getPhoneNumber());
        json.put("UserId", userId);
        // The card's getJson result is nested as an object, so paymentInfo must hold a non-null
        // card before this is called.
        json.put("CreditCard", paymentInfo.getCreditCard().getJson());
        json.put("FlightsToUpgrade", flightsToUpgradeIndexes);

        return json;
    }

    @Override
    public String getRequestName()
    {
        return NAME;
    }

    /**
     * The payment checks match the flight-change request. The last check only needs a non-empty
     * indexes string; what the string contains is not checked.
     */
    @Override
    public boolean isValid()
    {
        return !StringUtils.isNullOrEmpty(transactionId)
                && !StringUtils.isNullOrEmpty(paymentInfo.getAddress1())
                && !StringUtils.isNullOrEmpty(paymentInfo.getCity())
                && !StringUtils.isNullOrEmpty(paymentInfo.getState())
                && !StringUtils.isNullOrEmpty(paymentInfo.getCountryCode())
                && !StringUtils.isNullOrEmpty(paymentInfo.getZipCode())
                && !StringUtils.isNullOrEmpty(paymentInfo.getPhoneNumber())
                && paymentInfo.getCreditCard() != null
                && paymentInfo.getCreditCard().isValid()
                && !StringUtils.isNullOrEmpty(flightsToUpgradeIndexes);
    }
}
