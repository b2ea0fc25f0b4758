/*
 * Gathers app-wide constants: string keys for passing values between screens and for stored
 * preferences, fixed display strings and codes, request and result codes, polling intervals and
 * millisecond durations, and two lookup tables. The tables are filled once in a static block when
 * the class is first initialized. sStatusMap turns a flight or boarding status value into a
 * display label, and sAirlineCodeLogoMap turns a two-character carrier code into a drawable
 * resource, with a second entry per carrier under the code plus a suffix. Every member is static,
 * so nothing here depends on an instance.
 */
package com.solbetix.android;

import com.solbetix.android.data.dof.FlightSummary;
import com.solbetix.android.data.flights.FlightStatus;
import com.ixleto.android.R;

import java.util.HashMap;

public final class Consts
{		
	/**
	 * These keys are plain strings matched by value, so two constants sharing a value would read
	 * and overwrite each other's data; a new key needs a value not used elsewhere.
	 */
	public static final String TRIP_SIZE_EXTRA = "my_trips_size";
	public static final String TRIP_INDEX_EXTRA = "my_trips_index";
	public static final String RESENTRY_EXISTS_EXTRA = "res_entry_exists";
	public static final String SEATMAP_DATA_READONLY_EXTRA = "seatmap_readonly";
	/**
	 * Preference keys name stored values, so changing one of these strings leaves anything already
	 * saved under the old key unreachable.
	 */
	public static final String AUTH_TOKEN_PREF_KEY = "auth_token";
	public static final String USER_ID_PREF_KEY = "user_id";
	public static final String VERSION_CODE_PREF_KEY = "version_code";
	public static final String FIRST_RUN_PREF_KEY = "first_run";
	public static final String APP_RATER_PREF_KEY = "app_rater";
	public static final String AUTO_SYNC_MY_TRIPS_PREF_KEY = "auto_sync_my_trips";
	
	public static final String UPDATE_RECEIVER = "update.receiver";
	public static final String MY_TRIPS_ERROR = "my_trips_error";
	
	/* Check-in additions*/
	public static final String CHECKIN_SESSION_EXTRA = "checkin_session";
	/**
	 * Each value here is a distinct string, even where constant names are close.
	 */
	public static final String IS_DEPARTURE = "is_departure";
	public static final String SHOW_RATER_EXTRA = "show_rater";
    public static final String CHECKIN_PFB_OMNITURE_EVENT_EXTRA = "checkin_pfb_omniture_event";
	public static final String EARLIER_FLIGHT_RAN_PREF_KEY = "earlier_flight_ran";
	public static final String SHOW_FOOD_OFFER_PREF_KEY = "show_food_offer";
	public static final String CHECKIN_CHGFLT_STARTTIME = "chgflt_payment_starttime";
	public static final String CHECKIN_PAYMENT_BILLING_ZIP_EXTRA = "checkin_payment_billing_zip";
	public static final String CHECKIN_PAYMENT_BILLING_STATE_EXTRA = "checkin_payment_billing_state";
	public static final String CHECKIN_LOGIN_USERID_EXTRA = "checkin_pfb_userid";
	public static final String CHECKIN_LOGIN_AUTHTOKEN_EXTRA = "checkin_pfb_auth_token";
	public static final String CHECKIN_PAYMENT_WILL_SEND_EMAIL_EXTRA = "checkin_payment_willsendemail";
	public static final String CHECKIN_PAYMENT_UPGRADE_TOTAL_EXTRA = "checkin_payment_upgrade_total";
	public static final String CHECKIN_PAYMENT_IS_LOGIN_EXTRA = "checkin_payment_is_login";
	public static final String CHECKIN_PAYMENT_CC_LASTFOURDIGITS = "checkin_payment_cc_last4digits";
	public static final String CHECKIN_PAYMENT_TYPE_EXTRA = "checkin_payment_type";
	public static final String CHECKIN_IS_EARLIER_FLT = "chgflt_is_earlier_flights";
	public static final String CHECKIN_TRANSACTION = "checkin_transaction";
	

	public static final String OMNITURE_CONTACT = "Contact";
	public static final String TIER_STATUS_PREF_KEY = "tier_status";
	public static final String PHONELIST = "phoneList";
	public static final String MYTRIPS_TRIPS = "myTrips_trips";
	public static final String MYTRIPS_EXCEPTION = "mytrips_exception";
	public static final String USE_CACHE_EXTRA = "use_cache";
	public static final String ENTRY_UUID_EXTRA = "entry_uuid";
	public static final String CARD_DATA_UUID_EXTRA = "card_data_uuid";
	public static final String CONF_CODE_EXTRA = "conf_code";
	public static final String LAST_NAME_EXTRA = "last_name";
	public static final String CHECKIN_CHGFLT_SELECTED_INDEX_EXTRA = "chgflt_selected_index";
	public static final String PRIORITYLIST_VIEW_TYPE_EXTRA = "prioritylist_view_type";
	public static final String PRIORITYLIST_VIEW_UPGRADE = "prioritylist_view_upgrade";
	public static final String PRIORITYLIST_VIEW_STANDBY = "prioritylist_view_awaiting";
	
	public static final String NOTIFICATION_EARLIER_FLIGHT_KEY = "notification_earlierflight_key";
	
	/**
	 * Document type values are lower-case words with no spaces, and comparisons against them must
	 * match exactly.
	 */
	public static final String DOCTYPE_VALUE_PASSPORT = "passport";
	public static final String DOCTYPE_VALUE_PERMRESIDENT = "permanentresident";
	public static final String DOCTYPE_VALUE_OTHER = "other";
	
	public static final String CHECKIN_SELECTED_OFFER_TYPE = "chgflt_selected_offer_type";
	
	public static final String AIRPORT_TYPE = "airport_type";
	public static final String SELECTED_AIRPORT = "selected_airport";
	/**
	 * A fixed placeholder string shown in place of a value.
	 */
	public static final String MISSING_OR_UNAVAILABLE = "---";
	public static final String DEPART_CITY_EXTRA = "depart_city";
	public static final String ARRIVE_CITY_EXTRA = "arrive_city";
	public static final String PREPOPULATE_CONFIRMATION = "prepopluate_conf";
	
	/**
	 * Display and code strings are compared by value, so changing the text changes every match
	 * against it.
	 */
	public static final String TOO_MANY_PAX = "TOOMANYPAX2";
	public static final String UNAVAILABLE = "Unavailable";
	public static final String VALUE_NOT_AVAILABLE = "n/a";
	public static final String COUNTRY_CODE_UNITED_STATES = "US";
	
	public static final String SMS_CARRIER_NAME = "sms_carrier_name";

	public static final String ALERTS_CITY_TITLE = "alerts_city_title";
    public static final String OMNITURE_NAME = "omniture_name";

	
	public static final String PASSENGER_IDS_EXTRA = "passenger_ids";
	public static final String EXTRA_REQUEST_CODE = "extra_request_code";
	public static final String EXTRA_FOOD_MENU = "extra_food_menu";
	public static final String EXTRA_FLIGHT_FOOD_ORDER = "extra_flight_food_order";
	public static final String EXTRA_FOOD_PREORDARABLE_WINDOW_OPEN = "extra_food_preordarable_window_open";
	public static final String EXTRA_FOOD_PASSENGER_ID = "extra_food_passenger_id";
	
	public static final String CHECKIN_START_FROM_NOTIFICATION = "checkin_start_from_notification";
		
	/**
	 * Single and multiple passenger versions are told apart by these two int values, 0 and 1.
	 */
	public static final int MULTI_PAX_VERSION = 1;
	public static final int SINGLE_PAX_VERSION = 0;

	/**
	 * Two-character carrier codes; the same code strings serve as keys in sAirlineCodeLogoMap.
	 */
	public static final String ALASKA_AIRLINES_CODE = "AS";
	public static final String HORIZON_AIRLINES_CODE = "QX";
	
    /*
     * The strings below are cataloged as follows: 
     * 
     *  airlineCODE + "-st"  --> "-st" stands for schedule tracking. 
     */
    public static final String LOGO_SCHEDULE_TRACKING_SUFFIX = "-st";	
	
	/**
	 * Declared before the static block so the map already exists when the block fills it; Java
	 * runs static initializers in textual order.
	 */
	public static final HashMap<String, String> sStatusMap = new HashMap<String, String>();

	
	/**
	 * HashMap.get returns null for a carrier code not listed here, and unboxing that null into an
	 * int would throw.
	 */
	public static final HashMap<String, Integer> sAirlineCodeLogoMap = new HashMap<String, Integer>();
	
	static {
		// Two different statuses, scheduled and in flight, map to the same label.
		sStatusMap.put(FlightStatus.STATUS_NOT_AVAILABLE, "NO  DATA");
		sStatusMap.put(FlightStatus.STATUS_SCHEDULED, "ON  TIME");
		sStatusMap.put(FlightStatus.STATUS_INFLIGHT, "ON  TIME");
		sStatusMap.put(FlightStatus.STATUS_CANCELED, "CANCELED");
		sStatusMap.put(FlightStatus.STATUS_DELAYED, "DELAYED");
		sStatusMap.put(FlightStatus.STATUS_COMPLETED, "LANDED");
		sStatusMap.put(FlightSummary.BOARDING_STATUS_BOARDING, "BOARDING");
		
		// Plain carrier codes map to the front-card logo for that carrier.
		sAirlineCodeLogoMap.put("AS", R.drawable.logo_alaska_front_card);
		sAirlineCodeLogoMap.put("AA", R.drawable.logo_american_air_front_card);
		sAirlineCodeLogoMap.put("BA", R.drawable.logo_british_air_front_card);
		sAirlineCodeLogoMap.put("DL", R.drawable.logo_delta_front_card);
		sAirlineCodeLogoMap.put("FI", R.drawable.logo_icelandair_front_card);
		sAirlineCodeLogoMap.put("KS", R.drawable.logo_penair_front_card);
		sAirlineCodeLogoMap.put("7H", R.drawable.logo_era_aviation_front_card);

		// The suffixed key, such as "DL" + "-st" giving "DL-st", maps the same carrier to its
		// schedule-tracking logo instead.
		sAirlineCodeLogoMap.put("AS" + LOGO_SCHEDULE_TRACKING_SUFFIX, R.drawable.st_alaska_air);
		sAirlineCodeLogoMap.put("AA" + LOGO_SCHEDULE_TRACKING_SUFFIX, R.drawable.st_american_air);
		sAirlineCodeLogoMap.put("BA" + LOGO_SCHEDULE_TRACKING_SUFFIX, R.drawable.st_british_air);
		sAirlineCodeLogoMap.put("DL" + LOGO_SCHEDULE_TRACKING_SUFFIX, R.drawable.st_delta);
		sAirlineCodeLogoMap.put("FI" + LOGO_SCHEDULE_TRACKING_SUFFIX, R.drawable.st_icelandair);
		sAirlineCodeLogoMap.put("KS" + LOGO_SCHEDULE_TRACKING_SUFFIX, R.drawable.st_penair);
		sAirlineCodeLogoMap.put("7H" + LOGO_SCHEDULE_TRACKING_SUFFIX, R.drawable.st_era_aviation);
	}
	
	/**
	 * 1000 * 60 * 10 is 600000 ms, ten minutes; the two five-minute intervals below come to 300000
	 * ms.
	 */
	public static final long POLL_INTERVAL_PRIOR_TO_24HRS = 1000 * 60 * 10;
	public static final long POLL_INTERVAL_24HRS_TO_DEPARTURE = 1000 * 60 * 10;
	public static final long POLL_INTERVAL_4HRS_TO_DEPARTURE = 1000 * 60 * 5;
	public static final long POLL_INTERVAL_DEPARTURE_TO_ARRIVAL = 1000 * 60 * 5;
	
	/**
	 * Three distinct update states with the values 0, 1 and 2.
	 */
	public final static int UPDATE_RUNNING = 0;
    public final static int UPDATE_DONE = 1;
    public final static int UPDATE_ERROR = 2;
    
	/**
	 * The request codes here are all distinct from one another, so a returned value identifies one
	 * request.
	 */
	public static final int LOGIN_REQUEST = 4;
	public static final int ADD_CARD_REQUEST = 1;
	public static final int ADD_MY_TRIPS_REQUEST = 3;
	public static final int CHANGE_SEAT_REQUEST = 2;
	public static final int CHECKIN_REQUEST = 5;
	public static final int FIND_FROM_AIRPORT_REQUEST = 6;
	public static final int FIND_TO_AIRPORT_REQUEST = 7;
	public static final int CHOOSE_FLIGHT_REQUEST = 8;
	public static final int CHOOSE_LEG_REQUEST = 9;
	public static final int CHECK_IN_PERSIST_SIGN_IN_REQUEST = 12;
	/**
	 * Result values sit at 100 and above, apart from the request values.
	 */
	public static final int CHECK_IN_PERSIST_SIGN_IN_RESULT = 100;
	public static final int FOOD_CREATE_ORDER_REQUEST = 13;
	public static final int FOOD_EDIT_ORDER_REQUEST = 14;
	
	public static final int CLOSE_MENU_ONLY_REQUEST = 11;
	
	/**
	 * The create and edit success values equal 100 plus the matching request values, 13 giving 113
	 * and 14 giving 114.
	 */
	public static final int FOOD_CREATE_ORDER_SUCCESS = 113;
	public static final int FOOD_EDIT_ORDER_SUCCESS = 114;
	public static final int FOOD_CANCEL_ORDER_SUCCESS = 115;
	
	/**
	 * -1 lies outside any valid list index, so it can never match a real position.
	 */
	public static final int CHECKIN_CHGFLT_DEFAULT_SELECTED_INDEX = -1;
	
	//DEMO SCREEN
	public static final int DEMO_SCREEN_REQUEST = 10;
	public static final String LAST_VIEWED_UUID = "last_viewed_uuid";
	
	/**
	 * These products are computed in int before widening to long, which fits for everything up to
	 * five days: 5 * 24 * 60 * 60 * 1000 is 432000000, below the int limit of 2147483647.
	 */
	public static final long _1_MIN_IN_MS = 1000 * 60; // 1 MINUTE
	public static final long TIME_TEN_SECONDS_IN_MS = 10 * 1000; // Ten SECONDS
	public static final long TIME_TEN_MINUTES_IN_MS = 10 * 60 * 1000; // Ten minutes
	public static final long _1_HR_IN_MS = 60 * 60 * 1000; // 1 hour 
	public static final long _4_HRS_IN_MS = 4 * 60 * 60 * 1000;
	public static final long _24_HRS_IN_MS = 24 * 60 * 60 * 1000;
	public static final long _48_HRS_IN_MS = 48 * 60 * 60 * 1000;
	public static final long _5_DAYS_IN_MS = 5 * 24 * 60 * 60 * 1000;
	/**
	 * Thirty days is 2592000000 ms, above the int limit, so the leading 30L makes the whole
	 * product long and keeps it from overflowing.
	 */
	public static final long _30_DAYS_IN_MS = 30L * 24 * 60 * 60 * 1000;

	public static final String AIRPORTS = "airports";
}
