/*
 * Builds the JSON body for a seat change that may also carry a payment. It reuses the parent seat
 * request's body and adds an amount, the signed-in user's id and payment fields, each only when it
 * is present. The user repository comes from Koin lazily, so it is resolved on the first getJson
 * call, not when the request is constructed.
 */
package com.ixleto.android.checkin;

import com.ixleto.android.repository.user.UserRepository;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class CheckinChangeSeatsAndPayRequest extends CheckinSeatsRequest {

    private final Lazy<UserRepository> userRepository = KoinJavaComponent.inject(UserRepository.class);

    private String amount;
    private PaymentInfo paymentInfo;

    //WITHOUT PAYMENT INFO
    public CheckinChangeSeatsAndPayRequest(String transactionId, ArrayList<CheckinSeatRecord> selectedSeats) {
        super(transactionId, selectedSeats);
        // Left null so that getJson skips Amount and the payment fields and sends only the seat
        // data plus UserId.
        this.amount = null;
        this.paymentInfo = null;
    }

    //WITH PAYMENT INFO
    public CheckinChangeSeatsAndPayRequest(String transactionId, ArrayList<CheckinSeatRecord> selectedSeats,
                                 String amount, PaymentInfo paymentInfo) {
        super(transactionId, selectedSeats);
        this.amount = amount;
        this.paymentInfo = paymentInfo;
    }

    public JsonObject getJson() {
        JsonObject jsonObject = super.getJson();

        if (amount != null) {
            jsonObject.addProperty("Amount", amount);
        }
        String userId = null;
        if ((userId = userRepository.getValue().getUserId()) != null ) {
            jsonObject.addProperty("UserId", userId);
        }

        if (paymentInfo != null) {
            CheckinUtility.populatePaymentInfoObject(paymentInfo, jsonObject);
        }

        return jsonObject;

    }
}
