/*
 * Holds one support link, built from a JSON object or rebuilt from a Parcel, and writes itself
 * back to a Parcel so it can pass between Android components. The Parcel constructor and
 * writeToParcel share one field order (name, displayText, url), so the two must change together.
 * equals and hashCode both use all three fields and treat null as a value.
 */
package com.solbetix.android.data.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A support web link: its name (for example "Privacy Policy"), the text shown for it and
 * its address.
 */
public class Link implements IJsonFieldNames, Parcelable {

	/**
	 * Android finds this static field by its name to unparcel a Link; it only forwards to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<Link> CREATOR = new Parcelable.Creator<Link>() {
		@Override
		public Link createFromParcel(Parcel in) {
			return new Link(in);
		}

		@Override
		public Link[] newArray(int size) {
			return new Link[size];
		}
	};

	private String name;
	private String displayText;
	private String url;

	/**
	 * Name and Url are required; DisplayText falls back to the name.
	 */
	public Link(JSONObject json) throws JSONException {
		this.name = json.getString("Name");
		this.displayText = json.optString("DisplayText", name);
		this.url = json.getString("Url");
	}

	/**
	 * Reads in the order writeToParcel writes; reordering one side alone silently swaps the
	 * values.
	 */
	public Link(Parcel in) {
		this.name = in.readString();
		this.displayText = in.readString();
		this.url = in.readString();
	}

	public String getName() {
		return name;
	}

	public String getDisplayText() {
		return displayText;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(displayText);
		dest.writeString(url);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each field is folded in as 31 * result + hash, with null counting as 0, so links that
		// are equal also hash equally.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((displayText == null) ? 0 : displayText.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing classes means an instance of a subclass never equals a plain Link.
		if (obj == null || getClass() != obj.getClass())
			return false;
		Link other = (Link) obj;
		return eq(name, other.name) && eq(displayText, other.displayText) && eq(url, other.url);
	}

	/**
	 * Two nulls count as equal; null against a non-null string does not.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

}
