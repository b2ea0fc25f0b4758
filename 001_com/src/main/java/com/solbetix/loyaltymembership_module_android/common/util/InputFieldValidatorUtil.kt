/*
 * Checks for form input: regular expressions for names, ZIP codes, emails and passwords, plus a
 * calendar check that a birth date is at least 16 years back.
 */
package com.solbetix.loyaltymembership_module_android.common.util

import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

object InputFieldValidatorUtil {
    /**
     * matches() must cover the whole string, so no anchors are needed.
     */
    private val EMAIL_ADDRESS: Pattern = Pattern.compile(
        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+"
    )

    fun isValidName(name: String): Boolean {
        val regex = "^[a-zA-Z\\-\\s]{1,27}$".toRegex()
        return name.matches(regex)
    }

    fun isValidZipCode(zipCode: String): Boolean {
        val regex = "^\\d{5}(-\\d{4})?$".toRegex()
        return zipCode.matches(regex)
    }

    fun isValidEmail(email: String): Boolean {
        return email.isNotEmpty()
                && EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isValidPassword(password: String): Boolean {
        // At least 8 ASCII letters or digits, with a lowercase, an uppercase and a digit; any
        // symbol fails.
        val regex = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[A-Za-z\\d]{8,}$".toRegex()

        return password.matches(regex)
    }

    fun isValidDateOfBirth(selectedDateMillis: Long): Boolean {
        val selectedDate = Date(selectedDateMillis)
        val selectedCal = Calendar.getInstance().apply { time = selectedDate }
        val nowCal = Calendar.getInstance()

        val yearDifference = nowCal.get(Calendar.YEAR) - selectedCal.get(Calendar.YEAR)

        return when {
            yearDifference > 16 -> true
            // At exactly 16 years apart, passes once today's day of year reaches the birth one:
            // today 100, birth 101 gives false.
            yearDifference == 16 -> {
                nowCal.get(Calendar.DAY_OF_YEAR) >= selectedCal.get(Calendar.DAY_OF_YEAR)
            }
            else -> false
        }
    }
}
