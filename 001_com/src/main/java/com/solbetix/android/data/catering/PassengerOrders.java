package com.solbetix.android.data.catering;

import com.solbetix.android.data.IJsonFieldNames;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The meals one passenger orders, identified by the passenger's name number (the passenger id).
 */
public class PassengerOrders implements IJsonFieldNames, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String nameNumber;
	private String seatNumber;
	private List<Meal> meals = new ArrayList<Meal>();

	public PassengerOrders(String name, String nameNumber, String seatNumber, List<Meal> meals) {
		this.name = name;
		this.nameNumber = nameNumber;
		this.seatNumber = seatNumber;
		setMeals(meals);
	}

	/**
	 * NameNumber is required; Name and SeatNumber are optional, and a missing Meals list reads
	 * as no meals.
	 */
	public PassengerOrders(JSONObject json) throws JSONException {
		this.name = json.optString(NAME, "");
		this.nameNumber = json.getString(NAME_NUMBER);
		this.seatNumber = json.optString(SEAT_NUM, "");
		JSONArray mealArray = json.optJSONArray(MEALS);
		if (mealArray != null) {
			for (int i = 0; i < mealArray.length(); i++) {
				meals.add(new Meal(mealArray.getJSONObject(i)));
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getNameNumber() {
		return nameNumber;
	}

	public String getSeatNumber() {
		return seatNumber;
	}

	public List<Meal> getMeals() {
		return meals;
	}

	/**
	 * The list is copied, so later changes to the caller's list do not change the order.
	 */
	public void setMeals(List<Meal> meals) {
		this.meals = new ArrayList<Meal>(meals);
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(NAME, name);
		json.put(NAME_NUMBER, nameNumber);
		json.put(SEAT_NUM, seatNumber);
		JSONArray mealArray = new JSONArray();
		for (Meal meal : meals) {
			mealArray.put(meal.toJson());
		}
		json.put(MEALS, mealArray);
		return json;
	}
}
