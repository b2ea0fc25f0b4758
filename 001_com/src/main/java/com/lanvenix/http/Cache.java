package com.lanvenix.http;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Response cache in a private SQLite database. An entry is keyed by request id (usually the URL)
 * and holds the status, content type and body with the time it stops being fresh. Expired entries
 * stay readable until purgeCache removes them; entries locked by a lock id survive the purge.
 */
public class Cache {

	private static final String TAG = "HttpManagerCache";
	private static final String DB_NAME = "lanvenix_http_cache.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "entries";

	private final Helper helper;

	public Cache(Context context) {
		helper = new Helper(context);
	}

	/**
	 * The entry for the key, fresh or not, or null when there is none.
	 */
	public synchronized Data read(String key) {
		Cursor c = null;
		try {
			c = helper.getReadableDatabase().query(TABLE, new String[] { "url", "status", "content_type", "body", "expires" },
					"key = ?", new String[] { key }, null, null, null);
			if (c.moveToFirst()) {
				return new Data(c.getString(0), c.getLong(1), c.getString(2), c.getBlob(3), c.getLong(4));
			}
		} catch (SQLException e) {
			Log.e(TAG, "Could not read " + key, e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	/**
	 * Stores (or replaces) the entry. Data whose body could not be read is not stored. A non-null
	 * lock id keeps the entry through purges.
	 */
	public synchronized void write(String key, Data data, long expires, String lockId) {
		if (!data.hasBody()) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("url", data.getUrl());
			values.put("status", data.getStatusCode());
			values.put("content_type", data.getContentTypeHeader());
			values.put("body", data.getBytes());
			values.put("expires", expires);
			values.put("lock_id", lockId);
			helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			Log.e(TAG, "Could not write " + key, e);
		}
	}

	/**
	 * Removes expired entries that no lock id holds.
	 */
	public synchronized void purgeCache() {
		try {
			int removed = helper.getWritableDatabase().delete(TABLE, "expires < ? and lock_id is null",
					new String[] { Long.toString(System.currentTimeMillis()) });
			Log.i(TAG, "Purged " + removed + " expired entries");
		} catch (SQLException e) {
			Log.e(TAG, "Could not purge the cache", e);
		}
	}

	/**
	 * The database opens again on the next use.
	 */
	public synchronized void close() {
		helper.close();
	}

	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + TABLE + " (key text primary key, url text, status integer, content_type text, "
					+ "body blob, expires integer, lock_id text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + TABLE);
			onCreate(db);
		}
	}
}
