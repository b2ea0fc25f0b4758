package com.ixleto.android.utils

import android.util.Patterns
import com.google.android.material.textfield.TextInputLayout

/**
 * Checks and formatting for the contact info screens (e-mail addresses, phone numbers).
 */
object ContactInfoUtils {

    /**
     * A phone description may hold only letters, digits and spaces; an empty one is allowed,
     * since the description is optional.
     */
    private val DISPLAY_NAME_PATTERN = Regex("^[A-Za-z0-9 ]*$")

    fun isDisplayNameValid(displayName: String): Boolean = DISPLAY_NAME_PATTERN.matches(displayName)

    /**
     * Leading and trailing blanks are ignored, as the screen trims the address before saving it.
     */
    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /**
     * "+1 2065551234" for country code "1"; the number alone when there is no country code.
     */
    fun formatPhoneNumber(countryCode: String, number: String): String =
        if (countryCode.isEmpty()) number else "+$countryCode $number"

    /**
     * Shows [errorMessage] under the field when [isValid] is false and clears it otherwise.
     */
    fun errorState(textInputLayout: TextInputLayout, errorMessage: String, isValid: Boolean) {
        textInputLayout.error = if (isValid) null else errorMessage
        textInputLayout.isErrorEnabled = !isValid
    }
}
