package com.ixleto.android.models.passport

/**
 * The passenger's country of residence, as an ISO country code.
 */
data class UpdateResidenceRequest(
    val countryCode: String
)
