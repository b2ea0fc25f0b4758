/*
 * Abstract base for check-in requests: each subclass supplies its JSON body, a fixed request name
 * and a validity check on its own fields.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ACheckInRequest implements IJsonFieldNames {
	public ACheckInRequest() {
		super();
	}

	public abstract JSONObject getJson() throws JSONException;

	public abstract String getRequestName();

	public abstract boolean isValid();
}
