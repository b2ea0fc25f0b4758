/*
 * Holds one passenger's international travel check data: name, reference number, a Timatic
 * evaluation result, several document lists, rule set details and flags about documents, contacts,
 * stay and infants.
 */
package com.ixleto.android.core.network.response

/**
 * Only the five has/is contact and passport flags and countryOfResidence have defaults (false and
 * empty string), so all other properties must be passed.
 */
data class IntlPassenger(
    val firstName: String,
    val lastName: String,
    val nameRefNumber: String,
    val timaticEvaluationResult: String,
    val requiredDocuments: List<Document>,
    val scannedDocuments: List<Document>,
    val populatedDocuments: List<Document>,
    val scannedPopulatedDocuments: List<Document>,
    val ruleSetEvaluationDetails: List<RuleSetEvaluationDetail>,
    val hasSecureFlightDocs: Boolean,
    val hasCountryOfResidence: Boolean = false,
    val hasPassport: Boolean = false,
    val hasPassportRequiringMoreInfo: Boolean = false,
    val hasEmergencyContact: Boolean = false,
    val isEmergencyContactRequired: Boolean = false,
    val isDaysOfStayRequired: Boolean,
    val hasLapInfant: Boolean,
    val hasDocvEditCode: Boolean,
    val tripDetails: TripDetails?,
    val passengerDocumentStatus: String,
    val countryOfResidence: String = "",
) {
    /**
     * Known timaticEvaluationResult values; the property is a plain String, so other values still
     * fit.
     */
    companion object {
        const val TIMATIC_EVALUATION_RESULT_YES = "YES"
        const val TIMATIC_EVALUATION_RESULT_UNKNOWN = "EVALUATION_RESULT_UNKNOWN"
    }
}
