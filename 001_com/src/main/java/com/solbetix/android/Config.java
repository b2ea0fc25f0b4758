package com.solbetix.android;

/**
 * Contains configuration constants.
 */
public class Config
{
	/**
	 * Flag to set if the app is compiled in debug mode.
	 */
	public static final boolean DEBUG_MODE = false;
	/**
	 * Flag to set if app tracks memory metrics.
	 */
	public static final boolean WARN_LOW_MEMORY = false;
	/**
	 * Flag to set if app logs debug messages, regardless of DEBUG_MODE.
	 */
	public static final boolean DEBUG_LOGGING = false;

	/**
	 * Unlike the other settings this host is not final, so code can replace it at runtime and
	 * every later read sees the new value.
	 */
	public static String HOST = "api.airline.example";
	/**
	 * String representing the environment.
	 **/
	public static final String ENVIRONMENT = "prod";
	/**
	 * String for booking URL.
	 */
	public static final String BOOKING_URL = "https://m.airline.example/shopping";
	/**
	 * The account name to send to with Omniture tracking.
	 */
	public static final String OMNITURE_ACCT = "YOUR_OMNITURE_ACCOUNT";
}
