/*
 * Validates card input. The number is stripped to digits and matched against each brand's regex in
 * declaration order to pick a brand. It is then checked against that brand's allowed lengths and,
 * when the brand's flag is set, the Luhn checksum. Expiry validation takes a month and a two-digit
 * year as strings, expands the year through AlaskaDateUtil, and compares the result with the
 * current calendar month and year.
 */
package com.ixleto.android.utils;

import java.util.Calendar;
import java.util.regex.Pattern;

public class CardValidator {

    private static final String DEFAULT_CARD_FORMAT = "(\\d{1,4})";
    /**
     * getCardType returns the first brand whose pattern matches, so declaration order decides
     * ties; every brand here has the Luhn flag set.
     */
    public enum Cards {
        MASTERCARD("^5[0-5][0-9]{14}$", new int[]{16, 17}, true),
        DINERSCLUB("^3(?:0[0-5]|[68][0-9])?[0-9]{11}$", new int[]{14}, true),
        DISCOVER("^6(?:011|5[0-9]{2})[0-9]{12}$", new int[]{16}, true),
        AMEX("^3[47][0-9]{13}$", new int[]{15}, true),
        VISA("^4[0-9]{12}(?:[0-9]{3})?$", new int[]{13, 16}, true);

        private final String pattern;
        private final int[] cardLength;
        private final boolean luhn;

        Cards(String pattern, int[] cardLength, boolean luhn) {
            this.pattern = pattern;
            this.cardLength = cardLength;
            this.luhn = luhn;
        }
    }

    public static String sanitizeEntry(String entry, boolean numbersOnly) {
        // numbersOnly removes every non-digit; otherwise only whitespace runs and hyphens are
        // removed and other characters stay.
        String regex = numbersOnly ? "\\D" : "\\s+|-";
        return entry.replaceAll(regex, "");
    }

    public static Cards getCardType(String number) {
        if(null != number) {

            // A null input, or digits that match no brand, yield null.
            String num = sanitizeEntry(number, true);

            for (Cards card : Cards.values()) {
                if (Pattern.matches(card.pattern, num)) return card;
            }
        }
        return null;
    }

    private static boolean validateLuhnNumber(String number) {
        boolean success = false;
        if (number.equals("")) {
            return false;
        }
        String num = sanitizeEntry(number, true);
        int sum = 0;
        boolean alternate = false;
        // Digits are walked right to left, doubling every second one, and a doubled value above 9
        // has its digits summed via n % 10 + 1 (7 doubled is 14, giving 5). Example: 79927398713
        // sums to 70, so it passes.
        for (int i = num.length() - 1; i >= 0; i--) {
            int n = Integer.parseInt(String.valueOf(num.charAt(i)));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        if (sum % 10 == 0) {
            success = true;
        }
        return success;
    }

    public static boolean validateCardNumber(String number) {

        if (number != null && !number.isEmpty()) {
            // After non-digits are stripped, the digit regex below fails only when nothing is
            // left, as with an input of only dashes.
            String num = sanitizeEntry(number, true);
            String digitRegex = "^\\d+$";

            //Only allows the number to be validated if it passes a test that ensures the
            //content is composed of only digits
            if (Pattern.matches(digitRegex, num)) {

                Cards cType = getCardType(num);
                if (cType != null) {

                    //loop through the cardLength array in cType
                    //for each length, check to see if that length matches
                    //this card number
                    for (int len : cType.cardLength) {
                        // The length must equal one of the brand's allowed lengths; no match falls
                        // through to false.
                        if (len == num.length()) {
                            //this length matches for this card
                            if (!cType.luhn) return true;
                            else return validateLuhnNumber(num);
                        }
                    }

                    //no valid lengths for this number and card type found
                    return false;
                }
            }

        }
        return false;
    }

    public static boolean validateExpiryDate(String month, String year) {
        boolean ret = false;
        try {
            if (null != month && null != year) {
                //month must have at most two digits and year exactly two
                if(month.length() > 2 || year.length() != 2) return false;
               // A non-numeric month throws NumberFormatException, which is caught and gives
               // false.
               return validateExpiryDate(Integer.parseInt(month), AlaskaDateUtil.toFourDigitYear(year));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }


    public static boolean validateExpiryDate(int month, int year) {
        // Months outside 1..12 and years below 1 are rejected.
        if (month >= 1 && month <= 12 && year >= 1) {
            Calendar calendar = Calendar.getInstance();
            int thisMonth = calendar.get(Calendar.MONTH) + 1;
            int thisYear = calendar.get(Calendar.YEAR);

            // A two-digit year is compared against the current year minus 2000, so both sides use
            // the same scale.
            if (year < 100) thisYear -= 2000;

            // The current month still counts as valid, an earlier month of the current year does
            // not, any later year passes, and any earlier year falls through to false.
            if (thisYear == year) return thisMonth <= month;

            else if (thisYear < year) return true;
        }
        return false;
    }
}
