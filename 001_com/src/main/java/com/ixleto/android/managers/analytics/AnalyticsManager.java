/*
 * Builds analytics variable maps and sends each as a page-state hit through MobileCore.trackState.
 * Every tracking method starts from buildNewHashMap, which stamps the app version, the platform, a
 * persisted install identifier, a second stored identifier and a theme brand value. setChannel,
 * setConfirmationCode and setLoyaltyInfo then add fields by changing and returning that same map.
 * Purchase hits also go through trackPayingHelper or trackSeatOutsideCheckinPayingHelper and carry
 * a "&&products" string made of semicolon-delimited entries joined by commas. Apart from the
 * lazily created singleton, nothing is kept between calls; the identifiers live in shared
 * preferences.
 */
package com.ixleto.android.managers.analytics;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.adobe.marketing.mobile.MobileCore;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.OfferType;
import com.ixleto.android.checkin.activities.PaidSeatsCounters;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.models.LoyaltyInfo;
import com.ixleto.android.models.preorder.FoodOrder;
import com.ixleto.android.models.preorder.Passenger;
import com.ixleto.android.models.seatmap.ComplimentarySeatCounter;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.models.ThemeMetadata;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.StringUtils;
import com.ixleto.android.utils.TierStatusUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.koin.java.KoinJavaComponent;

/**
 * Callers get the shared instance from getInstance because the constructor is protected; the
 * protected helpers can be overridden by a subclass.
 */
public class AnalyticsManager
{
    protected AnalyticsManager() {}
    /**
     * Key for the "&&" form of the event list; some methods put event names here and others under
     * the plain "events" key, and the two keys can sit side by side in one map.
     */
    private final String EVENT_KEY = "&&events";
    /**
     * Key for link-tracking text: trackProp3, trackPageWithEvent, trackLinkTrackingWithEvent,
     * trackContactUsEvent and trackNotificationsLearnMore all write here.
     */
    private final String LINK_TRACKING_ITEM = "prop3";

    /**
     * Null until the first getInstance call, then holds that one instance for the rest of the
     * process.
     */
    protected static AnalyticsManager instance = null;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }

        return instance;
    }

    /**
     * Picks the event key for trackPageWithEventAndVariables. Text without "event", such as
     * "purchase", gets "events". A substring test for event16, event11 or event12 gets "&&events",
     * so "event115" also matches through "event11". Otherwise the comma-split element at
     * Constants.ARRAY_FIRST_INDEX is parsed after "event" and spaces are stripped. "event94"
     * parses to 94, which is at least 81, so it gets "&&events"; "event53" gets "events". Text
     * that leaves no digits, such as "event" alone, makes parseInt throw NumberFormatException.
     */
    private String getEventKey(String event) {
        if (!event.contains("event")) {
            return "events";
        }
        if (event.contains("event16") ||
                event.contains("event11") ||
                event.contains("event12")) {
            return "&&events";
        }
        int eventNum = Integer.parseInt(event.replace("event", "").replace(" ", "").split(",")[Constants.ARRAY_FIRST_INDEX]);
        if (eventNum >= 81) {
            return EVENT_KEY;
        }
        return "events";
    }

    /**
     * The shorter overloads pass null for the missing arguments, and the setters skip null values,
     * so those fields are simply left out of the hit.
     */
    public void trackPage(String pageName) {
        trackPage(pageName, null, null, null);
    }

    public void trackPage(String pageName, String channel){
        trackPage(pageName, channel, null, null);
    }

    public void trackPage(String pageName, String channel, String confirmationCode){
        trackPage(pageName, channel, confirmationCode, null);
    }

    /**
     * A null or empty channel or confirmation code adds no key, and a null loyaltyInfo adds no
     * loyalty fields; only the defaults from buildNewHashMap are sure to be sent.
     */
    public void trackPage(String pageName, String channel, String confirmationCode, LoyaltyInfo loyaltyInfo) {
        HashMap<String, String> variables = buildNewHashMap();
        variables = setChannel(variables, channel);
        variables = setConfirmationCode(variables, confirmationCode);
        variables = setLoyaltyInfo(variables, loyaltyInfo);
        MobileCore.trackState(pageName, variables);
    }

    /**
     * The event text goes under prop3 as link-tracking text, not under an events key.
     */
    public void trackPageWithEvent(String page, String channel, String event) {
        HashMap<String, String> variables = buildNewHashMap();
        variables = setChannel(variables, channel);
        variables.put(LINK_TRACKING_ITEM, event);
        MobileCore.trackState(page, variables);
    }

    /**
     * Caller variables are copied in after the defaults and the channel, so a caller entry with
     * the same key, such as "channel" or "eVar8", replaces the built value; null variables are
     * allowed.
     */
    public void trackPageWithVariables(String pageName, String channel, Map<String, String> variables) {
        HashMap<String, String> engemVariables = buildNewHashMap();
        engemVariables = setChannel(engemVariables, channel);
        if (variables != null) {
            engemVariables.putAll(variables);
        }

        MobileCore.trackState(pageName, engemVariables);
    }

    /**
     * Sent with an empty state name; true records "Yes" and false records "Not now" under eVar55.
     */
    public void trackEbt(boolean enabled) {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("eVar55", enabled ? "Yes" : "Not now");

        MobileCore.trackState("", variables);
    }

    /**
     * The event always goes under "&&events" whatever its number. The variables are copied in
     * afterwards and can replace it, and variables must be non-null because HashMap.putAll
     * dereferences its argument.
     */
    public void trackPageEventWithVariables(String page, String event, Map<String, String> variables) {
        HashMap<String, String> eventVariables = buildNewHashMap();
        eventVariables.put(EVENT_KEY, event);
        eventVariables.putAll(variables);

        MobileCore.trackState(page, eventVariables);
    }

    /**
     * The key for the event comes from getEventKey, so event must be non-null and parseable as
     * that method requires; variables are copied last and must be non-null.
     */
    public void trackPageWithEventAndVariables(String page, String channel, String event, Map<String, String> variables) {
        HashMap<String, String> engemVariables = buildNewHashMap();
        engemVariables = setChannel(engemVariables, channel);
        engemVariables.put(getEventKey(event), event);
        engemVariables.putAll(variables);

        MobileCore.trackState(page, engemVariables);
    }

    /**
     * Always tagged with the "Track Flights" channel; the button title goes under eVar36 and the
     * state name is empty.
     */
    public void trackCheckinFromMenuOptions(String buttonTitle) {
        HashMap<String, String> variables = buildNewHashMap();
        variables = setChannel(variables, "Track Flights");
        variables.put("eVar36", buttonTitle);
        MobileCore.trackState("", variables);
    }

    /**
     * Records event11 under the plain "events" key; secondsFormatted is stored exactly as the
     * caller formatted it.
     */
    public void trackCheckinStartSuccess(String confirmationCode, String secondsFormatted, boolean checkFailed)
    {
        HashMap<String, String> variables = buildNewHashMap();
        variables = setConfirmationCode(variables, confirmationCode);

        variables.put("events", "event11");
        variables.put("&&eVar50", secondsFormatted);
        // Previously checked in option where if it was a previously checked in itinerary
        // will be "Previously Checked In" and if not will be "Not Previously Checked In"
        variables.put("&&eVar63", checkFailed ? "Previously Checked In" : "Not Previously Checked In");

        MobileCore.trackState("", variables);
    }

    /**
     * Uses the same event11 as the success hit and tells the two apart by the error text in eVar3.
     */
    public void trackCheckinStartFailure(String confirmationCode, String errorMessage)
    {
        HashMap<String, String> variables = buildNewHashMap();
        variables = setConfirmationCode(variables, confirmationCode);
        variables.put("events", "event11");
        variables.put("eVar3", errorMessage);
        MobileCore.trackState("", variables);
    }

    /**
     * Only the confirmation code and event15 are added to the defaults.
     */
    public void trackCheckinCancelled(String confirmationCode) {
        HashMap<String, String> variables = buildNewHashMap();
        variables = setConfirmationCode(variables, confirmationCode);
        variables.put("events", "event15");
        MobileCore.trackState("", variables);
    }

    /**
     * Records the first-class upgrade offer through eVar47 on the fixed "Checkin Upgrades
     * Available" state.
     */
    public void trackUpgradeToFirstClassOfferMade(String confirmationCode, LoyaltyInfo loyaltyInfo) {

        HashMap<String, String> engemVariables = buildNewHashMap();
        engemVariables = setChannel(engemVariables, "Checkin");
        engemVariables = setConfirmationCode(engemVariables, confirmationCode);
        engemVariables = setLoyaltyInfo(engemVariables, loyaltyInfo);
        engemVariables.put("eVar47", "FC Upgrade Shown on Upgrades Available");

        MobileCore.trackState("Checkin Upgrades Available", engemVariables);
    }

    /**
     * The funnel argument is the state name; event94 is added under "&&events" only for paid
     * upgrades, so a free one sends only context fields.
     */
    public void trackCheckinPayment(String funnel, String confirmationCode, LoyaltyInfo loyaltyInfo, boolean isFree)
    {
        HashMap<String, String> engemVariables = buildNewHashMap();
        engemVariables = setChannel(engemVariables, "Checkin");
        engemVariables = setConfirmationCode(engemVariables, confirmationCode);
        engemVariables = setLoyaltyInfo(engemVariables, loyaltyInfo);

        if (!isFree) {
            engemVariables.put(EVENT_KEY, "event94");
        }

        MobileCore.trackState(funnel, engemVariables);
    }

    /**
     * Writes into the passed map rather than a new one, so entries the caller put there first stay
     * unless a key here overwrites them. "events" becomes "purchase" and purchaseID takes the
     * names argument. An earlier "&&events" entry survives because it is a separate key.
     */
    protected HashMap<String, String> trackPayingHelper(String confirmationCode, String names,
                              String state, String zip, LoyaltyInfo loyaltyInfo, HashMap<String, String> variables,
                                                        String productString, String channel)
    {
        HashMap<String, String> engemVariables = variables;
        engemVariables = setChannel(engemVariables, channel);
        engemVariables = setConfirmationCode(engemVariables, confirmationCode);
        engemVariables = setLoyaltyInfo(engemVariables, loyaltyInfo);
        engemVariables.put("events", "purchase");
        engemVariables.put("purchaseID", names);
        engemVariables.put("state", state);
        engemVariables.put("zip", zip);
        engemVariables.put("&&products", productString);
        return engemVariables;
    }

    /**
     * Uses the per-seat base price with the seat count as quantity: 2 seats at 149.5 give
     * ";Fee:Upgrade to First Class;2;149.50". Locale.US keeps a dot as the decimal separator
     * whatever the device locale.
     */
    public void trackUpgradeToFirstClassPaid(String confirmationCode, String names, String state,
                                             String zip, double singlePaidSeatBasePrice, int paidSeatsCount,
                                             LoyaltyInfo loyaltyInfo)
    {
        HashMap<String, String> variables = buildNewHashMap();
        String productString = String.format(Locale.US, ";Fee:Upgrade to First Class;%1$d;%2$.2f",
                        paidSeatsCount, singlePaidSeatBasePrice);
        MobileCore.trackState("Checkin Seatmap",
                trackPayingHelper(confirmationCode, names, state, zip, loyaltyInfo, variables, productString, "Checkin"));
    }

    /**
     * Does nothing when the counters are null. An empty events string adds no "&&events" entry,
     * and a null one would throw on isEmpty. If every count is zero the product string is empty
     * but is still sent.
     */
    public void trackPaidSeatUpgrade(String page,
                                    String channel,
                                    String events,
                                    PaidSeatsCounters paidSeatsCounters)
    {
        if(paidSeatsCounters != null) {
            HashMap<String, String> variables = buildNewHashMap();
            String productString = getPaidSeatsProductString(paidSeatsCounters);


            variables = setChannel(variables, channel);
            if(!events.isEmpty()){
                variables.put(EVENT_KEY, events);
            }
            variables.put("&&products", productString);
            MobileCore.trackState(page, variables);
        }
    }

    /**
     * Both counters must be non-null because they are read without checks. Paid entries come first
     * and complimentary ones after, with a comma only when paid entries exist. The complimentary
     * event list goes under "&&events" and stays beside the "events"=purchase that
     * trackPayingHelper then writes.
     */
    public void trackSeatsPaidDuringCheckinForCompAndPaid(String confirmationCode, String names,
                                                          String state, String zip, String page,
                                                          LoyaltyInfo loyaltyInfo,
                                                          PaidSeatsCounters paidSeatsCounters,
                                                          ComplimentarySeatCounter complimentarySeatCounter)
    {
        HashMap<String, String> variables = buildNewHashMap();
        String paidSeatProductString = getPaidSeatsProductString(paidSeatsCounters);
        //build comp string
        if(complimentarySeatCounter.hasComplimentarySeat())
        {
            String compSeatProductString = getComplimentarySeatsProductString(
                    complimentarySeatCounter.getMainPreferredSeatCount(),
                    complimentarySeatCounter.getPremiumSeatCount(),
                    complimentarySeatCounter.getExitRowSeatCount(),
                    complimentarySeatCounter.getPreferredPlusSeatCount());

            paidSeatProductString += (paidSeatProductString.isEmpty()? "":",") + compSeatProductString;
            variables.put(EVENT_KEY, getComplimentaryEventName(complimentarySeatCounter));
        }

        MobileCore.trackState(page,
                trackPayingHelper(confirmationCode, names, state, zip, loyaltyInfo,
                        variables, paidSeatProductString, "Checkin"));
    }

    /**
     * Always starts with event75, adds event115 when any exit row seat is included and event112
     * when any main preferred seat is included. One exit row seat and two main preferred seats
     * give "event75,event115,event112".
     */
    private String getComplimentaryEventName(ComplimentarySeatCounter complimentarySeatCounter){
        String completeEventName = "";
        if(complimentarySeatCounter.getExitRowSeatCount() > 0){
            completeEventName += "event75,event115";
        }else{
            completeEventName += "event75";
        }

        if(complimentarySeatCounter.getMainPreferredSeatCount() > 0){
            completeEventName += ",event112";
        }

        return completeEventName;
    }

    /**
     * Appends premium, preferred plus, exit row and first class entries in that fixed order,
     * skipping zero counts and adding commas only between entries. Each price is the base total
     * the counter holds for that type. Premium 2 seats at 80.0 plus exit row 1 at 25.0 gives
     * ";Fee:Premium Class Seat;2;80.00,;Fee:Exit Row Seat - Purchase;1;25.00".
     */
    private String getPaidSeatsProductString(PaidSeatsCounters paidSeatsCounters){
        String productString = "";

        if(paidSeatsCounters.getCountOfPremiumClassSeats() > 0){
            productString += getPremiumClassProductString(
                    paidSeatsCounters.getBaseTotalOfPremiumClass(),
                    paidSeatsCounters.getCountOfPremiumClassSeats());
        }

        if (paidSeatsCounters.getCountOfPreferredPlusSeats() > 0){
            productString += (productString.isEmpty()? "":",") +
                    getMoreLegroomProductString(
                            paidSeatsCounters.getBaseTotalOfPPreferredPlus(),
                            paidSeatsCounters.getCountOfPreferredPlusSeats());
        }

        if  (paidSeatsCounters.getCountOfExitRowSeats() > 0){
            productString += (productString.isEmpty()? "":",") +
                    getExitRowProductString(
                            paidSeatsCounters.getBaseTotalOfExitRowSeats(),
                            paidSeatsCounters.getCountOfExitRowSeats());
        }

        if     (paidSeatsCounters.getCountOfFirstClassSeats() > 0){
            productString +=  (productString.isEmpty()? "":",") +
                    getFirstClassProductString(
                            paidSeatsCounters.getBaseTotalOfFirstClassSeats(),
                            paidSeatsCounters.getCountOfFirstClassSeats());
        }

        return productString;
    }

    private String getMixedSeatsProductString(double preferredPlusPrice, int preferredPlusCount, double premiumPrice, int premiumCount){
        return (getPremiumClassProductString(premiumPrice, premiumCount) +
                "," +
                getMoreLegroomProductString(preferredPlusPrice, preferredPlusCount));
    }
    /**
     * The paid formatters share one layout: an empty leading field, the product name, the quantity
     * and the price with two decimals under Locale.US, so the decimal separator is always a dot.
     */
    private String getMoreLegroomProductString(double price, int prefPlusCount){
        return String.format(Locale.US, ";Fee:Preferred Plus Seat;%1$d;%2$.2f", prefPlusCount, price);
    }
    private String getPremiumClassProductString(double premiumPrice, int premiumCount){
        return String.format(Locale.US, ";Fee:Premium Class Seat;%1$d;%2$.2f", premiumCount, premiumPrice);
    }
    private String getExitRowProductString(double price, int count){
        return String.format(Locale.US, ";Fee:Exit Row Seat - Purchase;%1$d;%2$.2f", count, price);
    }
    private String getFirstClassProductString(double price, int count){
        return String.format(Locale.US, ";Fee:First Class Seat - Purchase;%1$d;%2$.2f", count, price);
    }

    ///comp product strings
    private String getMixedSeatsProductStringComplimenatry(int premiumCount, int preferredPlusCount){
        return (getPremiumClassProductStringComplimenatry(premiumCount) + "," + getMoreLegroomProductStringComplimenatry(preferredPlusCount));
    }

    /**
     * The complimentary formatters leave the quantity and price fields empty (";;") and carry the
     * count as a product event instead. A count of 3 gives ";Fee:Preferred Plus Seat -
     * Complimentary;;;event75=3".
     */
    private String getMoreLegroomProductStringComplimenatry(int count){
        return String.format(";Fee:Preferred Plus Seat - Complimentary;;;event75=%1$s", count);
    }

    private String getMainPreferredProductStringComplimenatry(int count){
        return String.format(";Fee:Main Preferred Seat - Complimentary;;;event75=%1$s", count);
    }

    private String getPremiumClassProductStringComplimenatry(int count){
        return String.format(";Fee:Premium Class Seat - Complimentary;;;event75=%1$s", count);
    }

    private String getExitRowProductStringComplimentary(int count){
        return String.format(";Fee:Exit Row Seat - Complimentary;;;event75=%1$s", count);
    }

    /**
     * Starts a fresh map on the "Flight Cards" channel without loyalty fields, which callers add
     * themselves. The purchase id is the code with the current epoch milliseconds appended, for
     * example "ABCDEF" followed by the millis digits. A null code would still produce a purchase
     * id that starts with "null", while eVar7 would be skipped.
     */
    protected HashMap<String, String> trackSeatOutsideCheckinPayingHelper(String confirmationCode, String state, String zip, String products){
        HashMap<String, String> variables = buildNewHashMap();
        variables = setChannel(variables, "Flight Cards");

        // purchase id is the confirmation code followed by the current time in milliseconds
        String purchaseIdWithTime = confirmationCode + System.currentTimeMillis();

        variables = setConfirmationCode(variables, confirmationCode);
        variables.put("events", "purchase");
        variables.put("purchaseID", purchaseIdWithTime);

        variables.put("state", state);
        variables.put("zip", zip);

        variables.put("&&products", products);
        return variables;
    }

    //complementary piece
    public void trackSeatComplimentaryUpgrades(String confirmationCode, String page, LoyaltyInfo loyaltyInfo, ComplimentarySeatCounter complimentarySeatCounter)
    {
        // The timestamped purchase id built here is passed to the helper as its names argument.
        HashMap<String, String> variables = buildNewHashMap();
        // purchase id is the confirmation code followed by the current time in milliseconds
        String purchaseIdWithTime = confirmationCode + System.currentTimeMillis();

        trackSeatComplimentaryUpgradeHelper(confirmationCode, purchaseIdWithTime, loyaltyInfo, complimentarySeatCounter, variables, page);
    }

    /**
     * The page argument is written as the channel and the state name sent is empty. The
     * complimentary event list goes under "&&events", and no "events"=purchase entry is added
     * here.
     */
    private void trackSeatComplimentaryUpgradeHelper(String confirmationCode, String names,
                                                      LoyaltyInfo loyaltyInfo, ComplimentarySeatCounter complimentarySeatCounter,
                                                      HashMap<String, String> variables, String page)
    {

        String productString = getComplimentarySeatsProductString(
                complimentarySeatCounter.getMainPreferredSeatCount(),
                complimentarySeatCounter.getPremiumSeatCount(),
                complimentarySeatCounter.getExitRowSeatCount(),
                complimentarySeatCounter.getPreferredPlusSeatCount()
        );

        HashMap<String, String> engemVariables = variables;
        engemVariables = setChannel(engemVariables, page);
        engemVariables = setConfirmationCode(engemVariables, confirmationCode);
        engemVariables = setLoyaltyInfo(engemVariables, loyaltyInfo);
        engemVariables.put(EVENT_KEY, getComplimentaryEventName(complimentarySeatCounter));
        engemVariables.put("purchaseID", names);
        engemVariables.put("&&products", productString);
        MobileCore.trackState("", engemVariables);
    }

    /**
     * Orders the entries main preferred, premium, exit row, preferred plus, which differs from the
     * paid order. It returns an empty string when all four counts are zero.
     */
    private String getComplimentarySeatsProductString(int mainPreferredSeatCount, int premiumSeatCount, int exitRowSeatCount, int preferredPlusSeatCount){
        String productString = "";

        if(mainPreferredSeatCount > 0){
            productString += getMainPreferredProductStringComplimenatry(mainPreferredSeatCount);
        }

        if(premiumSeatCount > 0){
            productString += (productString.isEmpty()? "":",") + getPremiumClassProductStringComplimenatry(premiumSeatCount);
        }

        if(exitRowSeatCount > 0){
            productString += (productString.isEmpty()? "":",") + getExitRowProductStringComplimentary(exitRowSeatCount);
        }

        if(preferredPlusSeatCount > 0){
            productString += (productString.isEmpty()? "":",") + getMoreLegroomProductStringComplimenatry(preferredPlusSeatCount);
        }
        return productString;
    }
    //end comp piece

    public void trackPreferredPlusSeatsPaidOutsideOfCheckin(String confirmationCode, String state, String zip, double singlePaidSeatBasePrice, int paidSeatsCount)
    {
        // Quantity is the seat count and the price is the single-seat base price; the hit has an
        // empty state name.
        String product = getMoreLegroomProductString(singlePaidSeatBasePrice, paidSeatsCount);
        HashMap<String, String> engemVariables = trackSeatOutsideCheckinPayingHelper(confirmationCode, state, zip, product);
        MobileCore.trackState("", engemVariables);
    }

    public void trackPremiumClassSeatsPaidOutsideOfCheckin(String confirmationCode, String state, String zip, double singlePaidSeatBasePrice, int paidSeatsCount)
    {
        // Same flow as the preferred plus version, but with the premium class product entry.
        String product = getPremiumClassProductString(singlePaidSeatBasePrice, paidSeatsCount);
        HashMap<String, String> engemVariables = trackSeatOutsideCheckinPayingHelper(confirmationCode, state, zip, product);
        MobileCore.trackState("", engemVariables);
    }

    public void trackPaidSeatUpgradeSuccessful(String confirmationCode,
                                                    String state,
                                                    String zip,
                                                    PaidSeatsCounters paidSeatsCounters,
                                                    LoyaltyInfo loyaltyInfo,
                                                    boolean isFirstClass)
    {

        // paidSeatsCounters must be non-null. Each branch takes its price and count from the
        // totals of its own seat type.
        String upgradeProductName = isFirstClass?
                getFirstClassProductString(paidSeatsCounters.getBaseTotalOfFirstClassSeats(), paidSeatsCounters.getCountOfFirstClassSeats()):
                getExitRowProductString(paidSeatsCounters.getBaseTotalOfExitRowSeats(), paidSeatsCounters.getCountOfExitRowSeats());


        // The upgrade entry always comes first; the entries from getPaidSeatsProductString are
        // appended after a comma only when that string is non-empty.
        String upgradeString = upgradeProductName;
        String productString = getPaidSeatsProductString(paidSeatsCounters);
        if(!productString.isEmpty()){
            upgradeString += "," + productString;
        }

        HashMap<String, String> engemVariables = trackSeatOutsideCheckinPayingHelper(confirmationCode, state, zip, upgradeString);
        // Loyalty fields are added after the helper, which does not set them on its own.
        engemVariables = setLoyaltyInfo(engemVariables, loyaltyInfo);
        // The payment method is recorded as the fixed value "Credit Card" whatever card was used.
        engemVariables.put("eVar31", "Credit Card");

        // The state name depends on the sign-in status at the moment of the call.
        MobileCore.trackState(
                AlaskaUtil.isUserSignedIn()? "Seats Payment Successful SignedIn" : "Seats Payment Successful",
                engemVariables);
    }

    /**
     * Mileage goes in eVar45 and event92 under "&&events" on the passenger details state.
     */
    public void trackCheckinMileageInfo(String mileage, LoyaltyInfo loyaltyInfo, String confirmationCode)
    {
        HashMap<String, String> variables = buildNewHashMap();
        variables = setChannel(variables, "Checkin");
        variables = setConfirmationCode(variables, confirmationCode);
        variables = setLoyaltyInfo(variables, loyaltyInfo);
        variables.put("eVar45", mileage);
        variables.put(EVENT_KEY, "event92");
        MobileCore.trackState("Checkin Passenger Details", variables);
    }

    /**
     * Records only event13 with the default fields and an empty state name.
     */
    public void trackCheckinAddMPInfo() {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("events", "event13");
        MobileCore.trackState("", variables);
    }

    /**
     * Records event27 under the plain "events" key with checkin context.
     */
    public void trackCheckInBagsPayAtAirport(String confirmationCode, LoyaltyInfo loyaltyInfo) {
        HashMap<String, String> engemVariables = buildNewHashMap();
        engemVariables = setChannel(engemVariables, "Checkin");
        engemVariables = setConfirmationCode(engemVariables, confirmationCode);
        engemVariables = setLoyaltyInfo(engemVariables, loyaltyInfo);
        engemVariables.put("events", "event27");

        MobileCore.trackState("Checkin Security Questions Pay at Airport",
                engemVariables);
    }

    /**
     * Quantity is the passenger count and the price is the single-bag price: 3 passengers at 30.0
     * give ";Fee:Bag;3;30.00".
     */
    public void trackCheckInBagsPaidEvent(String confirmationCode,
                                          String names, String state, String zip,
                                          double singlePaidBagPrice, int passengerCount,
                                          LoyaltyInfo loyaltyInfo)
    {
        HashMap<String, String> variables = buildNewHashMap();
        String productString = String.format(Locale.US, ";Fee:Bag;%1$d;%2$.2f",
                passengerCount, singlePaidBagPrice);
        MobileCore.trackState("Checkin Security Questions Payment Confirmed",
                trackPayingHelper(confirmationCode, names, state, zip, loyaltyInfo, variables, productString, "Checkin"));
    }

    /**
     * The channel and eVar70 both follow isFromFlightCards; eVar46 is added only when the flow was
     * opened from messages.
     */
    public void trackCheckinChangeFlightOptions(String confirmationCode,
                                                LoyaltyInfo loyaltyInfo,
                                                boolean isFromFlightCards,
                                                boolean isFromMessages)
    {
        HashMap<String, String> engemVariables = buildNewHashMap();
        engemVariables = setChannel(engemVariables, isFromFlightCards ?
                "Flight Cards" : "Checkin");
        engemVariables = setConfirmationCode(engemVariables, confirmationCode);
        engemVariables = setLoyaltyInfo(engemVariables, loyaltyInfo);
        engemVariables.put("&&eVar70", getEvar70Value(isFromFlightCards));

        if (isFromMessages) {
            engemVariables.put("eVar46", "Earlier Flight Push Notification");
        }

        MobileCore.trackState("Change Flight Summary", engemVariables);
    }

    /**
     * Records the chosen direction in eVar69, as "SDC Earlier Flight" or "SDC Later Flight", along
     * with the same eVar70 source value.
     */
    public void trackCheckinChangeFlightSummary(boolean isEarlierSelected, boolean isFromFlightCards) {
        HashMap<String, String> engVars = buildNewHashMap();
        engVars = setChannel(engVars, isFromFlightCards ?
                "Flight Cards" : "Checkin");
        engVars.put("&&eVar69", "SDC " + (isEarlierSelected ? "Earlier" : "Later") + " Flight");
        engVars.put("&&eVar70", getEvar70Value(isFromFlightCards));

        MobileCore.trackState("Confirm Flight Change", engVars);
    }

    /**
     * checkinSession and its transaction must be non-null. The PNR becomes the confirmation code,
     * the transaction id becomes the purchase id and the passenger count becomes the quantity.
     * eVar70 is added after the helper has built the purchase fields.
     */
    public void trackCheckInChangeFlightConfirmation(CheckinSession checkinSession,
                                               OfferType offerType,
                                               String state, String zip, LoyaltyInfo loyaltyInfo,
                                               boolean isFromFlightCards)
    {
        HashMap<String, String> variables = buildNewHashMap();
        String productString = getChgFlightProductString(
                offerType, checkinSession.getDepartureCity(),
                checkinSession.getArrivalCity(), checkinSession.getTransaction().getPassengers().size(),
                checkinSession.getTotalCostForChangeFlight());

        String channel = isFromFlightCards ? "Flight Cards" : "Checkin";
        HashMap<String, String> engemVariables = trackPayingHelper(checkinSession.getPNR(),
                checkinSession.getTransaction().getTransactionId(), state, zip, loyaltyInfo,
                variables, productString, channel);

        engemVariables.put("&&eVar70", getEvar70Value(isFromFlightCards));

        MobileCore.trackState("Change Flight Confirmation", engemVariables);
    }

    /**
     * Maps the entry point to the eVar70 value shared by the three change-flight hits.
     */
    private String getEvar70Value(boolean isFromFlightCards) {
        if (isFromFlightCards) {
            return "SDC-Flight Card";
        }
        return "SDC-Checkin";
    }

    /**
     * Builds a one-way entry. A paid offer from AAA to BBB with 2 passengers and cost 75.5 gives
     * ";Fee:Same Day Change - Purchase:OW:AAA-BBB;2;75.50". Any non-paid type forces the cost to
     * 0, and a zero cost is written as "0". A null offerType makes the switch throw
     * NullPointerException.
     */
    protected String getChgFlightProductString(OfferType offerType, String origin,
                                               String destination, int count, double cost)
    {
        String offerTypeName;

        switch( offerType )
        {
            case paid:
                offerTypeName = "Fee:Same Day Change - Purchase";
                break;
            case complimentary:
                offerTypeName = "Fee:Same Day Change - Complimentary";
                break;
            case standby:
                offerTypeName = "Fee:Same Day Change - Standby";
                break;
            default:
                offerTypeName = "Fee:Same Day Change - ";
                break;
        }

        StringBuilder sb = new StringBuilder();

        sb.append(";");
        sb.append(offerTypeName);
        sb.append(":OW:");
        sb.append(origin);
        sb.append("-");
        sb.append(destination);
        sb.append(";");
        sb.append(count);
        sb.append(";");

        double finalCost = offerType == OfferType.paid ? cost : 0.0d;

        if (finalCost == 0.0d) {
            sb.append("0");
        } else {
            // The pattern "#.00" drops the integer zero, so a paid cost of 0.5 is written as
            // ".50"; US symbols keep the separator a dot.
            DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            sb.append(decimalFormat.format(finalCost));
        }

        return sb.toString();
    }

    /**
     * The passenger count goes in eVar9 as text alongside event12 on the boarding pass state.
     */
    public void trackCheckinComplete(int passengerCount, LoyaltyInfo loyaltyInfo, String confirmationCode)
    {
        HashMap<String, String> engemVariables = buildNewHashMap();
        engemVariables = setChannel(engemVariables, "Checkin");
        engemVariables = setConfirmationCode(engemVariables, confirmationCode);
        engemVariables = setLoyaltyInfo(engemVariables, loyaltyInfo);
        engemVariables.put("events", "event12");
        engemVariables.put("eVar9", String.valueOf(passengerCount));

        MobileCore.trackState("Checkin Boarding Pass", engemVariables);
    }

    /**
     * Records event16 under "&&events" on the boarding pass state with no channel or confirmation
     * code.
     */
    public void trackViewBoardingPass() {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put(EVENT_KEY, "event16");
        MobileCore.trackState("Checkin Boarding Pass", variables);
    }

    /**
     * The no-argument form sends only event7 with an empty state name.
     */
    public void trackAccountLogin() {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("events", "event7");
        MobileCore.trackState("", variables);
    }

    /**
     * Changes the caller's map: the defaults overwrite any caller values for the same keys. Two
     * hits are then sent on the same state, first with event3 and then, after replacing the events
     * value, with event7. The map must be non-null.
     */
    public void trackAccountLogin(HashMap<String, String> engagementVariables) {
        engagementVariables.putAll(buildNewHashMap());

        engagementVariables.put("events", "event3");
        MobileCore.trackState("MyAccount: Sign In", engagementVariables);

        engagementVariables.put("events", "event7");
        MobileCore.trackState("MyAccount: Sign In", engagementVariables);
    }

    /**
     * The tier status is mapped through TierStatusUtil together with the signup flag before it is
     * stored; this hit carries no channel.
     */
    public void trackLoadProfile(String tierStatus, String oneWorldStatus, String customerNumber, boolean isOneWorldSignUpStatus)
    {
        HashMap<String, String> engemVariables = buildNewHashMap();
        engemVariables.put("eVar5", TierStatusUtil.INSTANCE.mapTierStatus(tierStatus, isOneWorldSignUpStatus));
        engemVariables.put("&&eVar79", oneWorldStatus);
        engemVariables.put("eVar6", customerNumber);

        MobileCore.trackState("Account - Signed In", engemVariables);
    }

    /**
     * Records event8 and the confirmation code on the "Find Reservation" state.
     */
    public void trackAddReservation(String confirmationCode) {
        HashMap<String, String> variables = buildNewHashMap();
        variables = setChannel(variables, "Track Flights");
        variables = setConfirmationCode(variables, confirmationCode);
        variables.put("events", "event8");
        MobileCore.trackState("Find Reservation", variables);
    }

    /**
     * Stores the origin, destination and date in eVar11, eVar12 and eVar13 with event9.
     */
    public void trackFlightScheduleSearch(String from, String to, String date) {
        HashMap<String, String> engemVariables = buildNewHashMap();
        engemVariables = setChannel(engemVariables, "Track Flights");
        engemVariables.put("events", "event9");
        engemVariables.put("eVar11", from);
        engemVariables.put("eVar12", to);
        engemVariables.put("eVar13", date);
        MobileCore.trackState("Flight Schedules", engemVariables);
    }

    /**
     * The flight number uses eVar13, the same key that the schedule search uses for the date.
     */
    public void trackFlightStatusSearch(String flightNumber) {
        HashMap<String, String> variables = buildNewHashMap();
        variables = setChannel(variables, "Track Flights");
        variables.put("events", "event10");
        variables.put("eVar13", flightNumber);
        MobileCore.trackState("Flight Status", variables);
    }

    /**
     * The flag picks between the two fixed prop3 texts; the event names no event.
     */
    public void trackNotificationsLearnMore(boolean earlierEvent) {
        HashMap<String, String> engemVariables = buildNewHashMap();
        engemVariables = setChannel(engemVariables, "Notifications");
        if (earlierEvent) {
            engemVariables.put(LINK_TRACKING_ITEM, "Push Notifications : Earlier " +
                    "Flight - Learn More");
        } else {
            engemVariables.put(LINK_TRACKING_ITEM, "Push Notifications : Whats Next - " +
                    "Learn More");
        }
        MobileCore.trackState("Push Notifications", engemVariables);
    }

    /**
     * Shared by the one-line wrappers further down, which pass only their fixed prop3 text.
     */
    public void trackProp3(String event) {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put(LINK_TRACKING_ITEM, event);
        MobileCore.trackState("", variables);
    }

    /**
     * Puts the event name under "&&events" and the link text under prop3 in one hit.
     */
    public void trackLinkTrackingWithEvent(String event, String eventName) {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put(EVENT_KEY, eventName);
        variables.put(LINK_TRACKING_ITEM, event);
        MobileCore.trackState("", variables);
    }

    /**
     * event53 is added only when the caller asks for it; cabin must be non-null because
     * getCabinDisplayName dereferences it.
     */
    public void trackViewFlightCard(String confirmationCode, boolean shouldLogFlightCardView, String cabin) {
        HashMap<String, String> variables = buildNewHashMap();
        variables = setChannel(variables, "Flight Cards");
        variables = setConfirmationCode(variables, confirmationCode);
        if (shouldLogFlightCardView) {
            variables.put("events", "event53");
        }
        variables.put("&&eVar59", getCabinDisplayName(cabin));

        MobileCore.trackState("Flight Card", variables);
    }

    /**
     * Sends only the channel and the cabin display name under the given state name.
     */
    public void trackFoodSummary(String page, String channel, String cabin) {
        HashMap<String, String> variables = buildNewHashMap();
        variables = setChannel(variables, channel);
        variables.put("&&eVar59", getCabinDisplayName(cabin));

        MobileCore.trackState(page, variables);
    }

    /**
     * The page name treats only an exact "J" as first class. Because getCabinDisplayName matches
     * case-insensitively and also accepts "First" and "F", cabin "F" gets eVar59 "First Class" but
     * the plain "Food Menu" page name.
     */
    public void trackFoodMenu(boolean isOrderAvailable, int locationCount, String cabin,
                              boolean isCapLimited, boolean isInsideSrrPeriod,
                              String flightNumber, String departureDate,
                              String originCode, String destinationCode,
                              String departureTime) {
        HashMap<String, String> variables = buildNewHashMap();
        String pageName;
        if (cabin.equals("J")) {
            pageName = isOrderAvailable ? "Food Menu - First Class - Ordering Available" : "Food Menu - First Class";
        } else {
            pageName = isOrderAvailable ? "Food Menu - Ordering Available" : "Food Menu";
        }
        variables = setChannel(variables, "Food");
        variables.put("eVar49", String.valueOf(locationCount));
        variables.put("&&eVar59", getCabinDisplayName(cabin));

        // Reasons are collected only when ordering is unavailable, and eVar58 is set only if there
        // is at least one reason. With both flags true, StringUtils.join gives "Cap Limit
        // Met,Inside Cutoff Time".
        if (!isOrderAvailable) {
            variables.put(EVENT_KEY, "event56");
            List<String> arrayList = new ArrayList<>();

            if (isCapLimited) {
                arrayList.add("Cap Limit Met");
            }

            if (isInsideSrrPeriod) {
                arrayList.add("Inside Cutoff Time");
            }

            if (arrayList.size() > 0) {
                variables.put("&&eVar58", StringUtils.join(",", arrayList.toArray()));
            }
        }

        // The flight number and departure date are joined with no separator, followed by ",
        // origin-destination, time".
        variables.put("&&eVar60",
        String.format("%s%s, %s-%s, %s", flightNumber, departureDate,
                originCode, destinationCode, departureTime));

        MobileCore.trackState(pageName, variables);
    }

    public void trackFoodItemSelectedEvent() {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("events", "event57");
        MobileCore.trackState("", variables);
    }

    /**
     * Counts passengers that have at least one menu item; 2 of 3 gives "2 / 3". A null order sends
     * only the event and the cabin. The passenger list and each item list must be non-null.
     */
    public void trackFoodOrderSaveEvent(FoodOrder foodOrderData, String cabin) {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("events", "event54");
        if (foodOrderData != null) {
            List<Passenger> foodOrderPassengers = foodOrderData.getPassengers();
            int totalPassengers = foodOrderPassengers.size();
            int passengersWithOrders = 0;
            for (Passenger passengerDatum : foodOrderPassengers) {
                if (passengerDatum.getMenuItemIds().size() > 0) {
                    passengersWithOrders += 1;
                }
            }
            variables.put("eVar57", passengersWithOrders + " / " + totalPassengers);
        }
        variables.put("&&eVar59", getCabinDisplayName(cabin));
        MobileCore.trackState("", variables);
    }

    /**
     * Thin wrapper that sends fixed link text through trackProp3.
     */
    public void trackAlaskaListensEventOnFlightCard() {
        trackProp3("Flight Card : Alaska Listens");
    }

    public void trackFoodCancelEvent(String cabin) {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("events", "event55");
        variables.put("&&eVar59", getCabinDisplayName(cabin));
        MobileCore.trackState("", variables);
    }

    /**
     * Records only event20 with the default fields.
     */
    public void trackTripRefreshEvent() {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("events", "event20");
        MobileCore.trackState("", variables);
    }

    /**
     * Records event18 on the "Share Itinerary" state.
     */
    public void trackShareEvent() {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("events", "event18");
        MobileCore.trackState("Share Itinerary", variables);
    }

    /**
     * Records event21 with the error text in eVar3, the same key the checkin start failure uses.
     */
    public void trackErrorMessageEvent(String errorMessage) {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("events", "event21");
        variables.put("eVar3", errorMessage);
        MobileCore.trackState("", variables);
    }

    /**
     * Records the changed-seat count as text in eVar4 with event14 and the confirmation code.
     */
    public void trackSeatChangeAndSaveEvent(int totalChangedSeats, String pnr) {
        HashMap<String, String> engmVars = buildNewHashMap();
        engmVars = setConfirmationCode(engmVars, pnr);
        engmVars.put("events", "event14");
        engmVars.put("eVar4", String.valueOf(totalChangedSeats));
        MobileCore.trackState("", engmVars);
    }

    /**
     * Puts the caller's event name under the plain "events" key; trackEventNewFormat below uses
     * "&&events" instead.
     */
    public void trackEvent(String eventName) {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("events", eventName);
        MobileCore.trackState("", variables);
    }

    public void trackEventNewFormat(String eventName) {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("&&events", eventName);
        MobileCore.trackState("", variables);
    }

    /**
     * Records event24 with the country codes as prop3 text.
     */
    public void trackContactUsEvent(String countryCodes) {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("events", "event24");
        variables.put(LINK_TRACKING_ITEM, countryCodes);
        MobileCore.trackState("", variables);
    }

    public void trackScheduleChangeEvent(String eventName, final String delayReason) {
        HashMap<String, String> variables = getHashMapForScheduleChangeEvent(eventName, delayReason);
        MobileCore.trackState("", variables);
    }

    /**
     * delayReason must be non-null; an empty reason adds no eVar5. eVar5 is the same key
     * setLoyaltyInfo uses for tier status.
     */
    protected HashMap<String, String> getHashMapForScheduleChangeEvent(String eventName, final String delayReason) {
        HashMap<String, String> engagementVariables = buildNewHashMap();
        engagementVariables.put("&&events", eventName);
        if (!delayReason.isEmpty()) {
            engagementVariables.put("eVar5", delayReason);
        }
        return engagementVariables;
    }

    /**
     * Forwards to trackPage with the "Checkin" channel and a page name chosen by the international
     * flag.
     */
    public void trackAddLapInfant(boolean isInternational) {
        trackPage(isInternational ?
                "Checkin Add International Lap Infant" :
                "Checkin Add Lap Infant",
                "Checkin");
    }

    /**
     * Records event101 with the infant count as text in "&&eVar100".
     */
    public void trackSuccessfulAddInfants(int noOfLapInfants) {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("&&events", "event101");
        variables.put("&&eVar100", String.valueOf(noOfLapInfants));
        MobileCore.trackState("", variables);
    }

    /**
     * The return value of setChannel is ignored, which works because it changes the map in place.
     * The directions are joined into "&&events" only when the set is non-null and non-empty, in
     * the set's own iteration order.
     */
    public void trackSeatmapFromFlightCard(Set<String> flightDirections) {
        HashMap<String, String> variables = buildNewHashMap();
        setChannel(variables, "Flight Cards");
        if (flightDirections != null && flightDirections.size() > 0) {
            variables.put("&&events", StringUtils.join(",", flightDirections.toArray()));
        }
        MobileCore.trackState("View/Change Seats", variables);
    }

    /**
     * Puts the caller's event name under "&&events" with the default fields only.
     */
    public void trackCardOnFileAnalytics(String eventName) {
        HashMap<String, String> variables = buildNewHashMap();
        variables.put("&&events", eventName);
        MobileCore.trackState("", variables);
    }

    /**
     * Sends nothing when uid is null; uid "u1" with a new card records "Credit Card:u1-NewCard".
     */
    public void trackFoodPaymentComplete(String uid, boolean isNewCard) {
        if (uid != null) {
            String type = isNewCard ? "-NewCard" : "-SavedCard";
            HashMap<String, String> variables = buildNewHashMap();
            variables.put("&&eVar31", "Credit Card:" + uid + type);
            MobileCore.trackState("", variables);
        }
    }

    /**
     * These food and preferred-name wrappers each send one fixed prop3 text through trackProp3.
     */
    public void trackFoodSignInToContinue() {
        trackProp3("Food Reservation Summary : Sign In To Continue");
    }

    public void trackFoodContinueAsGuest() {
        trackProp3("Food Reservation Summary : Continue as Guest");
    }

    public void trackEditPreferredName() {
        trackProp3("Food Menu:edit-preferred-name");
    }

    public void trackDeletePreferredName() { trackProp3("Food Menu:remove-preferred-name"); }

    /**
     * Changes and returns the same map; a null or empty channel leaves no "channel" key, so any
     * earlier value stays.
     */
    protected HashMap<String, String> setChannel(HashMap<String, String> loggingDataArray, String channel)
    {
        HashMap<String, String> variables = loggingDataArray;

        if (channel != null && !channel.isEmpty()) {
            variables.put("channel", channel);
        }

        return variables;
    }

    /**
     * Adds eVar7 only for a non-empty code; like setChannel it writes into the passed map.
     */
    protected HashMap<String, String> setConfirmationCode(HashMap<String, String> loggingDataArray, String confirmationCode)
    {
        HashMap<String, String> variables = loggingDataArray;

        if (confirmationCode != null && !confirmationCode.isEmpty()) {
            variables.put("eVar7", confirmationCode);
        }

        return variables;
    }


    /**
     * When loyaltyInfo is present, eVar5 is the tier status if that is non-empty, otherwise
     * "STANDARD" if the number is non-empty, otherwise left unset. getTierStatus and getNumber
     * must return non-null values. eVar79 is always written and is empty when there is no status,
     * and eVar6 gets the number even when it is empty.
     */
    protected HashMap<String, String> setLoyaltyInfo(HashMap<String, String> loggingDataArray, LoyaltyInfo loyaltyInfo)
    {
        HashMap<String, String> variables = loggingDataArray;

        if (loyaltyInfo != null)
        {
            if (loyaltyInfo.getTierStatus().length() > 0) {
                variables.put("eVar5", loyaltyInfo.getTierStatus());
            }

            else if (loyaltyInfo.getNumber().length() > 0) {
                variables.put("eVar5", "STANDARD");
            }

            if (loyaltyInfo.getOneWorldTierStatus() != null && loyaltyInfo.getOneWorldTierStatus().length() > 0) {
                variables.put("&&eVar79", loyaltyInfo.getOneWorldTierStatus());
            } else { variables.put("&&eVar79", ""); }

            variables.put("eVar6", loyaltyInfo.getNumber());
        }

        return variables;
    }

    /**
     * Each call reads shared preferences twice and resolves the theme service; the first call on a
     * device also creates and saves the install identifier through getUUID.
     */
    protected HashMap<String, String> buildNewHashMap() {
        HashMap<String, String> variables = new HashMap<>();
        variables.put("eVar8", StringUtils.getVersionName());
        variables.put("eVar10", "Android");
        variables.put("eVar16", getUUID());
        variables.put("&&eVar114", getOptimizelyUUID());
        variables.put("&&eVar167", getCurrentBrandVariable());

        return variables;
    }

    /**
     * Falls back to "AS-Light" when the service or metadata is null, the variable is empty, or any
     * exception is thrown. A null variable therefore also falls back, because isEmpty throws
     * NullPointerException, which the catch handles.
     */
    private String getCurrentBrandVariable() {
        final String DEFAULT_BRAND_VALUE = "AS-Light";

        try {
            ThemeService themeService = KoinJavaComponent.get(ThemeService.class);
            if (themeService == null) {
                return DEFAULT_BRAND_VALUE;
            }

            ThemeMetadata themeMetadata = themeService.getThemeInfo();
            if (themeMetadata == null) {
                return DEFAULT_BRAND_VALUE;
            }

            String brandAnalyticsVariable = themeMetadata.getAnalyticsBrandVariable();
            
            return brandAnalyticsVariable.isEmpty() ? DEFAULT_BRAND_VALUE : brandAnalyticsVariable;
        } catch (Exception e) {
            // Return default value if getting theme info fails
            return DEFAULT_BRAND_VALUE;
        }
    }

    /**
     * Returns an empty string when the preference key is absent; the value is never created here.
     */
    private static String getOptimizelyUUID() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext());
        if (prefs.contains("optimizely_uuid")) {
            return prefs.getString("optimizely_uuid", "");
        }
        return "";
    }

    /**
     * The first call creates a random UUID and saves it with apply, which writes in the
     * background; later calls read the stored value. The "Unknown" default is used only if the key
     * disappears between contains and getString.
     */
    private String getUUID() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext());

        if (prefs.contains("alk-uuid")) {
            return prefs.getString("alk-uuid", "Unknown");
        } else {
            String uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("alk-uuid", uuid);
            editor.apply();
            return uuid;
        }
    }

    /**
     * Case-insensitive "First", "F" or "J" map to "First Class" and every other value, including
     * empty, maps to "Main Cabin"; a null cabin throws NullPointerException.
     */
    private String getCabinDisplayName(String cabin) {
        return (cabin.equalsIgnoreCase("First") || cabin.equalsIgnoreCase("F") || cabin.equalsIgnoreCase("J")) ? "First Class" : "Main Cabin";
    }
}
