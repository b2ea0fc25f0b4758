package com.solbetix.android.data.catering;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of a flight's food menu, from /flights/catering/menuitems. The images are Base64
 * encoded image data.
 */
public class FlightFoodItem implements IJsonFieldNames, Parcelable {

	private int mealId;
	private String title;
	private String description;
	private double price;
	private boolean preorderable;
	private String imageLarge;
	private String imageThumb;

	/**
	 * MealId, Title and Price are required. Description and the images are optional texts, and
	 * Preorderable is false when absent.
	 */
	public FlightFoodItem(JSONObject json) throws JSONException {
		this.mealId = json.getInt(MEAL_ID);
		this.title = json.getString(TITLE);
		this.description = json.optString(DESCRIPTION, "");
		this.price = json.getDouble(PRICE);
		this.preorderable = json.optBoolean(PREORDERABLE, false);
		this.imageLarge = json.optString(IMAGE_LARGE, "");
		this.imageThumb = json.optString(IMAGE_THUMB, "");
	}

	public FlightFoodItem(Parcel in) {
		this.mealId = in.readInt();
		this.title = in.readString();
		this.description = in.readString();
		this.price = in.readDouble();
		this.preorderable = in.readInt() != 0;
		this.imageLarge = in.readString();
		this.imageThumb = in.readString();
	}

	public int getMealId() {
		return mealId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public double getPrice() {
		return price;
	}

	public boolean getPreorderable() {
		return preorderable;
	}

	public String getimageLarge() {
		return imageLarge;
	}

	public String getImageThumb() {
		return imageThumb;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mealId);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeDouble(price);
		dest.writeInt(preorderable ? 1 : 0);
		dest.writeString(imageLarge);
		dest.writeString(imageThumb);
	}

	public static final Parcelable.Creator<FlightFoodItem> CREATOR = new Parcelable.Creator<FlightFoodItem>() {
		@Override
		public FlightFoodItem createFromParcel(Parcel in) {
			return new FlightFoodItem(in);
		}

		@Override
		public FlightFoodItem[] newArray(int size) {
			return new FlightFoodItem[size];
		}
	};

	/**
	 * Items are the same menu item when their meal ids match, so an item unchecked in one page
	 * removes the copy checked there.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		return mealId == ((FlightFoodItem) obj).mealId;
	}

	@Override
	public int hashCode() {
		return mealId;
	}
}
