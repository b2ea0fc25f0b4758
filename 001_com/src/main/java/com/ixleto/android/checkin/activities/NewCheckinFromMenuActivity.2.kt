package com.ixleto.android.checkin.activities

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixleto.android.expresscheckin.models.entity.SearchTermType
import com.ixleto.android.managers.ValidationManager
import com.ixleto.android.viewmodel.reservation.ReservationIntent
import com.ixleto.android.viewmodel.reservation.ReservationViewModel
import models.reservation.search.ReservationSearchRequest

@Composable
private fun LookUpByMenu(
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    onLookupByChange: (SearchTermType, Boolean) -> Unit
) {
    // Dismissing only collapses the menu and leaves the selected type unchanged.
    DropdownMenu(
        expanded = expanded, onDismissRequest = {
            onExpandedChange(false)
        }) {
        // The label comes from the enum name, so "E_TICKET_NUMBER" shows as "E TICKET NUMBER".
        // Renaming a constant changes the visible text.
        DropdownMenuItem(text = { Text(text = SearchTermType.CONFIRMATION_CODE.name.replace("_", " ")) }, onClick = {
            onLookupByChange(
                SearchTermType.CONFIRMATION_CODE,
                false
            )
        })
        DropdownMenuItem(
            text = { Text(text = SearchTermType.E_TICKET_NUMBER.name.replace("_", " ")) },
            onClick = { onLookupByChange(SearchTermType.E_TICKET_NUMBER, false) })
    }
}

fun hasInputErrorCompose(
    validationManager: ValidationManager,
    selectedType: SearchTermType,
    input: String
): Boolean {
    return when (selectedType) {
        // E-ticket numbers skip validationManager; every other type is checked against a
        // 6-character alphanumeric pattern.
        SearchTermType.E_TICKET_NUMBER -> hasEticketErrorCompose(input)
        else -> validationManager.hasRegexError(input, "^[A-Za-z0-9]{6}$")
    }
}

/**
 * Determines if an error message should be displayed for the input field.
 * This prevents showing errors while the user is still typing.
 */
fun shouldShowInputError(
    validationManager: ValidationManager,
    selectedType: SearchTermType,
    input: String
): Boolean {
    // Do not show error if the field is empty (untouched)
    if (input.isBlank()) return false

    // Determine the required length based on the selected lookup type
    val maxLength = when (selectedType) {
        // These lengths must match the 13 in hasEticketErrorCompose and the {6} in the regex, or
        // errors show too early or never. For example, "12345" as an e-ticket shows nothing, while
        // 14 digits shows an error.
        SearchTermType.E_TICKET_NUMBER -> 13
        else -> 6
    }

    // Only show the error if the user has typed enough characters (>= required length)
    // AND the current content fails validation (e.g., wrong characters/format).
    return input.length >= maxLength && hasInputErrorCompose(
        validationManager,
        selectedType,
        input
    )
}

/**
 * Validates an E-ticket number.
 * @return true if the ticket is invalid (has error), false otherwise.
 */
fun hasEticketErrorCompose(input: String): Boolean {
    // Blank input reports no error, so an empty field is never flagged here.
    if (input.isBlank()) return false
    // The range '0'..'9' accepts only ASCII digits, unlike Char.isDigit, so other Unicode digits
    // count as an error.
    val isNumeric = input.all { it in '0'..'9' }
    val hasValidLength = input.length == 13
    return !isNumeric || !hasValidLength
}

/**
 * Performs the reservation search.
 */
fun performSearch(
    selectedType: SearchTermType,
    inputString: String,
    lastName: String,
    reservationVM: ReservationViewModel
) {
    val request = ReservationSearchRequest(
        inputString,
        selectedType.value,
        null,
        lastName
    )
    reservationVM.dispatch(ReservationIntent.ReservationSearchIntent(request))
}
