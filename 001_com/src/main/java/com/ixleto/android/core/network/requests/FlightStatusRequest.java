/*
 * Carries the values that identify one flight for a status request, plus a flag for whether the
 * response should be cached. FlightStatusGsonRequest reads these getters to key its cache reads
 * and writes. A caller supplies the values directly, or derives them from a FlightSegment, and
 * both the segment constructor and the shorter direct one leave the confirmation code as an empty
 * string.
 */
package com.ixleto.android.core.network.requests;

import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.utils.AlaskaDateUtil;

public class FlightStatusRequest {
    private String marketingAirlineCode;
    private String marketingFlightNumber;
    private String departureDate;
    private String dashDelimitedCityCodes;
    private String confirmationCode;
    private boolean shouldCacheResponse;

    public FlightStatusRequest(String marketingAirlineCode, String marketingFlightNumber, String departureDate, String dashDelimitedCityCodes, boolean shouldCacheResponse) {
        // An empty string, not null, stands for no confirmation code, so the cache calls
        // downstream always receive a non-null value.
        this(marketingAirlineCode, marketingFlightNumber, departureDate, dashDelimitedCityCodes, "", shouldCacheResponse);
    }

    public FlightStatusRequest(String marketingAirlineCode, String marketingFlightNumber, String departureDate, String dashDelimitedCityCodes, String confirmationCode, boolean shouldCacheResponse) {
        this.marketingAirlineCode = marketingAirlineCode;
        this.marketingFlightNumber = marketingFlightNumber;
        this.departureDate = departureDate;
        this.dashDelimitedCityCodes = dashDelimitedCityCodes;
        this.confirmationCode = confirmationCode;
        this.shouldCacheResponse = shouldCacheResponse;
    }

    /**
     * Takes every value from the segment: the airline and flight number from its marketing
     * carrier, and the date and cities from its departure and arrival points.
     */
    public FlightStatusRequest(FlightSegment segment, boolean shouldCacheResponse) {
        AirlineFlight marketedByFlightInfo = segment.getMarketedBy();
        FlightEndPoint departureInfo = segment.getDepartureInfo();
        FlightEndPoint arrivalInfo = segment.getArrivalInfo();
        // Converts the scheduled local time from the "EEE, MMM dd, yyyy h:mm a" pattern to
        // "yyyy-MM-dd", keeping only the day.
        String departureDate = AlaskaDateUtil.formatDate(departureInfo.getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
        // Joins departure and arrival airport codes with a dash, so ABC to XYZ becomes "ABC-XYZ".
        String dashDelimitedCityCodes = departureInfo.getAirport().getCode() + "-" + arrivalInfo.getAirport().getCode();
        marketingAirlineCode = marketedByFlightInfo.getAirline().getCode();
        marketingFlightNumber = marketedByFlightInfo.getFlightNumber();
        this.departureDate = departureDate;
        this.dashDelimitedCityCodes = dashDelimitedCityCodes;
        this.confirmationCode = "";
        this.shouldCacheResponse = shouldCacheResponse;
    }

    public String getMarketingAirlineCode() {
        return marketingAirlineCode;
    }

    public String getMarketingFlightNumber() {
        return marketingFlightNumber;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDashDelimitedCityCodes() {
        return dashDelimitedCityCodes;
    }

    public String getConfirmationCode() { return confirmationCode; }

    public boolean isShouldCacheResponse() {
        return shouldCacheResponse;
    }
}
