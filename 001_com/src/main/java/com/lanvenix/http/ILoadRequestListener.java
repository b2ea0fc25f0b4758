package com.lanvenix.http;

/**
 * Hears how a load ends. Both calls arrive on the main thread.
 */
public interface ILoadRequestListener {
	void requestCompleted(String requestId, Object result);

	/**
	 * The error is null when the load was cancelled without a failure.
	 */
	void requestFailed(String requestId, Error error);
}
