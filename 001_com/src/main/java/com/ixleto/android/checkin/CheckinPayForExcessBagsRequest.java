/*
 * Builds the JSON body for paying excess-bag fees: transaction id, amount, the current user's id,
 * payment fields and one entry per passenger. Each passenger entry is that record's own getJson
 * output, so CheckinPassengerPayForExcessBags sets its field names, not this class.
 */
package com.ixleto.android.checkin;

import com.ixleto.android.repository.user.UserRepository;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class CheckinPayForExcessBagsRequest {

    private String transactionId;
    private PaymentInfo paymentInfo = new PaymentInfo();
    private List<CheckinPassengerPayForExcessBags> passengers;
    private final Lazy<UserRepository> userRepository = KoinJavaComponent.inject(UserRepository.class);

    private String amount;

    public CheckinPayForExcessBagsRequest(String tId, List<CheckinPassengerPayForExcessBags> passList,
                                          String amountToPay, PaymentInfo paymentInfoSelected) {
        transactionId = tId;
        passengers = passList;
        amount = amountToPay;
        paymentInfo = paymentInfoSelected;
    }

    /**
     * Method builds JSON object for API call
     * @return JSON object
     */
    public JsonObject getJsonObject() {
        JsonObject returnObject = new JsonObject();
        // The Lazy resolves on its first getValue, so the user id is whatever the repository holds
        // when the body is built, not when the request was constructed.
        String userId = userRepository.getValue().getUserId();
        returnObject.addProperty("TransactionId", transactionId);
        returnObject.addProperty("Amount", amount);
        returnObject.addProperty("UserId", userId);
        CheckinUtility.populatePaymentInfoObject(paymentInfo, returnObject);
        JsonArray passengerArray = new JsonArray();
        // An empty list gives an empty Passengers array, and a null list throws here.
        for (CheckinPassengerPayForExcessBags p : passengers){
            passengerArray.add(p.getJson());
        }
        returnObject.add("Passengers", passengerArray);
        return returnObject;
    }
}
