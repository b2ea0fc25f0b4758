/*
 * Validates form field contents: most checks read a view's text, trim it, and test it against one
 * of the regex constants declared in the class, returning true when the content is invalid.
 * isAlphanumeric and isDigitsOnly work the other way and return true for valid content. A single
 * lazily created instance is reached through getInstance. Paired checks, such as those for user
 * ids, tickets and confirmation codes, pass when either of two patterns matches. isFieldValid ties
 * validation to the screen: it sets or clears an error icon on the view and asks the billing
 * listener to show a dialog for the first failure it finds.
 */
package com.ixleto.android.managers;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleto.android.R;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.OnBillingFragmentInteractionListener;

import java.util.Calendar;

/**
 * ValidationManager handles validation of form fields.
 * Most validation methods return a boolean value indicating an error.
 * So TRUE means there is an error (invalid content).
 * To look for actual valid values use the opposite.
 */

public class ValidationManager
{

	/**
	 * Created by the first getInstance call and reused afterwards; the private constructor keeps
	 * other code from making more.
	 */
	private static ValidationManager instance;
	/**
	 * The lookahead requires at least one letter somewhere, then 7 to 50 letters, digits or listed
	 * punctuation: "abc1234" passes, "1234567" fails here.
	 */
	public final static String REGEX_UserID               = "^(?=.*[A-Za-z])[A-Za-z0-9\\.\\@\\$\\!\\^\\'\\-\\?\\&\\<\\>]{7,50}$";
	/**
	 * Any 1 to 50 characters; the dot does not match line terminators.
	 */
	public final static String REGEX_Password             = "^.{1,50}$";
	public final static String REGEX_EmailSimple          = "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$";
	public final static String REGEX_Email                = "(?i)^[a-z0-9]+(?:[\\w_-]*)*(?:\\.[\\w_-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+(?:[a-z]{2}|com|org|net|gov|mil|biz|info|mobi|name|aero|jobs|museum|edu|coop)\\b";
	/**
	 * Three digits with optional parentheses, then three digits and four digits with optional
	 * separators: "(555) 123-4567" and "5551234567" both pass.
	 */
	public final static String REGEX_DomesticPhoneNumber  = "^([\\(]{0,1}[\\d]{3}[\\)\\-\\.]{0,1})([ \\-]{0,1})([\\d]{3})([\\-\\. ]{0,1})(\\d{4})$";
	/**
	 * Months 1 to 12 with an optional leading zero: "7", "07" and "12" pass, "00" and "13" fail.
	 */
	public final static String REGEX_CreditCardExpirationMonth = "^(0?[1-9]|1[012])$";
	/**
	 * Only four-digit years that begin with 20.
	 */
	public final static String REGEX_CreditCardExpirationYear  = "^20\\d{2}$";

	private ValidationManager()
	{
	}


	/**
	 * Returns the shared instance, creating it on first use.
	 */
	public static ValidationManager getInstance()
	{
		if (ValidationManager.instance == null)
		{
			ValidationManager.instance = new ValidationManager();
		}
		return ValidationManager.instance;
	}

	/**
	 * The text is trimmed first, so a field holding only spaces counts as empty and returns true.
	 */
	public boolean hasRequiredError(EditText field)
	{
		return validateRequiredError(field.getText().toString().trim());
	}

	public boolean hasRequiredError(TextView field)
	{
		return validateRequiredError(field.getText().toString().trim());
	}

	/**
	 * True for null or zero length; no trim happens here, so raw text like " " returns false.
	 */
	public boolean validateRequiredError(String field)
	{
		return (field == null || field.length() == 0);
	}

	/**
	 * Compares trimmed text with the trimmed match, ignoring case, and returns true when they
	 * differ; match must not be null because trim is called on it.
	 */
	public boolean hasStringMatchError(EditText field , String match)
	{
		boolean match_found = field.getText().toString().trim().equalsIgnoreCase(match.trim());
		return !(match_found);
	}

	/**
	 * String.matches must cover the whole trimmed text, so patterns match as if anchored; an empty
	 * field fails any pattern that needs at least one character.
	 */
	public boolean hasRegexError(EditText field , String matchStr)
	{
		String str = field.getText().toString().trim();
		return !str.matches(matchStr);
	}
	public boolean hasRegexError(TextView field , String matchStr)
	{
		String str = field.getText().toString().trim();
		return !str.matches(matchStr);
	}
	/**
	 * Same test without trimming; str must not be null.
	 */
	public boolean hasRegexError(String str , String matchStr)
	{
		return !str.matches(matchStr);
	}

	/**
	 * Validates a user id in a edit text field.
	 * User IDs must be between 7 and 50 characters; a Mileage Plan number is accepted as well.
	 * @param field Edit text field that contains the User Id
	 * @return True if the user id is invalid.
	 */
	public boolean hasUserIdError(EditText field)
	{
		String str = field.getText().toString().trim();

		boolean invalid_userid = !str.matches(ValidationManager.REGEX_UserID);
		boolean invalid_milageId = !str.matches(ValidationManager.REGEX_MileagePlanNumber);

		// An error only when both patterns fail: "1234567" fails the letter lookahead of
		// REGEX_UserID but passes the 2 to 12 digit pattern, so it is accepted.
		return (invalid_userid &&  invalid_milageId);
	}

	public boolean hasEticketNumberForCheckinError(EditText field)
	{
		String str = field.getText().toString().trim();

		boolean invalid_paxbyether = !str.matches(ValidationManager.REGEX_AS_TICKET_NUMBER);
		boolean invalid_T3 = !str.matches(ValidationManager.REGEX_ShortTicketNumber);

		// Accepts a 13-digit number beginning with 027 or a bare 10-digit number; an error only
		// when neither matches.
		return (invalid_paxbyether && invalid_T3);
	}

	public boolean hasEticketNumberForCheckinError(String paxTerm)
	{
		// Unlike the EditText overload, the string is not trimmed and any 10- or 13-digit value
		// passes whatever its leading digits.
		boolean emptyPaxTerm = !paxTerm.matches(ValidationManager.REGEX_AS_HA_SHORT_OR_LONG_TICKET_NUMBER);
		return (emptyPaxTerm);
	}

	public boolean isAlphanumeric(String content)
	{
		// Null and empty are rejected explicitly because REGEX_AlphaNumeric uses * and would match
		// an empty string.
		if(content != null && !content.isEmpty() && content.matches(ValidationManager.REGEX_AlphaNumeric))
		{
			return true;
		}
		else
		{
		    return false;
		}
	}

	public boolean isDigitsOnly(String content)
	{
		// Without extra flags, \d in Java matches only the ASCII digits 0 to 9.
		if(content != null  && !content.isEmpty() && content.matches(ValidationManager.REGEX_LONG_DIGITS))
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	public boolean hasCreditCardExpMonthError(EditText expMonth , EditText expYear)
	{
		// The month format is checked first, so an unparsable month never reaches the date
		// comparison.
		if(hasRegexError(expMonth , ValidationManager.REGEX_CreditCardExpirationMonth))
			return true;

        // Both stay -1 when parsing fails; a year that cannot be parsed then differs from the
        // current year, and the method returns false.
        int expMthInt = -1;
        int expYearInt = -1;
        try {
            expMthInt = Integer.parseInt(expMonth.getText().toString().trim());
        }catch (NumberFormatException e){}

        try {
            expYearInt = Integer.parseInt(expYear.getText().toString().trim());
        }catch (NumberFormatException e){}

        // Only an expiry in the current calendar year can make the month too early.
        if(expYearInt != Calendar.getInstance().get(Calendar.YEAR))
            return false;

        // Calendar.MONTH is zero-based, hence the +1. In May (MONTH 4), month 04 with the current
        // year gives 4 < 5, an error, while 05 passes.
        if(expMthInt < (Calendar.getInstance().get(Calendar.MONTH)+1))
            return true;

		return false;
	}

	public boolean hasCreditCardExpYearError(EditText expYear) {
		if(hasRegexError(expYear , ValidationManager.REGEX_CreditCardExpirationYear))
			return true;

		int expYearInt = -1;
		try {
			expYearInt = Integer.parseInt(expYear.getText().toString().trim());
		}catch (NumberFormatException e){}

		// With current year Y, years Y through Y+50 inclusive pass. The regex above already
		// ensures four digits, so the parse succeeds once it is reached.
		int yearMin = Calendar.getInstance().get(Calendar.YEAR);
		int yearMax = Calendar.getInstance().get(Calendar.YEAR) + 50;
		if(expYearInt < yearMin || expYearInt > yearMax)
			return true;

		return false;
	}

	public boolean hasPhoneNumberError(TextView countryCode , EditText phone)
	{
		// Using Automation Value instead of Automation Text which does not return actual value
		// Otherwise would be checking against 'International' and 'Domestic' wording
		boolean countryInternational = countryCode.getText().toString().trim().equals("1");

		// Text of exactly "1" selects the international pattern; any other text, empty included,
		// selects the domestic one. The international pattern allows 5 to 14 digits with spaces,
		// dots, dashes or parentheses around them.
		String regEx = (countryInternational ? ValidationManager.REGEX_InternationalPhoneNumber : ValidationManager.REGEX_DomesticPhoneNumber);

		return hasRegexError(phone , regEx);

	}

	public boolean hasConfirmCodeOrETicketNumberError(EditText field)
	{
		String paxTerm = field.getText().toString().trim();

		boolean invalid_confirmCode = !paxTerm.matches(ValidationManager.REGEX_AS_RECORD_LOCATOR);
		boolean invalid_eticketNum = !paxTerm.matches(ValidationManager.REGEX_AS_TICKET_NUMBER);

		// An error only when the text is neither six letters nor 13 digits starting with 027.
		return (invalid_confirmCode  && invalid_eticketNum);
	}

	public boolean hasASHAConfirmCodeOrETicketNumberError(EditText field)
	{
		String paxTerm = field.getText().toString().trim();

		boolean invalid_confirmCode = !paxTerm.matches(ValidationManager.REGEX_AS_HA_RECORD_LOCATOR);
		boolean invalid_eticketNum = !paxTerm.matches(ValidationManager.REGEX_AS_HA_TICKET_NUMBER);

		// Here the code may be any mix of six letters and digits, and the ticket may start with
		// 027 or 173.
		return (invalid_confirmCode  && invalid_eticketNum);
	}


    public boolean isFieldValid(boolean isValid, TextView textView, String fieldName, String validationRequiredField, String regexValidationString, Context context, OnBillingFragmentInteractionListener OnBillingFragmentInteractionListener) {
        // The regex check runs only when a pattern is given, through the TextView overload, so it
        // tests trimmed text; a null pattern leaves only the required check.
        boolean regexError =  (regexValidationString != null) && (ValidationManager.getInstance().hasRegexError(textView, regexValidationString));
        return ValidationManager.getInstance().isFieldValid(isValid, textView, fieldName, validationRequiredField, regexError, context,  OnBillingFragmentInteractionListener);
    }

    /**
     * Reports at most one problem, and the required check wins over the regex error. When both
     * pass, the icon is cleared and the incoming isValid is returned unchanged, so chaining
     * isValid = isFieldValid(isValid, ...) over several fields keeps an earlier false.
     */
    public boolean isFieldValid (boolean isValid, TextView textView, String fieldName, String validationRequiredField, boolean hasRegexError, Context context, OnBillingFragmentInteractionListener onBillingFragmentInteractionListener)
    {
        if(ValidationManager.getInstance().hasRequiredError(textView)){
            GuiUtils.setErrorIcon(textView);
            // The message is the required-field string formatted with fieldName; for regex
            // failures validationRequiredField is shown as the message instead.
            onBillingFragmentInteractionListener.showErrorDialog(context.getString(R.string.validation_required_field, fieldName));
            return false;
        }else if(hasRegexError){
            GuiUtils.setErrorIcon(textView);
            onBillingFragmentInteractionListener.showErrorDialog(validationRequiredField);
            return false;
        } else {
            GuiUtils.removeErrorIcon(textView);
        }
        return isValid;
    }

	/**
	 * \p{L} accepts letters of any script; the lookahead needs at least one letter, so "--" fails.
	 */
	public final static String REGEX_UnicodeNameWithPunctuation =   "^(?=.*[\\p{L}])[\\p{L}\\.\\-\\' ]{1,50}$";
	/**
	 * A space or ASCII letter first, then up to 30 more, so 31 characters at most.
	 */
	public final static String REGEX_CheckinSecureFlightPersonName = "^[ A-Za-z][A-Za-z' \\-]{0,30}$";
	public final static String REGEX_InternationalPhoneNumber     =  "^[ \\.\\-\\(\\)]*([0-9][ \\.\\-\\(\\)]*){5,14}$";
	public final static String REGEX_MileagePlanNumber		     =  "^[0-9]{2,12}$";
	public final static String REGEX_Address			           =  "^[A-Za-z0-9 .,#*/\\-]{2,29}$";
	public final static String REGEX_CityName			           =  "^[A-Za-z]{1}[A-Za-z' \\-\\.]{1,60}$";
	public final static String REGEX_StateCode		  	           =  "^[A-Za-z]{1}[A-Za-z' \\-\\.]{1,60}$";
	/**
	 * Five digits, five-dash-four digits, or letter-digit-letter digit-letter-digit with an
	 * optional space: "12345", "12345-6789" and "A1B 2C3" pass.
	 */
	public final static String REGEX_NorthAmericaPostalCode      =  "^((\\d{5}-\\d{4})|(\\d{5})|([A-Za-z]\\d[A-Za-z]\\s?\\d[A-Za-z]\\d))$";
	/**
	 * The * also matches an empty string, which is why isAlphanumeric rejects empty input itself.
	 */
	public final static String REGEX_AlphaNumeric     		   =  "^[A-Za-z0-9]*$";
	public final static String REGEX_LONG_DIGITS     			   =  "^\\d+$";
	/**
	 * Digits and spaces only, 4 to 20 characters: "1234 5678 9012 3456" (19 characters) passes.
	 */
	public final static String REGEX_CreditCardNumber			   =  "^[\\d ]{4,20}$";


	public final static String REGEX_USDestinationAddress		   =  "^[A-Za-z0-9 \\-']{1,29}$";
	public final static String REGEX_ShortTicketNumber           =  "^[0-9]{10}$";
	/**
	 * Six letters or digits, with the lookaheads requiring at least one of each.
	 */
	public final static String REGEX_HA_RECORD_LOCATOR           = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{6}$";
	public final static String REGEX_AS_HA_RECORD_LOCATOR        = "^[A-Za-z0-9]{6}$";
	public final static String REGEX_AS_HA_TICKET_NUMBER         = "^(027|173)\\d{10}$";
	public final static String REGEX_HA_TICKET_NUMBER            = "^173\\d{10}$";
	public final static String REGEX_AS_RECORD_LOCATOR           = "^[A-Za-z]{6}$";
	public final static String REGEX_AS_TICKET_NUMBER            = "^027\\d{10}$";
	/**
	 * Two anchored alternatives: exactly 10 digits or exactly 13 digits.
	 */
	public final static String REGEX_AS_HA_SHORT_OR_LONG_TICKET_NUMBER =  "^[0-9]{10}$|^[0-9]{13}$";
}
