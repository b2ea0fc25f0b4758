package com.lanvenix.http;

/**
 * Keys of the key/value option pairs a load takes.
 */
public enum LoadOptions {
	/** String: the id that identifies the load (default: the URL); loads with the same id share one request. */
	REQUEST_ID,
	/** IDataConverter: turns the data into the result (default: chosen by content type). */
	CONVERTER,
	/** String: name of a preset retry strategy (default: the service provider's). */
	RETRY_STRATEGY,
	/** Long or Integer: how long, in milliseconds, the answer stays fresh in the cache. */
	CACHE_EXPIRATION,
	/** String: keeps the cached answer from being purged while the lock id is held. */
	CACHE_LOCK_ID,
	/** Long or Integer: bit mask of conditions that must be reached before the load runs. */
	CONDITIONS,
	/** String name of a registered provider, or a ServiceProvider (default: matched by request id). */
	SERVICE_PROVIDER
}
