/*
 * Builds the JSON body for paying a change-flight fee: transaction id, amount, the current user's
 * id, payment fields and the index of the flight being changed. The user id is read from the
 * lazily injected repository each time getJsonObject runs.
 */
package com.ixleto.android.checkin;

import com.ixleto.android.repository.user.UserRepository;
import com.google.gson.JsonObject;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class CheckinPayForChangeFlightRequest {

    private String transactionId;
    private PaymentInfo paymentInfo = new PaymentInfo();
    private int flightIndex;
    private final Lazy<UserRepository> userRepository = KoinJavaComponent.inject(UserRepository.class);

    private String amount;

    public CheckinPayForChangeFlightRequest(String tId, int changeFlightIndex,
                                            String amountToPay, PaymentInfo paymentInfoSelected) {
        transactionId = tId;
        flightIndex = changeFlightIndex;
        amount = amountToPay;
        // This replaces the field's default PaymentInfo, so the field holds exactly what the
        // caller passed, including null.
        paymentInfo = paymentInfoSelected;
    }

    public JsonObject getJsonObject() {
        JsonObject returnObject = new JsonObject();
        String userId = userRepository.getValue().getUserId();
        returnObject.addProperty("TransactionId", transactionId);
        returnObject.addProperty("Amount", amount);
        returnObject.addProperty("UserId", userId);
        CheckinUtility.populatePaymentInfoObject(paymentInfo, returnObject);
        returnObject.addProperty("FlightIndex", flightIndex);
        return returnObject;
    }

}
