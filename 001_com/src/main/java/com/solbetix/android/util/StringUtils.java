/*
 * String helpers for display. They join values, turn minute counts into localized hour/minute
 * text, and summarise added, deleted and failed trips. They also build a passenger's loyalty label
 * with optional masking and an airport label, and compare strings ignoring case with a matching
 * hash. Formatting goes through string and plural resources, so callers pass a Context.
 */
package com.solbetix.android.util;

import android.content.Context;

import com.solbetix.android.data.Airport;
import com.solbetix.android.data.LoyaltyInfo;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StringUtils {

 public static String join(String delim, Object... strings) {
     StringBuilder buf = new StringBuilder();
     // Each value is appended through append(Object), so null shows as "null". A delimiter follows
     // every value and the last one is cut at the end: join(",", "a", "b") gives "a,b", and no
     // values gives "".
     for (Object string : strings) {
         buf.append(string).append(delim);
     }
     if (strings.length > 0) {
         buf.setLength(buf.length() - delim.length());
     }
     return buf.toString();
 }

 public static String formatTimeDifference(Context context, Date firstTime, Date secondTime) {
     long firstTimeMilli = firstTime.getTime();
     long secondTimeMilli = secondTime.getTime();
     long durationMilli = secondTimeMilli - firstTimeMilli;
     // Integer division truncates to whole minutes: 90 seconds gives 1 and 59 seconds gives 0. A
     // second time earlier than the first gives a negative count.
     long durationInMinutes = durationMilli / (60 * 1000);
     return formatDurationHM(context, durationInMinutes);
 }
 
 public static String formatDurationHM(Context context, String minutes) {
	 try {
		 long durationinMinutes = Long.parseLong(minutes);
		 return formatDurationHM(context, durationinMinutes);
	 } catch (NumberFormatException e) {
		 return minutes;
	 }
 }

 private static String formatDurationHM(Context context, long minutes) {
     // 135 gives h 2 and m 15 (hours-and-minutes format), and 120 gives hours only. 45 gives
     // minutes only, and 0 gives 0 in the minutes format. Negative input follows Java's
     // truncation: -75 gives h -1 and m -15.
     long m = minutes % 60;
     long h = minutes / 60;

     String durationInHoursMinutes = null;
     if (h != 0 && m != 0) {
         durationInHoursMinutes = String.format(context.getResources().getString(R.string.duration_format_H_M, h, m));
     } else if (h != 0) {
         durationInHoursMinutes = String.format(context.getResources().getString(R.string.duration_format_H, h));
     } else {
         durationInHoursMinutes = String.format(context.getResources().getString(R.string.duration_format_M, m));
     }
     return durationInHoursMinutes;
 }

 public static String formatMyTripsPrompt(Context context, int numAddedTrips, int numDeletedTrips) {
     List<String> strList = new ArrayList<String>();
     // Both plural strings are built even for a zero count, but only non-zero ones are kept and
     // they are joined by a bare comma, so 0 and 0 gives "".
     String addTripsStr = context.getResources().getQuantityString(R.plurals.my_trips_add_format, numAddedTrips, numAddedTrips);
     String delTripsStr = context.getResources().getQuantityString(R.plurals.my_trips_delete_format, numDeletedTrips, numDeletedTrips);
     if (numAddedTrips != 0) {
         strList.add(addTripsStr);
     }
     if (numDeletedTrips != 0) {
         strList.add(delTripsStr);
     }
     return join(",", strList.toArray());
 }

 public static String formatMyTripsSummaryPrompt(Context context, int numAddedTrips, int numDeletedTrips, int numErrorTrips) {
     List<String> strList = new ArrayList<String>();
     // Same rule, but joined by newlines: each non-zero count gets its own line, in added,
     // deleted, error order.
     String addTripsStr = context.getResources().getQuantityString(R.plurals.my_trips_summary_add_format, numAddedTrips, numAddedTrips);
     String delTripsStr = context.getResources().getQuantityString(R.plurals.my_trips_summary_delete_format, numDeletedTrips, numDeletedTrips);
     String errTripsStr = context.getResources().getQuantityString(R.plurals.my_trips_summary_error_format, numErrorTrips, numErrorTrips);
     if (numAddedTrips != 0) {
         strList.add(addTripsStr);
     }
     if (numDeletedTrips != 0) {
         strList.add(delTripsStr);
     }
     if (numErrorTrips != 0) {
         strList.add(errTripsStr);
     }
     return join("\n", strList.toArray());
 }

 public static String formatLoyaltyDisplay(LoyaltyInfo passengerLoyaltyInfo, String passengerLoyaltyDisplayFormat, boolean mask) {
     String passengerLoyaltyDisplay = "";
     if (passengerLoyaltyInfo == null) {
         return "";
     }

     // Masking applies only to the number, so "12345678" becomes "****5678". A missing tier or
     // airline becomes "" so the later joins and comparisons work.
     String passengerLoyaltyNumber = mask ? maskContent(passengerLoyaltyInfo.getLoyaltyNumber()) : passengerLoyaltyInfo.getLoyaltyNumber();
     String passengerLoyaltyTierStatus = passengerLoyaltyInfo.getLoyaltyTierStatus() == null ? "" : passengerLoyaltyInfo.getLoyaltyTierStatus();
     String passengerLoyaltyProgramName = passengerLoyaltyInfo.getLoyaltyProgramName();
     String passengerLoyaltyAirlineCode = passengerLoyaltyInfo.getLoyaltyAirline() == null ? "" : passengerLoyaltyInfo.getLoyaltyAirline().getCode();
     String passengerLoyaltyAirlineName = passengerLoyaltyInfo.getLoyaltyAirline() == null ? "" : passengerLoyaltyInfo.getLoyaltyAirline().getName();

     String passengerLoyaltyNumberDisplay = "";
     // A blank number becomes "", and trim() on each joined result drops the leading or trailing
     // space left by an empty part.
     if (passengerLoyaltyNumber != null && passengerLoyaltyNumber.trim().length() > 0) {
         passengerLoyaltyNumberDisplay = String.format("%s", passengerLoyaltyNumber);
     }

     // The program format wins over everything. Otherwise an "AS" airline code picks the
     // airline-name form, and any other airline uses tier, then program name, then airline name.
     // For "AS" with neither a number nor a tier, the result stays "".
     if (passengerLoyaltyDisplayFormat != null && passengerLoyaltyDisplayFormat.equalsIgnoreCase(LoyaltyInfo.LOYALTY_DISPLAY_FORMAT_PROGRAM)) {
         // show (program name) (passenger loyalty number)
         passengerLoyaltyDisplay = join(" ", passengerLoyaltyProgramName, passengerLoyaltyNumberDisplay).trim();
     } else if (passengerLoyaltyAirlineCode.equalsIgnoreCase("AS")) {
         // show (passenger airline name) (passenger loyalty tier status) (passenger loyalty number)
         if (passengerLoyaltyNumberDisplay.length() > 0 || passengerLoyaltyTierStatus.length() > 0) {
             passengerLoyaltyDisplay = join(" ", passengerLoyaltyAirlineName, passengerLoyaltyTierStatus, passengerLoyaltyNumberDisplay).trim();
         }
     } else {
         if (passengerLoyaltyTierStatus != null && passengerLoyaltyTierStatus.length() > 0) {
             // show (passenger loyalty tier status) (passenger loyalty number)
             passengerLoyaltyDisplay = join(" ", passengerLoyaltyTierStatus, passengerLoyaltyNumberDisplay).trim();
         } else {
             if (passengerLoyaltyProgramName != null && passengerLoyaltyProgramName.length() > 0) {
                 // show (program name) (passenger loyalty number)
                 passengerLoyaltyDisplay = join(" ", passengerLoyaltyProgramName, passengerLoyaltyNumberDisplay).trim();
             } else {
                 // show (passenger airline name) (passenger loyalty number)
                 passengerLoyaltyDisplay = join(" ", passengerLoyaltyAirlineName, passengerLoyaltyNumberDisplay).trim();
             }
         }
     }
     return passengerLoyaltyDisplay;
 }

 public static String formatAirportDisplay(Airport airport) {
     if (airport != null) {
         // The output is cityState, then "(code-name)", then a trailing space; a null airport
         // gives "".
         return airport.getCityState() + " (" + airport.getCode() + "-" + airport.getName() + ") ";
     } else {
         return "";
     }
 }

 public static boolean equalsString(String str1, String str2) {
     // null equals only null; otherwise the strings compare ignoring case.
     return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
 }

 /**
  * A hash that fits equalsString: strings equal when case is ignored hash alike, and null gives 0.
  */
 public static int hashString(String str) {
     int hash = 0;
     for (int i = 0; str != null && i < str.length(); i++) {
         // Folding through upper then lower case makes every case variant of a character hash
         // alike: "Ab" and "AB" both give 31*97+98 = 3105.
         hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(str.charAt(i)));
     }
     return hash;
 }

 public static boolean isNullOrEmpty(String str) {
     // Whitespace counts as content here, so " " is not empty.
     return str == null || str.length() <= 0;
 }

 public static String maskContent(String inStr) {
     String stringToShow = "";
     if (!isNullOrEmpty(inStr)) {
         // Every character except the last four becomes '*'; four or fewer characters give "****",
         // and null or empty gives "". Examples: "123456" gives "**3456", and "123" gives "****".
         if (inStr.length() > 4) {
             stringToShow = new String(new char[inStr.length() - 4]).replace('\0', '*');
             stringToShow = String.format("%s%s", stringToShow, inStr.substring(inStr.length() - 4));
         } else {
             stringToShow = "****";
         }
     }
     return stringToShow;
 }
}
