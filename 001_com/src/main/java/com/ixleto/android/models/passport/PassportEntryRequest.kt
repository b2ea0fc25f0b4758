/*
 * Builds a PassengerRequest for one passenger from a passport form entry. The data class pairs the
 * booking's confirmation code and passenger with a form type and a PassportModel holding the
 * entered values. toPassportUpdateRequest uses the form type to choose which update payloads to
 * attach. It reads formatted dates, country codes and the gender code from the model, using the
 * flag, gender map and country list the caller passes in.
 */
package com.ixleto.android.models.passport

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.Country
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull

/**
 * Only passenger, passportFormType and passportRequest feed toPassportUpdateRequest, and
 * isSelected defaults to false.
 */
data class PassportEntryRequest(
    val confirmationCode: String,
    val passenger: ReservationForCheckIn.Flight.Passenger,
    val passportFormType: PassportFormType,
    val passportRequest: PassportModel,
    val isSelected: Boolean = false
) {

    /**
     * The result is keyed by the passenger's nameRefNumber, and this method leaves unset any
     * payload that the chosen branch does not assign.
     */
    fun toPassportUpdateRequest(
        isCarrierConnectClimb2Enabled: Boolean = false,
        genderSelection: Map<String, String> = mapOf(),
        countries: List<Country> = listOf()
    ) =
        PassengerRequest(passenger.nameRefNumber).apply {
            // Covers every PassportFormType value: both the passport and secure-info forms attach
            // passport, secure-flight and residence payloads, while the residence form attaches
            // only the residence payload.
            when (passportFormType) {
                PassportFormType.PASSPORT_INFO_FORM,
                PassportFormType.SECURE_INFO_FORM -> {

                    // The flag swaps which positions carry data. When it is true, the second
                    // argument is empty and the issue date, citizenship code and nameRefNumber are
                    // filled; when it is false, the second argument holds the citizenship code and
                    // those three are empty. The third argument is the citizenship code either
                    // way, and all dates use yyyy-MM-dd.
                    updatePassportRequest = UpdatePassportRequest(
                        passportRequest.documentNumber,
                        if (isCarrierConnectClimb2Enabled) {
                            ""
                        } else {
                            passportRequest.getCountryCodeByName(
                                passportRequest.citizenship,
                                countries
                            )
                        },
                        passportRequest.getCountryCodeByName(
                            passportRequest.citizenship,
                            countries
                        ),
                        passportRequest.getFormattedBirthDate(outputFormat = "yyyy-MM-dd"),
                        passportRequest.getFormattedExpiryDate(outputFormat = "yyyy-MM-dd"),
                        if (isCarrierConnectClimb2Enabled) {
                            passportRequest.getFormattedIssueDate(outputFormat = "yyyy-MM-dd")
                        } else {
                            ""
                        },
                        if (isCarrierConnectClimb2Enabled) {
                            passportRequest.getCountryCodeByName(
                                passportRequest.citizenship, countries
                            )
                        } else {
                            ""
                        },
                        if (isCarrierConnectClimb2Enabled) {
                            passenger.nameRefNumber
                        } else {
                            ""
                        },
                        passportRequest.getGenderCode(genderSelection),
                        passportRequest.firstNameRequest,
                        passportRequest.middleNameRequest.isBlankOrEmptyToNull() ?: "",
                        passportRequest.lastNameRequest
                    )
                    // Reuses the birth date, gender code and names from the passport payload, and
                    // sends a blank middle name as an empty string.
                    updateSecureFlightInfoRequest = UpdateSecureFlightInfoRequest(
                        passportRequest.getFormattedBirthDate(outputFormat = "yyyy-MM-dd"),
                        passportRequest.getGenderCode(genderSelection = genderSelection),
                        passportRequest.firstNameRequest,
                        passportRequest.middleNameRequest.isBlankOrEmptyToNull() ?: "",
                        passportRequest.lastNameRequest
                        )


                     // The residence code is looked up from countryOfResidence rather than
                     // citizenship, the same way as in the residence-only branch.
                     updateResidenceRequest = UpdateResidenceRequest(
                        passportRequest.getCountryCodeByName(
                            passportRequest.countryOfResidence,
                            countries
                        )
                    )

                }

                PassportFormType.COUNTRY_OF_RESIDENCE_INFO_FORM -> {
                    updateResidenceRequest = UpdateResidenceRequest(
                        passportRequest.getCountryCodeByName(
                            passportRequest.countryOfResidence,
                            countries
                        )
                    )
                }

            }
        }
}
