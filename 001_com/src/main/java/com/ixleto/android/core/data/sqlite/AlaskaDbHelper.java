/*
 * Keeps a key/value cache in a single SQLite table through one shared helper instance. Reads go
 * through getByKey or getByType, which turn each cursor row into an AlaskaCacheEntryPojo in
 * getAlaskaPojo. Writes go through put, update, deleteByKey and deleteAll, and put and update
 * build their row with buildContentValue. Every data method is synchronized on the instance, opens
 * the database itself and closes it before returning.
 */
package com.ixleto.android.core.data.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AlaskaDbHelper extends SQLiteOpenHelper {
    /**
     * Unlike getInstance, this replaces any existing instance with a new helper for the given
     * context.
     */
    public static void setUp(Context context) {
        instance = new AlaskaDbHelper(context);
    }

    /**
     * The helper is created lazily on first call, and any context passed after that is ignored.
     * The method is not synchronized, so two threads that both see null may each create a helper.
     */
    public static AlaskaDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AlaskaDbHelper(context);
        }

        return instance;
    }

    private static AlaskaDbHelper instance = null;

    /**
     * onUpgrade compares oldVersion against 2 and 3, so the schema statements it runs depend on
     * how old the stored database is.
     */
    private static final int DATABASE_VERSION = 4; //Increment version by 1 for db schema refactoring / add/drop table / column.
    private static final String DATABASE_NAME = "AlaskaCache.db";

    /**
     * The extra spaces in these fragments only pad the generated SQL and have no effect on how
     * SQLite reads it.
     */
    private static final String TEXT_TYPE = "  TEXT ";
    private static final String BOOLEAN_TYPE = "  BOOLEAN ";
    private static final String COMMA_SEP = "  ,  ";


    /**
     * A fresh database gets all nine columns at once, with key as the primary key, so onCreate
     * needs none of the ALTER steps.
     */
    private static final String SQL_CREATE_ALASKA_CACHE_TABLE =
            "CREATE TABLE " + AlaskaCacheContract.TABLE_NAME + " ( " +
                    AlaskaCacheContract.COLUMN_NAME_KEY + TEXT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    AlaskaCacheContract.COLUMN_NAME_TYPE + TEXT_TYPE + COMMA_SEP +
                    AlaskaCacheContract.COLUMN_NAME_DATA + TEXT_TYPE + COMMA_SEP +
                    AlaskaCacheContract.COLUMN_NAME_UPDATED_TIME + TEXT_TYPE + COMMA_SEP +
                    AlaskaCacheContract.COLUMN_NAME_EXPIRES + TEXT_TYPE + COMMA_SEP +
                    AlaskaCacheContract.COLUMN_NAME_EXTRA1 + TEXT_TYPE + COMMA_SEP +
                    AlaskaCacheContract.COLUMN_NAME_EXTRA + TEXT_TYPE + COMMA_SEP +
                    AlaskaCacheContract.COLUMN_NAME_SCHEDULE_CHANGE + BOOLEAN_TYPE + COMMA_SEP +
                    AlaskaCacheContract.COLUMN_NAME_IS_TRACKED_TRIP + BOOLEAN_TYPE +
                    " )";


    private AlaskaDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ALASKA_CACHE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks are independent ifs rather than else-ifs, so the steps add up: a version-1
        // database runs both ALTERs, and a version-2 database runs only the second.
        if(oldVersion < 2) {
            db.execSQL("ALTER TABLE "+ AlaskaCacheContract.TABLE_NAME+" ADD "+AlaskaCacheContract.COLUMN_NAME_SCHEDULE_CHANGE+BOOLEAN_TYPE+";");
        }

        if(oldVersion < 3){
            db.execSQL("ALTER TABLE "+ AlaskaCacheContract.TABLE_NAME+" ADD "+AlaskaCacheContract.COLUMN_NAME_IS_TRACKED_TRIP+BOOLEAN_TYPE+";");
        }
    }

    /**
     * Returns null when no row has the key. Because key is the primary key, at most one row can
     * match.
     */
    public synchronized AlaskaCacheEntryPojo getByKey(String key) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(AlaskaCacheContract.TABLE_NAME,
                null,
                AlaskaCacheContract.COLUMN_NAME_KEY + " = ? ",
                new String[]{key},
                null,
                null,
                null,
                null);
        AlaskaCacheEntryPojo alaskaCacheEntryPojo = null;
        if (cursor.moveToFirst()) {
            alaskaCacheEntryPojo = new AlaskaCacheEntryPojo();
            getAlaskaPojo(cursor, alaskaCacheEntryPojo);
        }
        cursor.close();
        // The database is closed after each call, and the next call reopens it through
        // getReadableDatabase or getWritableDatabase.
        db.close();
        return alaskaCacheEntryPojo;
    }

    /**
     * typeValues must be non-empty, or makePlaceholders throws. For {"token","profile"} the filter
     * becomes "type IN (?,?) ", and rows come back ordered by type, with an empty list when
     * nothing matches.
     */
    public synchronized List<AlaskaCacheEntryPojo> getByType(String[] typeValues) {
        SQLiteDatabase db = getReadableDatabase();
        List<AlaskaCacheEntryPojo> alaskaCacheEntryPojoList = new ArrayList<AlaskaCacheEntryPojo>();
        AlaskaCacheEntryPojo alaskaCacheEntryPojo;
        Cursor cursor = db.query(AlaskaCacheContract.TABLE_NAME,
                null,
                AlaskaCacheContract.COLUMN_NAME_TYPE + " IN (" + makePlaceholders(typeValues.length) + ") ",
                typeValues,
                null,
                null,
                AlaskaCacheContract.COLUMN_NAME_TYPE,
                null);

        if (cursor.moveToFirst()) {
            do {
                alaskaCacheEntryPojo = new AlaskaCacheEntryPojo();
                getAlaskaPojo(cursor, alaskaCacheEntryPojo);
                alaskaCacheEntryPojoList.add(alaskaCacheEntryPojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return alaskaCacheEntryPojoList;
    }

    /**
     * Looks up each column by name, so the order of columns in the table does not matter, and
     * fills every field of the given pojo.
     */
    private void getAlaskaPojo(Cursor cursor, AlaskaCacheEntryPojo alaskaCacheEntryPojo) {
        int dataColumnIndex = cursor.getColumnIndex(AlaskaCacheContract.COLUMN_NAME_DATA);
        int idColumnIndex = cursor.getColumnIndex(AlaskaCacheContract.COLUMN_NAME_KEY);
        int typeColumnIndex = cursor.getColumnIndex(AlaskaCacheContract.COLUMN_NAME_TYPE);
        int expiresInMilliSecondsIndex = cursor.getColumnIndex(AlaskaCacheContract.COLUMN_NAME_EXPIRES);
        int lastUpdatedTimeIndex = cursor.getColumnIndex(AlaskaCacheContract.COLUMN_NAME_UPDATED_TIME);
        int extraIndex = cursor.getColumnIndex(AlaskaCacheContract.COLUMN_NAME_EXTRA);
        int extra1Index = cursor.getColumnIndex(AlaskaCacheContract.COLUMN_NAME_EXTRA1);
        int isSCIndex = cursor.getColumnIndex(AlaskaCacheContract.COLUMN_NAME_SCHEDULE_CHANGE);
        int isTrackedTripIndex = cursor.getColumnIndex(AlaskaCacheContract.COLUMN_NAME_IS_TRACKED_TRIP);

        alaskaCacheEntryPojo.setData(cursor.getString(dataColumnIndex));
        alaskaCacheEntryPojo.setKey(cursor.getString(idColumnIndex));
        alaskaCacheEntryPojo.setType(cursor.getString(typeColumnIndex));
        alaskaCacheEntryPojo.setExpiresInMilliSeconds(cursor.getString(expiresInMilliSecondsIndex));
        alaskaCacheEntryPojo.setLastUpdatedTime(cursor.getString(lastUpdatedTimeIndex));
        alaskaCacheEntryPojo.setExtra(cursor.getString(extraIndex));
        alaskaCacheEntryPojo.setExtra1(cursor.getString(extra1Index));
        // The boolean columns hold 1 or 0, and any non-zero short is read back as true.
        alaskaCacheEntryPojo.setSC(cursor.getShort(isSCIndex) != 0);
        alaskaCacheEntryPojo.setTrackedTrip(cursor.getShort(isTrackedTripIndex) != 0);
    }

    /**
     * This is a plain insert, not a replace. An existing key breaks the primary key, insert
     * returns -1 and put returns false, so callers use update for keys that already exist.
     */
    public synchronized boolean put(AlaskaCacheEntryPojo alaskaCacheEntryPojo) {
        SQLiteDatabase db = getWritableDatabase();
        long id = db.insert(AlaskaCacheContract.TABLE_NAME,
                AlaskaCacheContract.COLUMN_NAME_KEY, buildContentValue(alaskaCacheEntryPojo));
        db.close();
        return id != -1L;
    }

    /**
     * Matches the row by the pojo's key and rewrites every column from the pojo. Returns false
     * when no row has that key.
     */
    public synchronized boolean update(AlaskaCacheEntryPojo alaskaCacheEntryPojo) {
        SQLiteDatabase db = getWritableDatabase();
        int updatedID = db.update(AlaskaCacheContract.TABLE_NAME,
                buildContentValue(alaskaCacheEntryPojo),
                AlaskaCacheContract.COLUMN_NAME_KEY + " = ? ",
                new String[]{alaskaCacheEntryPojo.getKey()});
        db.close();
        return updatedID > 0;
    }

    /**
     * Writes all nine columns, including the key, so an update also writes the key it matched on.
     */
    private ContentValues buildContentValue(AlaskaCacheEntryPojo alaskaCacheEntryPojo) {
        ContentValues values = new ContentValues();
        values.put(AlaskaCacheContract.COLUMN_NAME_KEY, alaskaCacheEntryPojo.getKey());
        values.put(AlaskaCacheContract.COLUMN_NAME_TYPE, alaskaCacheEntryPojo.getType());
        values.put(AlaskaCacheContract.COLUMN_NAME_DATA, alaskaCacheEntryPojo.getData());
        values.put(AlaskaCacheContract.COLUMN_NAME_EXPIRES, alaskaCacheEntryPojo.getExpiresInMilliSeconds());
        values.put(AlaskaCacheContract.COLUMN_NAME_UPDATED_TIME, alaskaCacheEntryPojo.getLastUpdatedTime());
        values.put(AlaskaCacheContract.COLUMN_NAME_EXTRA, alaskaCacheEntryPojo.getExtra());
        values.put(AlaskaCacheContract.COLUMN_NAME_EXTRA1, alaskaCacheEntryPojo.getExtra1());
        values.put(AlaskaCacheContract.COLUMN_NAME_SCHEDULE_CHANGE, alaskaCacheEntryPojo.isSC());
        values.put(AlaskaCacheContract.COLUMN_NAME_IS_TRACKED_TRIP, alaskaCacheEntryPojo.isTrackedTrip());
        return values;
    }

    /**
     * An IN list with one placeholder behaves like key = ?. Returns true only when a row was
     * removed.
     */
    public synchronized boolean deleteByKey(String key) {
        SQLiteDatabase db = getWritableDatabase();
        int deletedId = db.delete(AlaskaCacheContract.TABLE_NAME,
                AlaskaCacheContract.COLUMN_NAME_KEY + " IN (" + makePlaceholders(1) + ") ",
                new String[]{key});
        db.close();
        return deletedId != 0;
    }

    /**
     * Removes every row but keeps the table and its schema.
     */
    public synchronized void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from "+ AlaskaCacheContract.TABLE_NAME);
        db.close();
    }

    /**
     * Builds comma-separated ? markers for an IN clause, and throws for len below 1. For len 3 it
     * gives "?,?,?", five characters, which matches the len * 2 - 1 capacity.
     */
    synchronized String makePlaceholders(int len) {
        if (len < 1) {
            // It will lead to an invalid query anyway ..
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * Joins the key to itself with a dash and uppercases the result, so "ab12" becomes
     * "AB12-AB12".
     */
    public String getNewReservationCacheKey(final String key){
        return (key+"-"+key).toUpperCase();
    }
}
