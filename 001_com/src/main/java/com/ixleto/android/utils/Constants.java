/*
 * Holds the app's shared constants, grouped into nested classes: network headers and endpoints,
 * JSON member names, remote-config and preference keys, intent extras and request codes, exception
 * codes and time spans. Nearly all fields are compile-time constants, which the Java compiler
 * copies into every class that reads them, so a changed value reaches other classes only once
 * those classes are recompiled. Two static helpers build values at call time. One returns a fresh
 * map from airline-code keys to drawable ids. The other joins a link path to a base address chosen
 * by the path's prefix, and for one prefix it asks the Koin container for the theme service. Two
 * fields in the analytics group are not final and can be reassigned at run time; every other field
 * is final.
 */
package com.ixleto.android.utils;

import com.ixleto.android.R;
import com.ixleto.android.theme.ThemeService;

import java.util.HashMap;
import java.util.List;

import org.koin.java.KoinJavaComponent;

/**
 * The suppression covers every member and nested class below, so the compiler and lint report no
 * warnings for any declaration here. It does not reach code in other classes, so a class elsewhere
 * that reads the deprecated MY_TRIPS still gets the deprecation warning.
 */
@SuppressWarnings("all")
public final class Constants {
    public static final String EMPTY_STRING = "";
    public static final String USER_GROUP = "MobileApp";
    /**
     * The word is capitalised, and String.equals is case-sensitive, so a lower-case none from
     * another source matches only through equalsIgnoreCase.
     */
    public static final String NONE = "None";
    /**
     * The placeholder is two dashes, while DASH further down is a single dash, so a check against
     * one of them never matches the other.
     */
    public static final String NO_AVAILABLE_DATA = "--";

    /**
     * Kept as a two-digit String, so comparisons against it are text comparisons on characters. A
     * card number string with a space or separator in front would not start with these two digits,
     * while a parsed number would lose digit positions altogether.
     */
    public static final String COMMERCIAL_CARD_STARTING_NUM = "27";
    /**
     * These two are boxed Integer objects, not int. Unlike the String and int fields here they are
     * not compile-time constants, are read at run time, and cannot serve as switch case labels.
     * Comparing one with an int unboxes it, while comparing two Integer references with == tests
     * identity. The values -1 and 0 lie inside the range Integer.valueOf caches, so autoboxed -1
     * and 0 refer to these same instances.
     */
    public static final Integer ARRAY_HAS_NO_DATA = -1;
    public static final Integer ARRAY_FIRST_INDEX = 0;
    /**
     * NO_RESOURCE refers to the very same Integer object as ARRAY_HAS_NO_DATA, so both read -1. -1
     * lies below every valid array index, so it can mark a missing entry without colliding with
     * index 0, which ARRAY_FIRST_INDEX holds.
     */
    public static final Integer NO_RESOURCE = ARRAY_HAS_NO_DATA;

    /**
     * Both check-in change-flight extra values start with chgflt_, so they cannot clash with the
     * checkin_payment_ keys further down, which share a prefix among themselves.
     */
    public static final String CHECKIN_CHGFLT_SELECTED_INDEX_EXTRA =
            "chgflt_selected_index";
    /**
     * A primitive int set to -1: the same number as ARRAY_HAS_NO_DATA, but a separate constant
     * variable, so changing one leaves the other alone. -1 is below every valid list position, so
     * it can stand for nothing selected without colliding with position 0.
     */
    public static final int CHECKIN_CHGFLT_DEFAULT_SELECTED_INDEX = -1;
    public static final String CHECKIN_SELECTED_OFFER_TYPE =
            "chgflt_selected_offer_type";

    /**
     * Two-letter carrier designators, compared as case-sensitive text. These three, in this order,
     * make up the immutable list built with List.of just below. On that list, add or remove throws
     * UnsupportedOperationException, and contains(null) throws NullPointerException, so check a
     * possibly null code before testing membership.
     */
    public static final String ALASKA_AIRLINES_CODE = "AS";
    public static final String HORIZON_AIRLINES_CODE = "QX";
    public static final String SKYWEST_AIRLINES_CODE = "OO";
    /**
     * Both prefixes are upper-case phrases with single spaces inside. A startsWith test against
     * them is case-sensitive and needs the same spacing in the text being checked.
     */
    public static final String BOARDING_PASS_PREFIX = "BOARDING PASS";
    public static final String AIRPORT_DOCUMENTS_PREFIX = "AIRPORT SERVICE DOCUMENT";

    public static final String ALASKA_AIRLINES_NAME = "Alaska";
    /**
     * The equipment code is a three-character String whose first character is a digit. It is
     * matched with equals as text, never numerically, so a code read as a number would not compare
     * equal to it.
     */
    public static final String ANCILLARY_REQUEST_EQUIPMENT_CODE = "73H";

    // Alaska airline operated airline codes
    public static final List<String> ALASKA_AIRLINE_OPERATED_CODES_ASHA =
            List.of(ALASKA_AIRLINES_CODE, HORIZON_AIRLINES_CODE, SKYWEST_AIRLINES_CODE);

    // For Network call
    public static final String CUSTOM_USER_AGENT = "ALKApp/Android";
    /**
     * The value ends in a hyphen with nothing after it, so code that appends a build string X
     * produces one token, ending in Android-X, with no space. The custom user-agent value above
     * ends without a separator. Headers.USER_AGENT holds the header name under which such values
     * are sent.
     */
    public static final String API_USER_AGENT = "Alaska Airlines for Android-";
    /**
     * A custom header name with an X- prefix. HTTP treats header names as case-insensitive, so a
     * server reads it regardless of case. API_HEADER_EXPIRES names the standard Expires header.
     */
    public static final String API_HEADER_AUTH_TOKEN = "X-UserAuthToken";
    public static final String API_HEADER_EXPIRES = "Expires";

    // Check in
    public static final String CHECKIN_PAYMENT_WILL_SEND_EMAIL_EXTRA =
            "checkin_payment_willsendemail";
    public static final String CHECKIN_PFB_OMNITURE_EVENT_EXTRA =
            "checkin_pfb_omniture_event";
    /**
     * The billing extras share the checkin_payment_ prefix with the neighbouring payment keys.
     * Intent and Bundle lookups match the stored value, not the Java name, and they are
     * case-sensitive.
     */
    public static final String CHECKIN_PAYMENT_BILLING_ZIP_EXTRA =
            "checkin_payment_billing_zip";
    public static final String CHECKIN_PAYMENT_BILLING_STATE_EXTRA =
            "checkin_payment_billing_state";
    public static final String CHECKIN_PAYMENT_UPGRADE_TOTAL_EXTRA =
            "checkin_payment_upgrade_total";
    /**
     * The value spells the count as the digit 4 (last4digits) while the Java name spells
     * LASTFOURDIGITS, so a key typed from the Java name would not match. Copy the value from here.
     */
    public static final String CHECKIN_PAYMENT_CC_LASTFOURDIGITS =
            "checkin_payment_cc_last4digits";


    /**
     * PERIOD, DASH and SPACE are one-character Strings, not chars, so + joins them as text. Passed
     * to String.split, PERIOD is read as a regular expression that matches any character, so
     * splitting on it needs Pattern.quote.
     */
    public static final String PERIOD = ".";
    public static final String DASH = "-";
    public static final String SPACE = " ";
    // URI schemes for SMS and phone
    public static final String PROTOCOL_SMSTO = "smsto:";
    /**
     * Both scheme strings include the trailing colon, so a number is appended directly with
     * nothing in between: tel: followed by the digits. Uri.parse of the result gives the tel or
     * smsto scheme.
     */
    public static final String PROTOCOL_TELEPHONE = "tel:";

    /**
     * PN and TN are upper-case two-letter codes, and String equality against them is
     * case-sensitive, so a lower-case pn or tn arriving from elsewhere does not match.
     */
    public static final String LOYALTY_DISPLAY_FORMAT_PROGRAM = "PN";
    public static final String LOYALTY_DISPLAY_FORMAT_TIER = "TN";

    /**
     * Marked deprecated, so any class outside this one that reads MY_TRIPS gets a compiler
     * deprecation warning. MY_TRIPS_V2 holds different text, so anything stored or routed under
     * the older value is not found under the newer one.
     */
    @Deprecated()
    public static final String MY_TRIPS = "my_trips";
    public static final String MY_TRIPS_V2 = "trips";

    public static final String DEFAULT_BRAND_VARIABLE = "AS-Light";
    public static final String COUNTRY_LIST_TYPE_PHONE = "phone";
    public static final String COUNTRY_LIST_TYPE_NORMAL = "";
    public static final String COUNTRY_CODE_UNITED_STATES = "US";
    /**
     * NEW_CREDIT_CARD_ID and NEW_PHONE_CODE hold identical text, so an equality check on a value
     * cannot tell which of the two produced it. They are separate only by name.
     */
    public static final String NEW_CREDIT_CARD_ID = "NEW";
    public static final String NEW_PHONE_CODE = "NEW";

    /**
     * ALLOW_FCAA and RemoteConfigKeys.FCAA_ENABLED use different words and separators (an
     * underscore here, a hyphen there), so they are distinct keys, and a value stored under one is
     * not read through the other.
     */
    public static final String ALLOW_FCAA = "allow_fcaa";
    /**
     * The throttle values are the text forms of booleans, so Boolean.parseBoolean maps ON to true
     * and OFF to false. parseBoolean ignores case but not whitespace: TRUE parses to true, but
     * true with a trailing space parses to false, the same result as OFF.
     */
    public static final String BOARDING_PASS_THROTTLE_OFF = "false";
    public static final String BOARDING_PASS_THROTTLE_ON = "true";
    public static final boolean DEFAULT_VALUE_EARLIER_FLIGHT = true;
    /**
     * The document-type values are lower case with no separators; permanentresident, for example,
     * is one word. Comparisons with them are case-sensitive unless the caller uses
     * equalsIgnoreCase.
     */
    public static final String DOCTYPE_VALUE_OTHER = "other";
    public static final String DOCTYPE_VALUE_PASSPORT = "passport";
    public static final String DOCTYPE_VALUE_PERMRESIDENT = "permanentresident";
    /**
     * This is the exact suffix on eight of the nine keys in getLogoMapAirlineCodes. Appending it
     * to an airline code builds the lookup key, so AA plus -st gives AA-st.
     */
    public static final String LOGO_SCHEDULE_TRACKING_SUFFIX = "-st";
    /**
     * The status texts keep their own capitalisation, with On time using a lower-case t and a
     * single space. equals against a differently cased or spaced status does not match.
     */
    public static final String STATUS_ARRIVED = "Arrived";
    public static final String STATUS_DEPARTED = "Departed";
    public static final String STATUS_ON_TIME = "On time";

    // Airline logos keyed by airline code; "-st" keys are the schedule tracking variants
    public static HashMap<String, Integer> getLogoMapAirlineCodes() {
        // Each call allocates and fills a new HashMap, so a caller may change the map it receives
        // without affecting later calls; the cost is nine puts per call. Values are int drawable
        // ids from the generated R class, boxed to Integer. Lookups go by exact key: AS-st yields
        // the schedule-tracking logo, and a key with no entry, such as XX-st, gets null from get.
        // Use getOrDefault or a null check before unboxing, since unboxing null throws
        // NullPointerException.
        HashMap<String, Integer> map = new HashMap<>();
        // AS is the only key without the -st suffix. A lookup on the bare code of any other
        // airline therefore returns null, even when that airline's -st entry exists.
        map.put("AS", R.drawable.logo_alaska_front_card);
        map.put("AS-st", R.drawable.st_alaska_air);
        map.put("AA-st", R.drawable.st_american_air);
        map.put("BA-st", R.drawable.st_british_air);
        map.put("FI-st", R.drawable.st_icelandair);
        map.put("KS-st", R.drawable.st_penair);
        map.put("7H-st", R.drawable.st_ravn_alaska);
        map.put("QF-st", R.drawable.st_qantas);
        map.put("HA-st", R.drawable.st_hawaii);
        return map;
    }

    // Next Flight Module
    public static class NextFlightModule {
        /**
         * The private constructor keeps this holder from being instantiated; its fields are read
         * statically through the class name.
         */
        private NextFlightModule() {
        }

        /**
         * BANNER_FILE_NAME begins with an underscore, so it works as a suffix: PLACEHOLDER_BANNER
         * is exactly placeholder followed by it. TAIL_LOGO_FILE_NAME ends with an underscore, and
         * DEFAULT_TAIL_LOGO equals it followed by as. A name built from that prefix plus a
         * lower-case two-letter code therefore has the same shape as the default.
         */
        public static final String BANNER_FILE_NAME = "_flight_banner";
        public static final String TAIL_LOGO_FILE_NAME = "tail_logo_";
        public static final String DEFAULT_TAIL_LOGO = "tail_logo_as";
        /**
         * drawable is the resource type name Android uses for drawables. Resources.getIdentifier
         * takes such a type as its defType argument and returns 0 when no resource with that name
         * and type exists.
         */
        public static final String DRAWABLE_DEF_TYPE = "drawable";

        /**
         * Android requires file-based resource names to use only lower-case letters, digits and
         * underscores. Every part in this class keeps to that form, so a name assembled from these
         * parts is valid as long as the inserted code is too.
         */
        public static final String PLACEHOLDER_BANNER = "placeholder_flight_banner";
    }

    public static class CheckinExceptionItems {
        /**
         * The value is one PascalCase word with no spaces; any match against it is exact and
         * case-sensitive.
         */
        public static final String CONTACT_TRACING = "CheckinContactTracingRequired";
    }

    // Channel ids.
    public static class ChannelIds {
        /**
         * A notification channel id. On Android versions with notification channels, a
         * notification posted to an id that was never created is not shown. After a channel is
         * created the app cannot change its importance, so changing this string creates a separate
         * channel rather than editing the old one.
         */
        public static final String BASIC_ALERTS = "basic.alerts";
    }

    // Job ids.
    public static class JobIds {
        /**
         * Job ids identify scheduled jobs within the app, and scheduling a second job with the
         * same id replaces the first. 1001 must therefore stay unique among the app's job ids.
         */
        public static final int UA_PUSH_PROCESSING = 1001;
    }

    /**
     * Three distinct int codes, 0 to 2. Being constant ints, they can serve as switch case labels,
     * and a stored number outside 0..2 matches none of them.
     */
    public static class EnvironmentValues {
        public static final int QA = 0;
        public static final int TEST = 1;
        public static final int PROD = 2;
    }

    /**
     * The tags keep mixed case, as in MyAccount and NLCfood. Passed to
     * ExternalLinks.getMileagePlanSignUpWithCIDTag, FOOD yields the cid value
     * mobappandroid-food-JoinNow, with the tag's case unchanged.
     */
    public static class SignUpTag {
        public static final String FOOD = "food";
        public static final String MY_ACCOUNT = "MyAccount";
        public static final String NLC_FOOD = "NLCfood";
    }

    public static class AdobeAnalytics {
        /**
         * The two report-suite ids and the dotted configuration key name are final constants,
         * unlike APP_ID_DEV and APP_ID below.
         */
        public static final String ADOBE_ANALYTICS_REPORT_SUITE_ID_DEV = "<ADOBE_REPORT_SUITE_ID_DEV>";
        public static final String ADOBE_ANALYTICS_REPORT_SUITE_KEY = "analytics.rsids";
        public static final String ADOBE_ANALYTICS_REPORT_SUITE_ID_PROD = "<ADOBE_REPORT_SUITE_ID_PROD>";
        /**
         * APP_ID_DEV and APP_ID are static fields without final, so they are not compile-time
         * constants and are not copied into reading classes. Every reader sees whatever value was
         * last assigned at run time.
         */
        public static String APP_ID_DEV =
                "<ADOBE_LAUNCH_APP_ID_DEV>";
        public static String APP_ID =
                "<ADOBE_LAUNCH_APP_ID>";
    }

    public static class Headers {
        /**
         * Header names are sent exactly as written here; HTTP matches header names without regard
         * to case. MY_ACCOUNT_GUID and ALASKA_LOYALTY_NUMBER are custom names without the X-
         * prefix that API_HEADER_AUTH_TOKEN carries.
         */
        public static final String USER_AGENT = "User-Agent";
        public static final String AUTHORIZATION = "Authorization";
        public static final String APIM_AUTH = "Ocp-Apim-Subscription-Key";
        public static final String ALASKA_LOYALTY_NUMBER = "AlaskaLoyaltyNumber";

        public static final String MY_ACCOUNT_GUID = "MyAccountGuid";

    }

    public static class ExternalLinks {
        /**
         * Entries come in three shapes: full addresses starting with a scheme, paths starting with
         * weblink/, and paths starting with appredirect/. getAppredirectLinkWithEnv puts a base in
         * front of whatever it gets, so a full address passed to it ends up behind the mobile-site
         * base. Only the path entries come out of it as complete addresses.
         */
        public static final String BaggageInformation = "https://www.airline.example/content/travel-info/baggage/overview?lid=mobapp-Baggage:Baggage Information";
        /**
         * A weblink/ path, so getAppredirectLinkWithEnv resolves it against the theme's web base
         * URL: a theme base B gives B/weblink/lounge/locations.
         */
        public static final String BoardroomLocations = "weblink/lounge/locations";
        /**
         * BookCar and CarRentals differ only in prefix, so the appredirect/ form goes to the
         * mobile-site base and the weblink/ form to the theme base. Hotels further down holds the
         * same weblink/ path as BookHotel, so both produce the same link.
         */
        public static final String BookCar = "appredirect/bookcar";
        public static final String BookHotel = "weblink/bookhotel";
        public static final String CarRentals = "weblink/bookcar";
        public static final String ConnectLyft = "appredirect/alaskalyft";
        public static final String ContactBaggage = "weblink/contact/baggage";
        public static final String ContactCargo = "weblink/contact/cargo";
        public static final String ContactHotelCarVacations = "weblink/contact/hotelcarandvacations";
        public static final String ContactInternational = "weblink/contact/international";
        public static final String DigitalVerification = "https://www.airline.example/verify";
        public static final String FeedbackTrip = "http://www.airline-feedback.example";
        /**
         * FeedbackTripDeepLink is an appredirect/ path, so it gets the mobile-site base, while
         * FeedbackTrip above is already a full address.
         */
        public static final String FeedbackTripDeepLink = "appredirect/alaskalistens";
        public static final String FlightPass = "weblink/flightpass";
        public static final String FromBayAreaDiversionInfo = "appredirect/diversionfrombayarea";
        public static final String FullSite = "https://www.airline.example/?SITE_PREF=full";
        /**
         * The partner check-in, manage-trip and seat-selection entries come in production and test
         * pairs that differ only by a test label in the host. Nothing in this class chooses
         * between them, so the caller decides which one applies.
         */
        public static final String HAWAIIAN_CHECK_IN_TEST_URL = "https://checkin.test.partner-airline.example/";
        public static final String HAWAIIAN_CHECK_IN_URL = "https://checkin.partner-airline.example/";
        public static final String HAWAIIAN_MANAGE_TRIP_TEST_URL = "https://mytrips.test.partner-airline.example/itinerary";
        public static final String HAWAIIAN_MANAGE_TRIP_URL = "https://mytrips.partner-airline.example/itinerary";
        public static final String HAWAIIAN_SELECT_SEATS_TEST_URL = "https://mytrips.test.partner-airline.example/itinerary";
        public static final String HAWAIIAN_SELECT_SEATS_URL = "https://mytrips.partner-airline.example/itinerary";
        public static final String Hotels = "weblink/bookhotel";
        public static final String InFlightEntertainment = "weblink/inflightentertainment";
        public static final String IslandGuide = "https://www.partner-airline.example/content/island-guide";
        public static final String MishandledBaggage = "weblink/mishandledbaggage";
        public static final String NextStopLearnMore = "https://www.airline.example/content/mileage-plan/membership-benefits?lid=elite-benefits:airline?lid=learn-more:next-stop";
        public static final String PRECHECK_FAQ = "https://www.airline.example/weblink/tsa-pre-check-faqs";
        public static final String PrivacyPolicy = "weblink/legal/privacy-policy";
        public static final String Receipts = "weblink/receipts";
        public static final String ToBayAreaDiversionInfo = "weblink/diversiontobayarea";
        public static final String TravelAdvisories = "weblink/traveladvisories";
        /**
         * VisaCardDEBUG is a full address on a QA host, while VisaCardPROD is a weblink/ path.
         * Only the production entry gets its base from the theme service; passing the debug entry
         * to getAppredirectLinkWithEnv would prefix it with the mobile-site base, so it is used
         * directly.
         */
        public static final String VisaCardDEBUG = "https://mow-qa.airline.example/visaredirect/android";
        public static final String VisaCardPROD = "weblink/credit-card";
        public static final String WalletTransactions = "https://www.airline.example/betaaccount/wallet?lid=wallet-mobapp";
        /**
         * An appredirect/ path, so it resolves against the fixed mobile-site base and never
         * consults the theme service.
         */
        public static final String WheelchairInformationFormProd = "appredirect/wheelchairinformationform";

        // "weblink/" paths use the theme's web base URL, falling back to the default site when
        // the theme service is not available; all other paths use the mobile site.
        public static String getAppredirectLinkWithEnv(String path) {
            // baseUrl is assigned on every branch before use. In the weblink/ branch the default
            // is set before the try, so a lookup that throws leaves a usable base in place. An
            // unassigned local at the return would not compile.
            String baseUrl;
            // The check is case-sensitive and anchored at the start: weblink/receipts takes this
            // branch, but Weblink/receipts or /weblink/receipts falls through to the mobile-site
            // base. A null path throws NullPointerException here.
            if (path.startsWith("weblink/")) {
                baseUrl = "https://www.airline.example/";
                // The Koin lookup runs on every call, with no cached result. Only
                // IllegalStateException is caught, which Koin throws when its container has not
                // been started. Any other exception from the lookup or from getWebBaseUrl reaches
                // the caller.
                try {
                    // One slash is added after the theme's base, so a base B with path
                    // weblink/receipts gives B/weblink/receipts. A base that already ends in a
                    // slash gives two slashes in a row. A null base becomes the text null through
                    // string concatenation.
                    baseUrl = ((ThemeService) KoinJavaComponent.get(ThemeService.class)).getWebBaseUrl() + "/";
                } catch (IllegalStateException e) {
                }
            } else {
                // Every path that does not start with weblink/ is joined to this fixed mobile-site
                // base. That includes appredirect/ paths and full addresses, so
                // appredirect/bookcar becomes this base followed by appredirect/bookcar.
                baseUrl = "https://m.airline.example/";
            }
            // Plain concatenation with no encoding or slash handling, so a path that starts with a
            // slash produces two slashes after the host.
            return baseUrl + path;
        }

        /**
         * Inserts the tag between a fixed cid prefix and a -JoinNow suffix, so tag food gives the
         * cid value mobappandroid-food-JoinNow. The tag is concatenated as-is: it is not
         * URL-encoded, and a null tag becomes the text null.
         */
        public static String getMileagePlanSignUpWithCIDTag(String tag) {
            return "https://m.airline.example/account/joinmileageplan?cid=mobappandroid-" + tag + "-JoinNow";
        }
    }

    /**
     * TierStatuses and the other groups declared as plain class rather than static class are inner
     * classes. They may still hold these static fields because each is a compile-time constant,
     * and callers write Constants.TierStatuses.Gold with no enclosing instance. A static field
     * whose initializer is not a constant expression is rejected in an inner class on older Java
     * language levels.
     */
    public class TierStatuses {
        /**
         * Each name here except Standard has a partner of the same Java name in
         * TierStatusResponses holding a longer form: Gold against MVP Gold, Gold100K against MVP
         * Gold 100K. Only MVP is spelled the same in both groups, and Standard has no partner
         * there.
         */
        public static final String Gold = "Gold";
        public static final String Gold100K = "Gold100K";
        public static final String Gold75K = "Gold75K";
        public static final String MVP = "MVP";
        public static final String Standard = "Standard";
    }

    public class TierStatusResponses {
        /**
         * The values contain spaces and digits, so matching a received string needs the exact
         * spacing and case, as in MVP Gold 75K with single spaces.
         */
        public static final String Gold = "MVP Gold";
        public static final String Gold100K = "MVP Gold 100K";
        public static final String Gold75K = "MVP Gold 75K";
        public static final String MVP = "MVP";
    }

    public class AtmosTierNames {
        /**
         * All four values share the same first word and differ only after the space, so code that
         * compares only the first word cannot tell the tiers apart.
         */
        public static final String ATMOS_SILVER = "Atmos Silver";
        public static final String ATMOS_GOLD = "Atmos Gold";
        public static final String ATMOS_PLATINUM = "Atmos Platinum";
        public static final String ATMOS_TITANIUM = "Atmos Titanium";
    }

    public class PreferenceKeys {
        /**
         * APP_RATING_PREF_FILENAME and PREFERENCES_DATA_STORE_NAME further down name storage
         * files, and the other fields name keys. Changing any of these strings after data was
         * saved under it leaves the old entry in place, unread by lookups that use the new string.
         */
        public static final String APP_RATING_PREF_FILENAME = "app_rater";
        public static final String APP_RATING_SHOWN = "rating_prompt_shown";
        public static final String JWT = "jwt";
        public static final String USER_ID = "user_id";
        public static final String OPTIMIZELY_UUID = "optimizely_uuid";
        public static final String USER_FULL_NAME = "user_full_name";
        public static final String FIRST_TIME_ONLY = "first_time_only";
        public static final String ENVIRONMENT = "environment";
        // Flag to indicate whether a user has opted for push notifications while
        // checking in for a flight
        public static final String PUSH_ENABLE_FLIGHT_CHECKIN
                = "notification_checkin_update_key";
        // Flag to indicate whether a user has opted for push notifications
        // on flight updates
        public static final String PUSH_ENABLE_FLIGHT_CHANGE
                = "notification_flight_update_key";
        // Flag to indicate whether a user has opted for push notifications
        // on connecting gates
        public static final String PUSH_ENABLE_CONNECTING_GATE
                = "notification_connecting_key";
        // Flag to indicate whether a user has opted for push notifications
        // on earlier flights
        public static final String PUSH_ENABLE_EARLIER_FLIGHT = "notification_earlierflight_key";
        public static final String DEALS_DIALOG_NOT_YET_DISPLAYED = "deals_dialog_not_yet_displayed";
        public static final String PREVIOUS_USER_ID = "previous_user_id";
        /**
         * The value is current_card_activity_count, unlike the app_rater and rating_ names beside
         * it. Lookups use the value, not the Java name.
         */
        public static final String APP_RATING_ACTIVITY_COUNT = "current_card_activity_count";
        public static final String AUTH_TOKEN = "auth_token";
        /**
         * This value uses a hyphen, unlike the underscore keys around it. OPTIMIZELY_UUID above is
         * a different key, so the two identifiers are stored separately.
         */
        public static final String OMNITURE_UUID = "alk-uuid";
        public static final String USER_TIER = "tier_status";
        public static final String GUID = "guid";
        // Prefs key for signing out user on app update.
        public static final String SIGNOUT_ON_APP_UPDATE = "sign_out_on_app_update";
        /**
         * The value ends in _again while the Java name does not, so a key typed from the Java name
         * would miss the stored entry.
         */
        public static final String DONT_SHOW_CHANGE_ACCOUNT_DIALOG =
                "dont_show_change_account_dialog_again";
        public static final String SHOULD_UPDATE_BOARDING_PASS = "should_update_boarding_pass";
        public static final String DEALS_AND_PROMOTIONS_ENABLED = "deals_and_promotions_enabled";
        public static final String EBT_ENABLED = "ebt_enabled";
        public static final String PREFERENCES_DATA_STORE_NAME = "user_preferences";
        public static final String USER_DISABLED_IN_FLIGHT_WIFI = "user_disabled_inflight_wifi";
        public static final String TRAVEL_ADVISORY_DISPLAYED = "travel_advisory_displayed";
        public static final String CURRENT_ONBOARDING_ROUTE = "current_onboarding_route";
        public static final String BOOK_TRIP_NATIVE_FORM_STATE = "book_trip_native_form_state";
        public static final String FLIGHT_SEARCH_PR = "flight_search_pr";
        public static final String TEMP_BILLING_ADDRESS = "temp_billing_address";
        public static final String LAST_CHOSEN_PAX = "last_chosen_passenger";

        public static final String EXPRESS_CHECK_IN_CONFIG = "express_check_in_config";

        public static final String HAS_DISPLAYED_THEME_SELECTION = "has_displayed_theme_selection";
        /**
         * KEY_THEME_HISTORY's value carries a brand prefix, while THEME further down is the bare
         * word theme, so the two are separate entries.
         */
        public static final String KEY_THEME_HISTORY = "alaska_theme_history";
        public static final String SESSION_RECORDING_ENABLED = "session_recording_enabled";
        public static final String SESSION_RECORDING_DIALOG_SEEN = "session_recording_dialog_seen";

        public static final String THEME = "theme";
        public static final String RECENT_CITY_SEARCHES = "recent_city_searches";

        /**
         * The value ends with an underscore, unlike the other keys here, so it serves as a stem.
         * Appending an identifier X gives bag_tracking_bottom_sheet_state_X, one key per
         * identifier.
         */
        public static final String BAG_TRACKING_BOTTOM_SHEET_STATE
                = "bag_tracking_bottom_sheet_state_";

        public static final String SINGLE_LOYALTY_INTRODUCTION = "single_loyalty_introduction";
        public static final String QM_CONSENT_ACCEPTANCE_STATUS = "qmsr_cta_opt_status";
        public static final String HAS_DISPLAYED_DUAL_BRAND_SPLASH
                = "has_displayed_dual_brand_splash";
        public static final String SUPPORT_DATA_LOADED_INTO_APP = "support_data_loaded_into_app";
        /**
         * This value is the same text as IntentData.MILEAGE_PLAN_NUMBER, so one string is both a
         * preference key and an extra key. Editing one field does not update the other.
         */
        public static final String MILEAGE_PLAN_NUMBER = "mileage_plan_number";

    }

    public class RemoteConfigKeys {
        /**
         * Remote-config keys are looked up by value, and several values differ from their Java
         * names. ACCOUNT_CC_TAPABLE holds isCardHolderTappable in camel case, for instance, so
         * copy each value rather than derive it from the name.
         */
        public static final String SEATMAP_ADVISORY_ENABLED = "seatmap_advisory_enabled";
        public static final String SEATMAP_ADVISORY = "seatmap_advisory";
        public static final String SEATMAP_ADVISORY_LINK = "seatmap_advisory_link";
        public static final String SEATMAP_ADVISORY_LINKTEXT = "seatmap_advisory_linktext";
        /**
         * FCAA_CHECKIN_ENABLED and FCAA_ENABLED further down are distinct keys, so a value set
         * remotely under one does not set the other.
         */
        public static final String FCAA_CHECKIN_ENABLED = "fcaa_checkin_enabled";
        public static final String BAGGAGE_FILING_A_CLAIM_ENABLED =
                "baggage_filing_a_claim";
        public static final String NEW_SECURITY_APPOINTMENT_ENABLED =
                "new_security_appointment_enabled";
        public static final String EXPRESS_CHECK_IN_UPSELL_ENABLED =
                "express_check_in_upsell_enabled";
        public static final String EXPRESS_CHECK_IN_DISPLAY_SEAT_MAP_ENABLED =
                "express_check_in_display_seat_map_enabled";
        public static final String ACCOUNT_CC_TAPABLE = "isCardHolderTappable";
        public static final String ACCOUNT_NON_CC_TAPABLE = "isNonCardHolderTappable";
        public static final String MIN_VERSION_CODE = "min_version_code";
        public static final String UPDATE_MSG_TEXT = "update_msg_text";
        public static final String AUTH0_REDIRECT_AFTER_LOGOUT_ENABLED =
                "redirect_after_logout_enabled";
        public static final String PAYMENT_MICRO_SITE_ENABLED = "payment_micro_site_enabled";
        public static final String BOFA_BANNER_ENABLED = "bofa_banner_enabled";
        public static final String IS_ADD_NEW_TRIPS_ON_APP_ACTIVATION_ENABLED
                = "is_add_new_trips_on_app_activation_enabled";
        public static final String IS_DUAL_BRAND_MOBILE_EXPERIENCE_ENABLED
                = "is_dual_brand_mobile_experience_enabled";
        public static final String NEW_PROFILE_ENABLED = "new_profile_endpoint_update_enabled";
        public static final String IXREREX_DOCV_VERIFICATION_ENABLED =
                "ixrerex_docv_verification_enabled";
        public static final String IS_DUAL_BRAND_HEADER_ENABLED = "is_dual_brand_header_enabled";
        public static final String UNIFIED_TRIPS_LIST_ENABLED = "unified_trips_list_enabled";
        public static final String REDESIGNED_TRIPS_LIST_ENABLED = "redesigned_trips_list_enabled";
        public static final String IXREREX_DOCV_STATUS_LOADER_TEXT =
                "ixrerex_docv_status_loader_text";
        /**
         * This value, loaderStrings, is camel case, unlike the snake-case keys around it. It is
         * not derived by value from IXREREX_DOCV_STATUS_LOADER_TEXT above.
         */
        public static final String IXREREX_DOCV_STATUS_LOADER_TEXT_KEY = "loaderStrings";
        public static final String KEY_AS_HA_CODESHARE_ENABLED = "as_ha_codeshare_enabled";
        public static final String IBE_ENABLED = "ibe_enabled";
        public static final String HEALTH_AGREEMENT_DECLINE_INFO = "health_agreement_decline_info";
        public static final String HEALTH_AGREEMENT_INFO = "health_agreement_info";
        public static final String HEALTH_AGREEMENT_LEARN_MORE = "health_agreement_learn_more";
        public static final String SHOW_HEALTH_AGREEMENT = "show_health_agreement";
        public static final String EXTERNAL_BROWSER_URL_LIST = "external_browser_url_list";
        public static final String SAME_DAY_CHANGES_GET_ELIGIBILITY_ENABLED =
                "sdc_get_eligibility_enabled";
        public static final String SAME_DAY_CONFIRMED_CHECKIN_ENABLED =
                "is_same_day_confirmed_checkin_enabled";
        public static final String SAVER_SAME_DAY_CHANGES_ENABLED =
                "saver_same_day_changes_enabled";
        public static final String REBRANDING_ENABLED = "rebranding_enabled";
        public static final String REBRANDING_NATIVE_SIGN_UP_ENABLED =
                "rebranding_native_sign_up_enabled";
        public static final String PROFILE_V3_ENABLED = "is_profile_v3_enabled";
        public static final String MEMBERSHIP_MODULE_PROGRAM_VIEW_ENABLED
                = "is_membership_module_program_view_enabled";
        public static final String TIMATIC_ENABLED = "timatic_enabled";
        public static final String IS_THEME_SWITCHING_MENU_OPTION_ENABLED =
                "is_theme_switching_menu_option_enabled";
        public static final String BAG_TRACKING_INACTIVE_BAG_FILTER_ENABLED =
                "bag_tracking_inactive_bag_filter";
        public static final String FLIGHT_REFRESH_SILENT_PUSH_ENABLED =
                "flight_refresh_silent_push_enabled";
        public static final String CARD_ON_FILE_ENABLED = "is_card_on_file_enabled";
        public static final String IS_BAGTRACKING_UNHAPPY_PATH_ENABLED =
                "is_bagtracking_unhappypath_enabled";
        public static final String SHOW_MM_UMNR_GIFT_DIALOG =
                "show_mm_umnr_gift_dialog";
        public static final String IS_HAWAIIAN_THEME_ENABLED =
                "is_hawaiian_theme_enabled";
        public static final String ELIGIBILITY_CACHE_SILENT_PUSH_UPDATES_ENABLED =
                "eligibility_cache_silent_push_updates_enabled";
        public static final String BAG_TRACKING_BOTTOM_BANNER_ENABLED =
                "bag_tracking_bottom_banner_enabled";
        public static final String BAG_TRACKING_PERSONALIZED_BAGS_ENABLED =
                "bag_tracking_personalized_bags_enabled";
        public static final String BARCLAYS_CARD_ENABLED =
                "barclays_card_enabled";
        public static final String IS_RESERVATION_LOOKUP_V2_ENABLED
                = "is_reservation_lookup_v2_enabled";
        public static final String IS_NEW_BOOKING_ENABLED = "is_new_booking_enabled";
        public static final String IS_NEW_ADVISORY_ENABLED = "is_new_advisory_enabled";
        public static final String IS_NATIVE_ADD_CARD_UPDATES_ENABLED =
                "is_native_add_card_updates_enabled";
        public static final String IS_FLIGHT_CARD_DOCV_AIRSIDE_ENABLED =
                "flight_card_airside_docv_enabled";
        public static final String IS_HOME_SCREEN_DOCV_AIRSIDE_ENABLED =
                "home_screen_airside_docv_enabled";
        public static final String PRE_CHECKIN_SEATS_ENABLED =
                "pre_checkin_seats_enabled";
        public static final String SELF_MERGE_ENABLED = "self_merge_cta_enabled";
        public static final String IS_SEAT_UPSELL_BADGE_V2_ENABLED =
                "is_seat_upsell_badge_v2_enabled";
        public static final String NEW_PAYMENT_INFO_ENABLED =
                "new_payment_info_endpoint_enabled";
        public static final String NEW_CHECK_IN_ELIGIBILITY_ENABLED = "new_checkin_eligibility_enabled";
        public static final String DISABLE_ELIGIBILITY_CACHE_POLLING = "disable_eligibility_cache_polling";
        /**
         * Neither eligibility cache key names a unit. TimeUnits holds both millisecond and minute
         * constants, so a value read under these keys combines correctly with them only when both
         * sides use the same unit.
         */
        public static final String NEW_CHECK_IN_ELIGIBILITY_CACHE_REFRESH_INTERVAL = "new_checkin_eligibility_cache_refresh_interval";
        public static final String NEW_CHECK_IN_ELIGIBILITY_CACHE_EXPIRY = "new_checkin_eligibility_cache_expiry";
        public static final String ADD_BAGS_AFTER_CHECK_IN_ENABLED = "add_bags_after_check_in_enabled";
        public static final String CARRIER_CONNECT_CLIMB2_ENABLED = "carrier_connect_climb2_enabled";
        public static final String FLIGHT_ACTIVITY_TRACKER_ENABLED = "flight_activity_tracker_enabled";
        public static final String FLIGHT_LIVE_ACTIVITY_WATCH_ENABLED = "flight_live_activity_watch_enabled";
        public static final String NEW_HOMESCREEN_CAROUSEL_OFFER_ENABLED = "new_homescreen_carousel_offer_enabled";
        public static final String EXPRESS_CHECK_IN_LAP_INFANT_V2_ENABLED = "express_checkin_lapinfant_v2_enabled";
        public static final String FLIGHT_CARD_CHANGE_RESERVATION_ACTION_ENABLED = "flight_card_change_reservation_action_enabled";
        public static final String FLIGHT_CARD_TRAVELER_INFO_ACTION_WITH_BADGE_ENABLED =
                "flight_card_traveler_info_action_with_badge_enabled";
        public static final String NEW_FLIGHT_STATUS_ENABLED = "new_flight_status_enabled";
        public static final String IS_PREORDER_FOOD_WEBVIEW_ENABLED =
                "is_preorder_food_webview_enabled";
        public static final String SEATS_SERVICE_V2_ENABLED = "seats_service_v2_enabled";
        public static final String FLIGHT_CARD_PRECHECK_FAQ_ENABLED =
                "flight_card_precheck_faq_enabled";
        public static final String IS_PAY_AT_AIRPORT_BOARDING_PASS_ENABLED =
                "is_pay_at_airport_boarding_pass_enabled";
        /**
         * The only key in this group with a hyphen in its value; every other key here uses
         * underscores or camel case.
         */
        public static final String FCAA_ENABLED = "fcaa-enabled";
        public static final String DISABLE_SEAT_FOR_UNTICKETED_RESERVATIONS =
                "disable_seat_for_unticketed_reservations";
        public static final String IDV_NATIONALITY_OPTION_ENABLED =
                "idv_nationality_option_enabled";
        /**
         * The value is far longer than the Java name and ends in _enabled, so lookups must use the
         * full value as written.
         */
        public static final String HIDE_IDV_MANUAL_PASSPORT_ENTRY =
                "hide_manual_passport_on_international_docs_view_enabled";
        public static final String QUANTUM_METRICS_ENABLED = "quantum_metrics_enabled";
        public static final String IS_BOARDING_PASS_ELIGIBILITY_ENABLED =
                "boarding_pass_eligibility_enabled";
        public static final String IS_GENDER_X_OPTIONS_ENABLED = "is_gender_x_options_enabled";
        public static final String IXREREX_DOCV_STATUS_FETCH_INTERVAL =
                "ixrerex_docv_status_fetch_interval";
        public static final String MAJOR_SCHEDULE_CHANGE_PHONE_NUMBER =
                "major_schedule_change_phone_number";
        public static final String SSL_BYPASS_ENABLED = "ssl_bypass_enabled";
        public static final String TEALIUM_ENABLED = "tealium_enabled";
        public static final String TRAVEL_ADVISORY_BANNER_ENABLED =
                "travel_advisory_banner_enabled";
    }

    // JSON
    public static class JsonFieldNames {
        /**
         * Member names in JSON payloads. JSON names are case-sensitive, and most values here are
         * PascalCase while some are camel case. CHECK_IN_CONFIRMATION_CODE holds confirmationCode
         * and CONFIRMATION_CODE holds ConfirmationCode, so the two read different members.
         */
        public static final String EXCEPTION_CODE = "ExceptionCode";
        public static final String EXCEPTION_MESSAGE = "ExceptionMessage";
        public static final String EXCEPTION_TYPE = "ExceptionType";
        public static final String MILEAGE_PLAN_NUMBER = "MileagePlanNumber";
        public static final String PASSENGERS = "Passengers";
        public static final String IS_STANDBY = "IsStandby";
        public static final String FULL_NAME = "FullName";
        public static final String CHECK_IN_CONFIRMATION_CODE = "confirmationCode";
        public static final String CAN_CHANGE_SEATS = "CanChangeSeats";
        public static final String COUNTRY_OF_RESIDENCE = "CountryOfResidence";
        public static final String EMAIL_ADDRESSES = "EmailAddresses";
        public static final String CAN_ADD_FREQUENT_FLYER_NUMBERS = "CanAddFrequentFlyerNumbers";
        public static final String PAID = "Paid";
        public static final String AVAILABLE_FLIGHTS = "AvailableFlights";
        public static final String ID = "Id";
        public static final String VALUE = "Value";
        public static final String KNOWN_TRAVELER_NUMBER =
                "KnownTravelerNumber";
        public static final String REDRESS_NUMBER = "RedressNumber";
        /**
         * EXISTING_CLASS_OF_SERVICE is camel case. REQUEST_CLASS_OF_SERVICE, holding
         * RequestedClassOfService, and REQUESTED_CLASS_OF_SERVICE further down, holding
         * requestedClassOfService, differ only in their first letter and address different
         * members.
         */
        public static final String EXISTING_CLASS_OF_SERVICE =
                "existingClassOfService";
        public static final String REQUEST_CLASS_OF_SERVICE =
                "RequestedClassOfService";
        public static final String CLASS = "Class";
        public static final String SEGMENT_INDEX = "SegmentIndex";
        public static final String DEPARTURE_AIRPORT =
                "DepartureAirport";
        public static final String ARRIVAL_AIRPORT =
                "ArrivalAirport";
        public static final String ADDRESS = "Address";
        public static final String CITY = "City";
        public static final String STATEPROVINCE = "StateProvince";
        public static final String ZIPCODE = "ZipCode";
        public static final String HAS_COUNTRY_OF_RESIDENCE = "HasCountryOfResidence";
        public static final String HIGHEST_TIER_STATUS = "HighestTierStatus";
        public static final String ONEWORLD_TIER_STATUS = "OneWorldTierStatus";
        public static final String ARRIVAL_TIME = "ArrivalTime";
        public static final String FARE_CLASS = "FareClass";
        public static final String SEAT_PRICE = "SeatPrice";
        public static final String OPERATING_FLIGHT_NUMBER =
                "OperatingFlightNumber";
        public static final String TIER_EXPIRATION_DATE = "TierExpirationDate";
        public static final String US_DESTINATION_ADDRESS =
                "USDestinationAddress";
        public static final String ADDRESS1 = "Address1";
        public static final String ADDRESS2 = "Address2";
        public static final String POSTAL_CODE = "PostalCode";
        public static final String AIRCRAFT = "Aircraft";
        public static final String CABIN = "Cabin";
        public static final String COLUMN_LETTERS = "ColumnLetters";
        public static final String SEAT_MAP_ROWS = "SeatMapRows";
        public static final String SEATS = "Seats";
        public static final String SUPPORTED_AIRPORTS = "SupportedAirports";
        public static final String ORIGIN = "Origin";
        public static final String DESTINATION = "Destination";
        public static final String PRICE = "Price";
        public static final String IS_CHECKED_IN = "IsCheckedIn";
        public static final String PASSENGER_BOARDING_INFOS =
                "PassengerBoardingInfos";
        public static final String SEGMENTS = "Segments";
        public static final String MARKETED_BY = "MarketedBy";
        public static final String ENABLED = "Enabled";
        public static final String TYPE = "Type";
        public static final String OPERATING_AIRLINE_CODE =
                "OperatingAirlineCode";
        public static final String MARKETING_FLIGHT_NUMBER =
                "MarketingFlightNumber";
        public static final String MARKETING_AIRLINE_CODE =
                "MarketingAirlineCode";
        public static final String IS_INTERNATIONAL = "IsInternational";
        public static final String ARRIVAL_CITY_CODE = "ArrivalCityCode";
        public static final String DEPARTURE_TIME = "DepartureTime";
        public static final String DEPARTURE_CITY_CODE = "DepartureCityCode";
        public static final String GENDER = "Gender";
        public static final String BIRTHDATE = "Birthdate";
        public static final String HAS_TSA_PRECHECK = "HasTSAPreCheck";
        public static final String HAS_PASSPORT = "HasPassport";
        public static final String DOCUMENTS = "Documents";
        public static final String DOCUMENT_TYPE = "DocumentType";
        public static final String DOCUMENT_NUMBER = "DocumentNumber";
        public static final String DOCUMENT_EXPIRATION_DATE =
                "DocumentExpirationDate";
        public static final String PREMIUM_CLASS_CONFIGURED =
                "PremiumClassConfigured";
        public static final String CLIENT_SUPPORTS_PREMIUM_CLASS_SEATS =
                "ClientSupportsPremiumClassSeats";
        public static final String SPECIAL_SERVICE_REQUEST =
                "SpecialServiceRequest";
        public static final String CODE = "Code";
        public static final String NUMBER_OF_PASSENGERS =
                "NumberOfPassengers";
        public static final String NUMBER_OF_STOPS = "NumberOfStops";
        public static final String ARRIVAL_DATE = "ArrivalDate";
        public static final String ARRIVAL_AIRPORT_CODE = "ArrivalAirportCode";
        public static final String DEPARTURE_AIRPORT_CODE = "DepartureAirportCode";
        public static final String BOARDING_PASS_MESSAGE = "BoardingPassMessage";
        public static final String DISPLAY_CARRIER = "DisplayCarrier";
        public static final String MILEAGE_PARTNERS = "MileagePartners";
        public static final String PARTNER = "Partner";
        public static final String PARTNER_MILES = "PartnerMiles";
        public static final String CABIN_SEAT_MAP = "CabinSeatMap";
        public static final String CHECK_IN_THIS_PASSENGER =
                "CheckinThisPassenger";
        public static final String ENROLLMENT_DATE = "EnrollmentDate";
        public static final String OPEN = "Open";
        public static final String WEEKLY_SCHEDULE = "WeeklySchedule";
        public static final String DATE_TIME = "DateTime";
        public static final String DATE = "Date";
        public static final String HOURS = "Hours";
        public static final String DATE_ADDED = "DateAdded";
        public static final String DISPLAY_BARCODE = "DisplayBarcode";
        public static final String MEMBERSHIP_BARCODE_TEXT = "MemberBarcodeText";
        public static final String DIAL = "Dial";
        public static final String ALTERNATE_NUMBER = "AlternateNumber";
        public static final String PHONE_LISTS = "PhoneLists";
        public static final String PHONE_LIST = "PhoneList";
        public static final String PHONES = "Phones";
        public static final String EXTENSION = "Extension";
        public static final String IS_DEFAULT = "IsDefault";
        public static final String PHONE_NUMBER = "PhoneNumber";
        public static final String USER_ID = "UserId";
        public static final String TIER = "Tier";
        public static final String SUCCESS = "Success";
        public static final String CREDIT_CARDS = "CreditCards";
        public static final String CREDIT_CARD = "CreditCard";
        public static final String PRODUCT = "Product";
        public static final String IS_DOWNGRADE = "IsDowngrade";
        /**
         * EQUIPMENT and PASSENGER_LAST_NAME are camel case, while LAST_NAME further down is
         * PascalCase LastName. A payload using one spelling is not read through the other
         * constant.
         */
        public static final String EQUIPMENT = "equipment";
        public static final String PASSENGER_LAST_NAME = "lastName";
        public static final String IS_EXIT_SEAT = "IsExitSeat";

        public static final String SSR_INFO = "SsrInfo";
        public static final String SSR_CODES = "SsrCodes";
        public static final String SSR_INFO_REQUIRES_ASSISTANCE =
                "RequiresAssistance";
        public static final String SSR_INFO_CAN_EDIT_SSRS = "CanEditSsrs";
        public static final String SSR_INFO_SHOW_WHEELCHAIR_FORM =
                "ShowWheelchairForm";
        public static final String SSR_INFO_DESCRIPTIONS = "Descriptions";
        public static final String NAME = "Name";
        public static final String OPERATOR_CONFIRMATION_CODE = "OperatorConfirmationCode";
        public static final String HAS_DANGEROUS_GOODS = "HasDangerousGoods";
        public static final String IS_UMNR = "IsUMNR";
        public static final String SHOW_UMNR_SEATING = "ShowUMNRSeating";
        public static final String DANGEROUS_GOODS_ANSWER_1 = "DangerousGoodsAnswer1";
        public static final String DANGEROUS_GOODS_ANSWER_2 = "DangerousGoodsAnswer2";
        public static final String CHANGE_OR_SERVICE_FEE = "ChangeOrServiceFee";
        public static final String TIMEZONE_REGION_NAME = "TimezoneRegionName";
        public static final String CABIN_SEAT_MAPS = "CabinSeatMaps";
        public static final String LOCATION_INTERESTS = "LocationInterests";
        public static final String LOCATION_INTEREST_TYPES =
                "LocationInterestTypes";
        public static final String OLD_SEAT_NUMBER = "OldSeatNumber";
        public static final String NEW_SEAT = "NewSeat";
        public static final String NEW_ARRIVAL_AIRPORT = "NewArrivalAirport";
        public static final String NEW_DEPARTURE_AIRPORT =
                "NewDepartureAirport";
        public static final String LOCATION_EVENTS = "LocationEvents";
        public static final String LOCATION_EVENT_TYPE = "LocationEventType";
        public static final String LATITUDE = "Latitude";
        public static final String LONGITUDE = "Longitude";
        public static final String RADIUS = "Radius";
        public static final String TOTAL = "Total";
        public static final String IS_FIRST_CLASS_SEAT_UPGRADE =
                "IsFirstClassSeatUpgrade";
        public static final String ELIGIBLE_FOR_EXIT_ROW_SEATS =
                "EligibleForExitRowSeats";
        public static final String LAST_NAME = "LastName";
        public static final String PREFERRED_PLUS_SEATS = "PreferredPlusSeats";
        public static final String PREFERRED_PLUS_SEATS_AVAILABLE = "PreferredPlusSeatsAvailable";
        public static final String CLIENT_SUPPORTS_PREFERRED_PLUS_SEATS =
                "ClientSupportsPreferredPlusSeats";
        public static final String IS_NON_REV = "IsNonRev";
        public static final String IS_NON_REV_POSITIVE_SPACE = "IsNonRevPositiveSpace";
        public static final String IS_POSITIVE_SPACE = "IsPositiveSpace";
        public static final String IS_PREFERRED_PLUS = "IsPreferredPlus";
        public static final String IS_PREFERRED_PLUS_ELIGIBLE = "IsPreferredPlusEligible";
        public static final String PASSENGER_ID = "PassengerId";
        public static final String ANCILLARY_DESIGNATOR = "AncillaryDesignator";
        public static final String CHECKIN_CONFIG = "CheckinConfig";
        public static final String CHECKIN_TRANSACTION = "CheckinTransaction";
        public static final String BOARDING_STATUS = "BoardingStatus";
        public static final String SECURITY_LINE_RESERVATION = "SecurityLineReservation";
        /**
         * The Java name says points while the member is StatusMiles; trace this member by its
         * value, not by the constant's name.
         */
        public static final String STATUS_POINTS = "StatusMiles";

        public static final String HAS_US_DESTINATION_ADDRESS = "HasUSDestinationAddress";
        public static final String HEADER = "Header";
        public static final String TITLE = "Title";

        public static final String STOP_COUNT = "StopCount";
        public static final String SCHEDULED_GMT_DATE_TIME = "ScheduledGmtDateTime";
        public static final String SCHEDULED_LOCAL_DATE_TIME = "ScheduledLocalDateTime";
        public static final String CAN_GET_FLIGHT_STATUS = "CanGetFlightStatus";
        public static final String SEAT_NUMBER = "SeatNumber";

        public static final String IS_ACTIVE_DISRUPTION = "IsActiveDisruption";

        public static final String REQUEST_HOME_BAG_TAG = "RequestHomeBagTags";
        public static final String BAGS = "Bags";
        public static final String NUM_BAGS_REQUESTED = "NumBagsRequested";
        public static final String ALERT_TYPE = "AlertType";

        public static final String TOTAL_AMOUNT = "TotalAmount";

        public static final String HAS_INFANT = "HasInfant";
        public static final String DISPLAY_TEXT = "DisplayText";
        public static final String LINKS = "Links";

        // Payment
        public static final String NAME_ON_CARD = "NameOnCard";
        public static final String BRAND_NAME = "BrandName";
        public static final String BRAND = "Brand";

        public static final String ALERT_ID = "AlertId";

        public static final String ELECTRONIC_BP_AIRPORTS = "ElectronicBPAirports";

        public static final String IS_FLOWN = "IsFlown";

        public static final String ALLOW_UPGRADE = "AllowUpgrade";

        public static final String NAME_NUMBER = "NameNumber";
        public static final String STOPS_IN_US = "StopsInUS";
        public static final String CRUISE_LINES = "CruiseLines";

        public static final String TOTAL_BASE_AMOUNT = "TotalBaseAmount";

        public static final String END_TIME_MINUTES = "EndTimeMinutes";
        public static final String START_TIME_MINUTES = "StartTimeMinutes";
        public static final String IS_GUEST_PASS = "IsGuestPass";

        public static final String STANDBY_LIST = "StandbyList";
        public static final String PASSENGER_FLIGHTS = "PassengerFlights";

        public static final String SECURE_FLIGHT_INFO = "SecureFlightInfo";
        public static final String NEEDS_SECURE_FLIGHT_INFO = "NeedsSecureFlightInfo";

        public static final String INFANT_INTERNATIONAL_TRAVEL_INFO = "InfantInternationalTravelInfo";
        public static final String INFANT_SECURE_FLIGHT_INFO = "InfantSecureFlightInfo";
        public static final String INTERNATIONAL_TRAVEL_INFO = "InternationalTravelInfo";

        public static final String EXCESS_BAG_FEES = "ExcessBagFees";
        public static final String IS_DAY_OF_FLIGHT = "IsDayOfFlight";

        public static final String ZONE = "Zone";
        public static final String AMOUNT = "Amount";
        public static final String EQUIVALENT_AMOUNT = "EquivalentAmount";

        public static final String TRANSACTION_ID = "TransactionId";
        public static final String HAS_BIOMETRIC_OPT_IN = "HasBiometricOptIn";

        public static final String EXCEPTION_ITEM = "ExceptionItem";
        public static final String SUB_EXCEPTIONS = "SubExceptions";

        public static final String ACCEPTED_FOR_CHECKIN = "AcceptedForCheckin";
        public static final String ACTION_MESSAGE = "ActionMessage";
        public static final String ACTION_URL = "ActionUrl";
        public static final String ACTUAL_GMT_DATE_TIME = "ActualGmtDateTime";
        public static final String ACTUAL_LOCAL_DATE_TIME = "ActualLocalDateTime";
        /**
         * The adaptive-link names are lower camel case, so ADAPTIVE_LINK_LINKS (links) and LINKS
         * above (Links) name different members.
         */
        public static final String ADAPTIVE_LINK_ANDROID_URL = "androidUrl";
        public static final String ADAPTIVE_LINK_FLIGHT_EXTERNAL_ID = "flightExternalId";
        public static final String ADAPTIVE_LINK_LINKS = "links";
        public static final String ADAPTIVE_LINK_SHARE_URL = "shareUrl";
        public static final String ADVISORY = "Advisory";
        public static final String AGENT_MESSAGE = "AgentMessage";
        public static final String AIRLINE = "Airline";
        public static final String AIRLINE_CODE = "AirlineCode";
        public static final String AIRPORT = "Airport";
        public static final String AIRPORTS = "Airports";
        public static final String AIRPORT_CODE = "AirportCode";
        public static final String AISLES_AFTER_COLUMNS = "AislesAfterColumns";
        public static final String ALASKA_SEGMENTS = "AlaskaSegments";
        public static final String ALLOW_PERM_RES_CARD = "AllowPermResCard";
        public static final String ARRIVAL_INFO = "ArrivalInfo";
        public static final String AT_AIRPORT_LOCATION_EVENT = "AtAirportLocationEvent";
        public static final String AUTHORIZED = "Authorized";
        public static final String AVAILABLE = "Available";
        public static final String BAG_ROUTINGS = "BagRoutings";
        public static final String BARCODE_BASE64_ENCODED = "BarcodeBase64Encoded";
        public static final String BARCODE_TEXT = "BarcodeText";
        public static final String BASE64_MEMBER_BARCODE = "Base64MemberBarcode";
        public static final String BASE_AMOUNT = "BaseAmount";
        public static final String BILLING_ADDRESS = "BillingAddress";
        public static final String BILLING_ADDRESSES = "BillingAddresses";
        /**
         * BILLING_ADDRESS_ID and ID both hold Id. The member means whatever the object it is read
         * from gives it, not which constant was used.
         */
        public static final String BILLING_ADDRESS_ID = "Id";
        public static final String BOARDING_LOCAL_DATE_TIME = "BoardingLocalDateTime";
        public static final String BOARDING_PASS_COMPARE_KEY = "BoardingPassCompareKey";
        public static final String BOARDING_PASS_UNIQUE_ID = "BoardingPassUniqueId";
        public static final String BOARDING_TIME = "BoardingTime";
        public static final String BOARD_ROOM_EXPIRATION_DATE = "BoardRoomExpirationDate";
        public static final String BONUS_MILES = "BonusMiles";
        public static final String BOOKED = "Booked";
        public static final String BRAND_AIRLINE_CODE = "BrandAirlineCode";
        public static final String BRAND_AIRLINE_NAME = "BrandAirlineName";
        public static final String CAN_CHANGE_BAGS = "CanChangeBags";
        public static final String CAN_SELECT_SEATS = "CanSelectSeats";
        public static final String CARD_TYPE = "CardType";
        public static final String CARRIER_BAGGAGE_URL = "CarrierBaggageUrl";
        public static final String CHANGE_FLIGHT_ELIGIBLE = "ChangeFlightEligible";
        public static final String CHECKED_IN = "CheckedIn";
        public static final String CITIZENSHIP = "Citizenship";
        public static final String CODES = "Codes";
        public static final String COMPARE_KEY = "CompareKey";
        public static final String COMPLIMENTARY = "Complimentary";
        public static final String CONFIRMATION_CODE = "ConfirmationCode";
        public static final String CONTACT_TRACING_STATUS = "ContactTracingStatus";
        public static final String COUNTRY_CODE = "CountryCode";
        public static final String CURRENCY_TYPE = "CurrencyType";
        public static final String CURRENT_LOCAL_DATETIME = "CurrentLocalDateTime";
        public static final String DEPARTURE_DATE = "DepartureDate";
        public static final String DEPARTURE_GATE = "DepartureGate";
        public static final String DEPARTURE_INFO = "DepartureInfo";
        public static final String DEPARTURE_TERMINAL = "DepartureTerminal";
        public static final String DESCRIPTION = "Description";
        public static final String DESTINATION_AIRPORT_CODE = "DestinationAirportCode";
        public static final String DETAIL = "Detail";
        public static final String DISPLAY_NAME = "DisplayName";
        public static final String DISRUPTION_DETAILS = "DisruptionDetails";
        public static final String DOCUMENT_PASSENGERS = "DocumentPassengers";
        public static final String DOCUMENT_VERIFICATION_AIRPORT_IDS = "DocumentVerificationAirportIds";
        public static final String DURATION = "Duration";
        public static final String DURATION_MINUTES = "DurationMinutes";
        public static final String EARLIER_FLIGHTS_LOCATION_INTEREST = "EarlierFlightsLocationInterest";
        /**
         * These two hold the short names FlightsAvailable and Message. The
         * EARLIER_FLIGHTS_LOCATION_INTEREST_ prefix on their Java names is all that ties them to
         * that object, since other objects can carry members with the same short names.
         */
        public static final String EARLIER_FLIGHTS_LOCATION_INTEREST_FLIGHTS_AVAILABLE = "FlightsAvailable";
        public static final String EARLIER_FLIGHTS_LOCATION_INTEREST_MESSAGE = "Message";
        public static final String EBAGTAG_INELIGIBLE_AIRPORTS = "EBridaViaIneligibleAirports";
        public static final String ELECTRONIC_BP_NOT_AVAILABLE_AIRPORTS = "ElectronicBPNotAvailableMessage";
        public static final String ELIGIBLE_FOR_FREE_PREFERRED_PLUS_SEATS = "EligibleForFreePreferredPlusSeats";
        public static final String ELIGIBLE_FOR_PREMIUM_ACCESSIBLE_SEATS = "EligibleForPremiumAccessibleSeats";
        public static final String ELIGIBLE_FOR_PREMIUM_SEATS = "EligibleForPremiumSeats";
        public static final String EMAIL = "Email";
        public static final String EMAIL_ADDRESS = "EmailAddress";
        public static final String ESTIMATED_DEPARTURE_LOCAL_DATETIME = "EstimatedDepartureLocalDateTime";
        public static final String ESTIMATED_GMT_DATE = "EstimatedGmtDateTime";
        public static final String ESTIMATED_LOCAL_DATE = "EstimatedLocalDateTime";
        public static final String EXPIRY_MONTH = "ExpiryMonth";
        public static final String EXPIRY_YEAR = "ExpiryYear";
        public static final String FIRST_NAME = "FirstName";
        public static final String FLIGHT = "Flight";
        public static final String FLIGHTS = "Flights";
        public static final String FLIGHTS_TO_UPGRADE = "FlightsToUpgrade";
        public static final String FLIGHT_ID = "FlightId";
        public static final String FLIGHT_INDEX = "FlightIndex";
        public static final String FLIGHT_INFO = "FlightInfo";
        public static final String FLIGHT_LEG_STATUSES = "FlightLegStatuses";
        public static final String FLIGHT_LOAD = "FlightLoad";
        public static final String FLIGHT_NUMBER = "FlightNumber";
        public static final String FLIGHT_SCHEDULES = "FlightSchedules";
        public static final String FLIGHT_SEGMENTS = "FlightSegments";
        public static final String FLIGHT_SUMMARY = "FlightSummary";
        public static final String GATE = "Gate";
        public static final String GET_EARLIER_FLIGHTS = "GetEarlierFlights";
        /**
         * HAS_DOC_V_ADDED is camel case, hasDocvAdded, unlike the PascalCase names around it.
         */
        public static final String HAS_DOC_V_ADDED = "hasDocvAdded";
        public static final String HOME_SCREEN_CONFIG = "HomeScreenConfig";
        public static final String INDEX = "Index";
        public static final String INFANT = "Infant";
        public static final String IS_ALASKA_VISA_HOLDER = "IsAlaskaVisaHolder";
        public static final String IS_AVAILABLE_FOR_CHECKIN = "IsAvailableForCheckin";
        public static final String IS_AWARD = "IsAward";
        public static final String IS_BOARDED = "IsBoarded";
        public static final String IS_BOARDROOM_ELIGIBLE = "IsBoardroomEligible";
        public static final String IS_BOARDROOM_MEMBER = "IsBoardroomMember";
        public static final String IS_CLUB49 = "IsClub49";
        public static final String IS_CONTACT_TRACING_NEEDED = "IsContactTracingNeeded";
        public static final String IS_DELAYED = "IsDelayed";
        public static final String IS_ELIGIBLE = "IsEligible";
        public static final String IS_EXIT_ROW_ELIGIBLE = "IsExitRowEligible";
        public static final String IS_INTERNATIONAL_CODE_SHARE = "IsInternationalCodeShare";
        public static final String IS_LOUNGE_PLUS_MEMBER = "IsLoungePlus";
        public static final String IS_MILLION_MILER = "IsMillionMiler";
        public static final String IS_NEW_HAZMAT_RESTRICTION = "IsNewHazmatRestriction";
        public static final String IS_NON_PREMIUM_CLASS_FULL = "IsNonPremiumClassFull";
        public static final String IS_OAL = "IsOAL";
        public static final String IS_PREMIUM_CLASS = "IsPremiumClass";
        public static final String IS_PREMIUM_CLASS_FULL = "IsPremiumClassFull";
        public static final String IS_REBRANDING_ENABLED = "IsRebrandingEnabled";
        public static final String IS_SAVER_FARE = "IsSaverFare";
        public static final String IS_SMS = "IsSms";
        public static final String IS_UPGRADED = "IsUpgraded";
        public static final String IS_UPGRADE_AVAILABLE = "IsUpgradeAvailable";
        public static final String IS_VALID_FOR_CHECKIN = "IsValidForCheckIn";
        public static final String IS_WAIT_LISTED = "IsWaitListed";
        public static final String LAP_INFANT = "LapInfant";
        public static final String LAST_FOUR_DIGITS = "LastFourDigits";
        public static final String LINE1 = "Line1";
        public static final String LINE2 = "Line2";
        public static final String LOCATION = "Location";
        public static final String LOYALTY_ACTIVITY = "LoyaltyActivity";
        public static final String LOYALTY_AIRLINE_CODE = "LoyaltyAirlineCode";
        public static final String LOYALTY_DISPLAY_FORMAT = "LoyaltyDisplayFormat";
        public static final String LOYALTY_INFO = "LoyaltyInfo";
        public static final String LOYALTY_NUMBER = "LoyaltyNumber";
        public static final String MEAL = "Meal";
        public static final String MEALS = "Meals";
        public static final String MIDDLE_NAME = "MiddleName";
        public static final String MILES = "Miles";
        public static final String MILES_AVAILABLE = "MilesAvailable";
        public static final String MILLION_MILES_FLOWN = "MillionMilesFlown";
        public static final String MILLION_MILES_QUAL_LEVEL = "MillionMilesQualLevel";
        public static final String MOST_SIGNIFICANT_CARRIER = "MostSignificantCarrier";
        public static final String MY_ACCOUNT_USER_ID = "MyAccountUserId";
        public static final String NEEDS_INTERNATIONAL_TRAVEL_INFO = "NeedsInternationalTravelInfo";
        public static final String NEXT_STOPOVER_DESTINATION = "NextStopoverDestination";
        public static final String NEXT_TIER = "NextTier";
        public static final String NICKNAME = "NickName";
        public static final String NUM = "Num";
        public static final String NUMBER = "Number";
        public static final String NUMBER_OF_BAGS = "NumberOfBags";
        public static final String NUMBER_OF_EXISTING_BAGS = "NumberOfExistingBags";
        public static final String NUM_BAGS = "NumBags";
        public static final String OFFERS = "Offers";
        public static final String OPERATED_BY = "OperatedBy";
        public static final String OPERATING_AIRLINE = "OperatingAirline";
        public static final String OPTIMIZELY_USER_ID = "OptimizelyUserId";
        public static final String PASSENGER_BOARDING_INFO = "PassengerBoardingInfo";
        public static final String PASSENGER_COUNT = "PassengerCount";
        public static final String PASSENGER_DOCUMENT_VERIFICATION = "PassengerDocumentVerification";
        public static final String PASSENGER_EXCESS_BAG_FEES = "PassengerExcessBagFees";
        public static final String PASSENGER_INDEX = "PassengerIndex";
        public static final String PAYMENT = "Payment";
        public static final String PHONE_CODE = "PhoneCode";
        public static final String POSITION = "Position";
        public static final String PRIMARY_BILLING_ADDRESS = "PrimaryBillingAddress";
        public static final String PRIMARY_CREDIT_CARD = "PrimaryCreditCard";
        public static final String PROGRAM_NAME = "ProgramName";
        public static final String PUSH_TAGS = "PushTags";
        public static final String QUAL_LEVELS = "QualLevels";
        public static final String REQUESTED_CLASS_OF_SERVICE = "requestedClassOfService";
        /**
         * The value has a hyphen and a capital T inside, request-Type. Names match exactly, so
         * request-type or RequestType would be other members.
         */
        public static final String REQUEST_TYPE = "request-Type";
        public static final String RESERVATION_PUSH_TAGS = "ReservationPushTags";
        public static final String RESULT = "Result";
        public static final String SALES_TOTAL = "SalesTotal";
        public static final String SEAT = "Seat";
        public static final String SEATS_AVAILABLE = "SeatsAvailable";
        public static final String SEAT_CODE = "SeatCode";
        public static final String SEAT_MAP_ADVISORY = "SeatMapAdvisory";
        public static final String SEAT_NUM = "SeatNum";
        public static final String SEGMENT = "Segment";
        public static final String SELECTED_OFFER = "SelectedOffer";
        public static final String SELF_TAG = "SelfTag";
        public static final String SERVICE_CLASS = "ServiceClass";
        public static final String SHOW_PRIORITY_LIST = "ShowPriorityList";
        public static final String STANDBY = "Standby";
        public static final String STATE = "State";
        public static final String STATUS = "Status";
        public static final String TAG_NUMBER = "TagNumber";
        /**
         * TAG_NUMBER and TAG_NUMBER_V2 name separate members, and each constant reads only its
         * own.
         */
        public static final String TAG_NUMBER_V2 = "TagNumberV2";
        public static final String TAX = "Tax";
        public static final String TAXES = "Taxes";
        public static final String TERMINAL = "Terminal";
        public static final String TICKET_DESIGNATOR = "TicketDesignator";
        public static final String TICKET_NUMBER = "TicketNumber";
        public static final String TIERS = "Tiers";
        public static final String TIER_STATUS = "TierStatus";
        public static final String TIER_STATUSES = "TierStatuses";
        public static final String TIER_STATUS_CODE = "TierStatusCode";
        public static final String TOTAL_MILES = "TotalMiles";
        public static final String TOTAL_TAX = "TotalTax";
        public static final String TO_NEXT_TIER = "ToNextTier";
        public static final String TRIPS = "Trips";
        public static final String TRIP_DESTINATION = "TripDestination";
        public static final String UPGRADABLE_AMOUNT = "UpgradableAmount";
        public static final String UPGRADED = "Upgraded";
        public static final String UPGRADED_TO_PC = "UpgradedToPC";
        public static final String UPGRADE_LIST = "UpgradeList";
        public static final String UPGRADE_SEGMENTS = "UpgradeSegments";
        public static final String URL = "Url";
        public static final String WALLET_BALANCE = "WalletBalance";
        public static final String YTD_FLOWN = "YTDFlown";

        public static class SeatMapViewOnly {
            /**
             * Repeats seven outer names in lower camel case. CABIN_SEAT_MAPS is cabinSeatMaps here
             * but CabinSeatMaps in the outer class, while EQUIPMENT is equipment in both, so the
             * enclosing class chosen decides which spelling is read.
             */
            public static final String AISLES_AFTER_COLUMNS = "aislesAfterColumns";
            public static final String CABIN = "cabin";
            public static final String CABIN_SEAT_MAPS = "cabinSeatMaps";
            public static final String COLUMN_LETTERS = "columnLetters";
            public static final String EQUIPMENT = "equipment";
            public static final String SEAT_MAP_ROWS = "seatMapRows";
            public static final String SEGMENT_INDEX = "segmentIndex";

            /**
             * The private constructor keeps this holder from being instantiated.
             */
            private SeatMapViewOnly() {
            }
        }
    }

    public static class ApiEndpoints {
        /**
         * Each service has a production, QA and test entry. Each APIM_*_V1 value is the matching
         * BASE_APIM_*_V1 host followed by a fixed path, so the two forms must change together.
         */
        public static final String APIM_PROD_V1 = "https://apis.airline.example/1/guestservices/customermobile";
        public static final String APIM_QA_V1 = "https://apis.qa.airline.example/1/guestservices/customermobile";
        public static final String APIM_TEST_V1 = "https://apis.test.airline.example/1/guestservices/customermobile";
        public static final String BASE_APIM_PROD_V1 = "https://apis.airline.example";
        public static final String BASE_APIM_QA_V1 = "https://apis.qa.airline.example";
        public static final String BASE_APIM_TEST_V1 = "https://apis.test.airline.example";
        /**
         * The PAYMENT_ and RESERVATIONS_ values end with a slash, while the APIM, BASE and
         * VALIDATE_JWT values do not. Paths appended to the first two groups need no leading
         * slash; paths appended to the others need one.
         */
        public static final String PAYMENT_APIM_PROD = "https://payment.airline.example/";
        public static final String PAYMENT_APIM_QA = "https://payment.qa.airline.example/";
        public static final String PAYMENT_APIM_TEST = "https://payment.test.airline.example/";
        public static final String RESERVATIONS_APIM_PROD = "https://reservations.airline.example/";
        public static final String RESERVATIONS_APIM_QA = "https://reservations.qa.airline.example/";
        public static final String RESERVATIONS_APIM_TEST = "https://reservations.test.airline.example/";
        /**
         * The three VALIDATE_JWT hosts follow their own naming rather than the pattern of the API
         * hosts above, so they cannot be derived from those hosts by swapping the environment
         * label.
         */
        public static final String VALIDATE_JWT_PROD = "https://www.airline.example";
        public static final String VALIDATE_JWT_QA = "https://qacert.airline.example";
        public static final String VALIDATE_JWT_TEST = "https://testcert.airline.example";
    }

    public class ApiExceptionCodes {
        /**
         * The codes are negative numbers kept as Strings, so they match by String.equals against
         * the received text. -5040 equals BAG_ALREADY_PAID, but an int -5040, or the text 5040
         * without the sign, does not. The three seat codes occupy -5114 to -5116.
         */
        public static final String BAG_ALREADY_PAID = "-5040";
        public static final String CHANGEFLT_ALREADY_PAID = "-5042";
        public static final String CHECKIN_SECURITY = "-5014";
        public static final String INVALID_AUTH_TOKEN = "-4003";
        public static final String INVALID_USERID_OR_PASSWORD = "-4099";
        public static final String OTHER_AIRLINE_CHECKIN_REQUIRED = "-5013";
        public static final String PPLUS_SEAT_AT_LEAST_ONE_NOT_AVAIL = "-5115";
        public static final String PPLUS_SEAT_NOT_AVAIL = "-5114";
        public static final String PPLUS_SEAT_NOT_AVAIL_CARD_NOT_CHARGED = "-5116";
        public static final String REGEN_NOT_ALLOWED = "-5031";
        public static final String RESERVATION_CANCELLED = "-3007";
        public static final String RESERVATION_ERROR_INVALID_RESERVATION = "-3004";
        public static final String RESERVATION_SCHEDULE_CHANGE = "-3006";
        public static final String RESERVATION_SCHEDULE_CHANGE_MINOR = "-3013";
        public static final String SEAT_NOT_AVAILABLE = "-4512";
    }

    public class TimeUnits {
        // Milliseconds (conversion factor)
        public static final long ONE_SECOND = 1000;         // 1 second
        /**
         * Each step multiplies a long, so every product is computed in long and cannot overflow
         * int. ONE_MINUTE is 60,000 ms and ONE_HOUR 3,600,000 ms.
         */
        public static final long ONE_MINUTE = ONE_SECOND * 60;   // 1 minute
        public static final long ONE_HOUR = ONE_MINUTE * 60; // 1 hour
        /**
         * TWELVE_HOURS is 43,200,000 ms, EIGHT_HOURS 28,800,000 ms and SEVENTY_TWO_HOURS
         * 259,200,000 ms.
         */
        public static final long TWELVE_HOURS = ONE_HOUR * 12; // 12 hours
        public static final long EIGHT_HOURS = ONE_HOUR * 8; // 8 hours
        public static final long SEVENTY_TWO_HOURS = ONE_HOUR * 72; // 3 days
        /**
         * Built from minutes rather than ONE_HOUR, but equal to ONE_HOUR times 24: 60,000 × 60 ×
         * 24 = 86,400,000 ms.
         */
        public static final long TWENTY_FOUR_HOURS
                = ONE_MINUTE * 60 * 24; // 24 hours
        /**
         * TWENTY_FIVE_HOURS is 60,000 × 60 × 25 = 90,000,000 ms. The minute spans below come to
         * 600,000, 360,000, 300,000, 180,000 and 1,800,000 ms for ten, six, five, three and thirty
         * minutes. FIVE_MINUTES_NON_MILLIS is the bare count 5, which is 60,000 times smaller than
         * FIVE_MINUTES.
         */
        public static final long TWENTY_FIVE_HOURS
                = ONE_MINUTE * 60 * 25; // 25 hours
        // Ten minutes
        public static final long TEN_MINUTES = ONE_MINUTE * 10;
        // Six minutes
        public static final long SIX_MINUTES = ONE_MINUTE * 6;

        // Five minutes
        public static final long FIVE_MINUTES = ONE_MINUTE * 5;
        // Three minutes
        public static final long THREE_MINUTES = ONE_MINUTE * 3;

        // Thirty minutes
        public static final long THIRTY_MINUTES = ONE_MINUTE * 30;
        // Minutes (Not milliseconds)
        public static final long FIVE_MINUTES_NON_MILLIS = 5;
        // Time Units (no multiples)
        public static final String MINUTE = "m";
        /**
         * MINUTE and HOUR are one-letter unit suffixes as text, not durations: 5 joined with
         * MINUTE gives 5m.
         */
        public static final String HOUR = "h";
        /**
         * 24 * 60 is evaluated in int as 1,440 and then widened to long; FOUR_HOURS_IN_MINUTES is
         * 240. These are minute counts, so combining them with the millisecond constants needs a
         * factor of ONE_MINUTE: 240 × 60,000 = 14,400,000 ms.
         */
        public static final long TWENTY_FOUR_HOURS_IN_MINUTES = 24 * 60;
        // 4 hours in minutes
        public static final long FOUR_HOURS_IN_MINUTES = 4 * 60;
    }


    public class IntentData {
        /**
         * Intent extra keys, matched by their exact value in Bundle lookups. The values mix upper
         * case, lower snake case and an extra_ prefix, so copy a key from here rather than rebuild
         * it from its Java name.
         */
        public static final String SIGN_UP_TAG = "SIGN_UP_TAG";
        public static final String DEPARTURE_AIRPORT_CODE = "departure_airport_code";
        public static final String TEMP_CREDIT_CARD = "temp_credit_card";
        public static final String IS_FROM_CHECKIN_FLOW = "IS_FROM_CHECKIN_FLOW";
        public static final String GO_BACK_ON_SIGN_IN = "GO_BACK_ON_SIGN_IN";
        public static final String CHECKIN_TRANSACTION_ID = "CHECKIN_TRANSACTION_ID";
        public static final String CHECKIN_PAYMENT_TYPE = "CHECKIN_PAYMENT_TYPE";
        public static final String CHECKIN_CHECKINUPGRADESEGMENT = "CHECKIN_CHECKINUPGRADESEGMENT";
        public static final String CHECKIN_SDC_SELECTED_CHECKINAVAILABLEFLIGHT =
                "CHECKIN_SDC_SELECTED_CHECKINAVAILABLEFLIGHT";

        // ASSIGN SEAT
        public static final String ASSIGN_SEAT_JSON = "extra_assign_seat_json";
        /**
         * ASSIGN_SEAT_JSON uses the extra_ prefix, while the passenger and seat-map keys beside it
         * are upper-case words, so this group shares no prefix that could be filtered on.
         */
        public static final String PASSENGER_ID = "PASSENGER_ID";
        public static final String PASSENGER_INDEX = "PASSENGER_INDEX";
        public static final String SEAT_MAP_PASSENGERS = "SEAT_MAP_PASSENGERS";
        public static final String REFRESH_RESERVATION_INFO = "REFRESH_RESERVATION_INFO";

        public static final String CHECKIN_GO_TO_SECURE_FLIGHT_PAGE = "CHECKIN_GO_TO_SECURE_FLIGHT_PAGE";
        public static final String CHECKIN_IS_EARLIER_FLT = "CHECKIN_IS_EARLIER_FLT";
        public static final String CHECKIN_START_FROM_NOTIFICATION =
                "CHECKIN_START_FROM_NOTIFICATION";
        public static final String IS_FROM_LIVE_UPDATE_NOTIFICATION =
                "IS_FROM_LIVE_UPDATE_NOTIFICATION";
        public static final String TOTAL_COUNT_OF_PAX_FOR_PAYMENT
                = "extra_total_count_of_pax_for_payment";
        public static final String TOTAL_SEAT_MAP_TYPE_FOR_PAYMENT
                = "extra_total_seat_map_type_for_payment";
        public static final String RETURNED_TOKEN = "returned_token";
        public static final String FC_UPGRADE_PATH = "FC_UPGRADE_PATH";
        public static final String CURRENT_SEGMENT_INDEX = "CURRENT_SEGMENT_INDEX";

        public static final String DEPART_CITY = "DEPART_CITY";
        public static final String ARRIVE_CITY = "ARRIVE_CITY";

        public static final String IS_SEAT_PAYMENT = "IS_SEAT_PAYMENT";
        public static final String FIRST_CLASS_UPGRADE_PRICE_PER_GUEST =
                "FIRST_CLASS_UPGRADE_PRICE_PER_GUEST";

        public static final String IS_FROM_WAYFINDING_NOTIFICATION = "IS_FROM_WAYFINDING_NOTIFICATION";
        public static final String IS_AWAITING_SEATS = "IS_AWAITING_SEATS";
        public static final String DATA = "data";
        public static final String IS_CHECKIN_ELIGIBLE = "IS_CHECKIN_ELIGIBLE";
        public static final String IS_STATUS_DATA = "is_status_data";
        /**
         * LAST_NAME here holds the same text, LastName, as JsonFieldNames.LAST_NAME. The two
         * fields are independent, so editing one leaves the other unchanged.
         */
        public static final String LAST_NAME = "LastName";
        public static final String GEOFENCE_REQUEST_IDS_ARRAY = "geofenceRequestIdsArray";
        public static final String MILEAGE_PLAN_NUMBER = "mileage_plan_number";


        public static final String ACCOUNT_NEXT_STOP_TIER_SECTION_ENABLED =
                "account_next_stop_tier_section_enabled";

        // FCAA
        public static final String IS_FCAA_UPGRADE_SUCCESSFUL = "is_fcaa_upgrade_successful";
        public static final String IS_FCAA_UPGRADE = "is_fcaa_upgrade";
        public static final String IS_PAYMENT_MICRO_SITE_SUCCESSFUL = "is_payment_micro_site_successful";
        public static final String SEAT_UPGRADE_FLIGHT_ID = "seat_upgrade_flight_id";
        public static final String SEAT_UPGRADE_PASSENGERS = "seat_upgrade_passengers";

        public static final String SHOW_FEEDBACK_AND_LISTENS_LINK = "show_feedback_and_listens_link";
        public static final String SMS_BODY = "sms_body";
        public static final String PHONE_LIST = "phone_list";
        public static final String DIGITAL_MEMBERSHIP_CARD_TYPE = "extra_digital_membership_card_type";
        public static final String NOTIFICATION_ID = "notification_id";
        /**
         * A dotted package-style name under com.ixleto.android, unlike the short keys around it;
         * lookups match the whole dotted string.
         */
        public static final String NOTIFICATION_EARLIER_FLIGHT = "com.ixleto.android.earlier.flight.notification";
        public static final String PASSPORT_ENTRY_REQUEST = "passport_entry_request";
        public static final String SHOW_INTERNATIONAL_TRAVEL_DOCS = "show_international_travel_docs";
        public static final String FLIGHT_LIVE_UPDATES = "extra_flight_live_updates";
        public static final String FLIGHT_LIVE_UPDATE_NAME = "extra_flight_live_update_name";
        /**
         * The three schedule-change codes are the consecutive ints 42, 43 and 44. Request and
         * result codes must differ from every other code checked in the same result handler. The
         * int codes in this group are all distinct: 1, 13, 14, 42 to 44, 113 to 118 and 131. All
         * of them fit in the lower 16 bits that FragmentActivity allows for request codes.
         */
        public static final int SCHEDULE_CHANGE_RESOLVE_REQUEST_CODE = 42;
        public static final int SCHEDULE_CHANGE_RESOLVE_RESULT_SHOW_INSTRUCTION_CODE = 43;
        public static final int SCHEDULE_CHANGE_RESOLVE_RESULT_REFRESH_FLIGHT = 44;
        public static final String FOOD_PASSENGER_DISCOUNT = "food_passenger_discount";
        public static final String DISPLAY_VIEW_PERKS_CTA = "DISPLAY_VIEW_PERKS_CTA";


        public static final String SELECTED_CREDIT_CARD = "selected_credit_card";
        public static final String SELECTED_BILLING_ADDRESS = "selected_billing_address";
        public static final String SELECTED_BILLING_ADDRESS_INDEX = "selected_billing_address_index";
        public static final String ADD_CARD_BILLING_ADDRESS = "add_card_billing_address";
        public static final String PAY_AT_THE_AIRPORT = "pay_at_the_airport";
        public static final String PAY_AT_AIRPORT_BOARDING_PASS_ENABLED =
                "pay_at_airport_boarding_pass_enabled";
        // code intent symbols for food orders
        public static final String FLIGHT_STATUS = "extra_flight_status";
        public static final String FOOD_AVAILABILITY_STATUS = "extra_preorder_availability_status";
        public static final String RESERVATION = "extra_reservation";
        /**
         * The success codes 113 and 114 are the request codes 13 and 14 plus 100.
         * FOOD_CANCEL_ORDER_SUCCESS and FOOD_CREATE_ORDER_CANCELLED continue at 115 and 116, and
         * the book-trip pair takes 117 and 118.
         */
        public static final int FOOD_CREATE_ORDER_REQUEST = 13;
        public static final int FOOD_EDIT_ORDER_REQUEST = 14;
        public static final int FOOD_CREATE_ORDER_SUCCESS = 113;
        public static final int FOOD_EDIT_ORDER_SUCCESS = 114;
        public static final int FOOD_CANCEL_ORDER_SUCCESS = 115;
        public static final int FOOD_CREATE_ORDER_CANCELLED = 116;
        public static final int BOOK_TRIP_REQUEST = 117;
        public static final int BOOK_TRIP_SUCCESS = 118;
        public static final String FLIGHT_FOOD_MENU_RESPONSE = "extra_flight_food_menu_response";
        public static final String FLIGHT_FOOD_CONFIRMATION_CODE = "extra_flight_food_confirmation_code";
        public static final String FLIGHT_FOOD_ORDER = "extra_flight_food_order";
        public static final String BAGGAGE_SUPPORT_URL = "BAGGAGE_SUPPORT_URL";
        public static final String BAGGAGE_SUPPORT_PAGE_TITLE = "BAGGAGE_SUPPORT_PAGE_TITLE";
        public static final String HOME_SCREEN_NAVIGATION_INDEX = "home_screen_navigation_index";
        public static final String PASSENGER_OBJECT = "PASSENGER_OBJ";
        public static final String IS_TRACK_FLIGHT = "is_track_flight";
        public static final String FLIGHT = "extra_flight";
        public static final String CONFIRMATION_CODE = "CONFIRMATION_CODE";
        public static final String FLIGHTS_ADDITIONAL_MESSAGE = "extra_flights_additional";
        public static final String SEAT_MAP_TYPE = "seatMapType";
        // Request code for Bluetooth use
        public static final int ENABLE_BLUETOOTH_REQUEST_CODE = 131;
        public static final String PAID_SEATS_COUNTERS = "paid_seats_counters";
        public static final String CHECKED_BAG = "checked_bag";
        public static final String CHECKED_BAG_COUNT = "checked_bag_count";
        public static final String REFRESH = "extra_refresh_the_page";
        public static final String IS_PRIMARY_ACCOUNT = "IsPrimaryAccount";
        public static final String INDEX = "INDEX";

        public static final String ACTION_URL = "ACTION_URL";

        public static final String REQUEST_CODE = "extra_request_code";

        public static final String CABIN = "CABIN";
        public static final String IS_FIRST_CLASS = "IS_FIRST_CLASS";
        public static final String OPEN_FOOD = "OPEN_FOOD";

        public static final String UA_PUSH_ACTION = "UA_PUSH_ACTION";
        public static final String UA_PUSH_ACTION_OPENED = "UA_PUSH_ACTION_OPENED";
        public static final String UA_PUSH_ACTION_RECEIVED = "UA_PUSH_ACTION_RECEIVED";
        public static final String CHECKIN_ALL_PAX_SELECTED = "CHECKIN_ALL_PAX_SELECTED";

        /**
         * The same Java names appear in more than one group with different values. BAGS here is
         * extra_ebt_bags but Bags in JsonFieldNames, and FLIGHT, CABIN and INDEX likewise differ
         * between the two, so the qualifying class name decides which key is read.
         */
        public static final String BAGS = "extra_ebt_bags";
        public static final String CACHE_DATA = "ALASKA_CACHE_DATA";
        public static final String CHECKIN_SESSION = "CHECKIN_SESSION";
        public static final String CHECKIN_TRANSACTION = "CHECKIN_TRANSACTION";
        public static final String CONTACT_TRACING_SOURCE = "contact_tracing_source";
        public static final String CONTACT_TRACING_STATUS = "contact_tracing_status";
        public static final String EXPRESS_CHECK_IN_DATA = "express_check_in_data";
        public static final String FLIGHT_DATA = "flight_data";
        public static final String FLIGHT_FOR_UPGRADE_DATA = "flight_for_upgrade";
        public static final String FLIGHT_SEGMENT_DATA = "flight_Segment_data";
        public static final String IS_CONTACT_TRACING_NEEDED = "is_contact_tracing_needed";
        public static final String IS_ONBOARDING_FLOW = "is_onboarding_flow";
        /**
         * At 1, LOCATION_REQUEST_CODE is the smallest request code in this group and is distinct
         * from every other int code here.
         */
        public static final int LOCATION_REQUEST_CODE = 1;
        public static final String MY_ACCOUNT_PROFILE = "MY_ACCOUNT_PROFILE";
        public static final String NFC_COMPATIBLE = "nfc_compatible";
        public static final String OPERATING_FLIGHT_NUMBER = "OPERATING_FLIGHT_NUMBER";
        public static final String RESERVATION_DETAILS = "extra_reservation_details";
        public static final String SSR_TYPE = "ssr_type";
        public static final String UA_PUSH_MESSAGE = "UA_PUSH_MESSAGE";
        public static final String UPGRADE_SEAT_MODEL = "upgradeSeatModel";
    }
}
