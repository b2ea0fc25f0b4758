/*
 * Builds and queues the app's HTTP calls to one API-management server, covering flights, check-in,
 * reservations, account data, trips, payment tokens and food preorders. Each public method builds
 * a URL from mApimServerUrl plus a path and its arguments, picks a GsonRequest or one of its
 * subclasses with the response class to parse into, and adds it to the queue from VolleySingleton;
 * results arrive later through the caller's Volley listeners. The base URL and base headers are
 * fixed when the instance is built, and getInstance shares one instance. Calls that need a user
 * credential copy the base headers and add a bearer JWT or a user auth token; checkJwt and
 * checkAuthToken only report a missing credential to Crashlytics and never stop the request. The
 * check-in methods all post through postCheckin, and each later step carries the transaction id
 * returned by checkinStart.
 */
package com.ixleto.android.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixleto.android.activities.addphone.model.AddPhoneNumberRequest;
import com.ixleto.android.activities.addphone.model.AddPhoneNumberResponse;
import com.ixleto.android.activities.email.model.EmailRequest;
import com.ixleto.android.activities.email.model.EmailResponse;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.core.network.VolleySingleton;
import com.ixleto.android.core.network.requests.AddBillingAddressRequest;
import com.ixleto.android.core.network.requests.AddCardRequest;
import com.ixleto.android.core.network.requests.AirportsGsonRequest;
import com.ixleto.android.core.network.requests.DiscountRequest;
import com.ixleto.android.core.network.requests.FlightStatusGsonRequest;
import com.ixleto.android.core.network.requests.FlightStatusRequest;
import com.ixleto.android.core.network.requests.GetBagTrackingRequest;
import com.ixleto.android.core.network.requests.GetOrderStateRequest;
import com.ixleto.android.core.network.requests.GsonRequest;
import com.ixleto.android.core.network.requests.GuestCardRequest;
import com.ixleto.android.core.network.requests.MenuRequest;
import com.ixleto.android.core.network.requests.PriorityListGsonRequest;
import com.ixleto.android.core.network.requests.PriorityListNewRequest;
import com.ixleto.android.core.network.requests.PriorityListRequest;
import com.ixleto.android.core.network.requests.ReservationGsonRequest;
import com.ixleto.android.core.network.requests.SupportGsonRequest;
import com.ixleto.android.core.network.response.AddBillingAddressResponse;
import com.ixleto.android.core.network.response.AddCardResponse;
import com.ixleto.android.core.network.response.AddPreferredNameResponse;
import com.ixleto.android.core.network.response.GetBagTrackingResponse;
import com.ixleto.android.core.network.response.GetOrderStateResponse;
import com.ixleto.android.core.network.response.GuestCardResponse;
import com.ixleto.android.core.network.response.MenuResponse;
import com.ixleto.android.core.network.response.MyAccountTokenResponse;
import com.ixleto.android.core.network.response.PricesResponse;
import com.ixleto.android.core.network.response.TripResponse;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.AdaptiveLinkResponse;
import com.ixleto.android.models.Airport;
import com.ixleto.android.models.AssignSeatsResponse;
import com.ixleto.android.models.CalculateSeatUpgradePriceResponse;
import com.ixleto.android.models.Country;
import com.ixleto.android.models.FlightScheduleResponse;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.ForgotCredentialsResponse;
import com.ixleto.android.models.MileagePlanActivityResponse;
import com.ixleto.android.models.Profile;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.SameDayAvailableResponse;
import com.ixleto.android.models.SeatMap;
import com.ixleto.android.models.SeatmapViewOnly;
import com.ixleto.android.models.Support;
import com.ixleto.android.models.UpdateFFNResponse;
import com.ixleto.android.models.docverification.DocVerificationRequest;
import com.ixleto.android.models.docverification.DocVerificationResponse;
import com.ixleto.android.models.network.OperationCallback;
import com.ixleto.android.models.preorder.Discount;
import com.ixleto.android.models.preorder.FoodOrder;
import com.ixleto.android.models.waitlist.PriorityListGroup;
import com.ixleto.android.repository.reservationservice.NewReservationViewModel;
import com.ixleto.android.repository.user.UserRepository;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.NetworkConfigUtil;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.ebt.EBTRequest;
import com.ixleto.android.utils.ebt.EBTResponse;
import com.ixleto.android.utils.reservation.NewReservationUtils;
import com.ixleto.android.viewmodel.sso.JwtProviderManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import kotlinx.coroutines.GlobalScope;

import org.koin.java.KoinJavaComponent;

public class VolleyServiceManager {
    /**
     * Reservation path with a slash on both ends, so a confirmation code can be appended straight
     * after it; used by getReservation and getReservationSeatmap, while updateFFN and
     * assignSeatsMultiPax write the same path out in full.
     */
    private static final String PATH_RESERVATIONS = "/reservations/";
    /**
     * Opens the query string, so anything added after the encoded last name must start with "&",
     * as the "&activeonly=true" and "&ticketnumber=" parts in getReservation do.
     */
    private static final String QUERY_LAST_NAME = "?lastname=";
    /**
     * Check-in calls carry the transaction id from the start call in their body; each returns the
     * updated transaction.
     */
    private static final String PATH_CHECKIN = "/reservations/checkin";
    /**
     * Check-in paths are built from one another; for example, PATH_CHECKIN_ITINERARY works out to
     * "/reservations/checkin/flights/itinerary".
     */
    private static final String PATH_CHECKIN_PASSENGERS = PATH_CHECKIN + "/passengers";
    private static final String PATH_CHECKIN_FLIGHTS = PATH_CHECKIN + "/flights";
    private static final String PATH_CHECKIN_ITINERARY = PATH_CHECKIN_FLIGHTS + "/itinerary";
    /**
     * The shared instance; getInstance creates it on first use and setInstance can replace it.
     */
    private static VolleyServiceManager mInstance;
    /**
     * Koin Lazy values resolve their dependency on the first getValue(), not when the manager is
     * constructed.
     */
    private final Lazy<UserRepository> userRepository = KoinJavaComponent.inject(UserRepository.class);
    private final Lazy<JwtProviderManager> jwtProviderManager = KoinJavaComponent.inject(JwtProviderManager.class);
    private final Lazy<NewReservationViewModel> newReservationViewModel =
        KoinJavaComponent.inject(NewReservationViewModel.class);
    /**
     * Read only by getReservation; getTrips and addTrackedTrip fetch a FeatureManager through
     * KoinJavaComponent.get each time and give it the same name as a local variable.
     */
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    /**
     * Holds the application context rather than the one passed in, so a long-lived singleton does
     * not keep an Activity or other short-lived context reachable.
     */
    private Context mContext;
    private final String mApimServerUrl;
    /**
     * The shared base headers sent as-is by unauthenticated calls; methods that add per-user
     * headers copy this map into a new HashMap first, so one user's token never enters the shared
     * map.
     */
    private final Map<String, String> mApimHeaders;
    /**
     * The trailing space matters: the Authorization header value is this prefix followed directly
     * by the JWT.
     */
    private final String mBearerTag;
    /**
     * Path prefix for member updates; ends in a slash, so the account GUID is appended directly,
     * e.g. "/updatemember/member/" + "G1" + "/email".
     */
    private final String mUpdateMember;

    /**
     * The order of steps matters: mContext must be assigned before buildApimHeaders runs, because
     * that method reads mContext to look up the subscription key.
     */
    public VolleyServiceManager(Context context) {
        mContext = context.getApplicationContext();
        mApimServerUrl = NetworkConfigUtil.getApimServerUrl(mContext);
        mApimHeaders = buildApimHeaders();
        mBearerTag = "Bearer ";
        mUpdateMember = "/updatemember/member/";
    }

    /**
     * The base URL chosen from configuration at construction; it does not change for the life of
     * the instance.
     */
    public String getApimServerUrl() {
        return mApimServerUrl;
    }

    /**
     * Returns the shared header map itself, so anything a caller puts into it is also sent by
     * every later call that uses mApimHeaders.
     */
    public Map<String, String> getApimHeaders() {
        return mApimHeaders;
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two instances; the
     * context is used only on that first call, and later calls ignore their argument.
     */
    public static synchronized VolleyServiceManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyServiceManager(context);
        }
        return mInstance;
    }

    /**
     * Replaces the shared instance without synchronization; passing null makes the next
     * getInstance build a fresh instance from its context.
     */
    public static void setInstance(VolleyServiceManager instanceToSet) {
        mInstance = instanceToSet;
    }

    /**
     * GET with base headers only; the airport codes are placed in the path as given, e.g. "SEA"
     * and "LAX" give base + "/flights/schedule/SEA/LAX".
     */
    public void getFlightSchedules(String departureAirportCode, String arrivalAirportCode,
                                   Response.Listener<FlightScheduleResponse> successListener,
                                   Response.ErrorListener errorListener) {
        String url =
                mApimServerUrl + "/flights/schedule/" + departureAirportCode + "/" + arrivalAirportCode;
        // Uses the raw GsonRequest type, so the compiler does not check that the listener's type
        // matches FlightScheduleResponse.
        GsonRequest gsonRequest = new GsonRequest(Request.Method.GET, url,
                FlightScheduleResponse.class, mApimHeaders, null, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getFlightStatus(FlightStatusRequest request,
                                Response.Listener<FlightStatus> successListener,
                                Response.ErrorListener errorListener) {
        // The path is airline, flight number and departure date in that order, each inserted
        // without encoding.
        String url =
                mApimServerUrl + "/flights/status/" + request.getMarketingAirlineCode() + "/" + request
                        .getMarketingFlightNumber() + "/" + request.getDepartureDate();
        final String dashDelimitedCityCodes = request.getDashDelimitedCityCodes();
        // TextUtils.isEmpty is true for both null and "", so the city-code segment is added only
        // when there is at least one character; for example "SEA-ANC" adds "/SEA-ANC" to the end
        // of the URL.
        if (!TextUtils.isEmpty(dashDelimitedCityCodes)) {
            url = url + "/" + dashDelimitedCityCodes;
        }
        // Unlike plain GsonRequest, this subclass also gets the context and the whole request
        // object, not just the URL and headers.
        FlightStatusGsonRequest gsonRequest =
                new FlightStatusGsonRequest(mContext, request, url, mApimHeaders, successListener,
                        errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getSameDayAvailable(String flightNumbers, String flightRoutes, String departureDate,
                                    Response.Listener<SameDayAvailableResponse> successListener,
                                    Response.ErrorListener errorListener) {
        // Flight numbers, routes and date go into the query string as given, with no URL encoding.
        String url = mApimServerUrl + "/flightavailable/available?flightnumbers=" + flightNumbers +
                "&flightroutes=" + flightRoutes + "&departuredate=" + departureDate;
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.GET,
                url, SameDayAvailableResponse.class, mApimHeaders, null,
                successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void checkinViewOnlySeatmap(String flightnumber, String departureairport, String arrivalairport,
                                       String departuredate,
                                       Response.Listener<SeatmapViewOnly> successListener,
                                       Response.ErrorListener errorListener) {
        // The four seat-map query values are also inserted without encoding; this GET needs no
        // check-in transaction and no user credential.
        String url = mApimServerUrl + "/viewseatmap/seatmap?flightnumber=" + flightnumber +
                "&departureairport=" + departureairport + "&arrivalairport=" + arrivalairport + "&departuredate=" +
                departuredate;
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.GET,
                url, SeatmapViewOnly.class, mApimHeaders, null,
                successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /***
     * Check-in: start a check-in transaction for a confirmation code and departure city
     ***/
    public void checkinStart(JsonObject startCheckin,
                             Response.Listener<CheckinTransaction> successListener,
                             Response.ErrorListener errorListener) {
        postCheckin(PATH_CHECKIN, startCheckin, successListener, errorListener);
    }

    public void checkinSelectPassenger(JsonObject selectPassenger,
                                       Response.Listener<CheckinTransaction> successListener,
                                       Response.ErrorListener errorListener) {
        postCheckin(PATH_CHECKIN_PASSENGERS, selectPassenger, successListener, errorListener);
    }

    public void checkinAddFfn(JsonObject addFfn,
                              Response.Listener<CheckinTransaction> successListener,
                              Response.ErrorListener errorListener) {
        // Posts to "/reservations/checkin/passengers/ffn"; like every check-in step, the body is
        // sent unchanged.
        postCheckin(PATH_CHECKIN_PASSENGERS + "/ffn", addFfn, successListener, errorListener);
    }

    public void checkinRemoveInfants(JsonObject removeInfants,
                                     Response.Listener<CheckinTransaction> successListener,
                                     Response.ErrorListener errorListener) {
        // Posts to "/reservations/checkin/passengers/infants/remove" and returns the updated
        // transaction.
        postCheckin(PATH_CHECKIN_PASSENGERS + "/infants/remove", removeInfants, successListener, errorListener);
    }

    /**
     * Without a "Class" in the body the seat maps of every cabin come back; "F" asks for first
     * class only.
     */
    public void checkinGetSeatmap(JsonObject seatmaps,
                                  Response.Listener<CheckinTransaction> successListener,
                                  Response.ErrorListener errorListener) {
        // Posts to "/reservations/checkin/seatmaps"; the body decides which cabins come back.
        postCheckin(PATH_CHECKIN + "/seatmaps", seatmaps, successListener, errorListener);
    }

    /**
     * Prices the chosen seats without changing them; the prices come back on each passenger's
     * flights.
     */
    public void checkinGetSeatUpgradePrice(JsonObject seats,
                                           Response.Listener<CheckinTransaction> successListener,
                                           Response.ErrorListener errorListener) {
        postCheckin(PATH_CHECKIN_PASSENGERS + "/seats/upgradeprice", seats, successListener, errorListener);
    }

    /**
     * Changes the seats; with an amount and payment details in the body the upgrades are paid in
     * the same call.
     */
    public void checkinChangeSeatsAndPay(JsonObject seats,
                                         Response.Listener<CheckinTransaction> successListener,
                                         Response.ErrorListener errorListener) {
        postCheckin(PATH_CHECKIN_PASSENGERS + "/seats", seats, successListener, errorListener);
    }

    public void checkinPayForBags(JsonObject payForBags,
                                  Response.Listener<CheckinTransaction> successListener,
                                  Response.ErrorListener errorListener) {
        // Posts to "/reservations/checkin/passengers/bags"; the body supplies the payment for the
        // bags.
        postCheckin(PATH_CHECKIN_PASSENGERS + "/bags", payForBags, successListener, errorListener);
    }

    public void checkinPayForUpgrades(JsonObject payForUpgrades,
                                      Response.Listener<CheckinTransaction> successListener,
                                      Response.ErrorListener errorListener) {
        // Hangs off the check-in root rather than the passengers path:
        // "/reservations/checkin/upgrade/payment".
        postCheckin(PATH_CHECKIN + "/upgrade/payment", payForUpgrades, successListener, errorListener);
    }

    /**
     * "GetEarlierFlights" in the body picks earlier or later flights; they come back as the
     * transaction's available flights.
     */
    public void checkinGetChangeFlightAvailability(JsonObject availability,
                                                   Response.Listener<CheckinTransaction> successListener,
                                                   Response.ErrorListener errorListener) {
        // Posts to "/reservations/checkin/flights", the same path that PATH_CHECKIN_ITINERARY and
        // the payment path extend.
        postCheckin(PATH_CHECKIN_FLIGHTS, availability, successListener, errorListener);
    }

    public void checkinChangeFlight(JsonObject changeFlight,
                                    Response.Listener<CheckinTransaction> successListener,
                                    Response.ErrorListener errorListener) {
        // Posts to "/reservations/checkin/flights/itinerary" to switch the passengers to the
        // flight named in the body.
        postCheckin(PATH_CHECKIN_ITINERARY, changeFlight, successListener, errorListener);
    }

    /**
     * Puts the passengers back on their original flight after a change that was not paid for.
     */
    public void checkinCancelChangeFlight(JsonObject cancelChangeFlight,
                                          Response.Listener<CheckinTransaction> successListener,
                                          Response.ErrorListener errorListener) {
        postCheckin(PATH_CHECKIN_ITINERARY + "/original", cancelChangeFlight, successListener, errorListener);
    }

    public void checkinPayForChangeFlight(JsonObject payForChangeFlight,
                                          Response.Listener<CheckinTransaction> successListener,
                                          Response.ErrorListener errorListener) {
        // Posts to "/reservations/checkin/flights/payment" to pay for a flight change made earlier
        // in the same transaction.
        postCheckin(PATH_CHECKIN_FLIGHTS + "/payment", payForChangeFlight, successListener, errorListener);
    }

    /**
     * Same-day change from a flight card: starts check-in for the reservation's first eligible
     * flight, then asks that transaction for earlier or later flights. successListener gets the
     * transaction with the available flights; a failure of either call goes to errorListener.
     */
    public void getCheckinSdcTransaction(final boolean earlierFlight, String confirmationCode,
                                         String departureCityCode, String arrivalCityCode,
                                         final Response.Listener<CheckinTransaction> successListener,
                                         final Response.ErrorListener errorListener) {
        // The start body is built from the confirmation code and both city codes by RequestUtil,
        // the same helper family that builds the availability body below.
        JsonObject startCheckin = RequestUtil.makeCheckinStartConfirmationObject(
                confirmationCode, departureCityCode, arrivalCityCode);
        // The second request is sent only from inside the first one's success callback, because
        // its body needs the transaction id that checkinStart returns; if the start fails, the
        // availability call is never made.
        checkinStart(startCheckin, transaction -> {
            // earlierFlight is final because the lambda captures it; it picks earlier or later
            // flights in the availability body.
            JsonObject availability = RequestUtil.makeCheckinChangeFlightAvailabilityRequestObject(
                    transaction.getTransactionId(), earlierFlight);
            // Both steps share one errorListener, so the caller cannot tell from the callback
            // alone whether the start or the availability call failed.
            checkinGetChangeFlightAvailability(availability, successListener, errorListener);
        }, errorListener);
    }

    /**
     * Shared by every check-in step: POST to base URL + path with the caller's body and only the
     * base headers, no JWT or user auth token, and the reply parsed into a CheckinTransaction.
     */
    private void postCheckin(String path, JsonObject body,
                             Response.Listener<CheckinTransaction> successListener,
                             Response.ErrorListener errorListener) {
        final String url = mApimServerUrl + path;
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url, CheckinTransaction.class,
                mApimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /**
     * POST to "/reservations/{code}/passengers/ffn" with base headers only; the frequent-flyer
     * data travels in jsonObject.
     */
    public void updateFFN(JsonObject jsonObject, String confirmationCode,
                          Response.Listener<UpdateFFNResponse> successListener,
                          Response.ErrorListener errorListener) {
        String url = mApimServerUrl + "/reservations/" + confirmationCode + "/passengers/ffn";
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST,
                url, UpdateFFNResponse.class, mApimHeaders, jsonObject,
                successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /**
     * Both the confirmation code and passenger id go into the path unencoded; the reply is handed
     * to successListener as a String rather than parsed into a model.
     */
    public void updateKnownTraveler(JsonObject jsonObject, String confirmationCode, String passengerId,
                          Response.Listener<String> successListener,
                          Response.ErrorListener errorListener) {
        String url = mApimServerUrl + "/traveldocs/" + confirmationCode + "/passengers/" + passengerId + "/ssrs/knowntraveler";
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST,
                url, String.class, mApimHeaders, jsonObject,
                successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getProfile(String myAccountToken, Response.Listener<Profile> successListener,
                           Response.ErrorListener errorListener) {

        // The auth token is read here only so that checkAuthToken can check it; the request itself
        // is authorised with myAccountToken in the Authorization header.
        String userAuthToken = userRepository.getValue().getAuthToken();
        // The user id comes from the repository, not from the caller, and is sent as "UserId" in
        // the POST body.
        String userId = userRepository.getValue().getUserId();

        // Copy of the base headers, so the bearer token added next stays with this one request.
        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + myAccountToken);
        String url = mApimServerUrl + "/account/profile";
        JsonObject param = new JsonObject();
        param.addProperty("UserId", userId);

        // Only reports a missing token and lets the request go ahead; the logged URL identifies
        // which call had no token.
        checkAuthToken(userAuthToken, url);

        // The success callback is wrapped so that successListener may be null; errorListener is
        // passed straight through to Volley.
        GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, url, Profile.class, apimHeaders,
                param, (Response.Listener<Profile>) profile -> {
                    if (successListener != null) {
                        successListener.onResponse(profile);
                    }
                }, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getJwt(final Response.Listener<MyAccountTokenResponse> successListener,
                       final Response.ErrorListener errorListener) {
        // When the user is not signed in, nothing is sent and neither listener is ever called, so
        // a caller waiting on a callback gets no reply at all.
        if (userRepository.getValue().isSignedIn()) {
            final String url = mApimServerUrl + "/customers/myaccount/token";
            final String userAuthToken = userRepository.getValue().getAuthToken();
            final String userId = userRepository.getValue().getUserId();

            checkAuthToken(userAuthToken, url);

            // The user auth token goes into a copy of the headers as "X-UserAuthToken", with no
            // "Bearer " prefix.
            HashMap<String, String> headers = new HashMap(mApimHeaders);
            headers.put("X-UserAuthToken", userAuthToken);
            JsonObject param = new JsonObject();
            param.addProperty("UserId", userId);

            // This call goes through the injected JWT provider instead of the Volley queue; the
            // provider gets the URL, body and headers and reports back through OperationCallback.
            jwtProviderManager.getValue().getJwtProvider().getJwt(url, param, headers, new OperationCallback() {
                @Override
                public void operationSuccess(Object response) {
                    if (successListener != null) {
                        // The provider returns an untyped Object, so it is turned into JSON with
                        // Gson and parsed back into MyAccountTokenResponse; both listeners are
                        // null-checked before use.
                        final String myAccountTokenString = new Gson().toJson(response);
                        MyAccountTokenResponse myAccountTokenResponse =
                            new Gson().fromJson(myAccountTokenString, MyAccountTokenResponse.class);
                        successListener.onResponse(myAccountTokenResponse);
                    }
                }

                @Override
                public void operationFailed(VolleyError error) {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                }
            });
        }
    }

    /***
     * Update preferred name
     ***/
    public void updatePreferredName(String preferredName, String jwt, String myAccountGuid,
                                    final Response.Listener<AddPreferredNameResponse> successListener,
                                    Response.ErrorListener errorListener) {
        // Stays null only if the encoding call throws, which in practice does not happen because
        // every Java platform must support UTF-8; the catch exists because the checked exception
        // must be handled.
        String encodedPreferredName = null;
        try {
            // URLEncoder uses form encoding, which turns a space into "+"; in a path segment "+"
            // is not a space, so it is replaced with "%20", e.g. "Mary Ann" becomes "Mary%20Ann".
            encodedPreferredName = URLEncoder.encode(preferredName, "UTF-8")
                    .replace("+", "%20");
        } catch (UnsupportedEncodingException ignored) {

        }
        // With GUID "G1" this gives base + "/updatemember/member/G1/preferredname/Mary%20Ann"; the
        // name travels in the path, and the PUT has no body.
        String url = mApimServerUrl + mUpdateMember + myAccountGuid + "/preferredname/" + encodedPreferredName;

        // Runs after the URL is built so the report can include it; a missing JWT is logged but
        // the request is still queued.
        checkJwt(jwt, url);

        // Copies the base headers before adding the bearer token so the shared map is not changed;
        // the same pattern repeats in each JWT call below.
        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.PUT, url, AddPreferredNameResponse.class,
                apimHeaders, null, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /***
     * Delete preferred name
     ***/
    public void deletePreferredName(String jwt, String myAccountGuid,
                                    final Response.Listener<String> successListener,
                                    Response.ErrorListener errorListener) {

        // DELETE on the preferred-name resource with no name segment and no body; the reply is
        // handled as a String.
        String url = mApimServerUrl + mUpdateMember + myAccountGuid + "/preferredname";

        checkJwt(jwt, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.DELETE, url, String.class, apimHeaders,
                null, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /***
     * Add Credit Card
     ***/
    public void addCreditCard(AddCardRequest addCardRequest, String jwt, String myAccountGuid,
                              Response.Listener<AddCardResponse> successListener,
                              Response.ErrorListener errorListener) {
        // Cards are under the billing-preferences path, not the member-update prefix used for
        // names, phones and email.
        String url = mApimServerUrl + "/billingpreferences/" + myAccountGuid + "/creditcards";

        checkJwt(jwt, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        // GsonRequest takes a JsonObject body, so the typed request is turned into JSON text with
        // Gson and parsed back into a tree; the cast assumes the request serialises to a JSON
        // object.
        JsonObject body = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(addCardRequest, AddCardRequest.class));
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url, AddCardResponse.class,
                apimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue()
                .add(gsonRequest);
    }

    /***
     * Update Card Credit Card
     ***/
    public void updateCreditCard(AddCardRequest updateCardRequest, String jwt, String myAccountGuid,
                                 Response.Listener<AddCardResponse> successListener,
                                 Response.ErrorListener errorListener) {
        // The card being updated is picked by the id taken from the request object, e.g.
        // ".../G1/creditcards/" + id.
        String url = mApimServerUrl + "/billingpreferences/" + myAccountGuid + "/creditcards"
                + "/" + updateCardRequest.getId();

        checkJwt(jwt, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        JsonObject body = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(updateCardRequest, AddCardRequest.class));
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.PUT, url, AddCardResponse.class,
                apimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue()
                .add(gsonRequest);
    }

    /***
     * Update Default Card Credit Card
     ***/
    public void setDefaultCreditCard(String jwt, String myAccountGuid, String paymentId,
                                     Response.Listener<String> successListener,
                                     Response.ErrorListener errorListener) {
        // PUT with no body to ".../creditcards/{paymentId}/makedefault"; the path alone names the
        // card.
        String url = mApimServerUrl + "/billingpreferences/" + myAccountGuid + "/creditcards" +
                "/" + paymentId + "/makedefault";

        checkJwt(jwt, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.PUT, url, String.class,
                apimHeaders, null, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue()
                .add(gsonRequest);
    }

    /***
     * Delete Credit Card
     ***/
    public void deleteCreditCard(String jwt, String myAccountGuid, String paymentId,
                                 Response.Listener<String> successListener,
                                 Response.ErrorListener errorListener) {
        // Same path as updating a card, but built from paymentId, and sent as a DELETE without a
        // body.
        String url = mApimServerUrl + "/billingpreferences/" + myAccountGuid + "/creditcards" +
                "/" + paymentId;

        checkJwt(jwt, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        GsonRequest gsonRequest =
                new GsonRequest<>(Request.Method.DELETE, url, String.class, apimHeaders, null,
                        successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue()
                .add(gsonRequest);
    }

    /***
     * Add Billing Address
     ***/
    public void addBillingAddress(AddBillingAddressRequest addBillingAddressRequest, String jwt,
                                  String myAccountGuid,
                                  Response.Listener<AddBillingAddressResponse> successListener,
                                  Response.ErrorListener errorListener) {
        // POST to the member's "/billingaddress" resource; the body is the serialised
        // AddBillingAddressRequest.
        String url = mApimServerUrl + mUpdateMember + myAccountGuid + "/billingaddress";

        checkJwt(jwt, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        JsonObject body = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(addBillingAddressRequest, AddBillingAddressRequest.class));
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url,
                AddBillingAddressResponse.class, apimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /***
     * Add Phone Number
     ***/
    public void addPhoneNumber(AddPhoneNumberRequest addPhoneNumberRequest, String jwt,
                                  String myAccountGuid,
                                  Response.Listener<AddPhoneNumberResponse> successListener,
                                  Response.ErrorListener errorListener) {
        // Adding and updating a phone number use this same URL; only the HTTP method differs, POST
        // here and PUT in updatePhoneNumber.
        String url = mApimServerUrl + mUpdateMember + myAccountGuid + "/phonenumber";

        checkJwt(jwt, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        JsonObject body = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(addPhoneNumberRequest, AddPhoneNumberRequest.class));
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url,
                AddPhoneNumberResponse.class, apimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /***
     * Update Phone Number
     ***/
    public void updatePhoneNumber(AddPhoneNumberRequest addPhoneNumberRequest, String jwt,
                               String myAccountGuid,
                               Response.Listener<String> successListener,
                               Response.ErrorListener errorListener) {
        // Same URL as addPhoneNumber; the PUT carries the full phone request, and the reply is
        // read as a String instead of AddPhoneNumberResponse.
        String url = mApimServerUrl + mUpdateMember
                + myAccountGuid + "/phonenumber";

        checkJwt(jwt, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        JsonObject body = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(addPhoneNumberRequest, AddPhoneNumberRequest.class));
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.PUT, url, String.class,
                apimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /***
     * Delete Phone Number
    ***/
    public void deletePhoneNumber(String jwt, String myAccountGuid, String phoneId,
                                    final Response.Listener<String> successListener,
                                    Response.ErrorListener errorListener) {

        // The phone entry to delete is picked by the id at the end of the path; no body is sent.
        String url = mApimServerUrl + mUpdateMember + myAccountGuid + "/phonenumber" + "/" + phoneId;

        checkJwt(jwt, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.DELETE, url, String.class,
                apimHeaders, null, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /***
     * Add Email Address
     ***/
    public void addEmailAddress(EmailRequest emailRequest, String jwt, String myAccountGuid,
                               Response.Listener<EmailResponse> successListener,
                               Response.ErrorListener errorListener) {
        // POST to the member's "/email" resource, mirroring addPhoneNumber.
        String url = mApimServerUrl + mUpdateMember + myAccountGuid + "/email";

        checkJwt(jwt, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        JsonObject body = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(emailRequest, EmailRequest.class));
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url,
                EmailResponse.class, apimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /***
     * Update Email Address
     ***/
    public void updateEmailAddress(EmailRequest emailRequest, String jwt, String myAccountGuid,
                                Response.Listener<EmailResponse> successListener,
                                Response.ErrorListener errorListener) {
        // Same URL as addEmailAddress but sent as a PUT; unlike the phone update, the reply is
        // parsed into EmailResponse.
        String url = mApimServerUrl + mUpdateMember
                + myAccountGuid + "/email";

        checkJwt(jwt, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        JsonObject body = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(emailRequest, EmailRequest.class));
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.PUT, url, EmailResponse.class,
                apimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /***
     * Delete email address
     ***/
    public void deleteEmailAddress(String jwt, String myAccountGuid, String emailId,
                              final Response.Listener<String> successListener,
                              Response.ErrorListener errorListener) {

        // The address to delete is picked by emailId at the end of the path.
        String url = mApimServerUrl + mUpdateMember + myAccountGuid + "/email" + "/" + emailId;

        checkJwt(jwt, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("Authorization", mBearerTag + jwt);
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.DELETE, url, String.class,
                apimHeaders, null, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getTrips(String alaskaLoyaltyNumber, String myAccountToken, String myAccountGuid,
                         Response.Listener<TripResponse> successListener,
                         Response.ErrorListener errorListener) {
        // The feature flag is read on every call, so a change to the flag applies to the next
        // trips request.
        FeatureManager featureManager = KoinJavaComponent.get(FeatureManager.class);
        boolean isUnifiedTripsListEnabled = featureManager.isUnifiedTripsListEnabled();

        String url = mApimServerUrl + "/trips/list";
        // With the flag on, the URL becomes base +
        // "/trips/list?tripSourceFilter=sabre+amadeus_all"; with it off, there is no query string.
        url = isUnifiedTripsListEnabled ? url + "?tripSourceFilter=sabre+amadeus_all" : url;

        // The URL passed to the check includes any query string, so a report shows which variant
        // was requested.
        checkJwt(myAccountToken, url);

        // This request carries three per-user headers in the copied map: the account GUID, the
        // bearer token and the loyalty number.
        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("MyAccountGuid", myAccountGuid);
        apimHeaders.put("Authorization", mBearerTag + myAccountToken);
        apimHeaders.put("AlaskaLoyaltyNumber", alaskaLoyaltyNumber);

        GsonRequest gsonRequest = new GsonRequest(Request.Method.GET, url,
                TripResponse.class, apimHeaders, null,
                successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void addTrackedTrip(String myAccountToken, String myAccountGuid, String recordLocator, String lastName,
                               Response.Listener<String> successListener,
                               Response.ErrorListener errorListener) {
        FeatureManager featureManager = KoinJavaComponent.get(FeatureManager.class);
        boolean allowAmadeus = featureManager.isUnifiedTripsListEnabled();
        // The last name is encoded once, before either URL variant is built; form encoding turns
        // "O Brien" into "O+Brien".
        lastName = encodeQueryValue(lastName);
        String url = mApimServerUrl + "/trips/trip/" + recordLocator + "?lastname=" + lastName;
        // With the flag on, the URL is rebuilt with an extra allow parameter set to true placed
        // before lastname, and the URL from the line above is dropped; with it off, that URL is
        // kept.
        url = allowAmadeus ? mApimServerUrl + "/trips/trip/" + recordLocator + "?allowAmadeus=true&lastname=" + lastName : url;

        checkJwt(myAccountToken, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("MyAccountGuid", myAccountGuid);
        apimHeaders.put("Authorization", mBearerTag + myAccountToken);

        // POST with no body; the locator and last name in the URL pick the trip, and the reply is
        // a String.
        GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, url, String.class, apimHeaders, null,
                successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void removeTrackedTrip(String myAccountToken, String myAccountGuid, String recordLocator, String lastName,
                                  Response.Listener<String> successListener,
                                  Response.ErrorListener errorListener) {
        // Unlike addTrackedTrip, removal does not read the feature flag, so it always uses the
        // plain "?lastname=" form.
        String url = mApimServerUrl + "/trips/trip/" + recordLocator + "?lastname=" + encodeQueryValue(lastName);

        checkJwt(myAccountToken, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("MyAccountGuid", myAccountGuid);
        apimHeaders.put("Authorization", mBearerTag + myAccountToken);

        GsonRequest gsonRequest = new GsonRequest(Request.Method.DELETE, url, String.class,
                apimHeaders, null, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue()
                .add(gsonRequest);
    }

    public void getAirports(String airportKey, Response.Listener<Airport[]> successListener,
                            Response.ErrorListener errorListener) {
        // The context key is appended to the query unencoded; AirportsGsonRequest also gets the
        // context, which plain GsonRequest does not.
        final String url = mApimServerUrl + "/airports?contextKey=" + airportKey;
        AirportsGsonRequest gsonRequest =
                new AirportsGsonRequest(mContext, url, mApimHeaders, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getCountries(String style, Response.Listener<Country[]> successListener,
                             Response.ErrorListener errorListener) {
        final String url = mApimServerUrl + "/countries?style=" + style;
        // Country[].class makes Gson parse a JSON array into an array of Country.
        GsonRequest gsonRequest = new GsonRequest(Request.Method.GET, url, Country[].class,
                mApimHeaders, null, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getReservation(
            String confirmationCode,
            String lastName,
            boolean isGroupBooking,
            Response.Listener<Reservation> successListener,
            Response.ErrorListener errorListener
    ) {
        String encodedLastName;
        try {
            // The fallback keeps the raw last name if encoding throws, so the URL is still built.
            encodedLastName = URLEncoder.encode(lastName, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            encodedLastName = lastName;
        }

        // When the code's length is neither 6 nor 13, baseUrl stays empty and the request below is
        // still created with it.
        String baseUrl = "";

        // 6 characters: confirmation code
        if (confirmationCode.length() == 6) {
            // For "ABC123" and "Smith" this gives base +
            // "/reservations/ABC123?lastname=Smith&activeonly=true".
            baseUrl = mApimServerUrl + PATH_RESERVATIONS +
                    confirmationCode + QUERY_LAST_NAME + encodedLastName + "&activeonly=true";
            try {
                // Decoding the encoded form gives back the name as it was passed; the catch leaves
                // lastName as it was.
                lastName = URLDecoder.decode(encodedLastName, "UTF-8");
            } catch (UnsupportedEncodingException ex) {}
            // Only for six-character codes, a second load is started through NewReservationUtils
            // with GlobalScope, so any coroutine it starts is not tied to a screen's lifecycle; it
            // runs alongside the Volley request below and does not feed its listeners.
            NewReservationUtils.getNewReservationFromApiAndSaveToLocalCache(
                    GlobalScope.INSTANCE,
                    confirmationCode,
                    lastName,
                    isGroupBooking,
                    newReservationViewModel.getValue(),
                    featureManager.getValue());
        // 13 characters: e-ticket number
        } else if (confirmationCode.length() == 13) {
            // A 13-character value is sent as a ticket number query parameter rather than as a
            // path segment, e.g. "?lastname=Smith&ticketnumber=" + the number +
            // "&activeonly=true".
            baseUrl = mApimServerUrl
                    + "/reservations"
                    + QUERY_LAST_NAME
                    + encodedLastName + "&ticketnumber=" + confirmationCode + "&activeonly=true";
        }

        // The confirmation code and group-booking flag are passed to the request as well as the
        // URL, whichever branch built it.
        ReservationGsonRequest gsonRequest = new ReservationGsonRequest(mContext, confirmationCode,
                baseUrl, mApimHeaders, isGroupBooking, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getBagTracking(GetBagTrackingRequest getBagTrackingRequest, Response.Listener<GetBagTrackingResponse> successListener,
            Response.ErrorListener errorListener) {
        final String url = mApimServerUrl + "/bagtracking/reservations/bags";
        // Same round trip through JSON text as elsewhere, but using the static parseString;
        // getAsJsonObject throws if the result is not a JSON object.
        JsonObject body = JsonParser.parseString(new Gson().toJson(getBagTrackingRequest, GetBagTrackingRequest.class))
                .getAsJsonObject();

        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url, GetBagTrackingResponse.class,
                mApimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getReservationSeatmap(
            JsonObject postSeatMapBody,
            Response.Listener<SeatMap> successListener,
            Response.ErrorListener errorListener) {
        // The body must contain "ConfirmationCode": JsonObject.get returns null for a missing key,
        // and getAsString on that null throws before any request is queued.
        String confirmationCode = postSeatMapBody.get("ConfirmationCode").getAsString();

        // The whole body is posted unchanged, including the ConfirmationCode that is also in the
        // path.
        String url = mApimServerUrl + PATH_RESERVATIONS + confirmationCode + "/seatmaps";
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url, SeatMap.class,
                mApimHeaders, postSeatMapBody, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void postPriorityList(PriorityListNewRequest request,
                                 Response.Listener<PriorityListGroup> successListener,
                                 Response.ErrorListener errorListener) {
        final String url = mApimServerUrl + "/seats/waitlist";

        // The waitlist request is serialised into a JsonObject body; the reply parses into the
        // same PriorityListGroup type that getPriorityList returns.
        JsonObject body = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(request, PriorityListNewRequest.class));
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url, PriorityListGroup.class,
                mApimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /***
     * Forgot password: the reset link goes to the e-mail on the account found from the name,
     * birth date and e-mail in the body
     ***/
    public void forgotPassword(JsonObject forgotPasswordRequest,
                               Response.Listener<ForgotCredentialsResponse> successListener,
                               Response.ErrorListener errorListener) {
        final String url = mApimServerUrl + "/customers/myaccount/forgotpassword";
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url, ForgotCredentialsResponse.class,
                mApimHeaders, forgotPasswordRequest, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /***
     * Forgot user id: the user id goes to the e-mail on the account found from the same body
     ***/
    public void forgotUserId(JsonObject forgotUserIdRequest,
                             Response.Listener<ForgotCredentialsResponse> successListener,
                             Response.ErrorListener errorListener) {
        final String url = mApimServerUrl + "/customers/myaccount/forgotuserid";
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url, ForgotCredentialsResponse.class,
                mApimHeaders, forgotUserIdRequest, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /**
     * The signed-in user's mileage plan activity. Like the token call it is authorised by the user
     * auth token, with the user id in the body.
     */
    public void getMileagePlanActivity(Response.Listener<MileagePlanActivityResponse> successListener,
                                       Response.ErrorListener errorListener) {
        String userAuthToken = userRepository.getValue().getAuthToken();
        String userId = userRepository.getValue().getUserId();
        String url = mApimServerUrl + "/account/mileageplanactivity";

        checkAuthToken(userAuthToken, url);

        Map apimHeaders = new HashMap(mApimHeaders);
        // The token goes in a header with no "Bearer " prefix; the user id is sent in the body, as
        // in getJwt.
        apimHeaders.put("X-UserAuthToken", userAuthToken);
        JsonObject param = new JsonObject();
        param.addProperty("UserId", userId);
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url, MileagePlanActivityResponse.class,
                apimHeaders, param, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /**
     * The priority list of one flight; the response is also cached under the request's flight
     * and confirmation code.
     */
    public void getPriorityList(PriorityListRequest request,
                                Response.Listener<PriorityListGroup> successListener,
                                Response.ErrorListener errorListener) {
        // Airline, flight number, date and departure city form the path; for example "AS", "100",
        // a date and "SEA" give ".../flights/prioritylist/AS/100/{date}/SEA".
        final String url = mApimServerUrl + "/flights/prioritylist/" + request.getAirline() + "/"
                + request.getFlightNumber() + "/" + request.getDepartureDate() + "/" + request.getDepartureCityCode();
        PriorityListGsonRequest gsonRequest = new PriorityListGsonRequest(mContext, request, url, mApimHeaders,
                successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getSeatUpgradePrice(
            JsonObject jsonObject,
            Response.Listener<CalculateSeatUpgradePriceResponse> successListener,
            Response.ErrorListener errorListener) {
        // A separate endpoint from the check-in upgrade price; it needs no check-in transaction
        // and returns its own response type.
        final String url = mApimServerUrl + "/seats/upgradeprice";

        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST,
                url, CalculateSeatUpgradePriceResponse.class, mApimHeaders, jsonObject,
                successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void assignSeatsMultiPax(JsonObject jsonObject,
                                    Response.Listener<AssignSeatsResponse> successListener,
                                    Response.ErrorListener errorListener) {
        // Only the user auth token is added here, not a JWT; the rest of the headers are the
        // copied base set.
        String userAuthToken = userRepository.getValue().getAuthToken();

        Map apimHeaders = new HashMap(mApimHeaders);
        apimHeaders.put("X-UserAuthToken", userAuthToken);
        // The confirmation code for the path comes from the body; if "ConfirmationCode" is
        // missing, this throws before anything is sent.
        String confirmationCode = jsonObject.get("ConfirmationCode").getAsString();
        String url = mApimServerUrl + "/reservations/" + confirmationCode + "/passengers/seats";

        // The check runs after the URL is built so a report names the endpoint; it reports only if
        // the user counts as signed in.
        checkAuthToken(userAuthToken, url);
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url, AssignSeatsResponse.class,
                apimHeaders, jsonObject, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /**
     * Fetch support info for the given tier.
     * @see SupportGsonRequest
     * @param successListener The callback returns the Support object
     * @param errorListener   The callback returns the error.
     */
    public void getSupport(String tier, Response.Listener<Support> successListener,
                           Response.ErrorListener errorListener) {
        // The tier is appended unencoded, and homeScreenVersion is always sent as 1.
        String url = mApimServerUrl + "/supportinfo/support?tier=" + tier + "&homeScreenVersion=1";
        SupportGsonRequest gsonRequest =
                new SupportGsonRequest(mContext, url, mApimHeaders, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getPreorderState(GetOrderStateRequest getOrderStateRequest, boolean isCache,
                                 Response.Listener<GetOrderStateResponse> successListener,
                                 Response.ErrorListener errorListener) {
        // Six path segments in a fixed order, with flight number first and last name last, all
        // inserted unencoded, e.g. ".../reservation/100/{date}/SEA/LAX/ABC123/Smith".
        String url = mApimServerUrl + "/preorderfood/reservation/"
                + getOrderStateRequest.getFlightNumber() + "/" + getOrderStateRequest.getDepartureDate() + "/"
                + getOrderStateRequest.getDepartureAirportCode() + "/" + getOrderStateRequest.getArrivalAirportCode()
                + "/" + getOrderStateRequest.getConfirmationCode() + "/" + getOrderStateRequest.getLastName();

        GsonRequest gsonRequest = new GsonRequest(Request.Method.GET, url,
                GetOrderStateResponse.class, mApimHeaders, null,
                successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getFoodMenuPrices(FoodOrder foodOrder, Response.Listener<PricesResponse>successListener,
                                  Response.ErrorListener errorListener) {
        String url = mApimServerUrl+"/preorderfood/price";
        // toJsonTree builds the body directly from the FoodOrder without going through JSON text;
        // getAsJsonObject requires it to serialise to a JSON object.
        GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, url,
                PricesResponse.class, mApimHeaders, new Gson().toJsonTree(foodOrder).getAsJsonObject(),
                successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getPreorderMenu(MenuRequest menuRequest, Response.Listener<MenuResponse> successListener,
                                Response.ErrorListener errorListener) {
        // Cabin sits second in this path, between flight number and date, unlike the order-state
        // and discount paths.
        String url = mApimServerUrl + "/preorderfood/menu/" + menuRequest.getFlightNumber() + "/" +
                menuRequest.getCabin() + "/" + menuRequest.getDepartureDate() + "/" + menuRequest.getDepartureAirportCode()
                + "/" + menuRequest.getArrivalAirportCode();
        GsonRequest gsonRequest = new GsonRequest(Request.Method.GET, url,
                MenuResponse.class, mApimHeaders, null, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getPreorderDiscounts(DiscountRequest discountRequest, Response.Listener<Discount> successListener,
                                Response.ErrorListener errorListener) {
        // Uses the same segment order as getPreorderState: flight, date, departure, arrival,
        // confirmation code and last name.
        String url = mApimServerUrl + "/preorderfood/discounts/" + discountRequest.getFlightNumber() +
                "/" + discountRequest.getDepartureDate() + "/" + discountRequest.getDepartureAirportCode()
                + "/" + discountRequest.getArrivalAirportCode() + "/" + discountRequest.getConfirmationCode()
                + "/" + discountRequest.getLastName();
        GsonRequest gsonRequest = new GsonRequest(Request.Method.GET, url,
                Discount.class, mApimHeaders, null, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void savePreorder(JsonObject jsonObject,
            Response.Listener<FoodOrder> successListener,
            Response.ErrorListener errorListener) {
        final String url = mApimServerUrl + "/preorderfood/order";
        // The saved order comes back as a FoodOrder, the same type that getFoodMenuPrices sends.
        GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, url,
                FoodOrder.class, mApimHeaders, jsonObject, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void getAdaptiveLinkBoardingPass(
            String barcode,
            Response.Listener<AdaptiveLinkResponse> successListener,
            Response.ErrorListener errorListener) {
        // The barcode becomes the last path segment unencoded.
        final String url = mApimServerUrl + "/digitalwalletpass/adaptivelink/" + barcode;
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.GET, url,
                AdaptiveLinkResponse.class, mApimHeaders, null, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /**
     * Static and independent of the singleton: it uses whatever context is passed, not mContext.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which makes the
        // result false; a network that is still connecting counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void getTokenForGuestCard(GuestCardRequest guestCardRequest,
                         Response.Listener<GuestCardResponse> successListener,
                         Response.ErrorListener errorListener) {
        final String url = mApimServerUrl + "/flightpayment/token";

        // Serialises the guest card request into the JsonObject body; the reply carries the
        // payment token.
        JsonObject body = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(guestCardRequest, GuestCardRequest.class));
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url, GuestCardResponse.class,
                mApimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void postEBT(EBTRequest ebtRequest,
                         Response.Listener<EBTResponse> successListener,
                         Response.ErrorListener errorListener) {
        final String url = mApimServerUrl + "/ebagtag/token";

        // Same pattern for the bag-tag token: typed request to JSON text to JsonObject, POST with
        // base headers.
        JsonObject body = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(ebtRequest, EBTRequest.class));
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url, EBTResponse.class,
                mApimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    public void postDocVerification(
            DocVerificationRequest docVerificationRequest,
            Response.Listener<DocVerificationResponse> successListener,
            Response.ErrorListener errorListener) {
        final String url = mApimServerUrl + "/traveldocs/documentverification";

        // The verification request is posted with base headers only, with no JWT or user auth
        // token.
        JsonObject body = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(docVerificationRequest, DocVerificationRequest.class));
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url,
                DocVerificationResponse.class, mApimHeaders, body, successListener, errorListener);
        VolleySingleton.getInstance(mContext).getRequestQueue().add(gsonRequest);
    }

    /**
     * Built once per instance; both values come from NetworkConfigUtil, and the subscription key
     * is looked up with mContext.
     */
    private Map<String, String> buildApimHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", NetworkConfigUtil.getUserAgent());
        headers.put("Ocp-Apim-Subscription-Key", NetworkConfigUtil.getApimAuth(mContext));
        return headers;
    }

    private static String encodeQueryValue(String value) {
        try {
            // Form encoding: a space becomes "+" and reserved characters become %XX; if encoding
            // throws, the raw value is returned so the URL can still be built.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return value;
        }
    }

    private void checkAuthToken(final String authToken, final String url) {
        // Both conditions must hold: a null or empty token is reported only while the user counts
        // as signed in, so signed-out calls with no token produce no report.
        if ((authToken == null || authToken.isEmpty()) && AlaskaUtil.isUserSignedIn()) {
            Exception exception = new Exception("Missing authToken for request: " + url);
            // Only records a non-fatal exception; nothing is thrown, and the caller goes on to
            // send the request.
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    private void checkJwt(final String jwt, final String url) {
        // Unlike checkAuthToken, this reports a null or empty JWT whether or not anyone is signed
        // in.
        if (jwt == null || jwt.isEmpty()) {
            Exception exception = new Exception("Missing jwt for request: " + url);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }
}
