/*
 * Holds one passenger's loyalty-program entry. It turns the entry into a Gson JsonObject with
 * capitalized keys, and tests whether it matches a LoyaltyInfo by airline code and number.
 */
package com.ixleto.android.checkin;

import com.ixleto.android.models.LoyaltyInfo;
import com.google.gson.JsonObject;

public class PassengerLoyaltyRecord {
    private String loyaltyAirlineCode;
    private String loyaltyNumber;
    private String passengerId;
    private long passengerIndex;

    public PassengerLoyaltyRecord(long passengerIndex, String passengerId, String loyaltyAirlineCode, String loyaltyNumber) {
        this.passengerIndex = passengerIndex;
        this.passengerId = passengerId;
        this.loyaltyAirlineCode = loyaltyAirlineCode;
        this.loyaltyNumber = loyaltyNumber;
    }

    /**
     * The keys PassengerIndex, PassengerId, LoyaltyAirlineCode and LoyaltyNumber each take the
     * matching field unchanged, and the index is written as a number.
     */
    public JsonObject getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("PassengerIndex", this.passengerIndex);
        jsonObject.addProperty("PassengerId", this.passengerId);
        jsonObject.addProperty("LoyaltyAirlineCode", this.loyaltyAirlineCode);
        jsonObject.addProperty("LoyaltyNumber", this.loyaltyNumber);
        return jsonObject;
    }

    /**
     * Only the airline code and the loyalty number are compared; passengerIndex and passengerId
     * play no part. In each pair two nulls count as equal, while null against a value does not
     * match. A null loyaltyInfo gives false, but its airline is read without a null check.
     */
    public boolean isEquals(LoyaltyInfo loyaltyInfo) {
        if (loyaltyInfo == null) {
            return false;
        }
        String str = this.loyaltyAirlineCode;
        if (str == null) {
            if (loyaltyInfo.getAirline().getCode() != null) {
                return false;
            }
        } else if (!str.equals(loyaltyInfo.getAirline().getCode())) {
            return false;
        }
        str = this.loyaltyNumber;
        if (str == null) {
            if (loyaltyInfo.getNumber() != null) {
                return false;
            }
        } else if (!str.equals(loyaltyInfo.getNumber())) {
            return false;
        }
        return true;
    }
}
