package com.solbetix.android.data.request;

import com.solbetix.android.data.BasePassenger;
import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.Passenger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identifies a passenger of a reservation by id and name in request bodies.
 */
public class PassengerRecord implements IJsonFieldNames {
	// NOTE: JSON keys in the properties below are hardwired.
	private String	passengerId;	// -> $.["PassengerId"]
	private String	firstName;		// -> $.["FirstName"]
	private String	lastName;		// -> $.["LastName"]

	public PassengerRecord(String passengerId, String firstName, String lastName) {
		this.passengerId = passengerId;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	/**
	 * Only a reservation Passenger carries an id; for any other passenger the id stays null and is
	 * left out of the JSON.
	 */
	public PassengerRecord(BasePassenger passenger) {
		this(passenger instanceof Passenger ? ((Passenger) passenger).getPassengerId() : null,
				passenger.getFirstName(), passenger.getLastName());
	}

	// ============================================================
	// OPERATION
	// ============================================================
	public JSONObject getJson() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("PassengerId", passengerId);
		jsonObj.put("FirstName", firstName);
		jsonObj.put("LastName", lastName);
		return jsonObj;
	}

	/**
	 * Both names must be non-null and non-empty.
	 */
	public boolean isValid() {
		return (firstName != null && firstName.length() > 0) && (lastName != null && lastName.length() > 0);
	}

	public String getPassengerId() {
		return passengerId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
}
