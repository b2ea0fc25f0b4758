/*
 * Keeps a local SQLite table of airports fetched from AirportServices and answers nearest-airport,
 * prefix-search and code lookups from it. Every query except getAirportWithLatLong first calls
 * checkForValidAirportDB with the caller's activity; getAirportWithLatLong passes null. That check
 * starts a rebuild when the table is empty or older than MAX_DB_TIME. The rebuild runs on a
 * background task, so the query that triggered it still reads the rows present at that moment. A
 * rebuild clears the table only after a successful fetch, then inserts the list in one
 * transaction, with every row stamped with the same insert time. The table helper and the
 * last-build time are static and shared through the singleton, whose constructor creates the
 * helper.
 */
package com.solbetix.android.location;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.data.Airport;
import com.solbetix.android.data.ContextKey;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.exception.NoLocationFoundException;
import com.solbetix.android.web.AirportServices;
import com.solbetix.android.web.WebServiceOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class AirportSearchManager {

    private static final String LOG_TAG = "AlkAirLocationService";
    private static final boolean LOCAL_LOGD = false;

    private static final String TABLE_ONE = "airports1";

    /**
     * Thirty days in milliseconds: 86400000 × 30 = 2,592,000,000. The long suffixes keep the
     * product from overflowing int.
     */
    public static final long MAX_DB_TIME = 86400000l * 30l;
    /**
     * Time of the last completed rebuild in epoch milliseconds. A value of 0 means it is not yet
     * known in this process, so checkForValidAirportDB loads it from the table.
     */
    private static long dbLastGenerated = 0l;
    /**
     * Approximate miles per degree of latitude, used to turn a search radius in miles into a
     * bounding box in degrees.
     */
    private static final double MILES_PER_DEGREE = 69;
    /**
     * Meters in a statute mile; Location.distanceTo returns meters.
     */
    private static final float METERS_PER_MILE = 1609.344f;

    private static final long ONE_HOUR = 3600000;

    /**
     * Created on the first getInstance call, without locking.
     */
    private static AirportSearchManager _instance;
    private SolbeTixLocationManager locationManager;
    private static AlaskaAsyncTask<List<Airport>> mAirportListTask;
    private static AlaskaAsyncTask<String> mPopulateDBTask;

    /**
     * Shared by every static method but set only by the constructor, so getInstance must have run
     * before getNumberOfRows or any other database access.
     */
    private static LocDBHelper helper;
    private AirportSearchManager() {
        locationManager = AlaskaApplication.getInstance().getLocationManager();
        if (helper == null) {
            helper = new LocDBHelper(AlaskaApplication.getInstance(), TABLE_ONE);
        }
    }

    public static AirportSearchManager getInstance() {
        if (_instance == null) {
            _instance = new AirportSearchManager();
        }
        return _instance;
    }

    public SolbeTixLocationManager getLocationManager() {
        return locationManager;
    }

    /**
     * True once the local airport table has rows, so searches can be answered.
     */
    public boolean isAvailable() {
        return getNumberOfRows() > 0;
    }

    /**
     * Rebuilds the airport table from AirportServices on the calling thread (a background
     * service). A failed fetch leaves the existing rows and the timestamp unchanged.
     */
    public void generateNewDb() {
        try {
            List<Airport> airports = AirportServices.getAirports("", null, ContextKey.aspublished, new WebServiceOptions(false));
            // Clearing happens only after a successful fetch. A fetched empty list still clears
            // the table, because populateDatabase inserts nothing for it, and the timestamp is
            // then set anyway.
            clearDatabase();
            populateDatabase(airports);
            dbLastGenerated = new Date().getTime();
        } catch (SolbeTixException e) {
            Log.e(LOG_TAG, "Could not fetch the airport list", e);
        }
    }

    public boolean isLocationAvailable() {
        return locationManager.getCurrentLocation() != null;
    }

    public boolean isLocationServiceAvailable() {
        return locationManager.isGPSEnabled();
    }

    /**
     * Starts a refresh when the table has no rows or the last build is older than MAX_DB_TIME, and
     * returns without waiting for it. Example: a build at time T checked at T + 31 days gives T +
     * 30 days < now, so a refresh starts.
     */
    private static void checkForValidAirportDB(Activity activity) {
        if (dbLastGenerated == 0l) {
            // A result of -1 (no matching row) is nonzero, so the lookup is not repeated. Also, -1
            // + MAX_DB_TIME lies in the past, which forces a refresh below.
            dbLastGenerated = getLastGenerated();
        }
        long dbAge = dbLastGenerated + MAX_DB_TIME;
        long now = new Date().getTime();
        if (getNumberOfRows() == 0 || dbAge < now) {
            regenerateDB(activity);
        }
    }

    /**
     * Reads the build time from the timestamp column of the row whose code is SEA; all rows of one
     * build share a timestamp. Any error, including a missing table, is logged and yields -1.
     */
    private static long getLastGenerated() {
        long returnValue = -1l;
        Cursor rs = null;
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            rs = database.query(helper.getTableName(), new String[]{"timestamp"}, "code = ?", new String[]{"SEA"}, null, null, null);

            if (rs.moveToFirst() && rs.getCount() > 0) {
                returnValue = rs.getLong(0);
            }
        } catch (Throwable se) {
            Log.e(LOG_TAG, "Unexpected sql error", se);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }

        return returnValue;
    }

    /**
     * With no activity, a plain AsyncTask fetches, clears and fills in the background, then sets
     * the build time in onPostExecute. With an activity, a fetch task built on it hands the list
     * to a second task that clears and fills, and that second task sets the build time.
     */
    private static void regenerateDB(Activity activity) {
        if (activity == null) {
            AsyncTask bgAirportTask = new AsyncTask<Void, Void, List<Airport>>() {
                @Override
                protected List<Airport> doInBackground(Void... params) {
                    List<Airport> airports = null;
                    try {
                        airports = AirportServices.getAirports("", null, ContextKey.aspublished, new WebServiceOptions(false));
                    } catch (SolbeTixException e) {
                        //nop
                    }
                    // A failed fetch leaves airports null, so the table and the build time stay as
                    // they were.
                    if (airports != null) {
                        AirportSearchManager.clearDatabase();
                        AirportSearchManager.populateDatabase(airports);
                    }
                    return airports;
                }

                @Override
                protected void onPostExecute(List<Airport> airports) {
                    // A failed fetch leaves the existing rows and the timestamp unchanged. Here
                    // clear and populate run in the background, and only the timestamp is set here.
                    if (airports != null) {
                        dbLastGenerated = new Date().getTime();
                    }
                }
            };
            bgAirportTask.execute();
        } else {
            mAirportListTask = new AlaskaAsyncTask<List<Airport>>(activity, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT) {
                @Override
                protected List<Airport> doInBackground() throws SolbeTixException {
                    return AirportServices.getAirports("", null, ContextKey.aspublished, new WebServiceOptions(false));
                }

                @Override
                protected void onRealPostExecute(final List<Airport> airports) {
                    // The database writes happen in this second task's doInBackground, started
                    // only once the fetched list has arrived.
                    mPopulateDBTask = new AlaskaAsyncTask<String>(activity, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT) {
                        @Override
                        protected String doInBackground() throws SolbeTixException {
                            clearDatabase();
                            populateDatabase(airports);
                            return "";
                        }

                        @Override
                        protected void onRealPostExecute(String s) {
                            dbLastGenerated = new Date().getTime();
                        }
                    };
                    mPopulateDBTask.execute();
                }
            };
            mAirportListTask.execute();
        }
    }

    private static void clearDatabase() {
        SQLiteDatabase database = helper.getWritableDatabase();
        // An empty where clause deletes every row.
        database.delete(helper.getTableName(), "", new String[0]);
    }

    private static void populateDatabase(List<Airport> airports) {
        // Null or empty lists are ignored and leave the table untouched.
        if (airports != null && airports.size() > 0) {
            long now = new Date().getTime();
            SQLiteDatabase database;
            try {
                database = helper.getWritableDatabase();
            } catch (SQLException e) {
                Log.e(LOG_TAG, "Unable to get writable database", e);
                return;
            }

            // The build time is formatted straight into the SQL as a number, so every row of this
            // batch gets the same timestamp. The other six columns are bound per row.
            String INSERT = String.format("insert into %s (code,location,city_state,airport_name,latitude,longitude,timestamp) values (?,?,?,?,?,?,%s)", helper.getTableName(), now);
            SQLiteStatement insertStmt = database.compileStatement(INSERT);

            // All inserts share one transaction and are committed together at endTransaction.
            database.beginTransaction();
            for (Airport airport : airports) {
                addRow(airport, insertStmt, database);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }

    }

    /**
     * Reuses the one compiled statement for each row: clearBindings drops the previous row's
     * values before the six new ones are bound by position. A row whose insert throws
     * SQLException, such as one breaking a NOT NULL column, is skipped and the batch continues.
     */
    private static void addRow(Airport apt, SQLiteStatement stmt, SQLiteDatabase database) {
        stmt.clearBindings();
        stmt.bindString(1, apt.getCode());
        stmt.bindString(2, apt.getLocation());
        stmt.bindString(3, apt.getCityState());
        stmt.bindString(4, apt.getName());
        stmt.bindDouble(5, apt.getLatitude());
        stmt.bindDouble(6, apt.getLongitude());

        try {
            long rowId = stmt.executeInsert();
            if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
                Log.d(LOG_TAG, "Inserted row " + rowId);
            }
        } catch (SQLException sqlE) {
            //skip rows that fail to insert
        }
    }

    /**
     * Get an ordered list of airports by distance from detected location.
     *
     * @param activity activity for the database refresh tasks, may be null
     */
    public List<Airport> getClosestAirports(Activity activity) throws NoLocationFoundException {
        // May start a background refresh, then continues with whatever rows are present now.
        checkForValidAirportDB(activity);
        Location currentLocation = locationManager.getCurrentLocation();
        if (currentLocation == null) {
            throw new NoLocationFoundException("Unable to detect current location");
        }
        // Keyed by distance in meters, so iteration runs nearest first. Two airports at exactly
        // the same distance keep only the last one put.
        TreeMap<Float, Airport> treeMap = new TreeMap<Float, Airport>();
        // search radius in miles
        List<AirportLocation> airports = getAirportsWithinRange(100.0);
        for (AirportLocation airport : airports) {
            Location location = airport.getLocation();
            Float distance = location.distanceTo(currentLocation);
            treeMap.put(distance, airport.getAirport());
        }
        //sort the results
        List<Airport> output = new ArrayList<Airport>();
        for (Float distance : treeMap.keySet()) {
            Airport airport = treeMap.get(distance);
            // Example: 16093.44 m / 1609.344 = 10.0 miles.
            float milesAway = (float) (distance / (double) METERS_PER_MILE);
            airport.setDistance(milesAway);
            output.add(airport);
        }

        return output;
    }

    /**
     * Builds a latitude/longitude box around the current location and returns the rows inside it.
     * Longitude degrees shrink with the cosine of the latitude, so the box widens east-west away
     * from the equator. Example for 100 miles at latitude 60: latDelta = 100 / 69 ≈ 1.449 and
     * longDelta = 100 / (69 × 0.5) ≈ 2.899 degrees. The caller must have checked the current
     * location for null.
     */
    private List<AirportLocation> getAirportsWithinRange(double range) {
        List<AirportLocation> locations = new ArrayList<AirportLocation>();
        Location currentLocation = locationManager.getCurrentLocation();
        double myLatitude = currentLocation.getLatitude();
        double latDelta = (range / MILES_PER_DEGREE);
        double minLatitude = myLatitude - latDelta;
        double maxLatitude = myLatitude + latDelta;

        double myLongitude = currentLocation.getLongitude();
        double cosLat = Math.cos(Math.toRadians(myLatitude));
        // Near the poles cosLat approaches zero and the band grows to span every longitude.
        double longDelta = range / Math.abs(MILES_PER_DEGREE * cosLat);
        double minLongitude = myLongitude - longDelta;
        double maxLongitude = myLongitude + longDelta;

        Cursor rs = null;
        try {
            SQLiteDatabase database = helper.getWritableDatabase();

            // The bounds go in as strings; between includes both ends.
            rs = database.query(helper.getTableName(), new String[]{"code", "location", "latitude", "longitude"},
                    "latitude between ? and ? and longitude between ? and ?",
                    new String[]{minLatitude + "", maxLatitude + "", minLongitude + "", maxLongitude + ""}, null, null, null);

            if (rs.moveToFirst()) {
                do {
                    String code = rs.getString(0);
                    String location = rs.getString(1);
                    double latitude = rs.getDouble(2);
                    double longitude = rs.getDouble(3);
                    locations.add(new AirportLocation(code, location, latitude, longitude));
                } while (rs.moveToNext());
            }
        } catch (SQLException se) {
            Log.e(LOG_TAG, "Unexpected sql error clearing cache", se);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        return locations;
    }

    public List<Airport> searchForAirports(Activity activity, String searchText) throws SolbeTixException {
        checkForValidAirportDB(activity);
        // Only a three-character query can equal an airport code, so only then are exact code
        // matches pulled to the front.
        boolean mayContainExactMatch = (searchText.length() == 3);
        List<Airport> exactMatches = new ArrayList<Airport>();
        // Non-exact hits are ordered by their location string; rows sharing a location keep only
        // the last one read.
        TreeMap<String, Airport> treeMap = new TreeMap<String, Airport>();
        Cursor rs = null;
        try {
            SQLiteDatabase database = helper.getWritableDatabase();

            // Prefix match on code, city/state or name. SQLite LIKE ignores ASCII case, and a % or
            // _ in the text acts as a wildcard. An empty query matches every row.
            rs = database.query(helper.getTableName(), new String[]{"code", "location"}, "code like ? or city_state like ? or airport_name like ?",
                    new String[]{searchText + "%", searchText + "%", searchText + "%"}, null, null, null);

            if (rs.moveToFirst()) {
                do {
                    String code = rs.getString(0);
                    String location = rs.getString(1);
                    Airport airport = new Airport(code, location);
                    if (mayContainExactMatch && code.equalsIgnoreCase(searchText)) {
                        exactMatches.add(airport);
                    } else {
                        treeMap.put(location, airport);
                    }
                } while (rs.moveToNext());
            }
        } catch (SQLException se) {
            Log.e(LOG_TAG, "Unexpected sql error clearing cache", se);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }

        // Exact code matches come first, in query order, then the rest sorted by location.
        // Example: for the query abc, a row with code ABC comes first even if its location sorts
        // last.
        List<Airport> locations = new ArrayList<Airport>();
        for (Airport apt : exactMatches) {
            locations.add(apt);
        }
        for (String sortedString : treeMap.keySet()) {
            locations.add(treeMap.get(sortedString));
        }
        return locations;
    }

    /**
     * Returns the code and coordinates for an exact code, or null when no row matches or the query
     * fails. Because it passes no activity, any refresh runs on the plain background task.
     */
    public Airport getAirportWithLatLong(String airportCode) {
        checkForValidAirportDB(null);
        Cursor rs = null;
        try {
            SQLiteDatabase database = helper.getWritableDatabase();

            rs = database.query(helper.getTableName(), new String[]{"code", "latitude", "longitude"}, "code = ?",
                    new String[]{airportCode}, null, null, null);

            if (rs.moveToFirst()) {
                String code = rs.getString(0);
                // Coordinates are read as float, narrowing the stored REAL values.
                float latitude = rs.getFloat(1);
                float longitude = rs.getFloat(2);
                return new Airport(code, latitude, longitude);
            }
        } catch (SQLException se) {
            Log.e(LOG_TAG, "Unexpected sql error selecting airport", se);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        return null;
    }

    /**
     * Returns the code and location for an exact three-character code. The freshness check runs
     * before the length test, so even a rejected code can start a refresh. The = comparison is
     * case-sensitive under SQLite's default collation.
     */
    public Airport lookupAirport(Activity activity, String airportCode) throws SolbeTixException {
        checkForValidAirportDB(activity);
        if (airportCode.length() != 3) {
            return null;
        }

        Cursor rs = null;
        try {
            SQLiteDatabase database = helper.getWritableDatabase();

            rs = database.query(helper.getTableName(), new String[]{"code", "location"}, "code = ?",
                    new String[]{airportCode}, null, null, null);

            if (rs.moveToFirst()) {
                String code = rs.getString(0);
                String location = rs.getString(1);
                return new Airport(code, location);
            }
        } catch (SQLException se) {
            Log.e(LOG_TAG, "Unexpected sql error selecting airport", se);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        return null;
    }

    /**
     * COUNT(*) yields one row holding the total, which is 0 for an empty table.
     */
    public static int getNumberOfRows() {
        int count = 0;
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor mCount = database.rawQuery("SELECT COUNT(*) FROM " + helper.getTableName(), null);
        if (mCount.moveToFirst()) {
            count = mCount.getInt(0);
            mCount.close();
        }
        return count;
    }

    /**
     * Pairs an airport's code and location label with its coordinates for distance work.
     */
    public class AirportLocation {
        private String airportCode;
        private String location;
        private double latitude;
        private double longitude;

        public AirportLocation(String airportCode, String location, double latitde, double longitude) {
            this.airportCode = airportCode;
            this.location = location;
            this.latitude = latitde;
            this.longitude = longitude;
        }

        /**
         * Parses code:latitude:longitude:location in that order. Fields past the fourth are
         * ignored, and a non-numeric coordinate throws NumberFormatException. Example:
         * X:1.5:-2.0:Town gives latitude 1.5 and longitude -2.0.
         */
        public AirportLocation(String toParse) throws Exception {
            String[] values = toParse.split(":");
            if (values.length < 4) {
                throw new Exception("Cannot parse " + toParse);
            }
            this.airportCode = values[0];
            this.latitude = Double.parseDouble(values[1]);
            this.longitude = Double.parseDouble(values[2]);
            this.location = values[3];
        }

        /**
         * The returned Airport carries code and location only, not the coordinates.
         */
        public Airport getAirport() {
            return new Airport(airportCode, location);
        }

        public Location getLocation() {
            // The provider name is left empty; only the coordinates matter for distanceTo.
            Location output = new Location("");
            output.setLatitude(latitude);
            output.setLongitude(longitude);
            return output;
        }
    }

    /**
     * Opens the database and creates or migrates the airport table through numbered schema steps.
     */
    private static final class LocDBHelper extends SQLiteOpenHelper {
        private String tableName;

        //for migrate purposes
        private static final int DB_VERSION = 2;

        protected LocDBHelper(Context context, String tableName) {
            // The table name also serves as the database file name.
            super(context, tableName, null, DB_VERSION);
            this.tableName = tableName;
        }

        public String getTableName() {
            return tableName;
        }

        public synchronized void close() {
            super.close();
        }

        /**
         * Applies schema steps startVersion through endVersion in order. A fresh install runs 1
         * then 2, so the unique code index is created and immediately dropped. An upgrade from 1
         * runs only step 2. Without the index, the table accepts duplicate codes.
         */
        private void runStatements(SQLiteDatabase db, int startVersion, int endVersion) {
            for (int i = startVersion; i <= endVersion; i++) {
                switch (i) {
                    case 1: {
                        db.execSQL("CREATE TABLE if not exists " + tableName + " (id INTEGER PRIMARY KEY, code TEXT NOT NULL, location TEXT NOT NULL, city_state TEXT NOT NULL, airport_name TEXT NOT NULL, latitude REAL, longitude REAL, timestamp INTEGER NOT NULL)");
                        db.execSQL("CREATE UNIQUE INDEX code_" + tableName + "_idx ON " + tableName + " (code)");
                        break;
                    }
                    case 2: {
                        db.execSQL("DROP INDEX IF EXISTS code_" + tableName + "_idx");
                        break;
                    }
                }
            }
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            runStatements(db, 1, DB_VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs only the steps newer than the installed version.
            runStatements(db, oldVersion + 1, newVersion);
        }
    }
}
