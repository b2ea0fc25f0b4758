package com.solbetix.android.data;

/**
 * One state or province of a country, for example ("US", "WA", "Washington"). Pickers show it by
 * its name.
 */
public class StatesAndProvinces {

	private String countryCode;
	private String stateCode;
	private String stateName;

	public StatesAndProvinces(String countryCode, String stateCode, String stateName) {
		this.countryCode = countryCode;
		this.stateCode = stateCode;
		this.stateName = stateName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getStateCode() {
		return stateCode;
	}

	public String getStateName() {
		return stateName;
	}

	@Override
	public String toString() {
		return stateName;
	}
}
