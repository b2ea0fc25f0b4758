/*
 * Derives display and permission states for flights and reservations from flight status, schedule
 * endpoints, day-of-flight data and the device clock. The landed and departed checks feed
 * getFlightWindow, which sorts a flight into a time window. That window then drives the food-menu,
 * check-in, flight-status and day-of-flight call decisions. Where a FlightStatus is given, its
 * departure and arrival info take precedence over the flight's own endpoints. Times are parsed
 * from GMT strings in the pattern "yyyy-MM-dd HH:mm'Z'" and compared with
 * System.currentTimeMillis, so results change as time passes.
 */
package com.ixleto.android.engines;

import android.content.Context;

import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.models.DayOfFlight;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.flight.FlightUtil;
import com.ixleto.android.utils.states.StateDayTime;
import com.ixleto.android.utils.states.StateFlightBoardingStatus;
import com.ixleto.android.utils.states.StateFlightCheckInStatus;
import com.ixleto.android.utils.states.StateFlightStatus;
import com.ixleto.android.utils.states.StateFlightWindow;
import com.ixleto.android.utils.states.StateFoodMenu;

import java.util.Calendar;
import java.util.Iterator;

public class StateEngine {

    /**
     * Created when the class loads and shared through getInstance; the package-private constructor
     * still lets code in the same package make other instances.
     */
    private static final StateEngine ourInstance = new StateEngine();

    public static StateEngine getInstance() {
        return ourInstance;
    }

    StateEngine() {
    }

    /**
     * A null status is looked up as an empty string rather than being dereferenced.
     */
    public boolean isFlightCancelled(FlightStatus flightStatus) {
        String flightStatusValue = flightStatus != null ? flightStatus.getStatus() : "";
        return StateFlightStatus.getFlightStatus(flightStatusValue) == StateFlightStatus.STATUS_CANCELED;
    }

    /**
     * Checks to see if the flight has departed
     *
     * @param flightStatus The status of the flight
     * @param flight       The flight to check
     * @return true if the flight is in flight or has an actual departure time
     */
    public boolean isFlightDeparted(FlightStatus flightStatus, Flight flight) {
        // The status's departure info is preferred, and the flight's is used only when there is no
        // status.
        FlightEndPoint endPoint = flightStatus != null ? flightStatus.getDepartureInfo() : flight.getDepartureInfo();
        return isFlightDeparted(flightStatus, endPoint);
    }

    /**
     * Checks to see if the flight has departed
     *
     * @param flightStatus  The status of the flight
     * @param flightEndPint The flight endpoint to check
     * @return true if the flight is in flight or has an actual departure time
     */
    public boolean isFlightDeparted(FlightStatus flightStatus, FlightEndPoint flightEndPint) {
        // When a status is given, its departure info replaces the passed endpoint, so the endpoint
        // counts only without a status. A flight is departed when the status maps to in-flight or
        // the endpoint has a non-empty actual departure time.
        String flightStatusValue = "";
        FlightEndPoint departureInfo = flightEndPint;
        if (flightStatus != null) {
            flightStatusValue = flightStatus.getStatus();
            departureInfo = flightStatus.getDepartureInfo();
        }
        return (StateFlightStatus.getFlightStatus(flightStatusValue) == StateFlightStatus.STATUS_INFLIGHT ||
                (departureInfo != null && departureInfo.getActualGmtDateTime() != null && departureInfo.getActualGmtDateTime()
                        .length() > 0));
    }

    /**
     * Checks to see if the flight has landed
     *
     * @param flightStatus The status of the flight
     * @return true if the flight is completed or has an actual arrival time
     */
    public boolean isFlightLanded(FlightStatus flightStatus) {
        return isFlightLanded(flightStatus, flightStatus.getArrivalInfo());
    }

    /**
     * Same precedence as the departure overload: the status's arrival info wins over the flight's.
     */
    boolean isFlightLanded(FlightStatus flightStatus, Flight flight) {
        FlightEndPoint arrivalInfo = flight.getArrivalInfo();
        if (flightStatus != null) {
            arrivalInfo = flightStatus.getArrivalInfo();
        }
        return isFlightLanded(flightStatus, arrivalInfo);
    }

    /**
     * Checks to see if the flight has landed
     *
     * @param flightStatus  The status of the flight
     * @param flightEndPint The flight endpoint to check
     * @return true if the flight is completed or has an actual arrival time
     */
    boolean isFlightLanded(FlightStatus flightStatus, FlightEndPoint flightEndPint) {
        // A completed status returns true at once. Otherwise the status's arrival info, when there
        // is a status, replaces the passed endpoint, and a non-empty actual arrival time means
        // landed.
        String flightStatusValue = "";
        FlightEndPoint arrivalInfo = flightEndPint;
        if (flightStatus != null) {
            flightStatusValue = flightStatus.getStatus();
        }
        if(StateFlightStatus.getFlightStatus(flightStatusValue) == StateFlightStatus.STATUS_COMPLETED) {
            return true;
        } else {
            if (flightStatus != null) {
                arrivalInfo = flightStatus.getArrivalInfo();
            }
            return (arrivalInfo != null && arrivalInfo.getActualGmtDateTime() != null && arrivalInfo.getActualGmtDateTime().length() > 0);
        }
    }

    /**
     * Every condition must hold, so any one of these rules seat selection out: standby,
     * non-revenue booking, cancelled or boarding flight, no seat choice allowed, schedule change,
     * or carrier-connect flight.
     */
    public boolean isSeatSelectionAvailable(Reservation reservation, Flight flight, FlightStatus fs) {
        return (flight != null && reservation != null && !flight.isStandby() && !reservation.getIsNonRev() &&
                !isFlightCancelled(fs) && !FlightUtil.flightIsNowBoarding(flight) &&
                flight.canSelectSeats() && !reservation.isScheduleChange() && !reservation.isCarrierConnectFlight());
    }

    public StateFlightBoardingStatus getFlightBoardingStatus(DayOfFlight dayOfFlight) {
        return StateFlightBoardingStatus.getFlightBoardingStatus(dayOfFlight.getFlightSummary().getBoardingStatus());
    }

    public StateDayTime getStateDayTime() {
        Calendar rightNow = Calendar.getInstance();
        int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);
        return getStateDayTime(currentHour);
    }

    /**
     * Boundaries are half-open: hours 0 to 11 are morning, 12 to 17 afternoon and 18 to 23
     * evening, so 12 gives afternoon and 18 gives evening.
     */
    StateDayTime getStateDayTime(int hour) {
        if (hour < 12) {
            return StateDayTime.DAY_MORNING;
        } else if (hour < 18) {
            return StateDayTime.DAY_AFTERNOON;
        } else {
            return StateDayTime.DAY_EVENING;
        }
    }

    /**
     * Checks run in priority order. An existing food order wins, then a flight not operated by AS
     * or not allowing the menu hides it, then any post-departure or post-arrival window disables
     * it. Only the remaining flights are split by time to departure.
     */
    public StateFoodMenu getFoodMenuButtonState(Flight boardingPassFlight, StateFlightWindow flightWindow) {

        if (boardingPassFlight.hasFoodOrder()) {
            return StateFoodMenu.FOOD_ORDER_PLACED;
        } else {

            if (!isAirlineCodeAS(boardingPassFlight.getOperatedBy().getAirline().getCode()) || !boardingPassFlight.canViewFoodMenu()) {
                return StateFoodMenu.FOOD_MENU_GONE;
            } else {

                if (flightWindow == StateFlightWindow.POST_DEPARTURE || flightWindow == StateFlightWindow.POST_ARRIVAL || flightWindow == StateFlightWindow.POST_ARRIVAL_PLUS_12_HRS || flightWindow == StateFlightWindow.POST_ARRIVAL_PLUS_24_HRS) {
                    return StateFoodMenu.FOOD_MENU_DISABLED;
                } else {
                    long departureTime = AlaskaDateUtil.getGMTDateInMilliseconds(AlaskaDateUtil.formatBestGmtDate(boardingPassFlight.getDepartureInfo(), "yyyy-MM-dd HH:mm'Z'"), "yyyy-MM-dd HH:mm'Z'");
                    long timeInMilliseconds = System.currentTimeMillis();
                    long remainingMillis = departureTime - timeInMilliseconds;

                    // 1209600000 is 14 × 86,400,000 ms; a departure time already past gives a
                    // negative value and also falls on this side.
                    if (remainingMillis <= 1209600000L) {
                        // Departure is at most 14 days away
                        return StateFoodMenu.FOOD_MENU_ENABLE_INSIDE_14_DAYS;
                    } else {
                        // Departure is more than 14 days away
                        return StateFoodMenu.FOOD_MENU_ENABLE_OUTSIDE_14_DAYS;
                    }
                }
            }
        }
    }

    /**
     * Comparison ignores case, so "as" matches, and a null code gives false.
     */
    public boolean isFlightAsQxOo(String airlineCode) {
        if (airlineCode == null)
            return false;
        return (airlineCode.equalsIgnoreCase("AS") || airlineCode.equalsIgnoreCase("QX") || airlineCode.equalsIgnoreCase("OO"));
    }

    public boolean isAirlineCodeAS(String airlineCode) {
        return airlineCode.equalsIgnoreCase("AS");
    }

    public boolean isAirlineCodeASOrAA(String airlineCode) {
        return (airlineCode.equalsIgnoreCase("AS") || airlineCode.equalsIgnoreCase("AA"));
    }

    /**
     * The code comes from the operating carrier, not the marketing one.
     */
    public boolean isFlightOperatedByAsQxOo(Flight flight) {
        if (flight == null)
            return false;

        return isFlightAsQxOo(flight.getOperatedBy().getAirline().getCode());
    }

    /**
     * No flight status is passed, so the window comes only from the given endpoints. A call is
     * allowed in every window except more than 24 hours before departure and 24 or more hours
     * after arrival.
     */
    public boolean canMakeFlightStatusCall(FlightEndPoint arrivalInfo, FlightEndPoint departureInfo) {
        StateFlightWindow flightWindow = getFlightWindow(null, arrivalInfo, departureInfo);
        return (flightWindow != StateFlightWindow.OUTSIDE_24_HRS) && (flightWindow != StateFlightWindow.POST_ARRIVAL_PLUS_24_HRS);
    }

    /**
     * Returns true when there is nothing to check, or as soon as any trip's first flight has not
     * landed, using the cached flight status from the data manager. Returns false only when every
     * trip's first flight has landed.
     */
    public boolean canMakeReservationCall(Reservation reservation, Context context) {

        if (reservation == null || reservation.getTrips() == null || reservation.getTrips().size() == 0) {
            return true;
        }

        Iterator<Trip> reservationTripList = reservation.getTrips().iterator();
        while (reservationTripList.hasNext()) {
            Trip trip = reservationTripList.next();
            Flight flight = trip.getFlights().get(0);
            boolean hasArrived = isFlightLanded(DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInfo(context, flight), flight);
            if (!hasArrived) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when each trip's first flight has expired, so a reservation with no trips counts
     * as deletable.
     */
    public boolean canDeleteReservation(Reservation reservation) {
        Iterator<Trip> tripList = reservation.getTrips().iterator();
        while (tripList.hasNext()) {
            Trip trip = tripList.next();
            if (!isFlightExpired(trip.getFlights().get(0))) {
                return false;
            }
        }
        return true;
    }


    /**
     * A null flight counts as expired. With a scheduled arrival, the flight expires once its best
     * arrival time is more than 24 hours past. Otherwise a scheduled departure expires after 48
     * hours, and with neither the flight never expires.
     */
    public boolean isFlightExpired(Flight flight) {
        if (flight == null) {
            return true;
        }
        if (flight.getArrivalInfo() != null && flight.getArrivalInfo().getScheduledGmtDateTime() != null) { // Prefer Arrival Date (if not null)
            String arrivalDateTime = AlaskaDateUtil.formatBestGmtDate(flight.getArrivalInfo(), "yyyy-MM-dd HH:mm'Z'");
            long arrivalDateInMilliseconds = AlaskaDateUtil.getGMTDateInMilliseconds(arrivalDateTime, "yyyy-MM-dd HH:mm'Z'");
            // 24 × 60 × 60 × 1000 = 86,400,000, which fits in an int, as does the 48-hour value of
            // 172,800,000.
            long expiryDate = System.currentTimeMillis() - (24 * 60 * 60 * 1000);
            return (arrivalDateInMilliseconds < expiryDate);
        } else if (flight.getDepartureInfo() != null && flight.getDepartureInfo().getScheduledGmtDateTime() != null) {
            String departureDateTime = AlaskaDateUtil.formatBestGmtDate(flight.getDepartureInfo(), "yyyy-MM-dd HH:mm'Z'");
            long departureDateInMilliseconds = AlaskaDateUtil.getGMTDateInMilliseconds(departureDateTime, "yyyy-MM-dd HH:mm'Z'");
            long expiryDate = System.currentTimeMillis() - (48 * 60 * 60 * 1000);
            return (departureDateInMilliseconds < expiryDate);
        }
        return false;
    }

    /**
     * Departure comes from the flight, but the overload below swaps in the status's departure info
     * when it has one.
     */
    public StateFlightWindow getFlightWindow(Flight flight, FlightStatus flightStatus) {
        FlightEndPoint departureInfo = flight.getDepartureInfo();
        return getFlightWindow(flightStatus, flight.getArrivalInfo(), departureInfo);
    }

    /**
     * True only for a cancelled flight whose best arrival time is strictly more than 86400000 ms
     * (24 hours) ago; exactly 24 hours gives false.
     */
    public boolean isCancelledAndPost24HourArrival(FlightStatus flightStatus) {
        boolean isPost24HourArrival = false;

        long arrivalDate = AlaskaDateUtil.getGMTDateInMilliseconds(AlaskaDateUtil.formatBestGmtDate(flightStatus.getArrivalInfo(), "yyyy-MM-dd HH:mm'Z'"), "yyyy-MM-dd HH:mm'Z'");
        long nowDate = System.currentTimeMillis();
        long difference = nowDate - arrivalDate;
        if (difference > 86400000L) {
            isPost24HourArrival = true;
        }
        return isFlightCancelled(flightStatus) && isPost24HourArrival;
    }

    /**
     * Computes the flight window from the given endpoints; the departure info of the
     * flight status, when present, takes precedence over the given departure info.
     */
    public StateFlightWindow getFlightWindow(FlightStatus flightStatus, FlightEndPoint arrivalInfo, FlightEndPoint departureInfo) {
        // Despite its name, this holds the departure endpoint used for the time-to-departure
        // calculation.
        FlightEndPoint destinationInfo = departureInfo;
        if (flightStatus != null && flightStatus.getDepartureInfo() != null) {
            destinationInfo = flightStatus.getDepartureInfo();
        }

        long departureDateInMilliseconds = AlaskaDateUtil.getGMTDateInMilliseconds(AlaskaDateUtil.formatBestGmtDate(destinationInfo, "yyyy-MM-dd HH:mm'Z'"), "yyyy-MM-dd HH:mm'Z'");
        long timeInMilliseconds = System.currentTimeMillis();
        long remainingMillis = departureDateInMilliseconds - timeInMilliseconds;

        // For a landed flight, the status's actual arrival time is preferred over the passed
        // endpoint's. With neither, or with an arrival under 12 hours ago, no bucket is chosen
        // here and the flight falls through to POST_ARRIVAL below.
        if (isFlightLanded(flightStatus, arrivalInfo)) {
            FlightEndPoint arrivalInfoToUse = null;
            if (flightStatus != null && flightStatus.getArrivalInfo() != null && flightStatus.getArrivalInfo().getActualGmtDateTime() != null && flightStatus.getArrivalInfo().getActualGmtDateTime().length() > 0) {
                arrivalInfoToUse = flightStatus.getArrivalInfo();
            } else {
                if (arrivalInfo != null && arrivalInfo.getActualGmtDateTime() != null && arrivalInfo.getActualGmtDateTime().length() > 0) {
                    arrivalInfoToUse = arrivalInfo;
                }
            }

            if (arrivalInfoToUse != null && arrivalInfoToUse.getActualGmtDateTime() != null && arrivalInfoToUse.getActualGmtDateTime().length() > 0) {
                long arrivalGMTTimeMillis = AlaskaDateUtil.getGMTDateInMilliseconds(arrivalInfoToUse.getActualGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
                // Checked from the longest span down: 86400000 ms is 24 hours and 43200000 ms is
                // 12 hours, so an arrival 13 hours ago yields POST_ARRIVAL_PLUS_12_HRS.
                if (System.currentTimeMillis() >= arrivalGMTTimeMillis + 86400000L) {
                    // post 24 hours arrival
                    return StateFlightWindow.POST_ARRIVAL_PLUS_24_HRS;
                } else if (System.currentTimeMillis() >= arrivalGMTTimeMillis + 43200000L) {
                    // post 12 hours arrival
                    return StateFlightWindow.POST_ARRIVAL_PLUS_12_HRS;
                }
            }
        }
        // Landed beats departed, and departed beats the time buckets. 14400000 ms is 4 hours, so a
        // departure 3 hours away, or past but not yet marked departed, gives INSIDE_4_HRS.
        // Anything up to 86400000 ms gives INSIDE_24_HRS.
        if (isFlightLanded(flightStatus, arrivalInfo)) {
            //if flight has arrived, report POST_ARRIVAL
            return StateFlightWindow.POST_ARRIVAL;
        } else if (isFlightDeparted(flightStatus, destinationInfo)) {
            //if flight has departed, report POST_DEPARTURE
            return StateFlightWindow.POST_DEPARTURE;
        } else if (remainingMillis <= 14400000L) {
            // We've computed that we are inside of 4 hours
            return StateFlightWindow.INSIDE_4_HRS;
        } else if (remainingMillis <= 86400000L) {
            // We've computed that we are inside of 24 hours
            return StateFlightWindow.INSIDE_24_HRS;
        } else if (remainingMillis > 86400000L) {
            return StateFlightWindow.OUTSIDE_24_HRS;
        }

        // We've not computed that we are inside of 24 hours
        return StateFlightWindow.OUTSIDE_24_HRS;
    }

    /**
     * Because && binds tighter than ||, a day of flight is eligible when it allows regular
     * check-in or express-only check-in. Only null, or neither kind of check-in, makes it
     * ineligible.
     */
    private boolean isDayOfFlightNotEligibleForCheckIn(DayOfFlight dayOfFlight) {
        return (dayOfFlight == null || !dayOfFlight.getFlightSummary().isAvailableForCheckin() &&
                !dayOfFlight.getFlightSummary().isOnlyAvailableForExpressCheckIn());
    }

    /**
     * Starts from not eligible and becomes eligible only when all of these hold: the flight is
     * inside the 4- or 24-hour window, a status is present that is neither cancelled nor departed,
     * and a day of flight is present that allows check-in.
     */
    private StateFlightCheckInStatus getCheckInStateWithFlightStatus(Flight flight, FlightStatus flightStatus, DayOfFlight dayOfFlight) {
        StateFlightCheckInStatus checkinState = StateFlightCheckInStatus.CHECKIN_NOT_ELIGIBLE;
        StateFlightWindow flightWindow = getFlightWindow(flight, flightStatus);
        // Only deal with flights that have data, and flights that are in the correct window.
        if (flightWindow == StateFlightWindow.INSIDE_24_HRS || flightWindow == StateFlightWindow.INSIDE_4_HRS) {
            if (flightStatus != null) {
                // On a valid flight status object, check cancelled and departure status, dont let them checkin to a cancelled or departed flight
                if (!isFlightCancelled(flightStatus) && !isFlightDeparted(flightStatus, flight)) {
                    if (dayOfFlight != null) {
                        if (!dayOfFlight.getFlightSummary().isAvailableForCheckin()) {
                            // Not available for self service checkin
                            checkinState = StateFlightCheckInStatus.CHECKIN_NOT_ELIGIBLE;
                        } else {
                            // Available for self service checkin
                            checkinState = StateFlightCheckInStatus.CHECKIN_ELIGIBLE;
                        }
                    }
                }
            }
        }
        return checkinState;
    }

    /**
     * Synchronized on the shared instance. Unlike the private status-based check, this ignores the
     * flight window and status. It is eligible unless an argument is null, every passenger is
     * already checked in for the flight, or the day of flight allows neither regular nor express
     * check-in.
     */
    public synchronized StateFlightCheckInStatus getCheckInState(Reservation reservation, Flight flight, FlightStatus flightStatus, DayOfFlight dayOfFlight) {
        if (reservation == null || flight == null || dayOfFlight == null) {
            return StateFlightCheckInStatus.CHECKIN_NOT_ELIGIBLE;
        }
        if (CheckinUtility.isAllPaxCheckedInForFlight(reservation, flight.getFlightId())) {
            return StateFlightCheckInStatus.CHECKIN_NOT_ELIGIBLE;
        } else if (isDayOfFlightNotEligibleForCheckIn(dayOfFlight)) {
            return StateFlightCheckInStatus.CHECKIN_NOT_ELIGIBLE;
        } else {
            return StateFlightCheckInStatus.CHECKIN_ELIGIBLE;
        }
    }

    /**
     * The flight status is read from the cached data only when a flight is given; otherwise the
     * overload receives null.
     */
    public boolean canMakeDayOfFlightCallBasedOnFlightStatus(final Reservation reservation, Flight flight, DayOfFlight dayOfFlight, Context context) {
        FlightStatus flightStatus = null;
        if (flight != null) {
            flightStatus = DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInfo(context, flight);
        }
        return canMakeDayOfFlightCallBasedOnFlightStatus(reservation, flight, dayOfFlight, flightStatus);
    }

    public boolean canMakeDayOfFlightCallBasedOnFlightStatus(final Reservation reservation, Flight flight, DayOfFlight dayOfFlight, FlightStatus fs) {
        if (reservation == null || reservation.getTrips() == null) {
            return false;
        }

        // The loop does not stop at a match, so when several trips share the marketed flight
        // number the last one is used.
        if (flight == null) { // Look up the flight matching the day of flight
            for (Trip trip : reservation.getTrips()) {
                if (trip.getFlights().get(0).getMarketedBy().getFlightNumber()
                        .equalsIgnoreCase(dayOfFlight.getFlightSummary().getMarketedBy().getFlightNumber())) {
                    flight = trip.getFlights().get(0);
                }
            }
        }

        StateFlightWindow flightWindow = getFlightWindow(flight, fs);
        boolean doFlightDayOfFlightCall = (flightWindow == StateFlightWindow.INSIDE_24_HRS ||
                flightWindow == StateFlightWindow.INSIDE_4_HRS ||
                flightWindow == StateFlightWindow.POST_DEPARTURE);

        // A call is allowed inside 24 hours or after departure, and also whenever there is no
        // status to rule it out; otherwise only cancelled or completed flights are refused.
        if (doFlightDayOfFlightCall || fs == null || fs.getStatus() == null) {
            return true;
        }

        StateFlightStatus status = StateFlightStatus.getFlightStatus(fs.getStatus());
        return status != StateFlightStatus.STATUS_CANCELED && status != StateFlightStatus.STATUS_COMPLETED;
    }

    /**
     * Only the first trip whose first flight's marketed flight number matches, ignoring case, is
     * considered, and its day-of-flight flag decides. No match gives false.
     */
    public boolean canMakeDayOfFlightCallBasedOnDayOfFlight(Reservation reservation, DayOfFlight dayOfFlight) {
        if (dayOfFlight == null || reservation == null || reservation.getTrips() == null || dayOfFlight.getFlightSummary() == null) {
            return false;
        }

        for (Trip trip : reservation.getTrips()) {
            if (trip.getFlights().get(0).getMarketedBy().getFlightNumber()
                    .equalsIgnoreCase(dayOfFlight.getFlightSummary().getMarketedBy().getFlightNumber())) {
                return trip.getFlights().get(0).isDayOfFlight();
            }
        }
        return false;
    }

}
