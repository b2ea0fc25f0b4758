/*
 * Static helpers that turn flight date-time strings into epoch milliseconds and back, and convert
 * them between many SimpleDateFormat layouts, always with the US locale. Failures are mostly
 * caught, and each method falls back in its own way: it returns 0, "", the input unchanged or "-
 * -". Formatted text goes through toLowerCaseAMAndPM, so am/pm markers come out lowercase. Helpers
 * that take a zone name resolve it with getTimezoneBasedFromRegionName. The GMT helpers pin their
 * parser to GMT, and the rest use the device's default zone. Offsets from "now" start from
 * getCurrentTimeInGmt, which cuts the current instant down to the minute.
 */
package com.ixleto.android.utils;

import android.util.Log;

import com.ixleto.android.models.FlightEndPoint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class AlaskaDateUtil {

    public static final String YYYY_MM_DD_HH_MM_Z = "yyyy-MM-dd HH:mm z";
    public static final String EEE_DD_MMM_YYYY_KK_MM_SS_Z = "EEE, dd MMM, yyyy kk:mm:ss z";
    public static final String EEE_MMM_DD_KK_MM_SS_Z_YYYY = "EEE MMM dd kk:mm:ss z yyyy";
    public static final String EEE_M_D_YYYY = "EEE, M/d/yyyy";
    public static final String M_D_YY_H_MM_A = "M/d/yy h:mm a";
    public static final String EEE_M_DD_YYYY_KK_MM_A_Z = "EEE, MMM dd, yyyy h:mm a z";
    public static final String EEE_M_D_YYYY_KK_MM_A = "EEE, MMM d, yyyy h:mm a";
    public static final String EEE_MMM_D_YYYY = "EEE, MMM d, yyyy";
    public static final String EEE_MMM_D = "EEE, MMM d";
    public static final String EEE_M_DD_YYYY_KK_MM_A = "EEE, MMM dd, yyyy h:mm a";
    public static final String EEE_MM_dd_WITH_COMMA = "EEE, MMM dd";
    public static final String EEE_MM_dd = "EEE MMM dd";
    public static final String HH_MM = "h:mm";
    public static final String HH_MM_Z = "h:mm z";
    public static final String HH_MMA = "h:mma";
    public static final String HH_MM_A_Z = "h:mm a z";
    public static final String HH_MMA_Z = "h:mma z";
    public static final String HH_MM_A = "h:mm a";
    public static final String H_MM_A_M_D_YYYY = "h:mm a, M/d/yyyy";
    public static final String MMM_D = "MMM d";
    public static final String GMT_TIMEZONE = "GMT";
    public static final String MM_DD_YYYY = "MM-dd-yyyy";
    public final static String MM_DD_YYY_SPACES = "MMM d, yyyy";
    public static final String MM_DD_YYYY_SLASHES = "MM/dd/yyyy";
    public static final String EEE_MMM_dd_yyyy = "EEE, MMM dd, yyyy";
    public static final String EEE_MMM_dd_yyyy_NO_COMMA = "EEE MMM dd, yyyy";
    public static final String A = "a";
    public static final String DDMMMYY = "ddMMMyy";
    public static final String MM_YYYY = "MM/yyyy";
    public final static String MM_DD_YY = "MM/dd/yy";
    public static final String EEE_DD_MMM_YYYY_KK_MM_SS_Z_NOCOMMA = "EEE, dd MMM yyyy kk:mm:ss z";
    public static final String UTC_TIMEZONE = "UTC";
    public static final String GMT_DATE_TIME = "yyyy-MM-dd HH:mm'Z'";
    public static final String UTC_DATE_TIME = "yyyy-MM-dd HH:mm:ss'Z'";
    public static final String HH_MM_24HR = "HH:mm";
    public static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SS'Z'";
    public static final String ISO_FORMAT_SHORT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String ISO_FORMAT_NO_Z = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * Reads the text as a GMT wall time. Any failure returns 0, including null input or text that
     * doesn't fit the pattern.
     */
    public static long getGMTDateInMilliseconds(String dateValue, String dateFormat) {

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(GMT_TIMEZONE));
        try {
            return sdf.parse(dateValue)
                      .getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Same as getGMTDateInMilliseconds, except that the text is read in the device's default zone.
     */
    public static long convertTimeToMilliSeconds(String dateValue, String dateFormat) {

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        try {
            return sdf.parse(dateValue)
                      .getTime();
        } catch (Exception e) {
        }
        return 0;
    }
    
    /**
     * Formats the instant as GMT wall time. For example, 0 with "h:mm a" gives "12:00 am". Any
     * failure returns "".
     */
    public static String convertTimeFromMilliSecondsForGMT(long timeInMilliseconds, String reqFormat) {
    	SimpleDateFormat sdf = new SimpleDateFormat(reqFormat, Locale.US);
    	sdf.setTimeZone(TimeZone.getTimeZone(GMT_TIMEZONE));
        try {
        	String dateTime = sdf.format(timeInMilliseconds);
            return toLowerCaseAMAndPM(dateTime);
        } catch (Exception e) {
		}
        return "";
    }

    /**
     * Formats in the device's default zone, and returns "" on failure.
     */
    public static String convertTimeFromMilliSeconds(long milliseconds, String reqFormat) {
        SimpleDateFormat df = new SimpleDateFormat(reqFormat, Locale.US);
        try {
            String timeText = df.format(milliseconds);
            return toLowerCaseAMAndPM(timeText);
        } catch (Exception e) {
		}
        return "";
    }

    public static long convertGMTTimeToMilliSeconds(String dateValue, String dateFormat) {

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(GMT_TIMEZONE));
        try {
            return sdf.parse(dateValue)
                      .getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Gives whole minutes from secondTime to firstTime, cut toward zero: 150000 ms gives 2 and
     * -150000 ms gives -2.
     */
    public static long calculateDuration(long firstTime, long secondTime) {
        long diffTime = firstTime - secondTime;
        long minutes = diffTime / (60 * 1000);
        return minutes;
    }

    public static String formatUtcDate(String utcDateString, String currentFormat, String requiredFormat, String timeZoneName) {

        SimpleDateFormat sdf1 = new SimpleDateFormat(currentFormat, Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat(requiredFormat, Locale.US);

        // Zones are shifted only when a name is given: the input is then read as UTC and written
        // in the destination zone. Without a name, both formats use the device zone and only the
        // layout changes.
        if(timeZoneName != null && !timeZoneName.isEmpty()){
            TimeZone destTimeZone = getTimezoneBasedFromRegionName(timeZoneName);
            sdf2.setTimeZone(destTimeZone);
            sdf1.setTimeZone(TimeZone.getTimeZone(UTC_TIMEZONE));
        }
        try {
            return toLowerCaseAMAndPM(sdf2.format(sdf1.parseObject(utcDateString)));

        } catch (Exception ex) {
            Log.d("Format Date Exception", ex.getMessage());

        }
        // On a parse failure, the caller gets its own string back.
        return utcDateString;
    }

    /**
     * Both formats use the device zone, so only the layout changes and the clock time stays the
     * same.
     */
    public static String formatDate(String utcDateString, String currentFormat, String requiredFormat) {

        SimpleDateFormat sdf1 = new SimpleDateFormat(currentFormat, Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat(requiredFormat, Locale.US);
        try {
            return toLowerCaseAMAndPM(sdf2.format(sdf1.parseObject(utcDateString)));
        } catch (Exception ex) {
        }
        return utcDateString;
    }

    /**
     * The input is read in the device zone, and only the output is moved into the named zone.
     */
    public static String formatDate(String currentDateString, String currentFormat, String requiredFormat, String timeZoneName) {

        SimpleDateFormat sdf1 = new SimpleDateFormat(currentFormat, Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat(requiredFormat, Locale.US);

        if(timeZoneName != null && !timeZoneName.isEmpty()){
            TimeZone destTimeZone = getTimezoneBasedFromRegionName(timeZoneName);
            sdf2.setTimeZone(destTimeZone);
        }
        try {
            return toLowerCaseAMAndPM(sdf2.format(sdf1.parseObject(currentDateString)));

        } catch (Exception ex) {
            Log.d("Format Date Exception", ex.getMessage());
        }

        return currentDateString;
    }

    /**
     * Uses the first non-empty value among the actual, estimated and scheduled local times. Each
     * is read with the "EEE, MMM dd, yyyy h:mm a" layout.
     */
    public static String formatBestLocalDate(FlightEndPoint flightEndPoint, String requiredFormat) {

        return formatBestDate(flightEndPoint.getActualLocalDateTime(), flightEndPoint.getEstimatedLocalDateTime(), flightEndPoint.getScheduledLocalDateTime(),
                              requiredFormat, false,null);
    }

    /**
     * The GMT fields are read with GMT_DATE_TIME, where 'Z' is a literal. Reading and writing both
     * use the device zone, so the wall-clock text carries over unchanged.
     */
    public static String formatBestGmtDate(FlightEndPoint flightEndPoint, String requiredFormat) {

        return formatBestDate(flightEndPoint.getActualGmtDateTime(), flightEndPoint.getEstimatedGmtDateTime(), flightEndPoint.getScheduledGmtDateTime(), requiredFormat, true,null);
    }

    /**
     * Returns the short US name for the zone's current daylight state; for America/Los_Angeles in
     * summer that is "PDT". A null or empty name gives "".
     */
    public static String getTimezoneCode(String timeZoneName){
        TimeZone destTimeZone = getTimezoneBasedFromRegionName(timeZoneName);
        if(destTimeZone == null){
            return "";
        }else{
            return destTimeZone.getDisplayName(destTimeZone.inDaylightTime(new Date()), TimeZone.SHORT, Locale.US);
        }
    }

    /**
     * TimeZone.getTimeZone falls back to GMT for an unknown ID. setID then renames the zone to its
     * short display name in the default locale, and the offsets stay as they are.
     */
    public static TimeZone getTimezoneBasedFromRegionName(String timeZoneName){

        if(timeZoneName == null || timeZoneName.isEmpty()){
            return null;
        }

        TimeZone destTimeZone = TimeZone.getTimeZone(timeZoneName);
        destTimeZone.setID(destTimeZone.getDisplayName(destTimeZone.inDaylightTime(new Date()),
                TimeZone.SHORT));
        return destTimeZone;
    }

    /**
     * Priority runs actual, then estimated, then scheduled. The scheduled value is tried even when
     * it is null or empty, and any exception along the way, such as a failed parse, ends in "- -".
     */
    private static String formatBestDate(String utcDate, String estUtcDate, String schdUtcDate, String requiredFormat, boolean gmt,TimeZone destTimeZone) {

        SimpleDateFormat sdf2 = new SimpleDateFormat(requiredFormat, Locale.US);
        if (destTimeZone != null) {
            sdf2.setTimeZone(destTimeZone);

        }
        try {
            SimpleDateFormat sdf1 = null;
            if (gmt) {
                sdf1 = new SimpleDateFormat(GMT_DATE_TIME, Locale.US);
            } else {
                sdf1 = new SimpleDateFormat("EEE, MMM dd, yyyy h:mm a", Locale.US);
            }
            String resultText = null;
            if (utcDate != null && utcDate.length() > 0) {
                resultText = sdf2.format(sdf1.parseObject(utcDate));
            } else if (estUtcDate != null && estUtcDate.length() > 0) {
                resultText = sdf2.format(sdf1.parseObject(estUtcDate));
            } else {
                resultText = sdf2.format(sdf1.parseObject(schdUtcDate));
            }

            return toLowerCaseAMAndPM(resultText);

        } catch (Exception ex) {
            return "- -";
        }
    }

    /**
     * Replaces only the uppercase markers, so "9:05 PM" becomes "9:05 pm". Null input throws, so
     * callers keep this call inside their try blocks.
     */
    public static String toLowerCaseAMAndPM(String inputTime) {
        inputTime = inputTime.replace("AM", "am");
        inputTime = inputTime.replace("PM", "pm");
        return inputTime;
    }

    /**
     * Reads the day in the parser's own zone, so the day matches the text. A ParseException gives
     * -1.
     */
    public static int getDayOfMonth(String dateString, String formatString) {

        int date = -1;
        try {
            SimpleDateFormat template = new SimpleDateFormat(formatString, Locale.US);
            Date formattedDate = template.parse(dateString);
            Calendar cal = Calendar.getInstance(template.getTimeZone());
            cal.setTime(formattedDate);
            date = cal.get(Calendar.DAY_OF_MONTH);

        } catch (ParseException e) {
            date = -1;
        }
        return date;
    }

    /**
     * An unparsable string leaves convertTimeToMilliSeconds at 0, and the calendar then holds the
     * epoch instant in the device zone.
     */
    public static Calendar getCalendarFromString(String date, String formatForParsing) {

        long dateInMilliSeconds = convertTimeToMilliSeconds(date, formatForParsing);

        Calendar bookingCal = Calendar.getInstance();
        bookingCal.setTimeInMillis(dateInMilliSeconds);

        return bookingCal;
    }

    /**
     * Compares day, month and year with now, both in the device's default zone.
     */
    public static boolean isSameCalendarDay(long dateInMilliSeconds) {
        Calendar currentCal = Calendar.getInstance();

        Calendar bookingCal = Calendar.getInstance();
        bookingCal.setTimeInMillis(dateInMilliSeconds);

        boolean sameDay = (currentCal.get(Calendar.DAY_OF_MONTH) == bookingCal.get(Calendar.DAY_OF_MONTH)) && (currentCal.get(Calendar.YEAR) == bookingCal.get(Calendar.YEAR))
                && (currentCal.get(Calendar.MONTH) == bookingCal.get(Calendar.MONTH));

        return sameDay;
    }
    
    /**
     * Any string that isn't exactly two characters throws a RuntimeException. With the "yy"
     * pattern, SimpleDateFormat puts the year within 80 years before and 20 years after the
     * current date.
     */
    public static int toFourDigitYear(final String dateString) throws ParseException {
    	if (dateString == null || dateString.length() != 2) {
			throw new RuntimeException("Year must be in 2 digit format.");
		}
    	final String yearFormat = "yy";
    	final SimpleDateFormat sdf = new SimpleDateFormat(yearFormat); // needed ParseException as we are parsing
    	final Date date = sdf.parse(dateString);
    	final Calendar cal = new GregorianCalendar();
    	cal.setTime(date);
    	return cal.get(Calendar.YEAR);
    }

    /**
     * The current time is taken from Date.toString(), shifted into the named zone and written as
     * EEE_M_DD_YYYY_KK_MM_A_Z, then read back with dateFormat. dateFormat must therefore read both
     * that layout and date. The result is in whole minutes and is positive when date is in the
     * future.
     */
    public static long getMinutesDifferenceFromCurrentTime(String timezone, String date, String dateFormat) throws ParseException {
        String format = "EEE MMM dd kk:mm:ss z yyyy";
        String currentTime = formatDate(new Date().toString(), format, EEE_M_DD_YYYY_KK_MM_A_Z, timezone);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        long currentTimeInMillis = sdf.parse(currentTime).getTime();
        long dateInMillis = sdf.parse(date).getTime();

        return ((dateInMillis - currentTimeInMillis) / 1000 / 60);

    }
    
    /**
     * Works the same way, but gives seconds. The current-time string has no seconds field, so the
     * "now" side is cut down to the whole minute.
     */
    public static long getSecondsDifferenceFromCurrentTime(String timezone, String date, String dateFormat) throws ParseException {
        String format = "EEE MMM dd kk:mm:ss z yyyy";
        String currentTime = formatDate(new Date().toString(), format, EEE_M_DD_YYYY_KK_MM_A_Z, timezone);
        DateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        long currentTimeInSeconds = sdf.parse(currentTime).getTime();
        long dateInSeconds = sdf.parse(date).getTime();

        return ((dateInSeconds - currentTimeInSeconds) / 1000);

    }
 
    /**
     * Positive when dateGmt is still ahead of the current minute, negative when it has passed.
     */
    public static long getTimeDifferenceWithCurrentGmtDateInMillisecond(final String dateGmt) throws ParseException{
		SimpleDateFormat sdf = new SimpleDateFormat(GMT_DATE_TIME, Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone(GMT_TIMEZONE));
		long date = sdf.parse(dateGmt).getTime();
		return date - getCurrentTimeInGmt();
    }

    /**
     * Integer division cuts toward zero, so -90000 ms gives -1 minute.
     */
    public static long getTimeDifferenceWithCurrentGmtDateInMinutes(final String dateGmt) throws ParseException{
        SimpleDateFormat sdf = new SimpleDateFormat(GMT_DATE_TIME, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(GMT_TIMEZONE));
        long date = sdf.parse(dateGmt).getTime();
        long differenceInMillis = date - AlaskaDateUtil.getCurrentTimeInGmt();

        return differenceInMillis/60000;
    }

    public static String getTimeDifferenceWithCurrentGmtDateInHoursAndMinutes(final String dateGmt) throws ParseException {
        // The minutes are already cut toward zero, so any gap under one minute, in either
        // direction, gives "00:00", and -59 gives "-00:59".
        long minutesDifference = getTimeDifferenceWithCurrentGmtDateInMinutes(dateGmt);
        String sign = minutesDifference < 0 ? "-" : "";
        long absoluteMinutes = Math.abs(minutesDifference);
        long hoursDifference = absoluteMinutes / 60;
        long remainingMinutes = absoluteMinutes % 60;
        // For example, 125 minutes gives "02:05" and -125 minutes gives "-02:05".
        String formattedResult = String.format("%s%02d:%02d", sign, hoursDifference, remainingMinutes);

        return formattedResult;
    }

    /**
     * Writing the current time in GMT_DATE_TIME and reading it back drops seconds and
     * milliseconds, which keeps "now" at minute precision like the flight times it is compared
     * with.
     */
    public static long getCurrentTimeInGmt() {
        return convertGMTTimeToMilliSeconds(convertTimeFromMilliSecondsForGMT(System.currentTimeMillis(), GMT_DATE_TIME), GMT_DATE_TIME);
    }

    /**
     * True when the best GMT departure time is less than interval milliseconds away, and that
     * includes departures already past. A "- -" result from formatBestGmtDate makes the parse
     * throw ParseException.
     */
    public static boolean isDepartureTimeInside(FlightEndPoint origin, long interval) throws ParseException {
        long differenceInMilliseconds = AlaskaDateUtil.getTimeDifferenceWithCurrentGmtDateInMillisecond(formatBestGmtDate(origin, GMT_DATE_TIME));
        return differenceInMilliseconds < interval;
    }

    /**
     * Turns "EEE, MMM dd, yyyy h:mm a" text into "yyyy-MM-dd" in the device zone. The input comes
     * back unchanged if it can't be parsed.
     */
    public static String formatDepartureDate(String date) {
        return formatDate(date, EEE_M_DD_YYYY_KK_MM_A, YYYY_MM_DD);
    }

}
