/*
 * Carries a passenger's birthdate, name parts and gender as given, and writes them into a
 * JsonObject under the keys Gender, Birthdate, FirstName, LastName and MiddleName.
 */
package com.ixleto.android.checkin;

import com.google.gson.JsonObject;

public class SecureFlightInfo {

    private String dateOfBirth;
    private String firstName;
    private String lastName;
    private String middleName;

    private String gender;

    /**
     * Arguments come in the order birthdate, first, last, middle, gender, and are stored unchanged
     * with no format check.
     */
    public SecureFlightInfo(String dob, String first, String last, String middle, String gen) {
        this.dateOfBirth = dob;
        this.firstName = first;
        this.lastName = last;
        this.middleName = middle;
        this.gender = gen;
    }

    public JsonObject getJson(){
        JsonObject jo = new JsonObject();
        jo.addProperty("Gender",gender);
        jo.addProperty("Birthdate",dateOfBirth);
        jo.addProperty("FirstName",firstName);
        jo.addProperty("LastName",lastName);
        jo.addProperty("MiddleName",middleName);
        return jo;
    }

}
