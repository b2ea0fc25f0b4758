/*
 * Holds the fixed string values for analytics reporting, grouped into nested static final classes
 * by role: currency and server values, page types and page names, channels, numbered event
 * identifiers and free-text action labels, eVar keys, page-name format pieces, and link-tracking
 * labels. Nothing here runs: there are no methods and no mutable fields, only public static final
 * String literals. Each member is therefore a compile-time constant that Java copies into every
 * class that reads it, so a changed value reaches a caller only after that caller is recompiled.
 * These values can also serve as case labels in a switch statement.
 */
package com.ixleto.android.utils;

/**
 * All the analytics constants used in the application
 * are stored here in this class
 */
public final class AnalyticsConstants {

    /**
     * Currency codes sent with analytics data
     */
    public static final class Currency {
        /**
         * Three-letter ISO 4217 code for the US dollar. It is the only currency value in this
         * class, so a second currency needs a new constant here.
         */
        public static final String USD = "USD";
    }

    /**
     * Server values sent with analytics data
     */
    public static final class Server {
        /**
         * Platform tag made of two lowercase words joined by a colon with no spaces; Java compares
         * strings case-sensitively, so the capitalisation and the colon have to stay exactly as
         * written.
         */
        public static final String MOBILE_ANDROID = "mobile:android";
    }

    /**
     * Page type names used in the app. On analytics these correspond to unique keywords
     * that we can have page events correspond to.
     */
    public static final class PageType {
        /**
         * Casing is mixed in this group: HOME, MENU, SETTINGS, MOBILE_APP and LAUNCH are all
         * lowercase, while SPLASH and ONBOARDING start with a capital, and MOBILE_APP contains a
         * space. Changing the case of any one value produces a string that equals() no longer
         * matches against the old text.
         */
        public static final String HOME        = "home";
        public static final String MENU        = "menu";
        public static final String SETTINGS    = "settings";
        public static final String MOBILE_APP  = "mobile app";
        /**
         * LAUNCH here is lowercase 'launch', whereas PageNameFormat.LAUNCH is 'Launch'. The two
         * are not equal under equals(), so one cannot be swapped for the other.
         */
        public static final String LAUNCH      = "launch";
        /**
         * SPLASH and ONBOARDING hold the same text as PageNameFormat.SPLASH and
         * PageNameFormat.ONBOARDING, but they are separate constants, so editing one leaves the
         * other unchanged.
         */
        public static final String SPLASH      = "Splash";
        public static final String ONBOARDING  = "Onboarding";
    }

    /**
     * Parameter names used as keys in the analytics data
     */
    public static final class ParameterName {
        /**
         * Keys here come in two styles: CURRENCY, PAGE_TYPE, PRODUCTS and SERVER begin with '&&',
         * while ERROR_DESCRIPTION, EVENTS, PURCHASE_ID, STATE and ZIP are bare words. The prefix
         * is part of the string, so dropping it yields a different key.
         */
        public static final String CURRENCY          = "&&currencyCode";
        /**
         * ERROR_DESCRIPTION is the bare 'eVar3', without the '&&' prefix that all six keys in
         * Evars carry, and it sits in this group rather than in Evars.
         */
        public static final String ERROR_DESCRIPTION = "eVar3";
        public static final String EVENTS            = "events";
        public static final String PAGE_TYPE         = "&&pageType";
        public static final String PRODUCTS          = "&&products";
        public static final String PURCHASE_ID       = "purchaseID";
        public static final String SERVER            = "&&server";
        public static final String STATE             = "state";
        public static final String ZIP               = "zip";
    }

    /**
     * Page names used in the app. These page names are verbose for readability
     * and need to be used with Page Type
     */
    public static final class PageName {
        // General App stuff goes here
        public static final String HOME                     = "Home";
        /**
         * MORE_MENU is 'More', the same text as Channel.MORE. The More-prefixed names that follow
         * use 'More: X', with a colon and one space. Four of them, MORE_ABOUT, MORE_SETTINGS,
         * MORE_AIRPORT_MAPS and MORE_HELP_CENTER, equal the LinkTracking constants of the same
         * name character for character; MORE_SELECT_BRAND does not, since
         * LinkTracking.MORE_BRAND_EXPERIENCE drops the word 'Select'.
         */
        public static final String MORE_MENU                = "More";
        public static final String MORE_ABOUT               = "More: About";
        public static final String MORE_SELECT_BRAND        = "More: Select Brand Experience";
        public static final String MORE_SETTINGS            = "More: Settings";
        public static final String MORE_AIRPORT_MAPS        = "More: Airport Maps";
        public static final String MORE_HELP_CENTER         = "More: Help Center";

        // Check in Flow
        public static final String CHECKIN_FROM_MENU = "Lookup Reservation";
        /**
         * Not every value in this flow starts with 'Checkin': SEARCH_RESULTS, PASSENGER_DETAILS,
         * CHANGE_FLIGHT and several below are plain titles, so a prefix match on 'Checkin' would
         * not cover the whole group.
         */
        public static final String SEARCH_RESULTS = "Flight Search Results";
        public static final String PASSENGER_DETAILS = "Passenger Details";

        /**
         * CHECKIN_MILEAGE_PROGRAM holds 'Checkin Passenger Details', which differs from
         * PASSENGER_DETAILS only by the 'Checkin ' prefix. The text never mentions a mileage
         * program, so find these by constant name rather than by their text.
         */
        public static final String CHECKIN_MILEAGE_PROGRAM = "Checkin Passenger Details";
        public static final String ADD_MILEAGE_PROGRAM = "Add mileage program";

        public static final String CHECKIN_ADD_DOMESTIC_LAP_INFANT = "Checkin Add Lap Infant";
        public static final String CHECKIN_ADD_INTERNATIONAL_LAP_INFANT = "Checkin Add International Lap Infant";

        public static final String CHANGE_FLIGHT = "Change Flight";

        public static final String CHECKIN_CHOOSE_TRAVELER = "Checkin Choose Traveler";
        public static final String CHECKIN_MISSING_APIS_DOCUMENTS = "Missing International Document";
        public static final String CHECKIN_MISSING_SECURE_FLIGHT_DOB_GENDER = "Missing DoB & Gender";

        public static final String CHECKIN_BOARDING_PASS = "Checkin Boarding Pass";
        public static final String CARRY_ON_BAG_SIZE_ADVISORY = "Carry-On Bag Size Advisory";

        public static final String CHECKIN_UPGRADE_TO_FIRST_CLASS = "Checkin Upgrade to First Class";
        public static final String CHECKIN_UPGRADES_AVAILABLE = "Checkin Upgrades Available";

        public static final String CHECKIN_VIEW_FIRST_CLASS_SEATMAP = "Checkin View First Class Seat Map";
        public static final String CHECKIN_CHANGE_FLIGHT_SEATMAP = "Checkin Change Flight Seats Preview";

        /**
         * Names and texts pair loosely in this group: CHECKIN_CHGFLT_OPTIONS is 'Change Flight
         * Summary', while CHECKIN_CHGFLT_SUMMARY is 'Confirm Flight Change'. The word Summary
         * therefore sits on different constants in the names and in the texts.
         */
        public static final String CHECKIN_CHGFLT_OPTIONS = "Change Flight Summary";
        public static final String CHECKIN_CHGFLT_CONFIRMATION = "Change Flight Confirmation";
        public static final String CHECKIN_CHGFLT_PAYMENT_SIGN_IN = "Checkin Change Flight Sign In";
        public static final String CHECKIN_CHGFLT_SUMMARY = "Confirm Flight Change";
        public static final String CHECKIN_CHGFLT_PAYMENT_INFO = "Checkin Change Flight Payment";

        /**
         * Bags, upgrade and seats each have a sign-in value and a payment value starting with
         * 'Checkin', but the payment wording differs: 'Bag Payment Info', 'Upgrade Payment' and
         * 'Seating Payment'. Only the seating set adds a summary, CHECKIN_SEAT_SUMMARY.
         */
        public static final String CHECKIN_BAGS = "Checkin Bags View";
        public static final String CHECKIN_BAGS_PAYMENT_SIGN_IN = "Checkin Bag Payment Sign In";
        public static final String CHECKIN_BAGS_PAYMENT_INFO    = "Checkin Bag Payment Info";
        public static final String CHECKIN_UPGRADE_SIGN_IN      = "Checkin Upgrade Sign In";
        public static final String CHECKIN_UPGRADE_PAYMENT_INFO = "Checkin Upgrade Payment";

        public static final String CHECKIN_SEATMAP = "Checkin Seatmap";
        public static final String CHECKIN_SEAT_SIGN_IN    = "Checkin Seating Sign In";
        public static final String CHECKIN_SEAT_PAYMENT_INFO = "Checkin Seating Payment";
        public static final String CHECKIN_SEAT_SUMMARY    = "Checkin Seating Summary";

        public static final String CHANGE_SEATS = "View/Change Seats";

        public static final String FLIGHT_CARD = "Flight Card";
        public static final String TRACKING_CARD = "Tracking Card";

        /**
         * General upgrade flow
         */
        // PC stuff
        public static final String PC_SIGNIN = "PC Sign In";
        /**
         * PC and P+ each have three values, for sign-in, payment and summary. The texts say
         * 'Payment' even though the constants are named BILLING, and the plus sign in the P+ texts
         * is an ordinary character inside the literal.
         */
        public static final String PC_BILLING = "PC Payment";
        public static final String PC_SUMMARY_PAGE = "PC Summary";

        // P+ stuff
        public static final String PPLUS_SIGNIN = "P+ Sign In";
        public static final String PPLUS_BILLING = "P+ Payment";
        public static final String PPLUS_SUMMARY_PAGE = "P+ Summary";

        // Seat upgrade stuff
        public static final String SEATS_SIGN_IN_PAGE = "Seats Sign In";
        /**
         * The seat group has six values against three for PC and for P+, because payment and
         * payment-successful each come in a plain form and a form ending in ' SignedIn'. For
         * example, 'Seats Payment' becomes 'Seats Payment SignedIn'.
         */
        public static final String SEATS_PAYMENT_SIGNEDIN_PAGE = "Seats Payment SignedIn";
        public static final String SEATS_PAYMENT_PAGE = "Seats Payment";
        public static final String SEATS_PAYMENT_SUCCESSFUL_PAGE = "Seats Payment Successful";
        public static final String SEATS_PAYMENT_SUCCESSFUL_SIGNEDIN_PAGE = "Seats Payment Successful SignedIn";
        public static final String SEAT_SUMMARY_PAGE = "Seat Summary";

        /**
         * Each refresh value is its base text with ' - Refresh' appended. For example,
         * STANDBY_LIST 'Waitlists: Awaiting Seats' becomes 'Waitlists: Awaiting Seats - Refresh'.
         * Both lists begin with 'Waitlists: '.
         */
        public static final String STANDBY_LIST = "Waitlists: Awaiting Seats";
        public static final String STANDBY_LIST_REFRESH = "Waitlists: Awaiting Seats - Refresh";

        public static final String UPGRADE_LIST = "Waitlists: Upgrade Seats";
        public static final String UPGRADE_LIST_REFRESH = "Waitlists: Upgrade Seats - Refresh";

        public static final String FIND_RESERVATION = "Find Reservation";
        // Trip list
        public static final String TRIP_LIST = "Trip List";
        // Flight details
        public static final String FLIGHT_DETAILS = "Flight Details";

        // Food reservation
        public static final String FOOD_RES_SUMMARY = "Food Reservation Summary";
        /**
         * The edit value appends ' - Edit Reservation' to FOOD_RES_SUMMARY. The food menu values
         * below are built the same way: 'Food Menu' takes ' - First Class' for the cabin and then
         * ' - Ordering Available'. This makes FOOD_MENU_ORDERING_AVAILABLE_FC 'Food Menu - First
         * Class - Ordering Available'.
         */
        public static final String FOOD_RES_SUMMARY_EDIT = "Food Reservation Summary - Edit Reservation";

        public static final String FOOD_MENU = "Food Menu";
        public static final String FOOD_MENU_ORDERING_AVAILABLE = "Food Menu - Ordering Available";
        public static final String FOOD_MENU_FC = "Food Menu - First Class";
        public static final String FOOD_MENU_ORDERING_AVAILABLE_FC = "Food Menu - First Class - Ordering Available";

        // Account specific stuff goes here
        public static final String LOGIN = "Account Login";
        public static final String SIGNED_IN = "Account - Signed In";
        /**
         * Account texts use different separators: 'Account Login' with a space, 'Account - Signed
         * In' with a spaced hyphen, and 'Account: ...' with a colon. SIGN_IN below is 'MyAccount:
         * Sign In' with no space inside MyAccount, while MILEAGE_PLAN_BOARDROOM_CARD writes 'My
         * Account: ' with one, so these cannot share a common prefix string.
         */
        public static final String ACCOUNT_PAGE = "Account: Payment and Contact info";

        // Menu specific pages
        public static final String FLIGHT_SCHEDULES = "Flight Schedules";
        public static final String FLIGHT_STATUS = "Flight Status";
        public static final String SIGN_IN = "MyAccount: Sign In";
        // Contact flow
        public static final String CONTACT = "Contact - Contact Us";
        /**
         * Contact values use 'Contact - X' with a spaced hyphen, except the last contact constant,
         * which reads 'Contact Us Main : ' with a space before the colon.
         */
        public static final String CONTACT_FEEDBACK = "Contact - Feedback";
        public static final String CONTACT_BAGGAGE = "Contact - Baggage";
        public static final String CONTACT_CARGO = "Contact - Cargo";
        public static final String CONTACT_HOTEL_CAR_VACATIONS = "Contact - Hotel, Car, and Vacations";
        public static final String CONTACT_INTERNATIONAL = "Contact - International";
        public static final String CONTACT_ALASKA_LISTENS = "Contact Us Main : Alaska Listens";
        // Send itinerary
        public static final String SHARE_ITINERARY = "Share Itinerary";
        public static final String ABOUT = "About";
        public static final String PUSH_NOTIFICATIONS = "Push Notifications";

        // Alaska listens specific pages
        public static final String ALASKA_LISTENS_FLIGHT_CARD = "Flight Card : Alaska Listens";

        public static final String EDIT_TRIP_NAME = "Edit Trip Name";

        public static final String MILEAGE_PLAN_BOARDROOM_CARD = "My Account: Display Board Room card";

        // Security questions
        public static final String SECURITY_QUESTIONS = "Checkin Security Questions";
        /**
         * All three security-question texts start with SECURITY_QUESTIONS' text 'Checkin Security
         * Questions'; the other two add ' Pay at Airport' or ' Payment Confirmed', so a startsWith
         * check on the base text matches all three.
         */
        public static final String SECURITY_QUESTIONS_PAYMENT_AT_AIRPORT = "Checkin Security Questions Pay at Airport";
        public static final String SECURITY_QUESTIONS_PAYMENT_CONFIRMED = "Checkin Security Questions Payment Confirmed";

        // Push Notification pages
        public static final String NOTIFICATION_WHATS_NEXT_SENT = "Whats Next Notification Sent";
        /**
         * Each notification kind gets a Sent and an Open text shaped '<kind> Notification Sent' or
         * '<kind> Notification Open'. With two kinds, Whats Next and Earlier Flight, that gives
         * four constants.
         */
        public static final String NOTIFICATION_WHATS_NEXT_OPEN = "Whats Next Notification Open";
        public static final String NOTIFICATION_EARLIER_FLIGHT_SENT = "Earlier Flight Notification Sent";
        public static final String NOTIFICATION_EARLIER_FLIGHT_OPEN = "Earlier Flight Notification Open";

        public static final String TSA_NUMBERS = "TSA Numbers";

        /**
         * Unlike the other page names, this value is a full sentence ending with a period, and the
         * period is part of the string.
         */
        public static final String ERROR_BP_DOCUMENT = "Boarding Pass Error: Document Flight was not found.";

        /**
         * Every EBT value starts with 'EBT : ', with a space on both sides of the colon. That
         * covers the two flight-card values here and the four activity values below.
         */
        public static final String EBT_FROM_FLIGHT_CARD_ACTIVITY_UPDATE = "EBT : Update bag tag";
        public static final String EBT_FROM_FLIGHT_CARD_ACTIVITY_CHECK_IN = "EBT : Check in again";

        public static final String EBT_ACTIVITY = "EBT : Enable bag tag";
        public static final String EBT_ACTIVITY_SUCCESS = "EBT : Success";
        public static final String EBT_ACTIVITY_ERROR_UNSUCCESSFUL = "EBT : Unsuccessful Connection";
        public static final String EBT_ACTIVITY_ERROR_UNABLE = "EBT : Unable to connect";
    }


    /**
     * Nine channel values, all in title case except the all-capitals EBT. MORE equals
     * PageName.MORE_MENU, and CHECKIN is spelled 'Checkin' as one word, matching the start of the
     * check-in page names.
     */
    public static final class Channel {
        public static final String FLIGHT_CARDS = "Flight Cards";
        public static final String TRACK_FLIGHTS = "Track Flights";
        public static final String CHECKIN = "Checkin";
        public static final String MY_ACCOUNT = "My Account";
        public static final String FOOD = "Food";
        public static final String NOTIFICATIONS = "Notifications";
        public static final String MORE = "More";
        public static final String INSTALL = "Install";
        public static final String EBT = "EBT";
    }
    /**
     * All the events are stored here
     */
    public static final class Event {
        /**
         * Event values come in two forms: the word 'event' followed by an unpadded number, such as
         * 'event3' or 'event200', and free-text action labels further down. The numbered ones are
         * not in numeric order; for example, ERROR_SHOWN is 'event5' but comes after 'event16'. No
         * number is used twice in this group, so a lookup by value finds a single constant.
         */
        public static final String MEMBER_SIGN_IN = "event3";
        public static final String ACCOUNT_LOGIN = "event7";
        public static final String ADD_RESERVATION = "event8";
        public static final String SCHEDULE_SEARCH = "event9";
        public static final String STATUS_SEARCH   = "event10";
        public static final String CHECKIN_START   = "event11";
        public static final String CHECKIN_COMPLETE = "event12";
        public static final String ADD_MILEAGEPLAN = "event13";
        public static final String SEAT_CHANGE_SAVE = "event14";
        public static final String CHECKIN_CANCELLED = "event15";
        public static final String VIEW_BOARDING_PASS = "event16";
        public static final String ERROR_SHOWN = "event5";
        public static final String SHARE = "event18";
        public static final String TAP_ON_ABOUT_LINK = "event19";
        public static final String TRIP_REFRESH = "event20";
        public static final String ERROR_MESSAGE_DISPLAYED = "event21";
        public static final String TAP_ON_PHONE_NUMBER = "event24";
        public static final String CHECKIN_BAGS_PAY_AT_AIRPORT = "event27";
        public static final String CHECKIN_PAYMENT_GUEST_CHECKOUT = "event94";
        public static final String CHECKIN_CHANGE_FLIGHT_AVAILABLE = "event92";

        public static final String PC_SEATS_AVAILABLE = "event88";
        public static final String SCHEDULE_CHANGE_MINOR_DISPLAYED = "event81";
        public static final String SCHEDULE_CHANGE_MAJOR_DISPLAYED = "event82";
        public static final String SCHEDULE_CHANGE_MINOR_NOT_NOW = "event83";
        public static final String SCHEDULE_CHANGE_MINOR_VIEW_DETAILS = "event84";
        public static final String SCHEDULE_CHANGE_MAJOR_TEXT_NOW = "event87";
        public static final String SIGN_IN_WITH_DIFFERENT_ACCOUNT = "event73";
        public static final String SIGN_IN_WITH_DIFFERENT_ACCOUNT_CLEAR_DATA = "event74";
        public static final String COMPLIMENTARY_SEAT_UPGRADE = "event75";
        public static final String TAP_AUTH0_SIGN_IN = "event99";
        public static final String ADD_LAP_INFANTS_SUCCESS = "event101";
        public static final String EXIT_ROW_SEATS_AVAILABLE = "event70";
        public static final String EXIT_ROW_SEAT_SELECTED = "event115";
        public static final String SAVER_SEAT_CHANGES_NOT_AVAILABLE = "event116";
        public static final String SAVER_SEAT_TO_BE_ASSIGNED = "event117";

        public static final String EVENT_POST_CHECKIN_ADD_EDIT_BAG = "event200";

        public static final String FOOD_MENU_TAPPABLE = "event53";
        public static final String FOOD_ORDER_SAVE = "event54";
        public static final String FOOD_ORDER_CANCEL = "event55";
        public static final String FOOD_PREORDER_DISABLED = "event56";
        public static final String FOOD_ITEM_SELECTED = "event57";

        public static final String PASSWORD_RESET_LINK_SENT = "event58";
        public static final String USERID_RESET_LINK_SENT = "event60";

        /**
         * The on/off pairs for check-in, flight state and connecting gate use consecutive numbers
         * with on first (61/62, 63/64, 65/66). The marketing pair below reverses this, with on as
         * event126 and off as event125, so a number cannot be inferred from its position in a
         * pair.
         */
        public static final String NOTIFICATION_ON_CHECKIN = "event61";
        public static final String NOTIFICATION_OFF_CHECKIN = "event62";

        public static final String NOTIFICATION_ON_FLIGHT_STATE = "event63";
        public static final String NOTIFICATION_OFF_FLIGHT_STATE = "event64";

        public static final String NOTIFICATION_ON_CONNECTING_GATE = "event65";
        public static final String NOTIFICATION_OFF_CONNECTING_GATE = "event66";

        public static final String NOTIFICATION_ON_MARKETING = "event126";
        public static final String NOTIFICATION_OFF_MARKETING = "event125";

        // Session recording events
        public static final String OPT_IN_SESSION_RECORDING = "event215";
        /**
         * The session recording values use event215, event216 and event218; event217 does not
         * appear anywhere in this class.
         */
        public static final String OPT_OUT_SESSION_RECORDING = "event216";
        public static final String SESSION_RECORDING_DIALOG_SHOWN = "event218";

        /**
         * Add-card and add-billing-address numbers interleave: card start 121, address start 122,
         * card complete 123, address complete 124. Each complete value is therefore its start
         * value plus two.
         */
        public static final String ADD_CARD_START = "event121";
        public static final String ADD_CARD_COMPLETE = "event123";

        public static final String ADD_BILLING_ADDRESS_START = "event122";
        public static final String ADD_BILLING_ADDRESS_COMPLETE = "event124";

        // Account payment and contact info actions
        public static final String ADD_BILLING_ADDRESS = "Account Payment and Contact: add billing address";
        /**
         * From here on, most values are text labels rather than numbered identifiers. Card and
         * billing labels begin 'Account Payment and Contact:', while email and phone labels begin
         * 'Account Payment and Contact info:'. The families differ by that one word, so they
         * cannot share one prefix string.
         */
        public static final String ADD_CARD = "Account Payment and Contact: add card";
        public static final String DELETE_CARD = "Account Payment and Contact: delete card";
        public static final String EDIT_CARD = "Account Payment and Contact: edit card";
        public static final String MAKE_PRIMARY_CARD = "Account Payment and Contact: primary card";
        public static final String ADD_EMAIL = "Account Payment and Contact info: add email";
        public static final String DELETE_EMAIL = "Account Payment and Contact info: delete email";
        public static final String EDIT_EMAIL = "Account Payment and Contact info: edit email";
        public static final String MAKE_PRIMARY_EMAIL = "Account Payment and Contact info: make primary email";
        public static final String ADD_PHONE = "Account Payment and Contact info: add phone";
        public static final String DELETE_PHONE = "Account Payment and Contact info: delete phone";
        public static final String EDIT_PHONE = "Account Payment and Contact info: edit phone";
        public static final String MAKE_PRIMARY_PHONE = "Account Payment and Contact info: make primary phone";

        public static final String ACCOUNT_CARD_PLACEMENT_TAP = "Account - Card placement";
        public static final String ACCOUNT_CARDHOLDER_PLACEMENT_TAP = "Account - Cardholder placement";

        // PC upgrade
        public static final String PC_UPGRADE_RESERVATION = "Upgrade: PC reservation";
        /**
         * Upgrade labels start with 'Upgrade: PC' and decline labels with 'PC seats decline: PC'.
         * Each comes in a reservation variant and a check-in variant.
         */
        public static final String PC_UPGRADE_CHECKIN = "Upgrade: PC check in";
        public static final String PC_UPGRADE_RESERVATION_DECLINE = "PC seats decline: PC reservation ";
        public static final String PC_UPGRADE_CHECKIN_DECLINE = "PC seats decline: PC check in";

        /**
         * Numbered identifiers reappear among the text labels, here and at
         * MAIN_PREFERRED_SEATS_AVAILABLE and BRAND_EXPERIENCE_SELECTION. The form of a value, not
         * its place in the group, tells the two kinds apart.
         */
        public static final String KTN_REDRESS_UPDATE_SUCCESS = "event120";

        // Add to calendar event.
        public static final String ADD_TO_CALENDAR = "add to calendar";

        // Add infant by calling reservations
        public static final String CALL_RES_FOR_ADD_INFANT = "Add infant - call reservations";
        public static final String TRIP_SIGN_IN = "Trips:Sign in";
        public static final String DOCV_SCREEN_PAGE = "Document Verification";
        public static final String HOMESCREEN_DOCV_BUTTON = "Home:Verify Passport";

        public static final String DOCV_AIRSIDE_BUTTON = "Document Verification:Airside";

        public static final String FLIGHT_CARD_CHANGE_FLIGHT = "Flight Card : Change Flight";
        public static final String FLIGHT_CARD_NAME_CLICKED = "Flight Card: Name";
        /**
         * HOME_SCREEN_GENERIC_PARAM ends in a colon with no trailing space. For example, 'Home:'
         * followed by 'Verify Passport' gives 'Home:Verify Passport', which is exactly
         * HOMESCREEN_DOCV_BUTTON.
         */
        public static final String HOME_SCREEN_GENERIC_PARAM = "Home:";

        /**
         * The earlier and later variants differ only in their last word. The flight-card versions
         * go one level deeper: appending ' : Earlier Flight' to FLIGHT_CARD_CHANGE_FLIGHT's
         * 'Flight Card : Change Flight' gives FLIGHT_CARD_CHANGE_EARLIER_FLIGHT exactly.
         */
        public static final String CHECKIN_CHANGE_TO_EARLIER_FLIGHT = "Checkin : Change to Earlier Flight";
        public static final String CHECKIN_CHANGE_TO_LATER_FLIGHT = "Checkin : Change to Later Flight";
        public static final String FLIGHT_CARD_CHANGE_EARLIER_FLIGHT = "Flight Card : Change Flight : Earlier Flight";
        public static final String FLIGHT_CARD_CHANGE_LATER_FLIGHT = "Flight Card : Change Flight : Later Flight";

        // Session replay consent, app review and app update events
        public static final String APP_INSTALL_SESSION_RECORDING_OPT_IN = "Install:Session Replay Consent Accept";
        /**
         * The consent labels combine two moments, Install and Update, with two answers, Accept and
         * Decline, giving four. 'Install:' here has no space after the colon, unlike
         * PageNameFormat.INSTALL_PREFIX, so that prefix followed by a phrase would not reproduce
         * these labels.
         */
        public static final String APP_INSTALL_SESSION_RECORDING_OPT_OUT = "Install:Session Replay Consent Decline";
        public static final String APP_UPDATE_SESSION_RECORDING_OPT_IN = "Update:Session Replay Consent Accept";
        public static final String APP_UPDATE_SESSION_RECORDING_OPT_OUT = "Update:Session Replay Consent Decline";
        /**
         * The review answers are bare phrases with no prefix. For example,
         * PageNameFormat.APP_REVIEW_PREFIX followed by APP_REVIEW_NOT_NOW gives 'App Review: Not
         * Now'.
         */
        public static final String APP_REVIEW_RATE_IT = "Rate It";
        public static final String APP_REVIEW_NOT_NOW = "Not Now";
        public static final String APP_UPDATE_NOW = "Android update : update now";
        public static final String APP_UPDATE_REMIND = "Android update : remind me later";

        public static final String MAIN_PREFERRED_SEATS_AVAILABLE = "event168";

        public static final String TRIP_BOOK_NOW = "Trips:Book now";

        public static final String BRAND_EXPERIENCE_SELECTION = "event234";
        /**
         * Menu labels use three spacings: 'Menu: X', 'Menu : X', and 'Menu:X' as in
         * MENU_VIEW_ACCOUNT and MENU_SIGN_IN. A match on any single form of the prefix covers only
         * some of them.
         */
        public static final String JOIN_ATMOS_REWARDS = "Menu: Join Atmos Rewards";
        public static final String FLIGHT_PASS = " Menu: Flight Pass";
        public static final String MENU_HOTELS = "Menu : Hotels";
        public static final String MENU_TRAVEL_ADVISORIES = "Menu : Travel Advisories";
        public static final String MENU_VIEW_ACCOUNT = "Menu:View account";
        public static final String MENU_SIGN_IN = "Menu:Sign in";
        public static final String MENU_VISA_CARD = "Menu : Alaska Visa Card";
        public static final String MENU_BOARDROOM_LOCATIONS = "Menu : Board Room Location";
        public static final String CONNECT_LYFT = "Menu: Connect Lyft Account";
        public static final String MENU_RECEIPTS = "Menu : Receipts";
        public static final String MENU_CAR_RENTALS = "Menu : Car rentals";
        public static final String MENU_ALASKA_LISTENS = "Menu : Alaska Listens";
        public static final String MENU_ISLAND_GUIDE = "Menu: Island Guide";

        // learn more click for diversion.
        public static final String LEARN_MORE_OUTBOUND_DIVERSION = "Learn more : Outbound diversion";
        public static final String LEARN_MORE_INBOUND_DIVERSION = "Learn more : Inbound diversion";

        /**
         * Most Trips labels use 'Trips:' with no spaces, as TRIP_SIGN_IN and TRIP_BOOK_NOW above
         * do. The two reservation menu labels below use 'Trips : ' with spaces.
         */
        public static final String TRIP_FAB = "Trips:FAB";
        public static final String TRIP_FAB_CLOSE = "Trips:Close";
        public static final String TRIP_ADD_TRIP = "Trips:Add trip";
        public static final String TRIP_TRACK_FLIGHT = "Trips:Track flight";

        public static final String LEARN_MORE_WHATS_NEXT = "Push Notifications : Whats Next - Learn More";
        public static final String LEARN_MORE_EARLIER_FLIGHT = "Push Notifications : Earlier Flight - Learn More";

        /**
         * Flight-card labels appear with three spacings: 'Flight Card:Change Reservation' here,
         * 'Flight Card: Name' in FLIGHT_CARD_NAME_CLICKED, and 'Flight Card : ' in
         * FLIGHT_CARD_CHANGE_FLIGHT and EBT_CLICK_FROM_FLIGHT_CARD.
         */
        public static final String FLIGHT_CARD_CHANGE_RESERVATION = "Flight Card:Change Reservation";

        public static final String TRIP_CHANGE_RESERVATION  = "Trips : Menu change reservation";
        public static final String TRIP_CANCEL_RESERVATION  = "Trips : Menu cancel reservation";

        public static final String MESSAGE_CENTER_INDICATOR_TAP  = "Message Center: Indicator Tap";
        public static final String MESSAGE_CENTER_MESSAGE_TAP  = "Message Center: Message Tap";

        public static final String CHECKIN_SDC_VIEW_SEATS = "Checkin : SDC View Seats";
        public static final String CHECKIN_SDC_VIEW_SEATS_DONE = "Checkin : SDC View Seats Done";
        public static final String PASSENGER_ADD_SSR  = "Passenger Details: Add SSR";
        public static final String PASSENGER_EDIT_SSR  = "Passenger Details: Edit SSR";

        /**
         * A single lowercase word, neither an 'event' number nor a colon-separated label. It also
         * differs from ParameterName.PURCHASE_ID, which is 'purchaseID'.
         */
        public static final String PURCHASE = "purchase";

        public static final String EBT_CLICK_FROM_FLIGHT_CARD = "Flight Card : EBT";

    }

    /**
     * Holds a single value, 'Credit Card', with capitals and a space. No field in this class ties
     * it to a particular Evars key.
     */
    public static final class EvarsValue {
        public static final String CREDIT_CARD = "Credit Card";
    }

    /**
     * Evars are stored here
     */
    public static final class Evars {
        /**
         * Every key here is '&&eVar' followed by a number. The numbers are not in order
         * (SDC_PATH's 70 comes after BRAND's 167), and none repeats.
         */
        public static final String CARD_SAVED = "&&eVar31";
        public static final String FOOD_PREORDER_DISABLE_REASON = "&&eVar58";
        public static final String CABIN_TYPE_FOR_FOOD = "&&eVar59";
        public static final String FOOD_PREORDER_FLIGHT_DETAILS = "&&eVar60";
        public static final String BRAND = "&&eVar167";
        public static final String SDC_PATH = "&&eVar70";
    }

    /**
     * Text formatted constants for the PageName and PageType values
     */
    public static final class PageNameFormat {
        /**
         * Both prefixes end with a colon and a space, so concatenation needs no separator. For
         * example, INSTALL_PREFIX + SPLASH gives 'Install: Splash', and INSTALL_PREFIX +
         * SELECT_BRAND_EXPERIENCE gives 'Install: Select Brand Experience'.
         */
        public static final String INSTALL_PREFIX    = "Install: ";
        public static final String APP_REVIEW_PREFIX = "App Review: ";

        public static final String SPLASH                  = "Splash";
        public static final String LAUNCH                  = "Launch";
        public static final String ONBOARDING              = "Onboarding";
        public static final String SELECT_BRAND_EXPERIENCE = "Select Brand Experience";
    }

    /**
     * Link tracking events i.e. the trackLink block values for the app events
     */
    public static final class LinkTracking {
        /**
         * Labels follow 'Section: Action' with one space after the colon. Related labels cross
         * sections: 'About: Passenger Rights Canada' sits under About, while the same phrase then
         * serves as the section in 'Passenger Rights Canada: Ok' and 'Passenger Rights Canada:
         * View'.
         */
        public static final String ABOUT_PASSENGER_RIGHTS_CANADA   = "About: Passenger Rights Canada";
        public static final String ABOUT_DELETE_ACCOUNT            = "About: Delete Account";

        /**
         * Ends in a colon and a space, so appending any text T yields 'Airport map: T'. Only
         * 'Airport' is capitalised, whereas PageName.MORE_AIRPORT_MAPS reads 'More: Airport Maps'.
         */
        public static final String AIRPORT_MAP_PREFIX = "Airport map: ";

        public static final String HELP_CENTER_APP_FEEDBACK        = "Help Center: App Feedback";
        public static final String HELP_CENTER_RESERVATIONS        = "Help Center: Reservations";
        public static final String HELP_CENTER_CUSTOMER_CARE       = "Help Center: Customer Care";
        public static final String HELP_CENTER_BAGGAGE             = "Help Center: Baggage";
        public static final String HELP_CENTER_CARGO               = "Help Center: Cargo";
        public static final String HELP_CENTER_HOTEL_CAR_VACATIONS = "Help Center: Hotel Car Vacations";
        public static final String HELP_CENTER_INTERNATIONAL       = "Help Center: International";

        public static final String SETTINGS_EBT                    = "Settings: EBT";
        public static final String SETTINGS_APP_NOTIFICATIONS      = "Settings: App Notifications";

        public static final String PASSENGER_RIGHTS_OK             = "Passenger Rights Canada: Ok";
        public static final String PASSENGER_RIGHTS_VIEW           = "Passenger Rights Canada: View";

        public static final String DELETE_ACCOUNT_CANCEL           = "Delete Account: Cancel";
        public static final String DELETE_ACCOUNT_CONTINUE         = "Delete Account: Continue";

        /**
         * INSTALL_ONBOARDING_SKIP equals PageNameFormat.INSTALL_PREFIX + 'Onboarding Skip', and
         * INSTALL_BRAND_SELECTION_CONTINUE also starts with that prefix. MORE_BRAND_SELECTION_DONE
         * uses 'More: ' instead.
         */
        public static final String INSTALL_ONBOARDING_SKIP         = "Install: Onboarding Skip";
        public static final String INSTALL_BRAND_SELECTION_CONTINUE= "Install: Brand Selection Continue";
        public static final String MORE_BRAND_SELECTION_DONE       = "More: Brand Selection Done";

        /**
         * Starts with 'Home: ', including a space, unlike Event.HOME_SCREEN_GENERIC_PARAM, which
         * is 'Home:' with none.
         */
        public static final String HOME_MORE_MENU                  = "Home: More Menu";

        /**
         * The More labels run in alphabetical order of the text after 'More: ', ignoring case
         * ('Flight feedback' comes before 'Flight Pass'). MORE_FLIGHT_FEEDBACK is the only one
         * here with a lowercase second word.
         */
        public static final String MORE_ABOUT                       = "More: About";
        public static final String MORE_ADD_RESERVATION             = "More: Add Reservation";
        public static final String MORE_AIRPORT_MAPS                = "More: Airport Maps";
        public static final String MORE_BAGGAGE                     = "More: Baggage";
        public static final String MORE_BRAND_EXPERIENCE            = "More: Brand Experience";
        public static final String MORE_CAR_RENTALS                 = "More: Car Rentals";
        public static final String MORE_CHECK_IN                    = "More: Check In";
        public static final String MORE_FLIGHT_FEEDBACK             = "More: Flight feedback";
        public static final String MORE_FLIGHT_PASS                 = "More: Flight Pass";
        public static final String MORE_FLIGHT_SCHEDULES            = "More: Flight Schedules";
        public static final String MORE_FLIGHT_STATUS               = "More: Flight Status";
        public static final String MORE_HELP_CENTER                 = "More: Help Center";
        public static final String MORE_HOTELS                      = "More: Hotels";
        public static final String MORE_INFLIGHT_ENTERTAINMENT      = "More: Inflight Entertainment";
        public static final String MORE_ISLAND_GUIDE                = "More: Island Guide";
        public static final String MORE_JOIN_ATMOS_REWARDS          = "More: Join Atmos Rewards";
        public static final String MORE_LOUNGE_LOCATIONS            = "More: Lounge Locations";
        public static final String MORE_RECEIPTS                    = "More: Receipts";
        public static final String MORE_SETTINGS                    = "More: Settings";
        public static final String MORE_TRAVEL_ADVISORIES           = "More: Travel Advisories";

    }
}
