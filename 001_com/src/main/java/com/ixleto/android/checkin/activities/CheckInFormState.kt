package com.ixleto.android.checkin.activities

import com.ixleto.android.expresscheckin.models.entity.SearchTermType

/**
 * Represents the current state of the check-in form.
 *
 * Encapsulates the state used by the check-in form including
 * user input values, the selected search type, and interaction tracking.
 *
 * @property lastName The passenger's last name entered by the user.
 * @property selectedType The currently selected search term type.
 * @property inputText The currently entered search input text.
 * @property hasInteracted Whether the user has interacted with the input field.
 * @property options Available search term options.
 */
data class CheckInFormState(
    val lastName: String,
    val selectedType: SearchTermType,
    val inputText: String,
    val hasInteracted: Boolean,
    val options: Array<String>,
) {
    // Arrays are compared by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null javaClass, so null returns false here before any cast.
        if (javaClass != other?.javaClass) return false

        // The class check above makes this cast always succeed.
        other as CheckInFormState

        return lastName == other.lastName &&
            selectedType == other.selectedType &&
            inputText == other.inputText &&
            hasInteracted == other.hasInteracted &&
            options.contentEquals(other.options)
    }

    override fun hashCode(): Int {
        var result = lastName.hashCode()
        result = 31 * result + selectedType.hashCode()
        result = 31 * result + inputText.hashCode()
        result = 31 * result + hasInteracted.hashCode()
        // contentHashCode must match contentEquals in equals. The array's own hashCode is per
        // instance, so two equal states would otherwise hash differently.
        result = 31 * result + options.contentHashCode()
        return result
    }
}
