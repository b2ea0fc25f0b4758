/*
 * Passport field edits are modelled as a sealed set of events, so a `when` over them can be
 * exhaustive without an else branch. Each event pairs one new string value with an Int index.
 */
package com.ixleto.android.models.passport

sealed class PassportUpdateEvent {
    /**
     * As data classes, two events with the same value and index compare equal.
     */
    data class SetFirstName(val firstName: String, val index: Int) : PassportUpdateEvent()
    data class SetMiddleName(val middleName: String, val index: Int): PassportUpdateEvent()
    data class SetLastName(val lastName: String, val index: Int): PassportUpdateEvent()
    data class SetDocumentNumber(val documentNumber: String, val index: Int): PassportUpdateEvent()
    data class SetDocumentType(val documentType: String, val index: Int): PassportUpdateEvent()
    /**
     * Dates stay plain strings here; nothing checks or parses their format.
     */
    data class SetBirthdate(val birthdate: String, val index: Int): PassportUpdateEvent()
    data class SetExpirationDate(val expirationDate: String, val index: Int): PassportUpdateEvent()
    data class SetGender(val gender: String, val index: Int): PassportUpdateEvent()
    data class SetIssueDate(val issueDate: String, val index: Int): PassportUpdateEvent()
    data class SetCountryOfResidence(val countryOfResidence: String, val index: Int): PassportUpdateEvent()
    data class SetCitizenship(val citizenship: String, val index: Int): PassportUpdateEvent()
}
