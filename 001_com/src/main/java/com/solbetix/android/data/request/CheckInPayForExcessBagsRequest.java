/*
 * Builds the check-in payment request for excess bags and its JSON body. Besides the transaction,
 * user, amount and PaymentInfo fields, it holds a list of per-passenger bag records. getJson turns
 * each record into its own JSON object, in list order, and collects them in a Passengers array.
 * isValid checks the payment fields first and looks at the passenger records only if those checks
 * pass. getRequestName returns the NAME constant as the request's identifier.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.PaymentInfo;
import com.solbetix.android.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInPayForExcessBagsRequest extends ACheckInRequest implements IJsonFieldNames
{
    public static final String NAME = "CheckInPayForExcessBagsRequest";

    private String transactionId;
    private List<CheckInPassengerPayForExcessBags> passengers;
    private String userId;
    private String amount;
    private PaymentInfo paymentInfo = new PaymentInfo();

    public CheckInPayForExcessBagsRequest(String transactionId, List<CheckInPassengerPayForExcessBags> passengers, String userId, String amount, PaymentInfo paymentInfo)
    {
        this.transactionId = transactionId;
        this.passengers = passengers;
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
        json.put("CreditCard", paymentInfo.getCreditCard().getJson());

        // Each passenger record adds its own JSON object to the array, so a list of two records
        // gives a two-element Passengers array in the same order. An empty list gives an empty
        // array.
        JSONArray jsonArray = new JSONArray();
        for (CheckInPassengerPayForExcessBags passenger : passengers)
        {
            jsonArray.put(passenger.getJson());
        }

        json.put("Passengers", jsonArray);

        return json;
    }

    @Override
    public String getRequestName()
    {
        return NAME;
    }

    @Override
    public boolean isValid()
    {
        // Only the payment-side fields are checked here. Address2, email, user id and amount are
        // sent but not required.
        boolean ret = !StringUtils.isNullOrEmpty(transactionId)
                && !StringUtils.isNullOrEmpty(paymentInfo.getAddress1())
                && !StringUtils.isNullOrEmpty(paymentInfo.getCity())
                && !StringUtils.isNullOrEmpty(paymentInfo.getState())
                && !StringUtils.isNullOrEmpty(paymentInfo.getCountryCode())
                && !StringUtils.isNullOrEmpty(paymentInfo.getZipCode())
                && !StringUtils.isNullOrEmpty(paymentInfo.getPhoneNumber())
                && paymentInfo.getCreditCard() != null
                && paymentInfo.getCreditCard().isValid();

        // The passenger loop runs only when the payment checks passed. It fails on the first null
        // or invalid record and stops there. An empty list leaves ret true.
        if (ret)
        {
            for (CheckInPassengerPayForExcessBags passenger : passengers)
            {
                if (passenger == null || !passenger.isValid())
                {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }
}
