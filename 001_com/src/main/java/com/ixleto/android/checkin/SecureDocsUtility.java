/*
 * Static helpers for the travel-document form. They give ordered label-to-code maps for gender and
 * document type, return a field's trimmed text, and check that a passport expiration date string
 * falls between the start of today and ten years ahead.
 */
package com.ixleto.android.checkin;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class SecureDocsUtility {

    /**
     * These three labels are the keys that getAllDocTypes returns. They are public and not final,
     * so assigning any of them changes the keys returned from then on.
     */
    public static String DOCTYPE_KEY_OTHER = "Other";
    public static String DOCTYPE_KEY_PASSPORT = "Passport";
    public static String DOCTYPE_KEY_PERM_RES_CARD = "US resident card";

    public static HashMap<String, String> getGenders(Boolean showUnspecified, Boolean showUndisclosed) {

        // A LinkedHashMap keeps insertion order, so a picker built from it lists Male, then
        // Female, then X and U when present.
        HashMap<String, String> types = new LinkedHashMap<>();
        types.put("Male - M", "M");
        types.put("Female - F", "F");

        // X and U are added only when both flags are true; one flag alone adds nothing. The
        // Boolean arguments are unboxed, so a null argument throws NullPointerException.
        if (showUnspecified && showUndisclosed) {
            types.put("Unspecified - X", "X");
            types.put("Undisclosed - U", "U");
        }

        return types;
    }

    public static HashMap<String, String> getAllDocTypes() {

        HashMap<String, String> types = new LinkedHashMap<>();

        types.put(DOCTYPE_KEY_PASSPORT, "passport");
        types.put(DOCTYPE_KEY_PERM_RES_CARD, "permanentresident");
        types.put(DOCTYPE_KEY_OTHER, "other");

        return types;
    }

    public static String getTrimmedValue(TextView field) {
        return field.getText().toString().trim();
    }

    /**
     * The string is parsed as MM/dd/yyyy in the US locale. Any parse failure, including a null
     * string, ends in the catch and returns false. SimpleDateFormat is lenient by default, so a
     * month of 13 rolls over into January of the next year rather than failing.
     */
    public static boolean isPassportExpirationValid(String date){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

            Calendar min = Calendar.getInstance();
            // min is cut to midnight today, so an expiration of today (parsed as midnight) is not
            // before min and passes.
            min.set(Calendar.HOUR_OF_DAY, min.getActualMinimum(Calendar.HOUR_OF_DAY));
            min.set(Calendar.MINUTE, min.getActualMinimum(Calendar.MINUTE));
            min.set(Calendar.SECOND, min.getActualMinimum(Calendar.SECOND));
            min.set(Calendar.MILLISECOND, min.getActualMinimum(Calendar.MILLISECOND));

            // max is midnight on the same month and day ten years on, so a date exactly ten years
            // ahead passes and the next day fails.
            GregorianCalendar max = new GregorianCalendar(min.get(Calendar.YEAR) + 10, min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH));

            Date passportExpDate = sdf.parse(date);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(passportExpDate);

            // valid from the start of today up to ten years ahead
            if (!(cal2.before(min) || cal2.after(max))) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
