/*
 * Builds the JSON body for paying for an elite upgrade: transaction id, amount, the current user's
 * id, payment fields and the flights to upgrade. The user repository is resolved lazily, on the
 * first getJsonObject call.
 */
package com.ixleto.android.checkin;

import com.ixleto.android.repository.user.UserRepository;
import com.google.gson.JsonObject;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class CheckinPayForEliteUpgradeRequest {
    private String transactionId;
    /**
     * This is a single string of flight indexes and is sent unchanged as FlightsToUpgrade; the
     * caller sets its format.
     */
    private String flightsToUpgradeIndexes;
    private PaymentInfo paymentInfo = new PaymentInfo();
    private final Lazy<UserRepository> userRepository = KoinJavaComponent.inject(UserRepository.class);
    private String amount;

    public CheckinPayForEliteUpgradeRequest(String tId,
                                            String flightsIndexesToUpgrade ,
                                            String amountToPay,
                                            PaymentInfo paymentInfoSelected) {
        transactionId = tId;
        flightsToUpgradeIndexes = flightsIndexesToUpgrade;
        amount = amountToPay;
        paymentInfo = paymentInfoSelected;
    }

    public JsonObject getJsonObject() {
        JsonObject returnObject = new JsonObject();
        String userId = userRepository.getValue().getUserId();
        returnObject.addProperty("TransactionId", transactionId);
        returnObject.addProperty("Amount", amount);
        // Gson's addProperty stores a null user id as JSON null, so the UserId key is always
        // present here, unlike in the seat-change request.
        returnObject.addProperty("UserId", userId);
        CheckinUtility.populatePaymentInfoObject(paymentInfo, returnObject);

        returnObject.addProperty("FlightsToUpgrade", flightsToUpgradeIndexes);

        return returnObject;
    }
}
