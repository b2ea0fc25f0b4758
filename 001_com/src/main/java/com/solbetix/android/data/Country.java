package com.solbetix.android.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A country from the /countries service: ISO code (for example "US"), display name and dialing
 * code (without "+"). Shown in pickers by its name.
 */
public class Country implements IJsonFieldNames {

	protected String code;
	protected String name;
	protected String phoneCode;

	/**
	 * Code and Name are required; PhoneCode is optional and stays "" when absent.
	 */
	public Country(JSONObject json) throws JSONException {
		this.code = json.getString(CODE);
		this.name = json.getString(NAME);
		this.phoneCode = json.optString(PHONE_CODE, "");
	}

	public Country(String iso, String name, String phoneCode) {
		this.code = iso;
		this.name = name;
		this.phoneCode = phoneCode;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	/**
	 * @return the display name, e.g. "United States"
	 */
	@Override
	public String toString() {
		return name;
	}
}
