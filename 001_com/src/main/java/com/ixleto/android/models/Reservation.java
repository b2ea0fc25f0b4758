/*
 * Holds one booking as Gson reads it from JSON keyed by the @SerializedName names, plus flags the
 * client sets locally, such as schedule-change and placeholder state. Besides plain accessors, it
 * derives views from the stored lists. getTrips returns a copy sorted by each trip's first
 * scheduled GMT departure, and getFirstFlight, getAllPushTags and toCheckInEligibilityRequest read
 * through that sorted copy, while isCarrierConnectFlight reads the stored order. It also builds
 * boarding-pass and check-in eligibility request objects from its passengers and trips. Equality,
 * hashing and toString work by reflection over the instance fields.
 */
package com.ixleto.android.models;

import com.ixleto.android.core.network.requests.BoardingPassRequest;
import com.ixleto.android.managers.UrbanAirshipManager;
import com.ixleto.android.models.config.ExpressCheckInConfig;
import com.ixleto.android.models.docverification.DocVerificationResponse;
import com.ixleto.android.models.trips.ContactTracingStatus;
import com.ixleto.android.utils.AirlineCodes;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.StringUtils;
import com.ixleto.android.utils.flight.FlightUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import models.CheckInEligibilitySummaryRequest;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Hold Reservation Data
 */
public class Reservation implements Serializable {

    /**
     * Boxed, so it stays null when the JSON lacks the key, and getIsAward then returns null rather
     * than false.
     */
    @Expose
    @SerializedName("IsAward")
    private Boolean isAward;
    @Expose
    private Boolean	isAmadeusReservation = false;
    @Expose
    @SerializedName("IsGuestPass")
    private boolean isGuestPass;
    @Expose
    @SerializedName("IsRevenue")
    private boolean isRevenue;
    /**
     * Boxed like isAward, so getIsInternational can return null when the server sent nothing.
     */
    @Expose
    @SerializedName("IsInternational")
    private Boolean	isInternational;
    @Expose
    private String	writtenEbtTags;


    @Expose
    @SerializedName("ConfirmationCode")
    private String	confirmationCode;

    /**
     * Kept as the raw server string; getContactTracingStatus converts it to the enum on every
     * call.
     */
    @Expose
    @SerializedName("ContactTracingStatus")
    private String	contactTracingStatus;

    @Expose
    @SerializedName("IsNonRev")
    private boolean	isNonRev;
    @Expose
    @SerializedName("IsNonRevPositiveSpace")
    private boolean	isNonRevPositiveSpace;

    /**
     * These three lists start empty and stay empty when the JSON omits their key. An explicit JSON
     * null or a setter call with null leaves them null, and several methods below then throw.
     */
    @Expose
    @SerializedName("PassengerFlights")
    private List<PassengerFlight>	passengerFlights	= new ArrayList<>();

    @Expose
    @SerializedName("Bags")
    private List<Bags>	bags;

    @Expose
    @SerializedName("TierStatuses")
    private String	tierStatuses;

    @Expose
    @SerializedName("Passengers")
    private List<Passenger>	passengers	= new ArrayList<>();
    @Expose
    private boolean	isFlightRerouted;


    @Expose
    @SerializedName("PassengerDocumentVerification")
    private DocVerificationResponse passengerDocumentVerification;

    @Expose
    @SerializedName("NextStopoverDestination")
    private TripDestination nextStopoverDestination;
    @Expose
    @SerializedName("TripDestination")
    private TripDestination tripDestination ;

    /**
     * Kept in server order; getTrips sorts only a copy, never this list.
     */
    @Expose
    @SerializedName("Trips")
    private List<Trip>	trips				= new ArrayList<>();

    @Expose
    @SerializedName("IsUMNR")
    private boolean isUMNR;

    private boolean isScheduleChange = false;

    @Expose
    private boolean isMinorSC;

    @Expose
    private boolean isPlaceHolder;



    @Expose
    @SerializedName("DisruptionDetails")
    private DisruptionDetails disruptionDetails;
    /**
     * May be null; getReservationPushTags hides that behind an empty list.
     */
    @Expose
    @SerializedName("ReservationPushTags")
    private List<String> reservationPushTags;

    public Boolean getIsAward() {
        return isAward;
    }

    public void setIsAward(Boolean isAward) {
        this.isAward = isAward;
    }

    public Boolean getIsAmadeusReservation() {
        return isAmadeusReservation;
    }

    public void setIsAmadeusReservation(Boolean isAmadeusReservation) {
        this.isAmadeusReservation = isAmadeusReservation;
    }

    public Boolean getIsGuestPass() {
        return isGuestPass;
    }

    /**
     * Unboxes its argument into a primitive field, so passing null throws NullPointerException;
     * setIsRevenue behaves the same way.
     */
    public void setIsGuestPass(Boolean isGuestPass) {
        this.isGuestPass = isGuestPass;
    }

    public Boolean getIsRevenue() {
        return isRevenue;
    }

    public void setIsRevenue(Boolean isRevenue) {
        this.isRevenue = isRevenue;
    }

    public Boolean getIsInternational() {
        return isInternational;
    }

    public void setIsInternational(Boolean isInternational) {
        this.isInternational = isInternational;
    }

    public String getWrittenEbtTags() {
        return writtenEbtTags;
    }

    public void setWrittenEbtTags(String writtenEbtTags) {
        this.writtenEbtTags = writtenEbtTags;
    }

    public DisruptionDetails getDisruptionDetails() {
        return disruptionDetails;
    }

    public void setDisruptionDetails(DisruptionDetails disruptionDetails) {
        this.disruptionDetails = disruptionDetails;
    }

    /**
     * valueOf needs an exact, case-sensitive match to a constant name. A null field
     * (NullPointerException) or an unknown name (IllegalArgumentException) is caught and mapped to
     * IncompleteOutsideAcknowledgementWindow, so this never returns null.
     */
    public ContactTracingStatus getContactTracingStatus() {
        try {
            return ContactTracingStatus.valueOf(contactTracingStatus);
        }
        catch (Exception e)
        {
            return ContactTracingStatus.IncompleteOutsideAcknowledgementWindow;
        }
    }

    public void setContactTracingStatus(String contactTracingStatus) {
        this.contactTracingStatus = contactTracingStatus;
    }

    public String getConfirmationCode() {
        return confirmationCode;
    }

    public void setConfirmationCode(String confirmationCode) {
        this.confirmationCode = confirmationCode;
    }

    public boolean getIsNonRev() {
        return isNonRev;
    }

    public void setIsNonRev(boolean isNonRev) {
        this.isNonRev = isNonRev;
    }

    public boolean isNonRevPositiveSpace() {
        return isNonRevPositiveSpace;
    }

    public void setNonRevPositiveSpace(boolean isNonRevPositiveSpace) {
        this.isNonRevPositiveSpace = isNonRevPositiveSpace;
    }

    public boolean isUMNR() {
        return isUMNR;
    }

    public List<PassengerFlight> getPassengerFlights() {
        return passengerFlights;
    }

    public void setPassengerFlights(List<PassengerFlight> passengerFlights) {
        this.passengerFlights = passengerFlights;
    }

    public void setTierStatuses(String tierStatuses) {
        this.tierStatuses = tierStatuses;
    }

    public String getTierStatuses() {
        return tierStatuses;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public TripDestination getNextStopoverDestination() {
        return nextStopoverDestination;
    }


    public TripDestination getTripDestination() {
        return tripDestination;
    }

    /**
     * Builds a new list on every call, so callers may reorder it without touching the stored
     * field, though the Trip objects themselves are shared. Each trip needs at least one flight
     * with departure info, because the comparator reads get(0).
     */
    public List<Trip> getTrips() {
        if (trips == null) return null;
        List<Trip> myList = new ArrayList<>(trips);
        // Equal departure times compare as equal, so trips departing at the same time keep their
        // stored relative order.
        Collections.sort(myList, (o1, o2) -> {
            // Both departure strings are parsed with the pattern year-month-day hour:minute
            // followed by a literal Z, so the server value must follow that layout to sort
            // correctly.
            long startMilliSec1 = AlaskaDateUtil.getGMTDateInMilliseconds(o1.getFlights().get(0).getDepartureInfo().getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
            long startMilliSec2 = AlaskaDateUtil.getGMTDateInMilliseconds(o2.getFlights().get(0).getDepartureInfo().getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
            return Long.compare(startMilliSec1, startMilliSec2);
        });
        return myList;
    }

    public void setTrips(List<Trip> trips) {
        this.trips = trips;
    }

    public boolean isScheduleChange() {
        return isScheduleChange;
    }

    public void setScheduleChange(boolean scheduleChange) {
        isScheduleChange = scheduleChange;
    }

    public void setNextStopoverDestination(TripDestination nextStopoverDestination) {
        this.nextStopoverDestination = nextStopoverDestination;
    }

    public void setTripDestination(TripDestination tripDestination) {
        this.tripDestination = tripDestination;
    }

    public void setPlaceHolder(boolean placeHolder) {
        isPlaceHolder = placeHolder;
    }

    public boolean isPlaceHolder() {
        return isPlaceHolder;
    }

    public boolean isMinorSC() {
        return isMinorSC;
    }

    /**
     * Also copies the value into isScheduleChange, so marking a minor change marks a schedule
     * change and clearing it clears both. A later setScheduleChange call can still make the two
     * differ.
     */
    public void setMinorSC(boolean minorSC) {
        setScheduleChange(minorSC);
        isMinorSC = minorSC;
    }

    /**
     * Reflection prints every instance field, including the nested lists.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Reflection hashes the same fields that equals compares, so the two stay consistent. Changing
     * any field after the object is stored in a hash-based collection leaves it filed under its
     * old hash.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Two reservations are equal only when every instance field matches; the lists are compared
     * element by element through their own equals.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public void setUMNR(boolean UMNR) {
        isUMNR = UMNR;
    }

    public List<Bags> getBags() {
        return bags;
    }

    public void setBags(List<Bags> bags) {
        this.bags = bags;
    }

    public DocVerificationResponse getPassengerDocumentVerification() {
        return passengerDocumentVerification;
    }

    public void setPassengerDocumentVerification(DocVerificationResponse passengerDocumentVerification) {
        this.passengerDocumentVerification = passengerDocumentVerification;
    }

    public void setReservationPushTags(List<String> reservationPushTags){
        this.reservationPushTags = reservationPushTags;
    }

    /**
     * Returns a fresh empty list when unset, so items added to that result are not stored.
     */
    public List<String> getReservationPushTags(){
        if (reservationPushTags != null) return reservationPushTags;
        return new ArrayList<>();
    }

    /**
     * Tags come out in this order: each flight's tags in departure-sorted trip order, then one
     * live-activity tag built from the confirmation code by the manager singleton, then the
     * reservation-level tags. Duplicates are kept. If trips is null, getTrips returns null and the
     * loop throws NullPointerException.
     */
    public List<String> getAllPushTags(){
        List<String> tags = new ArrayList<>();
        for (Trip trip: this.getTrips()){
            for (Flight flight : trip.getFlights()){
                tags.addAll(flight.getPushTags());
            }
        }
        tags.add(UrbanAirshipManager.getInstance().buildLiveActivityPushTag(confirmationCode));
        tags.addAll(getReservationPushTags());
        return tags;
    }

    public boolean isFlightRerouted() {
        return isFlightRerouted;
    }

    public void setIsFlightRerouted(boolean isFlightRerouted) {
        this.isFlightRerouted = isFlightRerouted;
    }


    /**
     * Returns true at the first passenger whose loyalty number matches under
     * StringUtils.maskedStringEquals and whose loyalty airline code is exactly "AS". Each
     * passenger checked needs loyalty info with an airline, or the call chain throws
     * NullPointerException.
     */
    public boolean isPassengerFlying(String loyaltyNumber){
        for (Passenger passenger : getPassengers()) {
            if (StringUtils.maskedStringEquals(passenger.getLoyaltyInfo().getNumber(),loyaltyNumber) &&
                    passenger.getLoyaltyInfo().getAirline().getCode().equals("AS")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flags are checked in priority order. With isNonRevPositiveSpace and isRevenue both true
     * the result is "NRPS"; with only isGuestPass true it is "NRSA"; with no flag set it is the
     * empty string.
     */
    public String getPassengerType() {
        String PASSENGER_TYPE_NRPS = "NRPS";
        String PASSENGER_TYPE_NRSA = "NRSA";
        String PASSENGER_TYPE_REVENUE = "Revenue";

        if (isNonRevPositiveSpace) {
            return PASSENGER_TYPE_NRPS;
        } else if (isNonRev || isGuestPass) {
            return PASSENGER_TYPE_NRSA;
        } else if (isRevenue) {
            return PASSENGER_TYPE_REVENUE;
        }
        return "";
    }

    /**
     * @return true if the first trip is operated by "AA" and the last one by "AS"
     */
    public Boolean isCarrierConnectFlight(){
        // Uses the stored trip order, not getTrips' sorted copy, and only a reservation with
        // exactly two trips can qualify; a null trips field throws NullPointerException here.
        if (trips.size() == 2){
            Flight beginFlight = trips.get(Constants.ARRAY_FIRST_INDEX).getFlights().get(Constants.ARRAY_FIRST_INDEX);
            Flight endFlight = trips.get(trips.size() - 1).getFlights().get(Constants.ARRAY_FIRST_INDEX);
            // Compares the operating airline code of each trip's first flight with case-sensitive
            // equals.
            String begin = beginFlight.getOperatedBy().getAirline().getCode();
            String end = endFlight.getOperatedBy().getAirline().getCode();
            return begin.equals("AA") && end.equals("AS");
        } else {
            return false;
        }

    }

    /**
     * @return Boolean return true if multi passenger reservation
     */
    public Boolean isMultiPax() {
        // A null or empty list gives false, one passenger gives false, and two or more give true.
        if (getPassengers() == null || getPassengers().isEmpty()) {
            return false;
        }

        return getPassengers().size() > 1;
    }

    /**
     * Copies every passenger's first name, last name and id into the request. The lookup last name
     * comes from the first passenger, so an empty passenger list throws IndexOutOfBoundsException.
     * The fifth constructor argument is always null here.
     */
    public BoardingPassRequest toBoardingPassRequest(String airportCode, Boolean isEmail) {
        List<BoardingPassRequest.Passenger> passengers = new ArrayList<>();
        for (Passenger passenger : getPassengers()) {
            passengers.add(new BoardingPassRequest.Passenger(passenger.getFirstName(), passenger.getLastName(), passenger.getPassengerId()));
        }
        return new BoardingPassRequest(
                getConfirmationCode(),
                passengers,
                getPassengers().get(Constants.ARRAY_FIRST_INDEX).getLastName(),
                airportCode,
                null,
                isEmail
        );
    }

    /**
     * tripIndex counts positions in the departure-sorted list from getTrips, not in the stored
     * order.
     */
    public CheckInEligibilitySummaryRequest toCheckInEligibilityRequest(int tripIndex) {
        final List<Trip> trips = getTrips();
        // These defaults remain when the index is out of range or the chosen trip has no flights:
        // an empty airport code and the reservation's own confirmation code. For example,
        // tripIndex 2 on a two-trip reservation keeps both.
        String airportCode = "", confirmationCode = this.confirmationCode;
        // Reads the raw passengers field, so an empty list throws IndexOutOfBoundsException, and a
        // null list throws NullPointerException, before any trip is checked.
        final String lastName = this.passengers.get(Constants.ARRAY_FIRST_INDEX).getLastName();

        if (trips != null && !trips.isEmpty() && tripIndex < trips.size() && tripIndex >= Constants.ARRAY_FIRST_INDEX) {

            final Trip trip = trips.get(tripIndex);
            if (trip != null && trip.getFlights() != null && !trip.getFlights().isEmpty()) {
                final Flight flight = trip.getFlights().get(Constants.ARRAY_FIRST_INDEX);

                airportCode = flight.getDepartureInfo().getAirport().getCode();

                // An empty operator confirmation code counts as absent, the same as null.
                final boolean hasOperatorConfirmationCode = flight.getOperatorConfirmationCode() != null &&
                        !Objects.equals(flight.getOperatorConfirmationCode(), "");
                
                final boolean isFlightOperatedByAlaskaAirline = FlightUtil.isFlightOperatedByAirline(flight,
                        AirlineCodes.INSTANCE.getALASKA_AIRLINE_OPERATED_CODES());

                // If operated by Alaska AND in denormalized flight there is operatorConfirmationCode, use operatorConfirmationCode in the request
                // Otherwise, use primary confirmationCode from reservation
                if (isFlightOperatedByAlaskaAirline && hasOperatorConfirmationCode) {
                    confirmationCode = flight.getOperatorConfirmationCode();
                }
            }
        }
        // The three true flags are fixed for every request; the API version is read from
        // ExpressCheckInConfig at call time.
        return new CheckInEligibilitySummaryRequest(
                airportCode,
                confirmationCode,
                lastName,
                true,
                ExpressCheckInConfig.getApiVersion(),
                true,
                true
        );
    }

    /**
     * Returns the first flight of the earliest-departing trip, or null when there are no trips or
     * that trip has no flights. Each of the up to three getTrips calls here sorts a fresh copy.
     */
    public Flight getFirstFlight() {
        if (getTrips() != null && !getTrips().isEmpty()) {
            List<Flight> flights = getTrips().get(Constants.ARRAY_FIRST_INDEX).getFlights();
            if (flights != null && !flights.isEmpty()) {
                return flights.get(Constants.ARRAY_FIRST_INDEX);
            }
        }
        return null;
    }

    /**
     * Returns null for a null or empty passenger list, where indexing the list directly would
     * throw.
     */
    public Passenger getFirstPassenger() {
        if (getPassengers() != null && !getPassengers().isEmpty()) {
            return getPassengers().get(Constants.ARRAY_FIRST_INDEX);
        }
        return null;
    }
}
