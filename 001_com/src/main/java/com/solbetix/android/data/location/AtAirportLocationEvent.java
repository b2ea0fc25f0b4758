/*
 * Holds the details of one at-airport location event and turns them into a JSON object with one
 * key per flight field. The creation time is taken once, in the constructor. toJson therefore
 * reports when the event was built, not when it is sent. Both the departure time and the creation
 * time are written as text in the same weekday, month, day, year and hour pattern.
 */
package com.solbetix.android.data.location;

import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.IJsonFieldNames;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AtAirportLocationEvent
        implements IJsonFieldNames {
    /**
     * The constructor always replaces these empty-string and 1 defaults with its arguments.
     * Nothing checks those arguments for null.
     */
    private String confirmCode = "";
    private String operatingAirlineCode = "";
    private String operatingFlightNumber = "";
    private String departureAirportCode = "";
    private String arrivalAirportCode = "";
    private AlaskaDate estimatedDepartureLocalDateTime;
    private int numberOfPassengers = 1;
    private Date currentLocalDateTime;

    public AtAirportLocationEvent(final String confirmCode, final String operatingAirlineCode,
                                  final String operatingFlightNumber, final String departureAirportCode,
                                  final String arrivalAirportCode,
                                  final AlaskaDate estimatedDepartureLocalDateTime,
                                  final int numberOfPassengers) {

        this.confirmCode = confirmCode;
        this.operatingAirlineCode = operatingAirlineCode;
        this.operatingFlightNumber = operatingFlightNumber;
        this.departureAirportCode = departureAirportCode;
        this.arrivalAirportCode = arrivalAirportCode;
        this.estimatedDepartureLocalDateTime = estimatedDepartureLocalDateTime;
        this.numberOfPassengers = numberOfPassengers;

        // Taken once here. Every later toJson call reuses this same instant.
        currentLocalDateTime = new Date();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ConfirmationCode", confirmCode);
        json.put("OperatingAirlineCode", operatingAirlineCode);
        json.put("OperatingFlightNumber", operatingFlightNumber);
        json.put("DepartureAirportCode", departureAirportCode);
        json.put("ArrivalAirportCode", arrivalAirportCode);
        // The departure object must be non-null. It renders its own text from the pattern spelled
        // out here.
        json.put("EstimatedDepartureLocalDateTime", estimatedDepartureLocalDateTime.getDateText("EEE, MMM dd, yyyy hh:mm aa"));
        json.put("NumberOfPassengers", numberOfPassengers);

        // this is used as time stamp when an event was generated,
        // in the same "EEE, MMM dd, yyyy hh:mm aa" format as the departure time
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd, yyyy hh:mm aa", Locale.US);
        // Uses the device's default time zone, with US English weekday and month names and an
        // AM/PM marker.
        json.put("CurrentLocalDateTime", sdf.format(currentLocalDateTime));

        return json;
    }
}
