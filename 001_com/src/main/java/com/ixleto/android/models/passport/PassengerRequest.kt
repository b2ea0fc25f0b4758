/*
 * Carries one passenger's nameRefNumber plus up to three optional update requests, each null until
 * set.
 */
package com.ixleto.android.models.passport

data class PassengerRequest(
    val nameRefNumber: String,
    var updatePassportRequest: UpdatePassportRequest? = null,
    var updateResidenceRequest: UpdateResidenceRequest? = null,
    var updateSecureFlightInfoRequest: UpdateSecureFlightInfoRequest? = null
)
