/*
 * Checks text typed into ClearableEditText fields against fixed regex patterns and date rules.
 * Every check method reads the field's trimmed text and returns true when the input fails, marking
 * the field through setCustomError, or through setCustomAdvisory in stringMatchError. A false
 * result means the input passed and the field is left untouched. The class keeps no state beyond
 * its single lazily created instance.
 */
package com.solbetix.android.manager;

import com.solbetix.android.ui.ClearableEditText;

import java.util.Calendar;

public class ValidationManager {
	private static ValidationManager instance = null;

	public static final String REGEX_Password = "^.{1,50}$";
	public static final String REGEX_Address = "^[A-Za-z0-9\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd .,#*/\\-]{2,29}$";
	public static final String REGEX_AlphaNumeric = "^[A-Za-z0-9]*$";
	public static final String REGEX_CityName = "^[A-Za-z\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]{1}[A-Za-z\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd' \\-\\.]{1,60}$";
	public static final String REGEX_Email = "(?i)^[a-z0-9]+(?:[\\w_-]*)*(?:\\.[\\w_-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+(?:[a-z]{2}|com|org|net|gov|mil|biz|info|mobi|name|aero|jobs|museum|edu|coop)\\b";
	/**
	 * Months 1 to 12 with an optional leading zero: "7" and "07" pass, "0" and "13" fail.
	 */
	public static final String REGEX_CreditCardExpirationMonth = "^(0?[1-9]|1[012])$";
	/**
	 * Only four-digit years from 2000 through 2099.
	 */
	public static final String REGEX_CreditCardExpirationYear = "^20\\d{2}$";
	public static final String REGEX_CreditCardNumber = "^[\\d ]{4,20}$";

	/**
	 * Ten digits in 3-3-4 groups; "(555) 123-4567" and "555.123.4567" both pass.
	 */
	public static final String REGEX_DomesticPhoneNumber = "^([\\(]{0,1}[\\d]{3}[\\)\\-\\.]{0,1})([ \\-]{0,1})([\\d]{3})([\\-\\. ]{0,1})(\\d{4})$";
	/**
	 * Counts digits, not characters: five to fourteen digits, with spaces, dots, hyphens and
	 * parentheses allowed anywhere.
	 */
	public static final String REGEX_InternationalPhoneNumber = "^[ \\.\\-\\(\\)]*([0-9][ \\.\\-\\(\\)]*){5,14}$";
	public static final String REGEX_NorthAmericaPostalCode = "^((\\d{5}-\\d{4})|(\\d{5})|([A-Za-z]\\d[A-Za-z]\\s?\\d[A-Za-z]\\d))$"; 
	public static final String REGEX_StateCode = "^[A-Za-z\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]{1}[A-Za-z\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd' \\-\\.]{1,60}$";
	public static final String REGEX_UnicodeNameWithPunctuation = "^(?=.*[\\p{L}])[\\p{L}\\.\\-\\' ]{1,50}$";
	/**
	 * The lookahead demands at least one letter, so an all-digit value fails here however long it
	 * is.
	 */
	public static final String REGEX_UserID = "^(?=.*[A-Za-z])[A-Za-z0-9\\.\\@\\$\\!\\^\\'\\-\\?\\&\\<\\>]{7,50}$";
	public static final String REGEX_MileagePlanNumber = "^[0-9]{2,12}$";
	public static final String REGEX_RecordLocator = "^[A-Za-z]{6}$";
	public static final String REGEX_USDestinationAddress = "^[A-Za-z0-9 \\-']{1,29}$";
	public static final String REGEX_CheckinSecureFlightPersonName = "^[ A-Za-z][A-Za-z' \\-]{0,30}$";
	public static final String REGEX_ASTicketNumber = "^027\\d{10}$";
	public static final String REGEX_ShortTicketNumber = "^[0-9]{10}$";

	/**
	 * Singleton pattern
	 */
	private ValidationManager() {
	}

	public static ValidationManager getInstance() {
		if (instance == null) {
			instance = new ValidationManager();
		}

		return instance;
	}

	/**
	 * The only check in this class that tests for a null text; the others call String methods on
	 * it directly.
	 */
	public boolean requiredError(ClearableEditText view) {
		String txt = view.getTrimmedString();
		if (txt == null || txt.length() == 0) {
			view.setCustomError();
			return true;
		}
		return false;
	}

	/**
	 * Both sides are trimmed and compared ignoring case, so "Abc " matches "abc"; a mismatch flags
	 * an advisory rather than an error.
	 */
	public boolean stringMatchError(ClearableEditText view, String matchString) {
		String txt = view.getTrimmedString();
		String matchTxt = matchString.trim();
		if (!txt.equalsIgnoreCase(matchTxt)) {
			view.setCustomAdvisory();
			return true;
		}
		return false;
	}
	
	public boolean regexError(ClearableEditText view, String regex) {
		String txt = view.getTrimmedString();
		if (!txt.matches(regex)) {
			view.setCustomError();
			return true;
		}
		return false;
	}

	/**
	 * Accepts either a user ID or a plain number of two to twelve digits; e.g. "12345" fails the
	 * user ID pattern, having no letter, but passes as a number.
	 */
	public boolean userIdError(ClearableEditText view) {
		String txt = view.getTrimmedString();
		if (txt.matches(REGEX_UserID) || txt.matches(REGEX_MileagePlanNumber)) {
			return false;
		}

		view.setCustomError();
		return true;
	}

	public boolean eticketNumberForCheckinError(ClearableEditText view) {
		String txt = view.getTrimmedString();
		if (!txt.matches(REGEX_ASTicketNumber)
				&& !txt.matches(REGEX_ShortTicketNumber)) {
			view.setCustomError();
			return true;
		}
		return false;
	}

	/**
	 * The regex check runs first, so the month parse below only sees digits. The year field may
	 * still be unparseable, leaving -1, which never equals the current year, so the month then
	 * passes.
	 */
	public boolean creditCardExpMonthError(ClearableEditText viewExpMonth, ClearableEditText viewExpYear) {
		if (regexError(viewExpMonth, REGEX_CreditCardExpirationMonth)) {
			return true;
		}

		int expMon = -1;
		try {
			expMon = Integer.parseInt(viewExpMonth.getTrimmedString());
		} catch (NumberFormatException e) {
		}

		int expYear = -1;
		try {
			expYear = Integer.parseInt(viewExpYear.getTrimmedString());
		} catch (NumberFormatException e) {
		}

		// Calendar.MONTH counts from zero, hence the +1; in March (MONTH 2), month "02" of the
		// current year is rejected and "03" is accepted.
		if (expYear == Calendar.getInstance().get(Calendar.YEAR)
				&& expMon < (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
			viewExpMonth.setCustomError();
			return true;
		}

		return false;
	}

	public boolean creditCardExpYearError(ClearableEditText viewExpYear) {
		if (regexError(viewExpYear, REGEX_CreditCardExpirationYear)) {
			return true;
		}

		int expYear = -1;
		try {
			expYear = Integer.parseInt(viewExpYear.getTrimmedString());
		} catch (NumberFormatException e) {
		}

		// Accepts the current year through fifty years ahead, inclusive.
		if (expYear < Calendar.getInstance().get(Calendar.YEAR)
				|| expYear > Calendar.getInstance().get(Calendar.YEAR) + 50) {
			viewExpYear.setCustomError();
			return true;
		}

		return false;
	}

	/**
	 * Only a country code of exactly "1" after trimming selects the ten-digit pattern; anything
	 * else, including an empty field, uses the international one.
	 */
	public boolean phoneNumberError(ClearableEditText viewPhoneCountryCode, ClearableEditText viewPhoneNumber) {
		String phoneRegex = "1".equals(viewPhoneCountryCode.getTrimmedString()) ? 
				ValidationManager.REGEX_DomesticPhoneNumber : ValidationManager.REGEX_InternationalPhoneNumber;

		return regexError(viewPhoneNumber, phoneRegex);
	}

	/**
	 * Passes a six-letter record locator or a thirteen-digit number starting with 027, but not the
	 * ten-digit form that the check-in ticket check accepts.
	 */
	public boolean confirmCodeOrETicketNumberError(ClearableEditText view) {
		String txt = view.getTrimmedString();
		if (!txt.matches(REGEX_RecordLocator)
				&& !txt.matches(REGEX_ASTicketNumber)) {
			view.setCustomError();
			return true;
		}
		return false;
	}
}
