package com.solbetix.android.omniture;

public class TrackViewEvent extends TrackPnrEvent {

    /**
     * Starts as the empty string and is replaced by every constructor; a null argument is stored
     * as null.
     */
    private String pageName = "";

    @Override
    protected String getPageName() {
        return pageName;
    }

    /**
     * Page names for the main screens, cards and notifications. Some constant names differ from
     * their values: for example, CHECKIN_FROM_MENU reports "Lookup Reservation" and FEEDBACK
     * reports "Contact - Feedback". Match reports by the string value, not the constant name.
     */
    public static final String LAUNCH = "Launch/Login";
    public static final String MAIN_MENU = "Main Menu";
    public static final String FLIGHT_SCHEDULES = "Flight Schedules";
    public static final String FLIGHT_STATUS = "Flight Status";
    public static final String TRIPS_LIST = "Trips List";
    public static final String FIND_RESERVATION = "Find Reservation";
    public static final String CHECKIN_FROM_MENU = "Lookup Reservation";
    public static final String SELECT_CARRIER = "Select Wireless Carrier";
    public static final String NOTES = "Trip Notes";
    public static final String EDIT_TRIP_NAME = "Edit Trip Name";
    public static final String CAMERA = "Camera";
    public static final String TRIP_PICTURE = "Trip Picture";
    public static final String SEARCH_RESULTS = "Flight Search Results";
    public static final String FLIGHT_DETAILS = "Flight Details";
    public static final String PUSH_NOTIFICATIONS = "Push Notifications";
    public static final String FEEDBACK = "Contact - Feedback";
    public static final String SHARE_ITINERARY = "Share Itinerary";
    public static final String FLIGHT_ALERT = "Flight Alerts Setup";
    public static final String STANDBY_LIST = "Waitlists: Awaiting Seats";
    public static final String UPGRADE_LIST = "Waitlists: Upgrade Seats";
    public static final String STANDBY_LIST_REFRESH = "Waitlists: Awaiting Seats - Refresh";
    public static final String UPGRADE_LIST_REFRESH = "Waitlists: Upgrade Seats - Refresh";
    public static final String CONTACT_US = "Contact Us Main";
    public static final String TRACKING_CARD_FRONT = "Tracking Card";
    public static final String TRACKING_CARD_BACK = "Tracking Card Back";
    public static final String MERCHANDISE_CARD_FRONT = "Merchandising Card";
    public static final String MERCHANDISE_CARD_BACK = "Merchandising Card Back";
    public static final String FLIGHT_CARD_FRONT = "Flight Card";
    public static final String FLIGHT_CARD_BACK = "Flight Card Back";
    public static final String NOTIFICATION_EARLIER_FLIGHT_OPEN = "Earlier Flight Notification Open";
    public static final String NOTIFICATION_EARLIER_FLIGHT_SENT = "Earlier Flight Notification Sent";

    /**
     * Page names for the account, check-in, upgrade, change-flight, bag, seat and food reservation
     * screens. The string is what gets reported, so renaming a constant changes nothing in
     * reports, but editing its value does. TrackUpgradeToFirstClassOfferMadeEvent reuses
     * CHECKIN_UPGRADES_AVAILABLE.
     */
    public static final String LOGIN = "Account Login";
    public static final String SIGNED_IN = "Account - Signed In";
    public static final String CHECKIN_UPGRADES_AVAILABLE = "Checkin Upgrades Available";
    public static final String CHECKIN_UPGRADE_TO_FIRST_CLASS = "Checkin Upgrade to First Class";
    public static final String CHECKIN_UPGRADE_SIGN_IN = "Checkin Upgrade Sign In";
    public static final String CHECKIN_UPGRADE_PAYMENT_INFO = "Checkin Upgrade Payment";
    public static final String SELECT_DEPARTURE = "Select Departure Airport";
    public static final String SELECT_ARRIVAL = "Select Arrival Airport";
    public static final String CHECKIN_CHGFLT_EARLIER = "Checkin Earlier Flight";
    public static final String CHECKIN_CHGFLT_LATER = "Checkin Later Flight";
    public static final String CHECKIN_CHGFLT_PAYMENT_INFO = "Checkin Change Flight Payment";
    public static final String CHECKIN_CHGFLT_PAYMENT_SIGN_IN = "Checkin Change Flight Sign In";
    public static final String MILEAGE_PROGRAM = "Checkin Mileage Program Info";
    public static final String CHOOSE_TRAVELER = "Choose Traveler";
    public static final String CHECKIN_CHOOSE_TRAVELER = "Checkin Choose Traveler";
    public static final String SECURITY_QUESTIONS = "Checkin Security Questions";
    public static final String CHECKIN_MISSING_APIS_DOCUMENTS = "Missing International Document";
    public static final String CHECKIN_MISSING_SECURE_FLIGHT_DOB_GENDER = "Missing DoB & Gender";
    public static final String SEAT_MAP = "Checkin Seatmap";
    public static final String CHECKIN_BAGS = "Checkin Bags View";
    public static final String CHECKIN_BAGS_PAYMENT_SIGN_IN = "Checkin Bag Payment Sign In";
    public static final String CHECKIN_BAGS_PAYMENT_INFO = "Checkin Bag Payment Info";
    public static final String FOOD_RES_SUMMARY_EDIT = "Food Reservation Summary - Edit Reservation";
    public static final String FOOD_RES_SUMMARY = "Food Reservation Summary";
    public static final String CHANGE_SEATS = "View/Change Seats";

    /**
     * Page name only: no channel and no locator, so eVar7 is not written.
     */
    public TrackViewEvent(String pageName) {
        this.pageName = pageName;
    }

    public TrackViewEvent(String pageName, String channel) {
        // Delegates the page name first, then sets the channel on top of it.
        this(pageName);
        this.setChannel(channel);
    }

    public TrackViewEvent(String pageName, String channel, String pnr) {
        // Calls super(pnr) instead of this(pageName), because a constructor may make only one
        // explicit constructor call and the locator must reach TrackPnrEvent. The page name and
        // channel are then set directly, matching what the two-argument form does.
        super(pnr);
        this.pageName = pageName;
        this.setChannel(channel);
    }
}
