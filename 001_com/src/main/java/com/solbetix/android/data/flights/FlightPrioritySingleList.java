/*
 * Holds one priority list: the passengers, parsed in array order, and an optional flight load.
 * Both JSON keys are optional. Without Passengers the list stays empty, and without FlightLoad the
 * load stays null.
 */
package com.solbetix.android.data.flights;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightPrioritySingleList
implements IJsonFieldNames {
	private PriorityListFlightLoad flightLoad;
	/**
	 * Starts empty and is never reassigned, so callers can iterate it even when the JSON had no
	 * Passengers key. getPaxList returns this same list object, not a copy.
	 */
	private List<PriorityListPassenger> paxList = new ArrayList<PriorityListPassenger>();
	
	public FlightPrioritySingleList() {
		
	}
	
	public FlightPrioritySingleList(JSONObject jsonObject)
	throws JSONException {
		this();
		if (jsonObject.has("Passengers")) {
			JSONArray paxListArray = jsonObject.getJSONArray("Passengers");
			// Each element must be a JSON object. A non-object entry makes getJSONObject throw
			// JSONException, which aborts the whole parse.
			for (int i = 0; i < paxListArray.length(); i++)
				paxList.add(new PriorityListPassenger(paxListArray.getJSONObject(i)));
		}
		if (jsonObject.has("FlightLoad"))
			flightLoad = new PriorityListFlightLoad(jsonObject.getJSONObject("FlightLoad"));
	}
	
	/**
	 * @return the paxList
	 */
	public List<PriorityListPassenger> getPaxList() {
		return this.paxList;
	}
	
	/**
	 * @return the flightLoad
	 */
	public PriorityListFlightLoad getFlightLoad() {
		return this.flightLoad;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((this.paxList == null) ? 0 : this.paxList.hashCode());
		result = prime * result
				+ ((this.flightLoad != null) ? this.flightLoad.hashCode() : 0);
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Returns true at once for the same reference; otherwise the comparison is left to
		// GeneralUtils.equalsObject.
		return this == obj || GeneralUtils.equalsObject(this, obj);
	}
}
