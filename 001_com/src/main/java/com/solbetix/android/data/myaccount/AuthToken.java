package com.solbetix.android.data.myaccount;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The token a My Account sign-in returns. Later account calls send it in the X-UserAuthToken
 * header.
 */
public class AuthToken implements IJsonFieldNames {

	private String token;

	public AuthToken(String token) {
		this.token = token;
	}

	/**
	 * The sign-in response; MyAccountAuthToken is required.
	 */
	public AuthToken(JSONObject json) throws JSONException {
		this.token = json.getString(MY_ACCOUNT_AUTH_TOKEN);
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return token;
	}
}
