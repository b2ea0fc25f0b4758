/*
 * Bundles a passenger's document status, its rule-set evaluation details and the scanned documents
 * into one value, with optional trip reason and return or onward flight text.
 */
package com.ixleto.android.utils.compose.config

import com.ixleto.android.core.network.response.Document
import com.ixleto.android.core.network.response.PassengerDocumentStatus
import com.ixleto.android.core.network.response.RuleSetEvaluationDetail

/**
 * Both trailing strings default to empty, so callers may leave them out.
 */
data class VerificationSummaryConfig(
    val passengerDocumentStatus: PassengerDocumentStatus,
    val ruleSetEvaluationDetails: List<RuleSetEvaluationDetail>,
    val scannedPopulatedDocuments: List<Document>,
    val reasonForTrip: String = "",
    val returnOnwardFlight: String = "",
)
