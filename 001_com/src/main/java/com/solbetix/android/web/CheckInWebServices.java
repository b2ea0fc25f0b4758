/*
 * Sends each step of a flight check-in to a remote service and wraps every reply in a
 * CheckInTransaction. Every endpoint method follows the same pattern: it rejects a null or invalid
 * request, turns the request into JSON, sends it to its own URL with the bag-count query string
 * appended, and converts JSON errors into SolbeTixException. Each endpoint has a one-argument
 * overload that supplies CHECKIN_DEFAULTS and a two-argument form that takes caller options.
 * process picks an endpoint from the request's name, and retrieveCheckInTransaction fetches an
 * existing transaction by id without sending a request body.
 */
package com.solbetix.android.web;

import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.request.ACheckInRequest;
import com.solbetix.android.data.request.CheckInAddFfnRequest;
import com.solbetix.android.data.request.CheckInAvailableFlightsRequest;
import com.solbetix.android.data.request.CheckInCancelChangeFlightRequest;
import com.solbetix.android.data.request.CheckInChangeFlightRequest;
import com.solbetix.android.data.request.CheckInChangeSeatsRequest;
import com.solbetix.android.data.request.CheckInDoCheckinRequest;
import com.solbetix.android.data.request.CheckInGetSeatMapRequest;
import com.solbetix.android.data.request.CheckInPayForChangeFlightRequest;
import com.solbetix.android.data.request.CheckInPayForEliteUpgradeRequest;
import com.solbetix.android.data.request.CheckInPayForExcessBagsRequest;
import com.solbetix.android.data.request.CheckInRegenBoardingDocsRequest;
import com.solbetix.android.data.request.CheckInSelectPassengerRequest;
import com.solbetix.android.data.request.CheckInStartRequest;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BASE_URL and getJSONObject come from AWebServices, so every endpoint here shares that parent's
 * base address and request handling.
 */
public class CheckInWebServices extends AWebServices {
    /**
     * Options passed by every one-argument overload, so callers that do not choose options all get
     * this same shared instance.
     */
    private final static WebServiceOptions CHECKIN_DEFAULTS = new WebServiceOptions(false);

    /**
     * The endpoint URLs form a path tree under this root: seat maps and flights hang off checkin,
     * while ffn, seats, boardingdocs and bags hang off passengers.
     */
    public final static String CHECKIN_URL = BASE_URL + "/reservations/checkin";
    public final static String SEATMAP_URL = CHECKIN_URL + "/seatmaps";
    public final static String PASSENGER_URL = CHECKIN_URL + "/passengers";
    public final static String FFN_URL = PASSENGER_URL + "/ffn";
    public final static String SEATS_URL = PASSENGER_URL + "/seats";
    public final static String BOARDINGDOCS_URL = PASSENGER_URL + "/boardingdocs";
    /**
     * Nests three levels under the root, giving BASE_URL +
     * "/reservations/checkin/passengers/boardingdocs/regen".
     */
    public final static String REGEN_DOCS_URL = BOARDINGDOCS_URL + "/regen";
    public final static String BAGS_URL = PASSENGER_URL + "/bags";
    public final static String AVAILFLIGHT_URL = CHECKIN_URL + "/flights";
    public final static String CHGFLT_URL = AVAILFLIGHT_URL + "/itinerary";
    /**
     * Resolves to BASE_URL + "/reservations/checkin/flights/itinerary/original", one level below
     * the change-flight URL.
     */
    public final static String CHGFLT_CANCEL_URL = CHGFLT_URL + "/original";
    /**
     * Built from the flights URL rather than the itinerary URL, so it is a sibling of CHGFLT_URL:
     * BASE_URL + "/reservations/checkin/flights/payment".
     */
    public final static String CHGFLT_PAYMENT_URL = AVAILFLIGHT_URL + "/payment";
    public final static String UPGRADETOFC_PAYMENT_URL = CHECKIN_URL + "/upgrade/payment";

    /**
     * Stored without a leading "?" or "&"; AddQueryString adds the "?", and
     * retrieveCheckInTransaction relies on it being present so it can join its id with "&".
     */
    public final static String TEN_BAGS_QS = "clientmaxaddbags=10";

    /**
     * The result is always a CheckInTransaction built from the service reply. Every failure is
     * raised as an SolbeTixException.
     */
    public static CheckInTransaction process(ACheckInRequest request) throws SolbeTixException {
        // Assigned by exactly one branch below; the else branch throws, so the variable is always
        // set when the return is reached.
        CheckInTransaction transaction;

        // Dispatch compares getRequestName without regard to case, so request must be non-null
        // because that method is called before any check. A matching name must belong to an object
        // of the class it names, or the cast that follows fails. payForBags and the change-flight
        // and upgrade methods have no branch here and are reached only by calling them directly.
        if (request.getRequestName().equalsIgnoreCase("CheckInStartRequest")) {
            transaction = beginCheckInProcess((CheckInStartRequest)request);
        }
        else if (request.getRequestName().equalsIgnoreCase("CheckInSelectPassengerRequest")) {
            transaction = checkInPassengers((CheckInSelectPassengerRequest)request);
        }
        else if (request.getRequestName().equalsIgnoreCase("CheckInAddFfnRequest")) {
            transaction = addLoyaltyNumber((CheckInAddFfnRequest)request);
        }
        else if (request.getRequestName().equalsIgnoreCase("CheckInGetSeatMapRequest")) {
            transaction = getSeatMaps((CheckInGetSeatMapRequest)request);
        }
        else if (request.getRequestName().equalsIgnoreCase("CheckInChangeSeatsRequest")) {
            transaction = changeSeatNumber((CheckInChangeSeatsRequest)request);
        }
        else if (request.getRequestName().equalsIgnoreCase("CheckInDoCheckinRequest")) {
            // Both this branch and the next call getBoardingPass; the cast's static type chooses
            // the overload, so do-checkin goes to the boarding-docs URL and regen goes to the
            // regen URL.
            transaction = getBoardingPass((CheckInDoCheckinRequest)request);
        }
        else if (request.getRequestName().equalsIgnoreCase("CheckInRegenBoardingDocsRequest")) {
            transaction = getBoardingPass((CheckInRegenBoardingDocsRequest)request);
        }
        else {
            // Any name not matched above ends here, including the names of request types whose
            // methods exist in this class but are not dispatched.
            throw new SolbeTixException("Unknown Request");
        }

        return transaction;
    }

    /**
     * Single-argument form used by process; it only supplies CHECKIN_DEFAULTS.
     */
    public static CheckInTransaction beginCheckInProcess(CheckInStartRequest request) throws SolbeTixException {
        return beginCheckInProcess(request, CHECKIN_DEFAULTS);
    }

    public static CheckInTransaction beginCheckInProcess(CheckInStartRequest request, WebServiceOptions options) throws SolbeTixException {
        // The null test comes first and short-circuits, so isValid is only ever called on a real
        // request; what counts as valid is decided by the request class.
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot start checking process without a departure city and a confirmation code");

        JSONObject json;

        // Building the body is kept in its own try so a failure to serialise the request gets a
        // different message from a failure to read the reply.
        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request for checkin");
        }

        try {
            // The URL sent is the root plus the bag query, e.g. BASE_URL +
            // "/reservations/checkin?clientmaxaddbags=10". A JSONException raised while fetching
            // or wrapping the reply becomes a SolbeTixException that keeps the cause; any other
            // exception passes through unchanged.
            return new CheckInTransaction(getJSONObject(AddQueryString(CHECKIN_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    // Appends the bag count query string to a check-in URL
    private static String AddQueryString(String checkinUrl) {
        // For the seats URL this yields BASE_URL +
        // "/reservations/checkin/passengers/seats?clientmaxaddbags=10"; every endpoint in this
        // class goes through here, so changing the bag value affects all of them.
        return String.format("%s?%s", checkinUrl, TEN_BAGS_QS);
    }

    /**
     * Unlike the other endpoints, this has no request object and calls the getJSONObject overload
     * that takes no body; there is also no one-argument form, so callers must pass options.
     */
    public static CheckInTransaction retrieveCheckInTransaction(String transactionId, WebServiceOptions options) throws SolbeTixException {
        // Rejects both null and "" before any URL is built.
        if (StringUtils.isNullOrEmpty(transactionId))
            throw new SolbeTixException("Cannot retrieve checkin transaction id, please recheck again");

        try {
            // With id "A1" the URL becomes BASE_URL +
            // "/reservations/checkin?clientmaxaddbags=10&id=A1"; "&" is correct only because
            // AddQueryString has already added "?". The id is inserted as given.
            String getUrl = String.format("%s&id=%s", AddQueryString(CHECKIN_URL), transactionId);
            return new CheckInTransaction(getJSONObject(getUrl, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    public static CheckInTransaction checkInPassengers(CheckInSelectPassengerRequest request) throws SolbeTixException {
        return checkInPassengers(request, CHECKIN_DEFAULTS);
    }

    /**
     * Same flow as beginCheckInProcess, but the request must be valid for the selection step and
     * it goes to the passengers URL.
     */
    public static CheckInTransaction checkInPassengers(CheckInSelectPassengerRequest request, WebServiceOptions options) throws SolbeTixException {
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot check in passengers without a transaction ID");

        JSONObject json;

        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request for checkin");
        }

        try {
            // Sent to BASE_URL + "/reservations/checkin/passengers?clientmaxaddbags=10".
            return new CheckInTransaction(getJSONObject(AddQueryString(PASSENGER_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    public static CheckInTransaction addLoyaltyNumber(CheckInAddFfnRequest request) throws SolbeTixException {
        return addLoyaltyNumber(request, CHECKIN_DEFAULTS);
    }

    /**
     * Sends loyalty numbers to the ffn URL under passengers; the guard requires a valid request
     * before any JSON is built.
     */
    public static CheckInTransaction addLoyaltyNumber(CheckInAddFfnRequest request, WebServiceOptions options) throws SolbeTixException {
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot set frequest flyer numbers without a transaction ID and at least valid one passenger record");

        JSONObject json;

        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request to add a frequest flyer number");
        }

        try {
            // The serialisation and reply failures above carry different messages, so a caller can
            // tell which step broke.
            return new CheckInTransaction(getJSONObject(AddQueryString(FFN_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    public static CheckInTransaction getSeatMaps(CheckInGetSeatMapRequest request) throws SolbeTixException {
        return getSeatMaps(request, CHECKIN_DEFAULTS);
    }

    /**
     * Fetches seat maps through the seatmaps URL directly under the check-in root, not under
     * passengers.
     */
    public static CheckInTransaction getSeatMaps(CheckInGetSeatMapRequest request, WebServiceOptions options) throws SolbeTixException {
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot get a seat map without a transaction ID");

        JSONObject json;

        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request to get the seat map");
        }

        try {
            return new CheckInTransaction(getJSONObject(AddQueryString(SEATMAP_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    public static CheckInTransaction changeSeatNumber(CheckInChangeSeatsRequest request) throws SolbeTixException {
        return changeSeatNumber(request, CHECKIN_DEFAULTS);
    }

    /**
     * Sends seat changes to the seats URL under passengers; the reply is a fresh
     * CheckInTransaction and is not merged with any earlier one.
     */
    public static CheckInTransaction changeSeatNumber(CheckInChangeSeatsRequest request, WebServiceOptions options) throws SolbeTixException {
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot change seat numbers without a transaction ID and at least one passenger");

        JSONObject json;

        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request for seat change");
        }

        try {
            return new CheckInTransaction(getJSONObject(AddQueryString(SEATS_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    public static CheckInTransaction getBoardingPass(CheckInDoCheckinRequest request) throws SolbeTixException {
        return getBoardingPass(request, CHECKIN_DEFAULTS);
    }

    /**
     * Completes check-in by sending the request to the boarding-docs URL; this overload and the
     * regen overload share a name but differ in request type and URL.
     */
    public static CheckInTransaction getBoardingPass(CheckInDoCheckinRequest request, WebServiceOptions options) throws SolbeTixException {
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot check in without a transaction ID and at least one valid passenger");

        JSONObject json;

        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request for final check in");
        }

        try {
            return new CheckInTransaction(getJSONObject(AddQueryString(BOARDINGDOCS_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    public static CheckInTransaction getBoardingPass(CheckInRegenBoardingDocsRequest request) throws SolbeTixException {
        return getBoardingPass(request, CHECKIN_DEFAULTS);
    }

    /**
     * Validity here is decided by CheckInRegenBoardingDocsRequest, not by the rules of the
     * do-checkin request, and the body goes to the regen URL one level below boarding docs.
     */
    public static CheckInTransaction getBoardingPass(CheckInRegenBoardingDocsRequest request, WebServiceOptions options) throws SolbeTixException {
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot regenerate boarding passes without a confirmation code, departure city, and at least one valid passenger");

        JSONObject json;

        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request for boarding pass regeneration");
        }

        try {
            return new CheckInTransaction(getJSONObject(AddQueryString(REGEN_DOCS_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    public static CheckInTransaction payForBags(CheckInPayForExcessBagsRequest request) throws SolbeTixException {
        return payForBags(request, CHECKIN_DEFAULTS);
    }

    /**
     * Sends a bag fee payment to the bags URL; process has no branch for this request type.
     */
    public static CheckInTransaction payForBags(CheckInPayForExcessBagsRequest request, WebServiceOptions options) throws SolbeTixException {
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot pay for baggage fee without a transaction ID and at least one valid passenger");

        JSONObject json;

        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request for baggage fee payment");
        }

        try {
            return new CheckInTransaction(getJSONObject(AddQueryString(BAGS_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    public static CheckInTransaction getChangeFlightAvailability(CheckInAvailableFlightsRequest request) throws SolbeTixException {
        return getChangeFlightAvailability(request, CHECKIN_DEFAULTS);
    }

    /**
     * Asks for flights that can be switched to, through the flights URL under the check-in root.
     */
    public static CheckInTransaction getChangeFlightAvailability(CheckInAvailableFlightsRequest request, WebServiceOptions options) throws SolbeTixException {
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot get available change flights without a transaction ID");

        JSONObject json;

        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request to get available change flights");
        }

        try {
            return new CheckInTransaction(getJSONObject(AddQueryString(AVAILFLIGHT_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    public static CheckInTransaction changeFlight(CheckInChangeFlightRequest request) throws SolbeTixException {
        return changeFlight(request, CHECKIN_DEFAULTS);
    }

    /**
     * Submits the chosen replacement flight to the itinerary URL below flights.
     */
    public static CheckInTransaction changeFlight(CheckInChangeFlightRequest request, WebServiceOptions options) throws SolbeTixException {
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot get change flights without a valid flight index");

        JSONObject json;

        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request to submit change flights");
        }

        try {
            return new CheckInTransaction(getJSONObject(AddQueryString(CHGFLT_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    public static CheckInTransaction cancelChangeFlight(CheckInCancelChangeFlightRequest request) throws SolbeTixException {
        return cancelChangeFlight(request, CHECKIN_DEFAULTS);
    }

    /**
     * Sends to the "original" URL below itinerary; the reply is wrapped in the same way as the
     * other endpoints.
     */
    public static CheckInTransaction cancelChangeFlight(CheckInCancelChangeFlightRequest request, WebServiceOptions options) throws SolbeTixException {
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot cancel change flights without a valid checkin transaction");

        JSONObject json;

        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request to cancel change flight");
        }

        try {
            return new CheckInTransaction(getJSONObject(AddQueryString(CHGFLT_CANCEL_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    public static CheckInTransaction payForChangeFlight(CheckInPayForChangeFlightRequest request) throws SolbeTixException {
        return payForChangeFlight(request, CHECKIN_DEFAULTS);
    }

    /**
     * Payment for a flight change goes to the payment URL that sits beside itinerary under
     * flights.
     */
    public static CheckInTransaction payForChangeFlight(CheckInPayForChangeFlightRequest request, WebServiceOptions options) throws SolbeTixException {
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot pay for change flights without a valid pay flight request");

        JSONObject json;

        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request to pay for change flight");
        }

        try {
            return new CheckInTransaction(getJSONObject(AddQueryString(CHGFLT_PAYMENT_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }
    }

    public static CheckInTransaction payForUpgrades(CheckInPayForEliteUpgradeRequest request) throws SolbeTixException {
        return payForUpgrades(request, CHECKIN_DEFAULTS);
    }

    /**
     * Sends an upgrade payment to the upgrade payment URL directly under the check-in root,
     * following the same validate, serialise, send and wrap sequence.
     */
    public static CheckInTransaction payForUpgrades(CheckInPayForEliteUpgradeRequest request, WebServiceOptions options) throws SolbeTixException {
        if (request == null || !request.isValid())
            throw new SolbeTixException("Cannot pay for upgrades without a transaction ID and at least one valid passenger");

        JSONObject json;

        try {
            json = request.getJson();
        } catch (JSONException e) {
            throw new SolbeTixException("Problem generating request for upgrade payment");
        }

        try {
            // As elsewhere, a JSONException from the reply is wrapped with its cause kept, while a
            // serialisation failure above gets its own message.
            return new CheckInTransaction(getJSONObject(AddQueryString(UPGRADETOFC_PAYMENT_URL), json, options));
        } catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem converting JSON result", jsonEx);
        }

    }
}
