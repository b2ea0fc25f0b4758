/*
 * Holds one passenger document read from check-in JSON, with its flights as DocumentFlight
 * objects. It moves through a Parcel in the same field order it writes. equals and hashCode cover
 * all four fields, with the flight list compared in order, so two documents are equal only when
 * their texts and flights all match.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One boarding document of a passenger (for example a boarding pass): its type, the barcode as
 * text and as a Base64 encoded image, and the flights it covers.
 */
public class Document implements IJsonFieldNames, Parcelable {

	public static final Parcelable.Creator<Document> CREATOR = new Parcelable.Creator<Document>() {
		@Override
		public Document createFromParcel(Parcel in) {
			return new Document(in);
		}

		@Override
		public Document[] newArray(int size) {
			return new Document[size];
		}
	};

	/**
	 * Defaults of "" and an empty list. The Parcel constructor relies on flights already existing,
	 * because readTypedList fills that list in place.
	 */
	private String type = "";
	private String barcodeText = "";
	private String barcodeBase64Encoded = "";
	private List<DocumentFlight> flights = new ArrayList<DocumentFlight>();

	/**
	 * Type and Flights are required. The barcode texts are optional and stay "" when absent.
	 */
	public Document(JSONObject json) throws JSONException {
		this.type = json.getString(TYPE);
		this.barcodeText = json.optString(BARCODE_TEXT, "");
		this.barcodeBase64Encoded = json.optString(BARCODE_BASE64_ENCODED, "");
		// getJSONArray throws when Flights is missing or is not an array. getJSONObject throws
		// when an element is not an object, and such a failure stops the whole document.
		JSONArray flightArray = json.getJSONArray(FLIGHTS);
		for (int i = 0; i < flightArray.length(); i++) {
			flights.add(new DocumentFlight(flightArray.getJSONObject(i)));
		}
	}

	/**
	 * Reads in exactly the order writeToParcel writes: three strings, then the typed list.
	 * Changing one side without the other shifts every later value.
	 */
	public Document(Parcel in) {
		this.type = in.readString();
		this.barcodeText = in.readString();
		this.barcodeBase64Encoded = in.readString();
		in.readTypedList(flights, DocumentFlight.CREATOR);
	}

	public String getType() {
		return type;
	}

	public String getBarcodeText() {
		return barcodeText;
	}

	public String getBarcodeBase64Encoded() {
		return barcodeBase64Encoded;
	}

	public List<DocumentFlight> getFlights() {
		return flights;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(barcodeText);
		dest.writeString(barcodeBase64Encoded);
		dest.writeTypedList(flights);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the usual 31-based combination. A null string counts as 0, matching the null
		// handling of eq in equals, so equal documents share a hash.
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((barcodeText == null) ? 0 : barcodeText.hashCode());
		result = prime * result + ((barcodeBase64Encoded == null) ? 0 : barcodeBase64Encoded.hashCode());
		result = prime * result + flights.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Document other = (Document) obj;
		return eq(type, other.type) && eq(barcodeText, other.barcodeText)
				&& eq(barcodeBase64Encoded, other.barcodeBase64Encoded) && flights.equals(other.flights);
	}

	/**
	 * Null-safe string comparison: two nulls are equal, and null never equals a non-null string.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
