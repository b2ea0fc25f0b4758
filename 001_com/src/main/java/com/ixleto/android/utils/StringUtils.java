/*
 * Static string helpers for loyalty status lines, masking of sensitive strings, amount formatting
 * and simple joins. The methods are independent except that `formatEliteStatus` builds on `join`
 * and `isNullOrEmpty`.
 */
package com.ixleto.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import com.ixleto.android.R;
import com.ixleto.android.models.LoyaltyInfo;

import java.util.Locale;
import java.util.Objects;

public class StringUtils {
    /**
     * Appends every value followed by the separator, then cuts the trailing separator. For
     * example, `join(" | ", "A", "B")` builds "A | B | " and returns "A | B". No values give "",
     * and a null value is appended as "null".
     */
    public static String join(String sep, Object... vals) {
        StringBuilder sb = new StringBuilder();
        for (Object addend : vals) {
            sb.append(addend).append(sep);
        }
        if (vals.length > 0) {
            sb.setLength(sb.length() - sep.length());
        }
        return sb.toString();
    }


    /**
     * The second status replaces the first in the output. It is prefixed with the first only when
     * the airline code is "AS" and the first status is set. For example, "MVP Z" and "Q" with "AS"
     * give "MVP® Z | oneworld® Q". A `TIER_0` status suppresses both.
     */
    public static String formatEliteStatus(LoyaltyInfo currentLoyaltyInfo) {
        String output = "";

        if (currentLoyaltyInfo == null) {
            return "";
        }

        String alaskaMemberStatus = currentLoyaltyInfo.getTierStatus();
        String oneWorldMemberStatus = currentLoyaltyInfo.getOneWorldTierStatus();
        String airline = currentLoyaltyInfo.getAirline() == null ? "" : currentLoyaltyInfo.getAirline().getCode();
        String trimmedStatus = "";

        boolean isTier0 = "TIER_0".equalsIgnoreCase(alaskaMemberStatus);

        if (!isNullOrEmpty(alaskaMemberStatus) && !isTier0) {

            if (alaskaMemberStatus.contains("MVP")) {
                trimmedStatus = alaskaMemberStatus.replace("MVP", "MVP®");
            } else {
                trimmedStatus = alaskaMemberStatus;
            }

            output = trimmedStatus;
        }
        if (!isNullOrEmpty(oneWorldMemberStatus) && !isTier0) {
            oneWorldMemberStatus = join(" ", "oneworld®", oneWorldMemberStatus);
            // trimmedStatus.isEmpty() check is done on the basis if alaskaMemberStatus is empty
            if (!trimmedStatus.isEmpty() && Objects.equals(airline, "AS")) {
                oneWorldMemberStatus = join(" | ", trimmedStatus, oneWorldMemberStatus);
            }
            output = oneWorldMemberStatus;
        }

        return output.trim();
    }

    /**
     * Superscripts and shrinks the ® (index 8 to the end) to 0.8 size, and bolds the first three
     * characters.
     */
    public static CharSequence getFormattedOneWorldText() {
        SpannableString oneWorldMember = new SpannableString("oneworld®");

        int superScriptStart = "oneworld".length();
        int superScriptEnd = oneWorldMember.length();
        oneWorldMember.setSpan(new SuperscriptSpan(), superScriptStart, superScriptEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oneWorldMember.setSpan(new RelativeSizeSpan(0.8f), superScriptStart, superScriptEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oneWorldMember.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return oneWorldMember;

    }

    /**
     * Builds the program name, an optional trademark for the label matched case-insensitively, a
     * space, then the tier. Codes containing "TIER_" are converted to names, and an empty tier
     * becomes the lowercase member label. The final trim drops the trailing space. An empty
     * program name gives "".
     */
    public static String getLoyaltyForBoardingPass(LoyaltyInfo currentLoyaltyData, Context context) {
        String loyaltyInfo = "";

        if (currentLoyaltyData == null) {
            return loyaltyInfo;
        }

        String programName = currentLoyaltyData.getProgramName();
        if (!TextUtils.isEmpty(programName)) {
            loyaltyInfo += programName;

            if (programName.equalsIgnoreCase(context.getString(R.string.mileage_plan_label))) {
                loyaltyInfo += context.getString(R.string.trademark_symbol);
            }

            loyaltyInfo = loyaltyInfo + " ";

            if (!TextUtils.isEmpty(currentLoyaltyData.getTierStatus())) {
                if (currentLoyaltyData.getTierStatus().contains("TIER_")) {
                    //tier codes are converted to the legacy tier names
                    loyaltyInfo = loyaltyInfo + TierUtil.INSTANCE.convertAtmosTierCodeToLegacyTierNames(currentLoyaltyData.getTierStatus());
                } else {
                    loyaltyInfo = loyaltyInfo + currentLoyaltyData.getTierStatus();
                }
            } else {
                //if tier status is empty, then Show Member
                //Mileage Plan Member
                loyaltyInfo = loyaltyInfo + context.getString(R.string.member).toLowerCase();
            }
        }
        return loyaltyInfo.trim();
    }


    public static boolean isNullOrEmpty(String incomingString) {
        return incomingString == null || incomingString.length() <= 0;
    }

    /**
     * "123456789" becomes "*****6789". Strings of one to four characters always give "****"
     * regardless of their length, and null or empty gives "".
     */
    public static String maskContent(String content) {
        if (!isNullOrEmpty(content)) {
            if (content.length() > 4) {
                // Mask the String with the last four characters showing.
                return String.format("%s%s", new String(new char[content.length() - 4]).replace('\0', '*'), content.substring(content.length() - 4));
            } else {
                // the String is too short to mask properly.
                return "****";
            }
        }
        return "";
    }

    /**
     * Returns a fixed literal rather than reading the build configuration.
     */
    public static String getVersionName() {
        return "8.2.1";
    }

    /**
     * Zero becomes "" and other values use `Double.toString`, so 12 is sent as "12.0".
     */
    public static String getAmountStringForAPI(Double incomingAmountValue) {
        String amountString = Double.toString(incomingAmountValue);

        //A zero amount is sent as an empty string
        if (incomingAmountValue == 0) {
            amountString = "";
        }
        return amountString;
    }

    /**
     * Only the last four characters are compared, so "****1234" and "xxxx1234" are equal. Both
     * strings must be longer than four characters or the result is false.
     */
    public static boolean maskedStringEquals(String maskedString1, String maskedString2) {
        if (maskedString1 != null && maskedString2 != null && maskedString1.length() > 4 && maskedString2.length() > 4) {
            String unMaskedString1 = maskedString1.substring(maskedString1.length() - 4);
            String unMaskedString2 = maskedString2.substring(maskedString2.length() - 4);
            return unMaskedString1.equals(unMaskedString2);
        } else {
            return false;
        }
    }

    /**
     * Rounds up before formatting without decimals, so 19.01 gives "20" and -1.5 gives "-1".
     */
    public static String roundUpFloat(float price) {
        return String.format(Locale.US, "%.0f", (float) Math.ceil(price));
    }
}
