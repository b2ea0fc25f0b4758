/*
 * Holds six strings that are set once in the constructor and never changed, and the getters return
 * them. The first and last names are lowercased on the way in, so names that differ only in case
 * give the same stored values.
 */
package com.ixleto.android.core.data;

public class BoardingPassCacheKey {
    private final String confirmCode;
    private final String departCityCode;
    private final String arrivalCityCode;
    private final String operatingFlightNumber;
    private final String firstName;
    private final String lastName;

    public BoardingPassCacheKey(String confirmCode, String departCityCode, String arrivalCityCode, String operatingFlightNumber, String firstName, String lastName) {
        this.confirmCode = confirmCode;
        this.departCityCode = departCityCode;
        this.arrivalCityCode = arrivalCityCode;
        this.operatingFlightNumber = operatingFlightNumber;
        // toLowerCase uses the default locale and throws NullPointerException on a null name,
        // while the other four fields accept null.
        this.firstName = firstName.toLowerCase();
        this.lastName = lastName.toLowerCase();
    }

    public String getConfirmCode() {
        return confirmCode;
    }

    public String getDepartCityCode() {
        return departCityCode;
    }

    public String getArrivalCityCode() {
        return arrivalCityCode;
    }

    public String getOperatingFlightNumber() {
        return operatingFlightNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
