package com.ixleto.android.checkin.activities

import com.ixleto.android.expresscheckin.models.entity.SearchTermType

/**
 * Bundles all callback functions for form interactions.
 *
 * Provides callbacks for all user interactions with the form including
 * field changes and the search action.
 *
 * @property onLastNameChange Callback invoked when the last name value changes.
 * @property onSelectedTypeChange Callback invoked when the search term type selection changes.
 * @property onInputTextChange Callback invoked when the input text value changes.
 * @property onHasInteractedChange Callback invoked when the user interaction state changes.
 * @property onSearchClick Callback invoked when the search button is clicked.
 */
data class CheckInFormCallbacks(
    val onLastNameChange: (String) -> Unit,
    val onSelectedTypeChange: (SearchTermType) -> Unit,
    val onInputTextChange: (String) -> Unit,
    val onHasInteractedChange: (Boolean) -> Unit,
    val onSearchClick: () -> Unit,
)
