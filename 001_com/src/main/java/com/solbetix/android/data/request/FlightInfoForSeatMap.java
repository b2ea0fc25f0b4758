/*
 * Holds the details of one flight for a seat map request: arrival and departure airport, date and
 * time, the travel class, and the marketing and operating airline codes, flight numbers and names.
 * It is a plain value holder. Its fields are package-private and set only in the constructor, and
 * the class has no methods of its own.
 */
package com.solbetix.android.data.request;

public class FlightInfoForSeatMap
{
    String arrivalAirportCode;
    String arrivalDate;
    String arrivalTime;
    String flightClass;
    String departureAirportCode;
    String departureDate;
    String departureTime;
    String marketAirlineCode;
    String marketFlightNumber;
    String operateAirlineCode;
    String operateFlightNumber;

    String marketAirlineName;

    String operateAirlineName;

    /**
     * The parameter order is not the field order: the marketing airline name comes right after the
     * marketing flight number, ahead of the operating code. Since every argument is a String,
     * swapped arguments compile without error.
     */
    public FlightInfoForSeatMap(String arrivalAirportCode,
            String arrivalDate,
            String arrivalTime,
            String flightClass,
            String departureAirportCode,
            String departureDate,
            String departureTime,
            String marketAirlineCode,
            String marketFlightNumber,
            String marketAirlineName,
            String operateAirlineCode,
            String operateFlightNumber,
            String operateAirlineName)
    {
        this.arrivalAirportCode = arrivalAirportCode;
        this.arrivalDate = arrivalDate;
        this.arrivalTime = arrivalTime;
        this.flightClass = flightClass;
        this.departureAirportCode = departureAirportCode;
        this.departureDate = departureDate;
        this.departureTime = departureTime;
        this.marketAirlineCode = marketAirlineCode;
        this.marketFlightNumber = marketFlightNumber;
        this.operateAirlineCode = operateAirlineCode;
        this.operateFlightNumber = operateFlightNumber;

        this.marketAirlineName = marketAirlineName;
        this.operateAirlineName = operateAirlineName;
    }
}
