/*
 * Constants for the single cache table: its name, its nine column names, and the string values
 * written to its type column. AlaskaDbHelper builds its CREATE and ALTER statements and all its
 * queries from these names. Existing databases keep the column names they were created with, so
 * renaming a column constant breaks reads and writes on devices that already hold the table.
 */
package com.ixleto.android.core.data.sqlite;

public final class AlaskaCacheContract {
    /**
     * The private constructor stops anyone from creating instances, because the class only carries
     * constants.
     */
    private AlaskaCacheContract() {}

    /**
     * These values go into the type column, and AlaskaDbHelper.getByType matches rows against them
     * with an IN clause, so changing a value hides rows already stored under the old one.
     */
    public static final String TYPE_TOKEN = "token";
    public static final String TYPE_SUPPORT = "support";
    public static final String TYPE_COUNTRY = "country";
    public static final String TYPE_AIRPORTS = "airports";
    public static final String TYPE_NEW_RESERVATION = "new_reservation";
    public static final String TYPE_RESERVATION = "reservation";
    public static final String TYPE_SEGMENT = "segment";
    public static final String TYPE_PROFILE = "profile";
    public static final String TYPE_PROFILE_V3 = "profile_v3";
    public static final String TYPE_MY_TRIPS = "my_trips";
    public static final String TYPE_BOARDING_PASS = "boarding_pass";
    public static final String TYPE_DAY_OF_FLIGHT = "day_of_flight";
    public static final String TYPE_CREDIT_CARD = "credit_card";
    public static final String TYPE_MILEAGE_ACTIVITY = "mileage_activity";
    public static final String TYPE_LOYALTY_MEMBERSHIP = "loyalty_membership";
    public static final String TYPE_PERSONALIZED_BAG = "personalized_bag";
    public static final String TYPE_PASSENGER_DOC_STATUS = "passenger_document_status";
    public static final String TYPE_NEW_HOMECARD = "new_homecard";
    public static final String TYPE_FLIGHT_STATUS = "flight_status";
    public static final String TYPE_LIVE_UPDATE = "live_update";
    public static final String TYPE_PERSONALIZED_BAG_CONFIGS = "personalized_bag_configs";
    public static final String TYPE_BAG_TRACKING = "bag_tracking";
    public static final String TYPE_PRIORITY_LIST = "priority_list";
    public static final String TYPE_TIMATIC_DOC_VERIFICATION = "timatic_document_verification";
    public static final String TYPE_DOCUMENT_VERIFICATION = "document_verification";
    public static final String TYPE_SECURITY_LINE_APPOINTMENT = "security_line_appointment";

    public static final String TABLE_NAME = "alaska_cache";
    /**
     * The key column is the primary key, so a second insert with the same key fails and put
     * returns false.
     */
    public static final String COLUMN_NAME_KEY = "key";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_DATA = "data";
    /**
     * Both expiry and update time are declared TEXT and read back with getString, so callers
     * convert them to and from numbers themselves.
     */
    public static final String COLUMN_NAME_EXPIRES = "expires";
    public static final String COLUMN_NAME_UPDATED_TIME = "updatedtime";
    public static final String COLUMN_NAME_EXTRA = "extra";
    public static final String COLUMN_NAME_EXTRA1 = "extra1";
    /**
     * isSC and isTrackedTrip are BOOLEAN columns that onUpgrade adds for databases older than
     * versions 2 and 3. They are read back as getShort(...) != 0.
     */
    public static final String COLUMN_NAME_SCHEDULE_CHANGE = "isSC";
    public static final String COLUMN_NAME_IS_TRACKED_TRIP = "isTrackedTrip";
}
