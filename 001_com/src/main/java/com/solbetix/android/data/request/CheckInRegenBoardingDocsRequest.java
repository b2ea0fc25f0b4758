/*
 * Builds the request that regenerates boarding documents for a booking. It is identified by
 * confirmation code, departure and arrival city codes and a list of passenger records. getJson
 * sends the code's string value and the two city codes. It also sends a Passengers array built
 * from each record's own JSON, in list order. isValid checks the fields in that order.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.ConfirmationCode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInRegenBoardingDocsRequest extends ACheckInRequest
{

    public static final String NAME = "CheckInRegenBoardingDocsRequest";

    private ConfirmationCode confirmationCode;
    private String departureCity;
    private String arrivalCity;
    List<PassengerRecord> passengers;

    /**
     * Leaves every field null; isValid returns false until the fields are set.
     */
    public CheckInRegenBoardingDocsRequest()
    {
        super();
    }

    public CheckInRegenBoardingDocsRequest(ConfirmationCode confirmationCode, String departureCity, String arrivalCity, List<PassengerRecord> passengers)
    {
        // Calls the no-argument constructor first, so the superclass setup runs before the fields
        // are assigned.
        this();
        this.confirmationCode = confirmationCode;
        this.departureCity = departureCity;
        this.arrivalCity = arrivalCity;
        this.passengers = passengers;
    }

    @Override
    public JSONObject getJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        // Sends getCode(), not the ConfirmationCode object, so a null confirmationCode fails here.
        json.put("ConfirmationCode", confirmationCode.getCode());
        json.put("DepartureCityCode", departureCity);
        json.put("ArrivalCityCode", arrivalCity);

        JSONArray jPassengers = new JSONArray();
        for (PassengerRecord passengerRecord : passengers)
        {
            JSONObject jPassenger = passengerRecord.getJson();
            jPassengers.put(jPassenger);
        }

        json.put("Passengers", jPassengers);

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
        boolean ret = confirmationCode != null && confirmationCode.getCode() != null && confirmationCode.getCode().length() > 0;
        if (ret)
        {
            ret = (departureCity != null && departureCity.length() > 0);
        }
        if (ret)
        {
            ret = (arrivalCity != null && arrivalCity.length() > 0);

        }
        if (ret)
        {
            ret = passengers != null && passengers.size() > 0;
        }

        if (ret)
        {
            for (PassengerRecord passengerRecord : passengers)
            {
                if (ret)
                {
                    ret = passengerRecord.isValid();
                }
            }
        }
        return ret;
    }
}
