package com.solbetix.android.data;

import android.os.Parcel;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DateUtility {
	
	/**
	 * Marks a null date in a Parcel. A Date exactly one millisecond before the epoch would also
	 * read back as null.
	 */
	public static final long NO_DATE = -1;
	
	/**
	 * Extract date information from a JSON date convention.
	 * 
	 * @param json - The JSON containing the date info.
	 * @param dateField - The field name containing the date string.
	 * @param datePattern - The SimpleDateFormat pattern.
	 * @param gmt - Boolean if GMT is the timezone.
	 * 
	 * @return An AlaskaDate from the JSON, or NULL if the arguments are missing or the field is absent or empty.
	 * 
	 * @throws JSONException
	 * @throws ParseException
	 */
	public static AlaskaDate extractDate(JSONObject json, String dateField, String datePattern, boolean gmt) throws JSONException, ParseException {
		
		AlaskaDate ret = null;
		
		// Missing arguments, an absent key, or an empty string all give null instead of an
		// exception.
		if (json != null  && dateField != null && dateField.length() != 0 && datePattern != null && json.has(dateField)) {
			String sDate = json.getString(dateField);
			if (sDate != null && sDate.length() != 0) {
				// Text that does not match datePattern throws ParseException to the caller.
				ret = new AlaskaDate(sDate, datePattern, gmt);
			}
		}
		
		return ret;
	}
	
	/**
	 * This always writes exactly one long, paired with readNullableDate.
	 */
	public static void writeNullableDate(Date date, Parcel out) {
		
		if (date == null) {
			out.writeLong(NO_DATE);
		}
		else {
			out.writeLong(date.getTime());
		}
	}
	
	public static Date readNullableDate(Parcel in) {
		
		Date ret = null;
		
		long millis = in.readLong();
		if (millis != NO_DATE) {
			ret = new Date(millis);
		}
		
		return ret;
	}

}
