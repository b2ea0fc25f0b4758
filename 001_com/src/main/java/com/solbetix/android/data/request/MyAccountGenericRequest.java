/*
 * Wraps a single user id as the JSON body of an account request.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountGenericRequest implements IJsonFieldNames {
	// NOTE: JSON keys in the property below are hardwired.
	private String	userId;		// <-> $.["UserId"]
	
	public MyAccountGenericRequest() {
		super();
	}

	public MyAccountGenericRequest(String userId) {
		this();
		this.userId = userId;
	}

	// ============================================================
	// OPERATION
	// ============================================================
	public JSONObject getJson() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("UserId", userId);
		return jsonObj;
	}

	/**
	 * True only for a non-null, non-empty id, so a single space still passes; the no-argument
	 * constructor leaves the id null, so such an instance fails.
	 */
	public boolean isValid() {
		boolean ok = (userId != null && userId.length() > 0);
		return ok;
	}
}
