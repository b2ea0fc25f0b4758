/*
 * Builds the request that starts check-in and its JSON body. A constructor is chosen by how the
 * booking is found: by confirmation code, with or without an arrival city; by ticket number; or by
 * a plain loyalty number string. Each form also takes a departure city code. getJson writes only
 * the fields that are set, and isValid accepts any one of the three ways to identify the booking.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.TicketNumber;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInStartRequest extends ACheckInRequest
{
    public static final String NAME = "CheckInStartRequest";

    private ConfirmationCode confirmationCode;
    private String departureCityCode;
    private String arrivalCityCode;
    private TicketNumber ticketNumber;
    /**
     * Every request starts with this default code. It is sent only next to a non-empty loyalty
     * number.
     */
    private String loyaltyAirlineCode = "AS";
    private String loyaltyNumber;

    public CheckInStartRequest(ConfirmationCode confirmationCode, String departureCityCode) {
        this.confirmationCode = confirmationCode;
        this.departureCityCode = departureCityCode;
    }

    public CheckInStartRequest(ConfirmationCode confirmationCode, String departureCityCode, String arrivalCityCode) {
        this.confirmationCode = confirmationCode;
        this.departureCityCode = departureCityCode;
        this.arrivalCityCode = arrivalCityCode;
    }

    public CheckInStartRequest(TicketNumber ticketNumber, String departureCityCode) {
        this.ticketNumber = ticketNumber;
        this.departureCityCode = departureCityCode;
    }

    /**
     * A string argument is taken as a loyalty number, so calls with two String arguments use this
     * constructor, not the ConfirmationCode one.
     */
    public CheckInStartRequest(String alaskaMPNumber, String departureCityCode) {
        this.loyaltyNumber = alaskaMPNumber;
        this.departureCityCode = departureCityCode;
    }

    @Override
    public JSONObject getJson() throws JSONException
    {
        // The departure code is always written. Confirmation code and ticket number are written
        // whenever they are non-null, while arrival and loyalty values also need a non-zero
        // length. So an empty arrival code sends no ArrivalCityCode key.
        JSONObject json = new JSONObject();

        json.put("DepartureCityCode", departureCityCode);
        if (confirmationCode != null) {
            json.put("ConfirmationCode", confirmationCode.getCode());
        }
        if (arrivalCityCode != null) {
            if (arrivalCityCode.length() > 0) {
                json.put("ArrivalCityCode", arrivalCityCode);
            }
        }
        if (ticketNumber != null) {
            json.put("TicketNumber", ticketNumber.getTicketNumber());
        }
        if (loyaltyNumber != null) {
            if (loyaltyNumber.length() > 0) {
                json.put("LoyaltyAirlineCode", loyaltyAirlineCode);
                json.put("LoyaltyNumber", loyaltyNumber);
            }
        }

        return json;
    }

    @Override
    public String getRequestName() {
        return NAME;
    }

    @Override
    public boolean isValid()
    {
        // At least one valid identifier is needed, and the departure code must be non-empty. A
        // valid confirmation code with an empty departure code still gives false.
        boolean ret1 = confirmationCode != null && confirmationCode.isValid();
        boolean ret2 = ticketNumber != null && ticketNumber.isValid();
        boolean ret3 = loyaltyNumber != null && loyaltyNumber.length() > 0;
        boolean ret4 = departureCityCode != null && departureCityCode.length() > 0;

        return (ret1 || ret2 || ret3) && ret4;
    }

    public String getArrivalCityCode()
    {
        return arrivalCityCode;
    }

    public ConfirmationCode getConfirmationCode()
    {
        return confirmationCode;
    }

    public String getDepartureCityCode()
    {
        return departureCityCode;
    }
}
