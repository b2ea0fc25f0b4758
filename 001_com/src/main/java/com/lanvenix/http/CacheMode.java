package com.lanvenix.http;

/**
 * How a load uses the cache.
 */
public enum CacheMode {
	/** Always the network; nothing is read from or written to the cache. */
	NETWORK_ONLY,
	/** Fresh cached data if there is some, otherwise the network (and the answer is cached). */
	CACHE_ELSE_NETWORK,
	/** The network (and the answer is cached); cached data, even stale, if the network fails. */
	NETWORK_ELSE_CACHE,
	/** Cached data only, even stale; the load fails when there is none. */
	CACHE_ONLY
}
