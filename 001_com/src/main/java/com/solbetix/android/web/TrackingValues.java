package com.solbetix.android.web;

import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * Tracking values used to attach username and password to headers in network request
 */
public class TrackingValues extends UsernamePasswordCredentials {

	/**
	 * UsernamePasswordCredentials splits this string at its first colon into user name and
	 * password.
	 */
	public TrackingValues(String usernamePassword) {
		super(usernamePassword);
	}

	public TrackingValues(String userName, String password) {
		super(userName, password);
	}
}
