/*
 * Bundles one date card's type, texts, selection and focus flags, tap handler and round-trip flag.
 */
package com.ixleto.android.booking

internal data class DateSelectionCardConfig(
    val type: CardSelectionType,
    val label: String,
    val dateText: String,
    val selected: Boolean,
    val focused: Boolean,
    val onClick: () -> Unit,
    val isRoundTrip: Boolean,
)
