package com.solbetix.android.data.catering;

import com.solbetix.android.data.IJsonFieldNames;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reservation's food order for one flight: what each passenger preorders. The meal order hash
 * is the server's handle of a saved order; a new order carries an empty hash.
 */
public class FlightFoodOrder implements IJsonFieldNames, Serializable {

	private static final long serialVersionUID = 1L;

	private FlightCatering flight;
	private String confirmationCode;
	private String mealOrderHash = "";
	private List<PassengerOrders> passengerOrders = new ArrayList<PassengerOrders>();

	public FlightFoodOrder() {
	}

	/**
	 * A saved order as /flights/catering/order returns it. PassengerOrders is required; Flight,
	 * ConfirmationCode and MealOrderHash are optional.
	 */
	public FlightFoodOrder(JSONObject json) throws JSONException {
		JSONObject flightJson = json.optJSONObject(FLIGHT);
		if (flightJson != null) {
			this.flight = new FlightCatering(flightJson);
		}
		this.confirmationCode = json.optString(CONFIRMATION_CODE, "");
		this.mealOrderHash = json.optString(MEAL_ORDER_HASH, "");
		JSONArray orders = json.getJSONArray(PASSENGER_ORDERS);
		for (int i = 0; i < orders.length(); i++) {
			passengerOrders.add(new PassengerOrders(orders.getJSONObject(i)));
		}
	}

	public FlightCatering getFlight() {
		return flight;
	}

	public void setFlight(FlightCatering flight) {
		this.flight = flight;
	}

	public String getConfirmationCode() {
		return confirmationCode;
	}

	public void setConfirmationCode(String confirmationCode) {
		this.confirmationCode = confirmationCode;
	}

	public String getMealOrderHash() {
		return mealOrderHash;
	}

	public void setMealOrderHash(String mealOrderHash) {
		this.mealOrderHash = mealOrderHash;
	}

	public List<PassengerOrders> getPassengerOrders() {
		return passengerOrders;
	}

	public void setPassengerOrders(List<PassengerOrders> passengerOrders) {
		this.passengerOrders = passengerOrders;
	}

	/**
	 * The body of a save request; the same shape the JSON constructor reads. A flight that was
	 * never set is left out.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (flight != null) {
			json.put(FLIGHT, flight.toJson());
		}
		json.put(CONFIRMATION_CODE, confirmationCode);
		json.put(MEAL_ORDER_HASH, mealOrderHash);
		JSONArray orders = new JSONArray();
		for (PassengerOrders order : passengerOrders) {
			orders.put(order.toJson());
		}
		json.put(PASSENGER_ORDERS, orders);
		return json;
	}
}
