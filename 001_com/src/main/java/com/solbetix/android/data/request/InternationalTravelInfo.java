/*
 * Holds a traveller's identity and travel-document details and serializes them as a flat JSON
 * object, which PassengerCheckInRecord embeds under its InternationalTravelInfo key. After
 * construction, only date of birth, last name, middle name and gender can be read or changed, and
 * those same four fields feed hashCode.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class InternationalTravelInfo implements IJsonFieldNames {
    private String birthDate;
    private String firstName;
    private String lastName;
    private String middleName;
    private String gender;
    private String citizenship;
    private String docType;
    private String docNumber;
    private String docExpirationDate;
    private String countryOfResidence;

    public InternationalTravelInfo(String dateOfBirth, String firstName, String lastName, String middleName, String gender, String citizenship, String docType, String docNumber, String docExpirationDate, String countryOfResidence) {
        birthDate = dateOfBirth;
        this.firstName = firstName;
        this.lastName = lastName;
        this.middleName = middleName;
        this.gender = gender;
        this.citizenship = citizenship;
        this.docType = docType;
        this.docNumber = docNumber;
        this.docExpirationDate = docExpirationDate;
        this.countryOfResidence = countryOfResidence;
    }

    /**
     * Writes all ten fields under fixed keys: the date of birth goes out as "Birthdate" and the
     * document fields under "Document…" names. With org.json, any field left null is dropped from
     * the object.
     */
    public JSONObject getJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("Gender", gender);
        jsonObj.put("Birthdate", birthDate);
        jsonObj.put("FirstName", firstName);
        jsonObj.put("MiddleName", middleName);
        jsonObj.put("LastName", lastName);
        jsonObj.put("Citizenship", citizenship);
        jsonObj.put("DocumentType", docType);
        jsonObj.put("DocumentNumber", docNumber);
        jsonObj.put("DocumentExpirationDate", docExpirationDate);
        jsonObj.put("CountryOfResidence", countryOfResidence);
        return jsonObj;
    }

    public String getDateOfBirth() {
        return birthDate;
    }

    public void setDateOfBirth(String dateOfBirth) {
        birthDate = dateOfBirth;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Mixes only birthDate, gender, lastName and middleName, each counted as 0 when null, using
     * the usual 31 multiplier; with all four null the result runs 1, 31, 961, 29791, 923521.
     * Because the setters change these fields, an instance stored in a hash-based collection and
     * then changed will hash differently.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (birthDate == null ? 0 : birthDate.hashCode());
        result = prime * result + (gender == null ? 0 : gender.hashCode());
        result = prime * result + (lastName == null ? 0 : lastName.hashCode());
        result = prime * result + (middleName == null ? 0 : middleName.hashCode());
        return result;
    }
}
