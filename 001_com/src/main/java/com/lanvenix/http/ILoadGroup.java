package com.lanvenix.http;

/**
 * Groups loads (for example those of one screen) to follow them together: it hears when a load
 * joins the group and when it ends. Calls arrive on the main thread.
 */
public interface ILoadGroup {
	void requestAdded(String requestId);

	void requestFinished(String requestId, boolean succeeded);
}
