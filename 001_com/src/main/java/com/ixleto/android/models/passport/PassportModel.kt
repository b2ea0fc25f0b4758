/*
 * Holds passport form input as plain strings, plus mutable flags for document-type and name
 * errors, and turns that input into request values. Dates are reparsed from MM/dd/yyyy through
 * AlaskaDateUtil. Country names are mapped to codes from a list the caller supplies, and gender is
 * mapped through a caller-supplied map. Names lose the characters listed in
 * PassportViewModel.OPTIONAL_ALLOWABLE_CHAR. Each getter here recomputes its result from the
 * current fields.
 */
package com.ixleto.android.models.passport

import com.ixleto.android.models.Country
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.viewmodel.intltravel.PassportViewModel

data class PassportModel(
    val firstName: String = "",
    val middleName: String = "",
    val lastName: String = "",
    val gender: String = "",
    val birthdate: String = "",
    val citizenship: String = "",
    val documentType: String = "",
    val documentNumber: String = "",
    val expirationDate: String = "",
    val issueDate: String = "",
    val countryOfResidence: String = "",
    var hasDocTypeError: Boolean = false,
    var hasFirstNameError: Boolean = false,
    var hasMiddleNameError: Boolean = false,
    var hasLastNameError: Boolean = false
) {
    fun getFormattedBirthDate(outputFormat: String = "yyyy-MM-dd"): String {
        return formatDate(date = birthdate, outputFormat = outputFormat)
    }

    fun getFormattedExpiryDate(outputFormat: String = "yyyy-MM-dd"): String {
        return formatDate(date = expirationDate, outputFormat = outputFormat)
    }

    fun getFormattedIssueDate(outputFormat: String = "yyyy-MM-dd"): String {
        return formatDate(date = issueDate, outputFormat = outputFormat)
    }

    /**
     * The three date getters expect stored dates in MM/dd/yyyy; with the default output,
     * 03/14/1990 becomes 1990-03-14.
     */
    private fun formatDate(date: String, outputFormat: String): String {
        return AlaskaDateUtil.formatDate(
            date,
            "MM/dd/yyyy",
            outputFormat
        )
    }

    fun getCountryCodeByName(countryName: String, countries: List<Country>): String {
        // Matching is an exact string comparison; the first match wins, and no match gives "".
        return countries.firstOrNull { country -> country.name == countryName }?.code ?: ""
    }

    fun getGenderCode(genderSelection: Map<String, String> = mapOf()): String {
        // Takes the first key that contains the stored gender, so an empty gender matches the
        // first key; no match gives "".
        return genderSelection.keys
            .firstOrNull { genderString ->
                genderString.contains(gender)
            }?.let { genderKey ->
                genderSelection[genderKey]
            } ?: ""
    }

    val firstNameRequest: String
        get() = replaceOptionalChars(firstName)

    val middleNameRequest: String
        get() = replaceOptionalChars(middleName)

    val lastNameRequest: String
        get() = replaceOptionalChars(lastName)

    /**
     * If the set held '-', " Ann-Marie- " becomes "Ann Marie": inner characters turn into spaces,
     * and the second trim drops the space left by the trailing one.
     */
    private fun replaceOptionalChars(name: String): String {
        var removedTrimWhiteSpace = name.trim()
        PassportViewModel.OPTIONAL_ALLOWABLE_CHAR.forEach { character ->
            removedTrimWhiteSpace = removedTrimWhiteSpace.replace(character.toString(), " ")
        }
        return removedTrimWhiteSpace.trim()
    }
}
