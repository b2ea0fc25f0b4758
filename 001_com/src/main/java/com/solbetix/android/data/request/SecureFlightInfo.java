package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Secure Flight identity details (name as on the ID, birth date, gender code) for one traveller.
 * Values are passed through as strings, with no format checks.
 */
public class SecureFlightInfo implements IJsonFieldNames {
    private String birthDate;
    private String firstName;
    private String lastName;
    private String middleName;
    private String gender;

    public SecureFlightInfo(String dateOfBirth, String firstName, String lastName, String middleName, String gender) {
        birthDate = dateOfBirth;
        this.firstName = firstName;
        this.lastName = lastName;
        this.middleName = middleName;
        this.gender = gender;
    }

    /**
     * Same keys as InternationalTravelInfo; null fields are left out.
     */
    public JSONObject getJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("Gender", gender);
        jsonObj.put("Birthdate", birthDate);
        jsonObj.put("FirstName", firstName);
        jsonObj.put("MiddleName", middleName);
        jsonObj.put("LastName", lastName);
        return jsonObj;
    }
}
