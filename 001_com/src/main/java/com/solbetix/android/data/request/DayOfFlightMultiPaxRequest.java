/*
 * Builds a day-of-flight request that covers several passengers on one booking. The constructor
 * copies what it needs from a Flight when it is built: the departure airport code, the departure
 * date and the marketing carrier. It also wraps each passenger in a PassengerRecord. Later changes
 * to the Flight do not affect the stored strings. toJson sends these values with the marketing
 * carrier's own JSON nested under MarketedBy. isValid checks that they are present.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.BasePassenger;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.Flight;
import com.solbetix.android.data.IJsonFieldNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayOfFlightMultiPaxRequest implements IJsonFieldNames
{
    private ConfirmationCode confirmationCode;
    private String departureAirportCode;
    private String departureDate;
    private AirlineFlight marketedBy;
    private List<PassengerRecord> passengers;

    public DayOfFlightMultiPaxRequest(ConfirmationCode confirmationCode,
                                      Flight flight,
                                      List<BasePassenger> passengers)
    {
        this.confirmationCode = confirmationCode;
        this.departureAirportCode = flight.getDeparture().getAirportCode();
        // The scheduled local departure time is formatted as a date only: four-digit year,
        // two-digit month and two-digit day joined by hyphens, with no time part.
        this.departureDate = flight.getDeparture().getScheduledTimeLocal("yyyy-MM-dd");

        this.marketedBy = flight.getMarketedBy();

        // Makes a new list, so the caller's passenger list is not kept. Each BasePassenger becomes
        // one PassengerRecord, in the same order.
        this.passengers = new ArrayList<>();
        for (BasePassenger passenger : passengers)
        {
            PassengerRecord passengerRecord = new PassengerRecord(passenger);
            this.passengers.add(passengerRecord);
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        // Uses toString() on the confirmation code, while isValid checks getCode(), so the two
        // methods read the code through different calls.
        json.put("ConfirmationCode", confirmationCode.toString());
        json.put("DepartureAirportCode", departureAirportCode);
        json.put("DepartureDate", departureDate);
        json.put("MarketedBy", marketedBy.toJson());
        JSONArray jsonArray = new JSONArray();
        for (PassengerRecord passenger : passengers)
        {
            jsonArray.put(passenger.getJson());
        }
        json.put("Passengers", jsonArray);
        return json;
    }

    /**
     * The checks run in order, and each runs only if the earlier ones passed. For passengers, only
     * a non-empty list is required; the individual records are not checked here.
     */
    public boolean isValid()
    {
        boolean valid = (confirmationCode != null && confirmationCode.getCode() != null && confirmationCode.getCode().length() > 0);

        if (valid)
        {
            valid = (departureAirportCode != null && departureAirportCode.length() > 0);
        }
        if (valid)
        {
            valid = (departureDate != null && departureDate.length() > 0);
        }
        if (valid)
        {
            valid = marketedBy != null;
        }
        if (valid)
        {
            valid = (passengers != null && passengers.size() > 0);
        }
        return valid;
    }

    public ConfirmationCode getConfirmationCode()
    {
        return confirmationCode;
    }

    public String getDepartureAirportCode()
    {
        return departureAirportCode;
    }

    public String getDepartureDate()
    {
        return departureDate;
    }

    public AirlineFlight getMarketedBy()
    {
        return marketedBy;
    }

    public List<PassengerRecord> getPassengers()
    {
        return passengers;
    }

}
