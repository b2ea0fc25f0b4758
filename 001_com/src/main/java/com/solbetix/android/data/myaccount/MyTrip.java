package com.solbetix.android.data.myaccount;

import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A trip listed in the user's My Account: enough to add its reservation (confirmation code and
 * the last name on it).
 */
public class MyTrip implements IJsonFieldNames {

	private ConfirmationCode confirmationCode;
	private String lastName;

	/**
	 * ConfirmationCode and LastName are both required.
	 */
	public MyTrip(JSONObject json) throws JSONException {
		this.confirmationCode = new ConfirmationCode(json.getString(CONFIRMATION_CODE));
		this.lastName = json.getString(LAST_NAME);
	}

	public ConfirmationCode getConfirmationCode() {
		return confirmationCode;
	}

	public String getLastName() {
		return lastName;
	}
}
