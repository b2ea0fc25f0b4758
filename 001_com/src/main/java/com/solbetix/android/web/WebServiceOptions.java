/*
 * Holds per-call settings for the web service helpers: whether to use the cache, a user auth
 * token, an HTTP timeout, and whether stale results may be returned.
 */
package com.solbetix.android.web;

public class WebServiceOptions {
	public static final String	USERAUTHTOKEN_HEADER_KEY	= "X-UserAuthToken";
	/**
	 * Defaults are caching on, a timeout of 60000, no token and stale results refused; the
	 * no-argument constructor keeps all of them.
	 */
	private boolean				usingCache					= true;
	private String				userAuthToken;
	private int					httpTimeout					= 60000;
	private boolean				allowStaleResults			= false;

	public WebServiceOptions() {
	}

	public WebServiceOptions(boolean usingCache) {
		this.usingCache = usingCache;
	}

	public WebServiceOptions(boolean usingCache, int httpTimeout) {
		this.usingCache = usingCache;
		this.httpTimeout = httpTimeout;
	}

	public int getHttpTimeout() {
		return httpTimeout;
	}

	public void setHttpTimeout(int httpTimeout) {
		this.httpTimeout = httpTimeout;
	}

	public String getUserAuthToken() {
		return userAuthToken;
	}

	public void setUserAuthToken(String userAuthToken) {
		this.userAuthToken = userAuthToken;
	}

	public boolean isUsingCache() {
		return usingCache;
	}

	public void setUsingCache(boolean usingCache) {
		this.usingCache = usingCache;
	}

	public boolean isAllowStaleResults() {
		return allowStaleResults;
	}

	public void setAllowStaleResults(boolean allowStaleResults) {
		this.allowStaleResults = allowStaleResults;
	}

	@Override
	public String toString() {
		// allowStaleResults is left out of this text.
		return "WebServiceOptions [usingCache=" + usingCache + ",userAuthToken=" + userAuthToken + ", httpTimeout="
				+ httpTimeout + "]";
	}
}
