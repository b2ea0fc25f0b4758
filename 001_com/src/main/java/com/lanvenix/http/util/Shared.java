package com.lanvenix.http.util;

import android.content.Context;

import com.lanvenix.http.Cache;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * What stand-alone requests share within the process: one cookie store, so a session cookie set
 * by one call goes with the next, and one response cache. HttpManagerService closes the cache
 * when it is destroyed; it opens again on the next use.
 */
public class Shared {

	private static final CookieStore cookieStore = new BasicCookieStore();
	private static Cache cache;

	private Shared() {
	}

	public static CookieStore getCookieStore() {
		return cookieStore;
	}

	public static synchronized Cache getCache(Context context) {
		if (cache == null) {
			cache = new Cache(context.getApplicationContext());
		}
		return cache;
	}

	public static synchronized void shutdown() {
		if (cache != null) {
			cache.close();
			cache = null;
		}
	}
}
