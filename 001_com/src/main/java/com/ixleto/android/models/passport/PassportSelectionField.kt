/*
 * Names which passport selection field an event concerns; each of the seven cases carries an
 * index, and a `when` used as an expression must handle every case.
 */
package com.ixleto.android.models.passport

sealed class PassportSelectionField {
    data class Birthdate(val index: Int) : PassportSelectionField()

    data class Citizenship(val index: Int) : PassportSelectionField()

    data class CountryResidence(val index: Int) : PassportSelectionField()

    data class DocumentType(val index: Int) : PassportSelectionField()

    data class ExpirationDate(val index: Int) : PassportSelectionField()

    data class Gender(val index: Int) : PassportSelectionField()

    data class IssueDate(val index: Int) : PassportSelectionField()
}
