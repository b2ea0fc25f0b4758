package com.ixleto.android.checkin;

/**
 * A state or province of the United States, Mexico or Canada: country code, state code and name.
 */
public class StatesAndProvinces {
    private String countryCode;
    private String stateCode;
    private String stateName;

    public String getCountryCode() {
        return countryCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public StatesAndProvinces(String countryCode, String stateCode, String stateName) {
        this.countryCode = countryCode;
        this.stateCode = stateCode;
        this.stateName = stateName;
    }

    /**
     * The name, as shown by the state pickers' list adapters.
     */
    @Override
    public String toString() {
        return stateName;
    }
}
