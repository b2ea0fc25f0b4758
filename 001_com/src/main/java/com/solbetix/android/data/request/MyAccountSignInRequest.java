/*
 * Carries a user id and password and writes them as the JSON body of an account sign-in request.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountSignInRequest implements IJsonFieldNames {
	// NOTE: JSON keys in the properties below are hardwired.
	private String	userId;		// <-> $.["UserId"]
	private String	password;	// <-> $.["Password"]
	

	public MyAccountSignInRequest() {
		super();
	}

	public MyAccountSignInRequest(String userId, String password) {
		this();
		this.userId = userId;
		this.password = password;
	}

	// ============================================================
	// OPERATION
	// ============================================================
	public JSONObject getJson() throws JSONException {
		// Serializes without consulting isValid, so empty or missing credentials still produce an
		// object; with org.json, a null value is simply omitted.
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("UserId", userId);
		jsonObj.put("Password", password);
		return jsonObj;
	}

	public boolean isValid() {
		// The class has no setters, so an instance built with the no-argument constructor keeps
		// both values null and fails this check.
		boolean ok = (userId != null && userId.length() > 0) && (password != null && password.length() > 0);
		return ok;
	}
}
