/*
 * Wraps two priority lists, standby and upgrade, built from the required StandbyList and
 * UpgradeList JSON objects. Each object is handed to FlightPrioritySingleList, which parses its
 * own passengers and flight load. This class has no Parcel support; it is either created from JSON
 * or left empty by the no-argument constructor.
 */
package com.solbetix.android.data.flights;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.util.GeneralUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightPriorityListResponse
implements IJsonFieldNames {
	private FlightPrioritySingleList standbyList;
	private FlightPrioritySingleList upgradeList;
	
	public FlightPriorityListResponse() {}
	
	public FlightPriorityListResponse(JSONObject jsonObject)
	throws JSONException {
		this();
		this.standbyList = new FlightPrioritySingleList(jsonObject.getJSONObject("StandbyList"));
		this.upgradeList = new FlightPrioritySingleList(jsonObject.getJSONObject("UpgradeList"));
	}

	/**
	 * @return the standbyList
	 */
	public FlightPrioritySingleList getStandbyList() {
		return this.standbyList;
	}

	/**
	 * @return the upgradeList
	 */
	public FlightPrioritySingleList getUpgradeList() {
		return this.upgradeList;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the two lists with a multiplier of 31, adding 0 for a null list. A
		// default-constructed response hashes to 31*31 = 961.
		result = prime * result
				+ ((this.standbyList == null) ? 0 : this.standbyList.hashCode());
		result = prime * result
				+ ((this.upgradeList != null) ? this.upgradeList.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Apart from the same-reference case, equality is decided entirely by
		// GeneralUtils.equalsObject.
		if (this != obj) {
			if (!GeneralUtils.equalsObject(this, obj))
				return false;
			FlightPriorityListResponse other = (FlightPriorityListResponse) obj;
		}
		return true;
	}

	/**
	 * @return always true
	 */
	public boolean isValid() {
		return true;
	}

	@Override
	public String toString() {
		return "";
	}
}
