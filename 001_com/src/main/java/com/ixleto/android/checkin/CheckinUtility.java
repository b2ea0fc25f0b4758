/*
 * Static helpers for the check-in flow: checks over reservations, passengers and flights, builders
 * of JSON request pieces, and launchers that turn a reservation and related objects into Gson JSON
 * strings and put them in Intent extras for the seat map, express check-in and step-by-step
 * check-in screens. The class keeps no state between calls, and each method works on its
 * arguments. updateSeatsInLocalCache is the one exception: it also reads the reservation held by
 * DataManager for the transaction's confirmation code and writes it back.
 */
package com.ixleto.android.checkin;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.ixleto.android.R;
import com.ixleto.android.activities.ChooseSeatActivity;
import com.ixleto.android.checkin.activities.CheckinChooseSeatActivity;
import com.ixleto.android.checkin.activities.CheckinEnterMileageInfoActivity;
import com.ixleto.android.checkin.activities.CheckinStartActivity;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinPassengerFlight;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.checkin.models.CheckinUpgradeSegment;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.expresscheckin.activities.ExpressCheckInActivity;
import com.ixleto.android.expresscheckin.models.CheckInType;
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.ReservationsDataManager;
import com.ixleto.android.models.CreditCard;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.PassengerFlight;
import com.ixleto.android.models.PhoneNumber;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.SeatMapPassenger;
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.states.StateFlightCheckInStatus;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckinUtility {

    /**
     * Returns true only when every guard passes: the trip ends in the US, the passenger chose to
     * add an address, none is on file, both strings are non-empty, the residency status is neither
     * "other" nor "permanentresident" in any case, and the country code is not "US". For example,
     * country "CA", status "citizen", hasUSDestinationAddress false and the other two flags true
     * gives true; the same call with status "PermanentResident" gives false.
     */
    public static boolean passengerNeedsUSDestinationAddress(String countryCode,
                                                             String residencyStatus, boolean hasUSDestinationAddress,
                                                             boolean isUsDestination, boolean hasChosenToAddUSDestinationAddress) {
        if (!isUsDestination) {
            return false;
        }

        if (!hasChosenToAddUSDestinationAddress) {
            return false;
        }

        if (hasUSDestinationAddress) {
            return false;
        }

        // A null or empty residency status or country code leaves too little data to decide, so no
        // address is asked for.
        if (residencyStatus == null || residencyStatus.length() == 0) {
            return false;
        }

        if (countryCode == null || countryCode.length() == 0) {
            return false;
        }

        if (residencyStatus
                .equalsIgnoreCase("other")) {
            return false;
        }

        if (countryCode
                .equalsIgnoreCase("US")) {
            return false;
        }

        if (residencyStatus.equalsIgnoreCase("permanentresident")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adds each record's getJsonObject() to the array in list order; an empty list gives an empty
     * array.
     */
    public static JsonArray createPaxLoyaltyRecordJsonArray(List<PassengerLoyaltyRecord> list) {

        JsonArray array = new JsonArray();
        for (PassengerLoyaltyRecord paxRecord : list) {
            array.add(paxRecord.getJsonObject());
        }
        return array;

    }

    /**
     * Adds up, over every passenger, the upgradable amounts of only those segments marked
     * available; other segments add nothing. Two passengers with available segments of 49.0 and
     * 99.0 and one unavailable segment give 148.0.
     */
    public static double getUpgradeToFirstClassTotalCostAllPax(List<CheckinPassenger> passengers) {
        double total = 0;
        for (CheckinPassenger pax : passengers) {
            total = total + getAvailableUpgradeTotal(pax.getUpgradeSegments());
        }
        return total;

    }

    private static double getAvailableUpgradeTotal(List<CheckinUpgradeSegment> list) {
        double amount = 0;
        for (CheckinUpgradeSegment segment : list) {
            if (segment.isUpgradeAvailable()) {
                amount = amount + segment.getUpgradableAmount();
            }
        }
        return amount;
    }

    /**
     * On a schedule change an error dialog is shown in place of the seat map and nothing is
     * started. Otherwise the call goes to the five-argument overload with no seat-map passengers,
     * so no SEAT_MAP_PASSENGERS extra is sent.
     */
    public static void startSeatMap(Context context, Reservation reservation, int passSeatMapIndex, FlightForUpgrade flightForUpgrade) {
        //show alert instead of the seat map on schedule change
        if(reservation.isScheduleChange()) {
            GuiUtils.showErrorDialogWithAnalytics(context.getString(R.string.schedule_change_seat_message), context);
            return;
        }

        startSeatMap(context, reservation, passSeatMapIndex, flightForUpgrade,null );
    }

    /**
     * Passes only the confirmation code and index, with no reservation JSON, and does no
     * schedule-change check. FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
     * ChooseSeatActivity on the back stack instead of stacking another copy on top.
     */
    public static void startSeatMap(Context context, String confirmationCode, int passSeatMapIndex) {
        Intent intent = new Intent(context, ChooseSeatActivity.class);
        intent.putExtra("CONFIRMATION_CODE", confirmationCode);
        intent.putExtra("INDEX", passSeatMapIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The whole reservation goes in as a Gson string under extra_reservation. The passenger list
     * and the upgrade flight are added only when non-null, so the receiver must treat those extras
     * as optional. A direct call to this overload skips the schedule-change check.
     */
    public static void startSeatMap(Context context, Reservation reservation, int passSeatMapIndex,
                                    FlightForUpgrade flightForUpgrade, List<SeatMapPassenger> seatMapPassengers){

        Intent intent = new Intent(context, ChooseSeatActivity.class);
        String reservationJson = new Gson().toJson(reservation);
        intent.putExtra("extra_reservation", reservationJson);
        intent.putExtra("CONFIRMATION_CODE", reservation.getConfirmationCode());
        intent.putExtra("INDEX", passSeatMapIndex);
        if (seatMapPassengers != null) {
            intent.putExtra("SEAT_MAP_PASSENGERS", new Gson().toJson(seatMapPassengers));
        }
        if (flightForUpgrade != null) {
            intent.putExtra("flight_for_upgrade", new Gson().toJson(flightForUpgrade));
        }
        context.startActivity(intent);
    }

    /**
     * Sets the same extras as the launching overload but returns the Intent for the caller to
     * start. It also sets CHECK_IN_TYPE to the EXPRESS name when the upgrade flight came from
     * express check-in.
     */
    public static Intent getSeatMapIntent(Context context, Reservation reservation, int passSeatMapIndex,
                                    FlightForUpgrade flightForUpgrade, List<SeatMapPassenger> seatMapPassengers){
        Intent intent = new Intent(context, ChooseSeatActivity.class);
        String reservationJson = new Gson().toJson(reservation);
        intent.putExtra("extra_reservation", reservationJson);
        intent.putExtra("CONFIRMATION_CODE", reservation.getConfirmationCode());
        intent.putExtra("INDEX", passSeatMapIndex);
        intent.putExtra("INDEX", passSeatMapIndex);
        if (seatMapPassengers != null) {
            intent.putExtra("SEAT_MAP_PASSENGERS", new Gson().toJson(seatMapPassengers));
        }
        if (flightForUpgrade != null) {
            intent.putExtra("flight_for_upgrade", new Gson().toJson(flightForUpgrade));
            if(flightForUpgrade.getFromExpressCheckin()) {
                intent.putExtra("CHECK_IN_TYPE", CheckInType.EXPRESS.toString());

            }
        }
        return intent;
    }

    /**
     * Returns true at the first passenger-flight for this flight id that is checked in. A null
     * reservation or a null passenger-flight list gives false, and flightId must be non-null
     * because equals is called on it.
     */
    public static boolean areAnyPaxCheckedInForFlight(Reservation reservation, String flightId) {
        if (reservation != null && reservation.getPassengerFlights() != null) {
            for (PassengerFlight flight : reservation.getPassengerFlights()) {
                if (flightId.equals(flight.getFlightId())) {
                    if (flight.getIsCheckedIn()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns false at the first passenger-flight for this flight id that is not checked in;
     * entries for other flights are ignored, so an id with no matching entries gives true. Unlike
     * areAnyPaxCheckedInForFlight, it needs a non-null reservation and passenger-flight list.
     */
    public static boolean isAllPaxCheckedInForFlight(Reservation reservation, String flightId) {
        for (PassengerFlight flight : reservation.getPassengerFlights()) {
            if (flightId.equals(flight.getFlightId())) {
                if (!flight.getIsCheckedIn()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Both the full reservation and the express check-in data go in as separate Gson JSON strings,
     * next to the confirmation code and the passenger index.
     */
    public static void startExpressCheckInActivity(Context context,
                                                   Reservation reservation,
                                                   ReservationForCheckIn reservationForCheckIn,
                                                   int passSeatMapIndex) {
        Intent intent = new Intent(context, ExpressCheckInActivity.class);
        String reservationJson = new Gson().toJson(reservation);
        intent.putExtra("extra_reservation", reservationJson);
        intent.putExtra("CONFIRMATION_CODE", reservation.getConfirmationCode());
        intent.putExtra("INDEX", passSeatMapIndex);
        String reservationExpressCheckInJson = new Gson().toJson(reservationForCheckIn);
        intent.putExtra("express_check_in_data", reservationExpressCheckInJson);
        context.startActivity(intent);
    }

    /**
     * The next step after the passengers are selected: the mileage step when numbers can still be
     * added, otherwise seat selection.
     */
    public static Intent createIntentAfterPassSelection(Context context,
            CheckinTransaction checkinTransaction, CheckinSession newSession) {
        Intent nextIntent;
        if (checkinTransaction.canAddFrequentFlyerNumbers()) {
            nextIntent = new Intent(context, CheckinEnterMileageInfoActivity.class);
        } else {
            nextIntent = new Intent(context, CheckinChooseSeatActivity.class);
        }
        // The same session goes under CHECKIN_SESSION whichever screen is chosen.
        nextIntent.putExtra("CHECKIN_SESSION", newSession);
        return nextIntent;
    }

    /**
     * Starts the step-by-step check-in for the given flight. An earlier flight of the reservation
     * that is still open for check-in is checked in first.
     */
    public static void checkPreviousSegmentsAndThenCheckin(Context context, Reservation reservation, Flight flight) {
        // The flight checked in can differ from the one passed in. Every city and flight-number
        // extra comes from the returned flight, and the flight number is the operating carrier's.
        Flight checkinFlight = AlaskaUtil.getFirstCheckinEligibleFlight(context, reservation, flight);
        Intent intent = new Intent(context, CheckinStartActivity.class);
        intent.putExtra("CONFIRMATION_CODE", reservation.getConfirmationCode());
        intent.putExtra("DEPART_CITY", checkinFlight.getDepartureInfo().getAirport().getCode());
        intent.putExtra("ARRIVE_CITY", checkinFlight.getArrivalInfo().getAirport().getCode());
        intent.putExtra("OPERATING_FLIGHT_NUMBER", checkinFlight.getOperatedBy().getFlightNumber());
        context.startActivity(intent);
    }

    /**
     * Country code "1" is dropped and the number is sent bare; any other code is put in front with
     * no separator, so code "44" and number "123456" give "44123456". getCountryCode() must be
     * non-null.
     */
    public static String toAPIString(PhoneNumber number) {
        if (number.getCountryCode().equalsIgnoreCase("1")) {
            return number.getNumber();
        } else {
            return number.getCountryCode() + number.getNumber();
        }
    }

    /**
     * Keeps, in their order, only the cards accepted for check-in, in a new list; the input list
     * is not changed.
     */
    public static List<CreditCard> getCreditCardsForCheckin(List<CreditCard> list) {
        List<CreditCard> checkinCards = new ArrayList<>();
        for (CreditCard creditCard : list) {
            if (creditCard.isAcceptedForCheckin()) {
                checkinCards.add(creditCard);
            }
        }
        return checkinCards;
    }

    /**
     * Returns the position of the first default card, or 0 when no card is the default. An empty
     * list also gives 0, which is not a valid position, so callers must check the list is
     * non-empty before using it.
     */
    public static int getCreditCardsForCheckinDefaultIndex(List<CreditCard> list) {
        for (int i = 0; i < list.size(); i++) {
            CreditCard card = list.get(i);
            if (card.isDefault()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Removes a leading "BOARDING PASS" or "AIRPORT SERVICE DOCUMENT" in any case, then one
     * leading slash; null or empty input gives "". For example, "Boarding Pass/Group A" becomes
     * "/Group A" and then "Group A". The ^ anchor limits replaceAll to a prefix at the very start,
     * so a leading space keeps the prefix in place.
     */
    public static String processBoardingPassHeader(String header){
        if (header != null && header.length() > 0) {
            String regex = String.format("^(%s|%s)", "BOARDING PASS", "AIRPORT SERVICE DOCUMENT");
            Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(header);
            header = m.replaceAll("");
            if (header.startsWith("/")) {
                header = header.substring(1);
            }
            return header;
        }
        return "";
    }
    /**
     * Builds one record for every passenger of the transaction, in its order, not just for the
     * selected ones. checkInThisPassenger is true only where the passenger id appears among
     * passengersToCheckin. The id set gives constant-time lookups and ignores duplicates in the
     * selection.
     */
    public static List<PassengerCheckInRecord> getPassengerCheckinRecords(CheckinTransaction
                                                                                  transactionToCheckinUpdate, List<CheckinPassenger> passengersToCheckin) {
        List<PassengerCheckInRecord> records = new ArrayList<>();
        Set<String> passengerIds = new HashSet<>();
        for (CheckinPassenger checkinPassenger : passengersToCheckin) {
            passengerIds.add(checkinPassenger.getPassengerId());
        }
        for (CheckinPassenger pax : transactionToCheckinUpdate.getPassengers()) {
            boolean checkInThisPassenger = passengerIds.contains(pax.getPassengerId());
            PassengerCheckInRecord record = new PassengerCheckInRecord(pax.getPassengerIndex(), pax.getPassengerId(), checkInThisPassenger, pax.hasInfant());
            records.add(record);
        }
        return records;
    }

    /**
     * True when at least one flight reports isOAL(); an empty list gives false.
     */
    public static boolean isAnyFlightCodeshare(List<CheckinFlight> flights) {
        for(CheckinFlight flight: flights) {
            if (flight.isOAL()) {
                return true;
            }
        }
        return false;
    }

    /**
     * paxIndex is a position in transaction.getPassengers(), not the passenger index field.
     * Passenger-flights whose flight index matches no flight are dropped along with the standby
     * ones.
     */
    public static List<CheckinPassengerFlight> getConfirmedPassengerFlights(int paxIndex, CheckinTransaction transaction) {
        List<CheckinPassengerFlight> confirmedPaxFlights = new ArrayList<>();
        //keep the pax flights whose matching flight is not standby
        List<CheckinPassengerFlight> paxFlights = transaction.getPassengers().get(paxIndex).getFlights();
        CheckinFlight checkInFlight = null;
        for (CheckinPassengerFlight flight : paxFlights) {
            checkInFlight = findCheckInFlight(flight.getFlightIndex(), transaction.getFlights());
            if (checkInFlight != null && !checkInFlight.isStandby()) {
                confirmedPaxFlights.add(flight);
            }

        }
        return confirmedPaxFlights;
    }

    /**
     * Searches by each flight's own index field, not its list position. It returns the first
     * match, or null when no flight has that index.
     */
    protected static CheckinFlight findCheckInFlight(int flightIndex, List<CheckinFlight> flights) {
        for (CheckinFlight flight : flights) {
            if (flight.getIndex() == flightIndex) {
                return flight;
            }
        }
        return null;
    }

    /**
     * Copies the address and contact fields onto the given object under the request's property
     * names, and addProperty writes a null value as JSON null. The credit card is turned into a
     * Gson string and parsed back so it is nested as a JSON object. The card must be non-null,
     * because it would serialize to JSON null, which getAsJsonObject rejects.
     */
    public static void populatePaymentInfoObject(PaymentInfo paymentInfo, JsonObject payments) {
        payments.addProperty("Address1", paymentInfo.getAddress1());
        payments.addProperty("Address2", paymentInfo.getAddress2());
        payments.addProperty("City", paymentInfo.getCity());
        payments.addProperty("State", paymentInfo.getState());
        payments.addProperty("CountryCode", paymentInfo.getCountryCode());
        payments.addProperty("ZipCode", paymentInfo.getZipCode());
        payments.addProperty("EmailAddress", paymentInfo.getEmailAddress());
        payments.addProperty("PhoneNumber", paymentInfo.getPhoneNumber());
        String json = new Gson().toJson(paymentInfo.getCreditCard());
        payments.add("CreditCard", new JsonParser().parse(json).getAsJsonObject());
    }

    /**
     * Works in two passes. First, every transaction passenger-flight is matched to the stored
     * passenger-flights by marketed flight number, departure airport (ignoring case) and passenger
     * id, and its seat is copied onto each match. Then the raw cache entry is read, its
     * passenger-flights are replaced with the updated list, and it is saved back.
     */
    public static void updateSeatsInLocalCache(Context context, CheckinTransaction transaction) {
        String confirmationCode = transaction.getConfirmationCode();
        List<PassengerFlight> origPaxFlights = DataManager.getInstance().getReservationsDataManager()
                .getReservation(context, confirmationCode).getPassengerFlights();
        for (CheckinPassenger pax : transaction.getPassengers()) {
            for (CheckinPassengerFlight paxFlight : pax.getFlights()) {
                CheckinFlight flight = findCheckInFlight(paxFlight.getFlightIndex(),
                        transaction.getFlights());
                // A passenger-flight whose flight index matches no flight is skipped, so its
                // stored seat stays as it was.
                if (flight != null) {
                    for (PassengerFlight psgrFlight: origPaxFlights) {
                        if (psgrFlight.getFlightNumber().equals(flight.getMarketedBy().getFlightNumber())
                                && psgrFlight.getDepartureAirportCode()
                                .equalsIgnoreCase(flight.getDepartureInfo().getAirport().getCode())
                                && psgrFlight.getPassengerId().equals(pax.getPassengerId())) {
                            psgrFlight.setSeatNumber(paxFlight.getSeatNumber());
                        }
                    }
                }
            }
        }

        // Update the pax-flight entries in current cache object with the seat info.
        ReservationsDataManager rdm = DataManager.getInstance().getReservationsDataManager();
        // The raw entry supplies the expiry time and both schedule-change flags, which are passed
        // back unchanged when the reservation is saved.
        AlaskaCacheEntryPojo rECPojo = rdm.getReservationInCachePojo(context,
                confirmationCode);
        String currentDataInCache = rECPojo.getData();
        Gson gson = new Gson();
        Reservation reservationInCache = gson.fromJson(currentDataInCache,
                Reservation.class);
        reservationInCache.setPassengerFlights(origPaxFlights);
        // The expiry is stored as text; Long.parseLong throws NumberFormatException if it is not a
        // plain integer.
        long cacheExpirationMillis = Long.parseLong(rECPojo.getExpiresInMilliSeconds());
        boolean isScheduleChange = AlaskaUtil.isReservationFromTripsClassicOrTripSync(rECPojo);
        rdm.addOrUpdateReservationToCache(context, confirmationCode,
                cacheExpirationMillis, reservationInCache, isScheduleChange, rECPojo.isSC());
    }

    /**
     * Only CHECKIN_ELIGIBLE and CHECKIN_DONE enable the button; null and every other status give
     * false. The null check is needed because a switch on a null enum throws NullPointerException.
     */
    public static boolean enableCheckinButton(StateFlightCheckInStatus status) {
        if(status == null) {
            return false;
        }
        switch (status) {
            case CHECKIN_ELIGIBLE:
            case CHECKIN_DONE:
                return true;
            default:
                return false;

        }

    }
    /**
     * Formats the time left as hours:minutes, truncating toward zero and padding minutes to two
     * digits. For example, 5,400,000 ms is 1 hour and 30 minutes, giving "1:30", and 3,900,000 ms
     * is 1 hour and 5 minutes, giving "1:05". Hours are not padded and can go past 24.
     */
    public static String buildTimeToDepString(long departureTimeUTCMillis, long currentTimeUTCMillis) {
        long difference = departureTimeUTCMillis - currentTimeUTCMillis;
        int journeyInHours = (int) (difference / DateUtils.HOUR_IN_MILLIS);
        int journeyInMinutes = (int) ((difference - (DateUtils.HOUR_IN_MILLIS * journeyInHours)) / DateUtils.MINUTE_IN_MILLIS);

        //Pad minutes to two digits
        return journeyInMinutes < 10 ? journeyInHours + ":" + "0" + journeyInMinutes : journeyInHours + ":" + journeyInMinutes;
    }

    /**
     * Counts only the bags added now: the total minus the bags already on record, never below 0. A
     * total of 3 with 1 existing gives 2, and a total of 1 with 2 existing gives 0.
     */
    public static int getNewBagsNumber(CheckinPassenger passenger) {
        return Math.max(passenger.getNumberOfBags()-passenger.getNumberOfExistingBags(),0);
    }

    /**
     * True when at least one passenger is checked in; an empty list gives false.
     */
    public static boolean isAnyPaxCheckedIn(List<CheckinPassenger> passengers) {
        for (CheckinPassenger pax: passengers) {
            if (pax.isCheckedIn()) {
                return true;
            }
        }
        return false;
    }
}
