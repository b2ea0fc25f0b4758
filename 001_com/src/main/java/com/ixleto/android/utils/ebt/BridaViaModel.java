/*
 * Turns a passenger's bag record into fixed-width, upper-case text fields matching the BridaVia
 * characteristics. The constructor pulls the name, confirmation code, date, destination airport,
 * flights and tag number from the Bags object and passes each one through a private setter. Every
 * setter runs changeToCorrectSize into a fresh StringBuilder, which centers short text in spaces,
 * fills empty text with spaces and cuts long text to the field's maximum, then stores the result.
 * The package-private getters hand out these padded strings unchanged.
 */
package com.ixleto.android.utils.ebt;

import com.ixleto.android.models.BagRoutings;
import com.ixleto.android.models.Bags;
import com.ixleto.android.utils.AlaskaDateUtil;

import java.io.Serializable;

public class BridaViaModel implements Serializable
{

    // Maximum field lengths in characters
    private final int PASS_NAME_MAX = 16;
    private final int PASS_CONFCODE_MAX = 8;
    private final int ARR_CODE_MAX = 3;
    private final int AIRLINE_FLIGHT_MAX = 10;
    private final int DATE_MAX = 9;
    private final int YEAR_MAX = 4;
    private final int TRAN_CODE_MAX = 3;
    private final int TRAN_AIRLINE_MAX = 10;
    private final int TRAN_FLIGHT_MAX = 5;
    private final int DEP_CODE_MAX = 3;
    private final int DESTINATION_MAX = 26;
    private final int PASS_BRIDAVIA_BARCODE_MAX = 10;

    private String passengerNameData;
    private String confirmationData;
    private String departureAirportCodeData;
    private String arrivalAirportCodeData;
    private String flightAirlineNumberPairData;
    private String arrivalDateData;
    private String transferFlightAirlineNumberPairData;
    private String connectionAirportCodeData;
    private String destinationCityStartData;
    private String destinationCityStopData;
    private String barcodeData;

    /**
     * Builds all fields in one pass. passengerBag must have at least one routing, and every string
     * it passes on must be non-null, because changeToCorrectSize reads each string's length.
     */
    public BridaViaModel(Bags passengerBag, String confCode, String destCity)
    {
        setPassengerNameData(String.format("%s/%s", passengerBag.getLastName(), passengerBag.getFirstName()));
        setConfirmationData(confCode);
        setDepartureAirportCodeData(""); // No departure code
        // Reformats the bag's date text from the long display pattern to day, abbreviated month
        // and two-digit year; a seven-character result gets one space on each side in the
        // nine-character field.
        setArrivalDateData(AlaskaDateUtil.formatDate(passengerBag.getDateTime(), "EEE, MMM dd, yyyy h:mm a", "ddMMMyy"));

        // The final routing is the flight that reaches the destination; an empty routing list
        // makes this index -1 and the get throws.
        BagRoutings lastRouting = passengerBag.getBagRoutings().get(passengerBag.getBagRoutings().size() - 1);

        setArrivalAirportCodeData(passengerBag.getDestinationAirportCode());
        setFlightAirlineNumberPairData(String.format("%s %s", lastRouting.getAirlineCode(), lastRouting.getFlightNumber()));

        // Connection fields default to all spaces and are overwritten below only for a two-leg
        // trip.
        setConnectionAirportCodeData("");
        setTransferFlightAirlineNumberPairData("");

        // Exactly two routings mark one connection, with the first leg's arrival airport as the
        // connection point; with one, three or more routings these fields stay blank.
        if(passengerBag.getBagRoutings().size() == 2) // Transfer Flight
        {
            BagRoutings transferRouting = passengerBag.getBagRoutings().get(0);
            setConnectionAirportCodeData(transferRouting.getArrivalAirportCode());
            setTransferFlightAirlineNumberPairData(String.format("%s %s", transferRouting.getAirlineCode(), transferRouting.getFlightNumber()));
        }

        setDestinationCity(destCity);
        // Tag numbers longer than ten characters keep only their first ten.
        setBarcodeData(passengerBag.getTagNumberV2());
    }

    private StringBuilder appendSpaces(StringBuilder data, int max)
    {
        for(int i = 0; i < max; i++)
        {
            data.append(" ");
        }
        return data;
    }

    /**
     * Pads or trims incoming to exactly maxCharacter characters and appends it to outgoing. The
     * right padding is computed from outgoing's total length, so outgoing must be empty on entry,
     * as every setter ensures.
     */
    private void changeToCorrectSize(String incoming, StringBuilder outgoing, int maxCharacter)
    {
        if(incoming.length() == 0)
        {
            appendSpaces(outgoing, maxCharacter);
        }
        else if(incoming.length() < maxCharacter)
        {
            // Append left spaces
            int leftMax = (maxCharacter - incoming.length()) / 2;
            // Example: "XY 123" into 10 gives leftMax (10 - 6) / 2 = 2, then rightMax 10 - 8 = 2;
            // odd slack goes to the right, so "SEA" into 8 gets 2 spaces before and 3 after.
            appendSpaces(outgoing, leftMax);

            outgoing.append(incoming);

            // Append right spaces
            int rightMax = maxCharacter - outgoing.length();
            appendSpaces(outgoing, rightMax);
        }
        else
        {
            // Text at or over the limit is cut to its first maxCharacter characters, with no
            // padding.
            outgoing.append(incoming.substring(0, maxCharacter));
        }

    }

    String getPassengerNameData()
    {
        return passengerNameData;
    }

    private void setPassengerNameData(String passengerNameData)
    {
        StringBuilder bleDataSizedPassengerName = new StringBuilder();
        changeToCorrectSize(passengerNameData, bleDataSizedPassengerName, PASS_NAME_MAX);

        // Upper-casing happens after sizing, so a 10-character LAST/FIRST name in 16 becomes three
        // spaces, the name in capitals, and three spaces.
        this.passengerNameData = bleDataSizedPassengerName.toString().toUpperCase();
    }

    String getConfirmationData()
    {
        return confirmationData;
    }

    private void setConfirmationData(String confirmationData)
    {
        StringBuilder bleDataSizedConfirmation = new StringBuilder();
        changeToCorrectSize(confirmationData, bleDataSizedConfirmation, PASS_CONFCODE_MAX);

        this.confirmationData = bleDataSizedConfirmation.toString().toUpperCase();
    }

    String getDepartureAirportCodeData()
    {
        return departureAirportCodeData;
    }

    private void setDepartureAirportCodeData(String departureAirportCodeData)
    {
        StringBuilder bleDataSizedDepartureAirportCode = new StringBuilder();
        changeToCorrectSize(departureAirportCodeData, bleDataSizedDepartureAirportCode, DEP_CODE_MAX);

        // An empty departure code, which is what the constructor passes, becomes three spaces.
        this.departureAirportCodeData = bleDataSizedDepartureAirportCode.toString().toUpperCase();
    }

    String getArrivalAirportCodeData()
    {
        return arrivalAirportCodeData;
    }

    private void setArrivalAirportCodeData(String arrivalAirportCodeData)
    {
        StringBuilder bleDataSizedArrivalAirportCode = new StringBuilder();
        changeToCorrectSize(arrivalAirportCodeData, bleDataSizedArrivalAirportCode, ARR_CODE_MAX);

        this.arrivalAirportCodeData = bleDataSizedArrivalAirportCode.toString().toUpperCase();
    }

    String getFlightAirlineNumberPairData()
    {
        return flightAirlineNumberPairData;
    }

    private void setFlightAirlineNumberPairData(String flightAirlineNumberPairData)
    {
        StringBuilder bleDataSizedFlightAirlineNumberPair = new StringBuilder();
        changeToCorrectSize(flightAirlineNumberPairData, bleDataSizedFlightAirlineNumberPair, AIRLINE_FLIGHT_MAX);

        this.flightAirlineNumberPairData = bleDataSizedFlightAirlineNumberPair.toString().toUpperCase();
    }

    String getArrivalDateData()
    {
        return arrivalDateData;
    }

    private void setArrivalDateData(String arrivalDateData)
    {
        StringBuilder bleDataSizedArrivalDate = new StringBuilder();
        changeToCorrectSize(arrivalDateData, bleDataSizedArrivalDate, DATE_MAX);

        this.arrivalDateData = bleDataSizedArrivalDate.toString().toUpperCase();
    }

    String getConnectionAirportCodeData()
    {
        return connectionAirportCodeData;
    }

    private void setConnectionAirportCodeData(String connectionAirportCodeData)
    {
        StringBuilder bleDataSizedConnectionAirportCode = new StringBuilder();
        changeToCorrectSize(connectionAirportCodeData, bleDataSizedConnectionAirportCode, TRAN_CODE_MAX);

        this.connectionAirportCodeData = bleDataSizedConnectionAirportCode.toString().toUpperCase();
    }

    String getTransferFlightAirlineNumberPairData()
    {
        return transferFlightAirlineNumberPairData;
    }

    private void setTransferFlightAirlineNumberPairData(String transferFlightAirlineNumberPairData)
    {
        StringBuilder bleDataSizedTransferFlightAirliner = new StringBuilder();
        changeToCorrectSize(transferFlightAirlineNumberPairData, bleDataSizedTransferFlightAirliner, TRAN_AIRLINE_MAX);

        this.transferFlightAirlineNumberPairData = bleDataSizedTransferFlightAirliner.toString().toUpperCase();
    }

    private void setDestinationCity(String destinationCity)
    {
        StringBuilder assembler = new StringBuilder();
        changeToCorrectSize(destinationCity, assembler, DESTINATION_MAX);

        // After sizing to 26 characters the text is split at index 13, so the start half holds
        // characters 0-12 and the stop half holds 13-25; unlike the other fields, this one is not
        // upper-cased.
        this.destinationCityStartData = assembler.toString().substring(0, DESTINATION_MAX / 2);
        this.destinationCityStopData = assembler.toString().substring(DESTINATION_MAX / 2);
    }

    String getDestinationCityStartData()
    {
        return destinationCityStartData;
    }

    String getDestinationCityStopData()
    {
        return destinationCityStopData;
    }

    String getBarcodeData()
    {
        return barcodeData;
    }

    private void setBarcodeData(String barcodeData)
    {
        StringBuilder bleDataSizedTransferFlightAirliner = new StringBuilder();
        changeToCorrectSize(barcodeData, bleDataSizedTransferFlightAirliner, PASS_BRIDAVIA_BARCODE_MAX);

        this.barcodeData = bleDataSizedTransferFlightAirliner.toString().toUpperCase();
    }
}
