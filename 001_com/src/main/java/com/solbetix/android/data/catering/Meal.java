/*
 * Holds one meal's id, title and price, read from and written to JSON under the same three keys.
 * The no-argument constructor and setters let a meal be built up before toJson turns it into JSON.
 */
package com.solbetix.android.data.catering;

import com.solbetix.android.data.IJsonFieldNames;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ordered meal of a passenger's food order.
 */
public class Meal implements IJsonFieldNames, Serializable {

	private static final long serialVersionUID = 1L;

	private int mealId;
	private String mealTitle;
	private double price;

	/**
	 * Leaves mealId at 0, price at 0.0 and mealTitle null until the setters run.
	 */
	public Meal() {
	}

	/**
	 * MealId is required; MealTitle and Price are optional ("" and 0 when absent).
	 */
	public Meal(JSONObject json) throws JSONException {
		this.mealId = json.getInt(MEAL_ID);
		this.mealTitle = json.optString(MEAL_TITLE, "");
		this.price = json.optDouble(PRICE, 0);
	}

	public int getMealId() {
		return mealId;
	}

	public void setMealId(int mealId) {
		this.mealId = mealId;
	}

	public String getMealTitle() {
		return mealTitle;
	}

	public void setMealTitle(String mealTitle) {
		this.mealTitle = mealTitle;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(MEAL_ID, mealId);
		// put drops a null title, so a meal built without setMealTitle has no MealTitle key, and
		// reading it back gives "".
		json.put(MEAL_TITLE, mealTitle);
		json.put(PRICE, price);
		return json;
	}
}
