/*
 * Holds one traveler's identity and travel-document details as strings and builds the JSON object
 * for them, with capitalized property names such as Birthdate and DocumentExpirationDate. Values
 * are stored as given, with no format checks. Only date of birth, last name, middle name and
 * gender have getters and setters.
 */
package com.ixleto.android.checkin;

import com.google.gson.JsonObject;

public class InternationalTravelInfo {
    private String lastName;
    private String middleName;
    private String firstName;
    private String gender;
    private String dateOfBirth;
    private String citizenship;
    private String docType;
    private String docNumber;
    private String docExpirationDate;
    private String countryOfResidence;

    /**
     * The parameter order differs from the field and JSON order: date of birth comes first, then
     * first, last and middle name, so callers must keep the positions straight.
     */
    public InternationalTravelInfo(String dob, String first, String last, String middle, String gender, String citizenship,
                                   String docType, String docNumber, String docExpirationDate, String countryOfResidence) {
        this.dateOfBirth = dob;
        this.firstName = first;
        this.lastName = last;
        this.middleName = middle;
        this.gender = gender;
        this.citizenship = citizenship;
        this.docType = docType;
        this.docNumber = docNumber;
        this.docExpirationDate = docExpirationDate;
        this.countryOfResidence = countryOfResidence;
    }

    /**
     * Builds a new object on each call. A null field is written as JSON null, not left out, unlike
     * the optional parts of PassengerCheckInRecord.
     */
    public JsonObject getJson() {
        JsonObject json = new JsonObject();
        json.addProperty("Gender", gender);
        json.addProperty("Birthdate", dateOfBirth);
        json.addProperty("FirstName", firstName);
        json.addProperty("MiddleName", middleName);
        json.addProperty("LastName", lastName);
        json.addProperty("Citizenship", citizenship);
        json.addProperty("DocumentType", docType);
        json.addProperty("DocumentNumber", docNumber);
        json.addProperty("DocumentExpirationDate", docExpirationDate);
        json.addProperty("CountryOfResidence", countryOfResidence);
        return json;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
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
}
