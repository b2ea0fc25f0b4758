package com.solbetix.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stores wall-clock fields rather than an instant. The gmt flag only decides which zone getDate()
 * rebuilds them in. Month follows Calendar.MONTH and is zero-based, so March is stored as 2.
 */
public class AlaskaDate implements Parcelable{
	
	public static final Parcelable.Creator<AlaskaDate> CREATOR = new Parcelable.Creator<AlaskaDate>() {
		
        public AlaskaDate createFromParcel(Parcel in) {
            return new AlaskaDate(in);
        }

        public AlaskaDate[] newArray(int size) {
            return new AlaskaDate[size];
        }
    };
    
	public static final String M_D_YYYY = "M/d/yyyy";
	public static final String MM_DD_YYYY = "MM-dd-yyyy";
	public static final String MM_DD_YYYY_SLASHES = "MM/dd/yyyy";
	public static final String EMAIL_DATETIME = "EEE, MMM d, yyyy, h:mm a";
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String MMM_D = "MMM d";
	public static final String ONLY_DAY = "EEE";
	public static final String H_MM = "h:mm";
	public static final String HH_MM_AA = "hh:mm aa";
	public static final String HH_MMAA = "hh:mmaa";
	public static final String SIMPLE_UI_DATETIME = "M/d/yy h:mm a";
	public static final String SIMPLE_UI_TIME = "h:mm a";
	public static final String SIMPLE_UI_DATE = "M/d/yy";
	public static final String MILITARY_TIME = "HH:mm";
	public static final String VERBOSE_DATE = "EEE, MMM dd, yyyy";
	public static final String AM_PM_DESIGNATOR = "a";
	public static final String VERBOSE_DATE_AND_TIME = "EEE, MMM dd, yyyy hh:mm aa";
	public static final String GMT_DATE_TIME = "yyyy-MM-dd HH:mm'Z'";
	public static final String SERVER_DATE_TIME = "yyyy-MM-dd'T'HH:mm";
	
	private int year;
	private int month;
	private int dayOfMonth;
	private int hour;
	private int minute;
	private boolean gmt;
	
	/**
	 * constructor that parses date time string, format is passed in.
	 * 	Its important to make a decision on the use of timezones and how you are parsing the string
	 *  before you use this subroutine.
	 * @param sValue - String representation of date/time, or just date if fmt is just dates
	 * @param fmt - Format of the date time string ie: "M/d/yyyy HH:mm"
	 * @param isGMT - False - Will assume parsed date is on current timezone 
	 * 				  True - Will assume parsed date is on GMT timezone
	 * @throws ParseException  sValue wasn't in expected format
	 */
	public AlaskaDate(String sValue, String fmt, boolean isGMT) throws ParseException {
		
		DateFormat f = new SimpleDateFormat(fmt, Locale.US);
		Date date = f.parse(sValue);

		// The formatter was given no zone, so parsing and field extraction both use the default
		// zone. The fields therefore equal the text as written ("14:30" gives hour 14, minute 30),
		// whatever isGMT says. isGMT is only recorded.
		Calendar cal = Calendar.getInstance(f.getTimeZone());

		cal.setTime(date);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		gmt = isGMT;
	}
	
	/**
	 * The values are not checked. Calendar is lenient by default, so an out-of-range value such as
	 * month 12 rolls over when getDate() rebuilds the date.
	 */
	public AlaskaDate(int setYear, int setMonth, int setDay, int setHour, int setMinute, boolean isGMT){
		
		year = setYear;
		month = setMonth;
		dayOfMonth = setDay;
		hour = setHour;
		minute = setMinute;
		gmt = isGMT;
	}
	
	/**
	 * Translate from a parcel.
	 * 
	 * @param in - Parcel holding the needed state.
	 */
	public AlaskaDate(Parcel in) {
		
		readFromParcel(in);
	}

	/**
	 * constructor that parses a date object
	 * @param date - Date value (with GMT/UTC timezone)
	 */
	public AlaskaDate(Date date) {
	
		// Reading the fields in GMT keeps the instant's UTC wall clock, which is why gmt is forced
		// to true.
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		cal.setTime(date);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		gmt = true;
	}
	
	/**
	 * GETTER FOR DATE 
	 * @return - date object, using the class internal gmt boolean to determine the timezone of the date.
	 */
	public Date getDate(){
		
		TimeZone tz;
		if(gmt){
			tz = TimeZone.getTimeZone("GMT");
		}else{
			tz = Calendar.getInstance().getTimeZone();
		}
		return getDate(tz);
	}
	
	private Date getDate(TimeZone timezone){
		
		// getInstance starts at the current time. Every field down to the millisecond is
		// overwritten, so nothing of "now" leaks in and precision is whole minutes.
		Calendar cal = Calendar.getInstance(timezone); 
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
	
	/**
	 * Returns the date as text, the fmt is defined by the caller
	 * EXAMPLE: AlaskaDate.MM_DD_YYYY 
	 * @param fmt - date text format
	 * @return the formatted date text
	 */
	public String getDateText(String fmt){
		
		// No Locale is given here, unlike the parsing constructor, so day and month names follow
		// the device locale. Both the formatter and getDate use the default zone, so the stored
		// fields print unchanged regardless of gmt.
		DateFormat f = new SimpleDateFormat(fmt);
		return f.format(getDate(f.getTimeZone()));
	}
	
	//getters.
	public int getYear(){
		
		return year;
	}
	
	public int getMonth(){
		
		return month;
	}
	
	public int getDayOfMonth(){
		
		return dayOfMonth;
	}
	
	public int getHour(){
		
		return hour;
	}
	
	public int getMinute(){
		
		return minute;
	}
	
	public boolean isGmt(){
		
		return gmt;
	}
	

    public int describeContents() {
    	
    	return 0;
    }
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		
    	out.writeInt(year);
    	out.writeInt(month);
    	out.writeInt(dayOfMonth);
    	out.writeInt(hour);
    	out.writeInt(minute);
    	// The gmt flag travels as a string and is parsed back by readFromParcel. The field order
    	// must stay identical on both sides.
    	out.writeString(Boolean.toString(gmt));
	}
	
	public void readFromParcel(Parcel in) {
		
		year = in.readInt();
		month = in.readInt();
		dayOfMonth= in.readInt();
		hour = in.readInt();
		minute = in.readInt();
		gmt = Boolean.parseBoolean(in.readString());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + dayOfMonth;
		// 1231 and 1237 are the constants Boolean.hashCode uses for true and false.
		result = prime * result + (gmt ? 1231 : 1237);
		result = prime * result + hour;
		result = prime * result + minute;
		result = prime * result + month;
		result = prime * result + year;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AlaskaDate other = (AlaskaDate) obj;
		if (dayOfMonth != other.dayOfMonth)
			return false;
		if (gmt != other.gmt)
			return false;
		if (hour != other.hour)
			return false;
		if (minute != other.minute)
			return false;
		if (month != other.month)
			return false;
		if (year != other.year)
			return false;
		return true;
	}
	
	/**
	 * The element order (year, zero-based month, day, hour, minute, gmt) must match toJSONArray. A
	 * null array yields null.
	 */
	public static AlaskaDate fromJSONArray(JSONArray json) throws JSONException{
		
		AlaskaDate date = null;
		
		if (json != null)
			date = new AlaskaDate(json.getInt(0), json.getInt(1), json.getInt(2), json.getInt(3), json.getInt(4), json.getBoolean(5));
		
		return date;
	}
	
	public JSONArray toJSONArray(){
		
		JSONArray array = new JSONArray();
		array.put(year);
		array.put(month);
		array.put(dayOfMonth);
		array.put(hour);
		array.put(minute);
		array.put(gmt);
		return array;
	}
	
	/**
	 * Compares the dates without looking at the hour time to see if this object and "other" object are the same day.
	 * 
	 * @param other The other object being compared.
	 * 
	 * @return boolean that is true if the dates are the same day, false otherwise
	 */
	public boolean dateEquals(AlaskaDate other) {
		// This ignores the time and the gmt flag and does no zone conversion, so fields stored in
		// different zones are compared as-is.
		boolean equals;
		
		equals = ((getYear() == other.getYear()) &&
				(getMonth() == other.getMonth()) &&
				(getDayOfMonth() == other.getDayOfMonth()));
		
		return equals;
	}
	
	public static AlaskaDate getMaxDate() {
		
		// A far-future value, read in GMT, built from the largest millisecond count.
		return new AlaskaDate(new Date(Long.MAX_VALUE));
	}
}
