/*
 * Optional click callbacks for a flight card, each null unless supplied.
 */
package com.ixleto.android.booking

data class FlightCardActions(
    val onFromClick: (() -> Unit)? = null,
    val onToClick: (() -> Unit)? = null,
    val onSwap: (() -> Unit)? = null,
    val onDateClick: (() -> Unit)? = null,
    val onRemove: (() -> Unit)? = null
)
