/*
 * Display options for a flight card, defaulting to no swap and no attached date.
 */
package com.ixleto.android.booking

import androidx.compose.ui.Modifier

data class FlightCardOptions(
    val modifier: Modifier = Modifier,
    val showSwap: Boolean = false,
    val attachedDate: Boolean = false,
    val dateText: String? = null
)
