/*
 * Tells which passport date field a picker is editing: birth, issue or expiration date.
 */
package com.ixleto.android.activities.passport

sealed class PassportDatePickerFieldType {
    object BirthDate : PassportDatePickerFieldType()
    object IssueDate : PassportDatePickerFieldType()
    object ExpirationDate : PassportDatePickerFieldType()
}
