/*
 * Passenger and lap-infant names with flags for document validation and infant visibility.
 */
package com.ixleto.android.viewmodel.boardingpass

data class PassengerInfoState(
        val fullName: String,
        val showDocValidated: Boolean,
        val lapInfantName: String,
        val showLapInfant: Boolean
)
