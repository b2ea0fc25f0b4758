/*
 * Validates lap infant form input. The four text checks pass the value to isNotBlankOrEmpty. The
 * birthdate check converts both dates to milliseconds through AlaskaDateUtil with the MM/dd/yy
 * pattern. It then requires the birth to fall no earlier than two years before departure.
 * areAllFieldsValid chains every check with short-circuit &&, so it stops at the first failing
 * field.
 */
package com.ixleto.android.viewmodel.lapinfant

import com.ixleto.android.models.lapinfant.LapInfantModel
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import java.util.Calendar

class LapInfantValidator : LapInfantValidatorBehaviour {
    override fun isSelectedPassengerValid(selectedPassenger: String): Boolean =
        selectedPassenger.isNotBlankOrEmpty()

    override fun isFirstNameValid(firstName: String): Boolean =
        firstName.isNotBlankOrEmpty()

    override fun isLastNameValid(lastName: String): Boolean =
        lastName.isNotBlankOrEmpty()

    override fun isGenderValid(gender: String): Boolean =
        gender.isNotBlankOrEmpty()

    override fun isBirthdateValid(birthdate: String, departureDate: String): Boolean {

        // If either date string fails the check, the method returns false without parsing.
        if (birthdate.isNotBlankOrEmpty() && departureDate.isNotBlankOrEmpty()) {
            val birthdateDate = AlaskaDateUtil.convertGMTTimeToMilliSeconds(
                birthdate, "MM/dd/yy"
            )
            val departureDateDate = AlaskaDateUtil.convertGMTTimeToMilliSeconds(
                departureDate, "MM/dd/yy"
            )
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = departureDateDate
            // The departure instant moves back BIRTHDATE_YEAR_VALIDATION years, keeping month and
            // day. A birth on or after that instant passes, so an infant turning two on the
            // departure day still passes.
            calendar.add(Calendar.YEAR, -BIRTHDATE_YEAR_VALIDATION)
            return birthdateDate >= calendar.time.time
        }
        return false
    }

    override fun areAllFieldsValid(lapInfantModel: LapInfantModel, departureDate: String): Boolean =
        isSelectedPassengerValid(lapInfantModel.selectedPassenger.fullName) &&
                isFirstNameValid(lapInfantModel.firstName) &&
                isLastNameValid(lapInfantModel.lastName) &&
                isGenderValid(lapInfantModel.gender) &&
                isBirthdateValid(lapInfantModel.birthdate, departureDate)

    companion object {
        // Number of years subtracted from departure to get the earliest allowed birthdate.
        const val BIRTHDATE_YEAR_VALIDATION = 2
    }
}
