package com.ixleto.android.core.network.response

/**
 * The passengers of a document validation, grouped by what they still need: a document, another
 * action, or nothing.
 */
data class PassengerAction(
    val needsDocument: List<IntlPassenger> = emptyList(),
    val actionRequired: List<IntlPassenger> = emptyList(),
    val noAction: List<IntlPassenger> = emptyList()
) {
    /**
     * All passengers: those needing a document first, then those needing an action, then the rest.
     */
    fun allPassengers(): List<IntlPassenger> = needsDocument + actionRequired + noAction
}
