/*
 * Contract for lap infant form validation: per-field checks that return true when valid, plus
 * areAllFieldsValid, which judges a whole model against a departure date.
 */
package com.ixleto.android.viewmodel.lapinfant

import com.ixleto.android.models.lapinfant.LapInfantModel

interface LapInfantValidatorBehaviour {
    fun isSelectedPassengerValid(selectedPassenger: String): Boolean
    fun isFirstNameValid(firstName: String): Boolean
    fun isLastNameValid(lastName: String): Boolean
    fun isGenderValid(gender: String): Boolean
    fun isBirthdateValid(birthdate: String, departureDate: String): Boolean

    fun areAllFieldsValid(lapInfantModel: LapInfantModel, departureDate: String): Boolean
}
