/*
 * Holds the payment details for changing a flight during check-in and turns them into the
 * request's JSON body. The constructor takes the transaction id, the chosen flight index, the
 * user, the amount and a PaymentInfo. getJson sends the PaymentInfo's address and contact fields
 * at the top level beside those values and nests the credit card's own JSON under CreditCard.
 * isValid checks the required fields, and getRequestName returns the NAME constant.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.PaymentInfo;
import com.solbetix.android.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInPayForChangeFlightRequest extends ACheckInRequest implements IJsonFieldNames
{
    public static final String NAME = "CheckInPayForChangeFlightRequest";

    private String transactionId;
    private int flightIndex;
    private String userId;
    private String amount;
    private PaymentInfo paymentInfo = new PaymentInfo();

    public CheckInPayForChangeFlightRequest(String transactionId, int flightIndex, String userId, String amount, PaymentInfo paymentInfo)
    {
        this.transactionId = transactionId;
        this.flightIndex = flightIndex;
        this.userId = userId;
        this.amount = amount;
        this.paymentInfo = paymentInfo;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    /**
     * The card is read straight from paymentInfo and its getJson result is nested as an object, so
     * paymentInfo and its card are expected to be non-null when this runs.
     */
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
        json.put("CreditCard", paymentInfo.getCreditCard().getJson());
        // The index is written as a JSON number, not a string.
        json.put("FlightIndex", flightIndex);

        return json;
    }

    @Override
    public String getRequestName()
    {
        return NAME;
    }

    /**
     * Requires a non-empty transaction id, first address line, city, state, country code, zip and
     * phone, a present and valid card, and an index of at least 0, so 0 passes and -1 fails.
     * Address2, email, user id and amount are sent but not required here.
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
                && flightIndex >= 0;

    }
}
