/*
 * Checks in crew through the crew DCS endpoint. It sends either the bcbp_ value from the caller's
 * properties or, when no properties are given, the signed crew data supplied at construction.
 * setClientInfo must run before checkIn. The call blocks the calling thread, and a failed or
 * bodiless response becomes an IOException.
 */
package com.bridavia.ebtframework.data.callback

import com.bridavia.ebtframework.CheckInCrewCallback
import com.bridavia.ebtframework.data.network.DcsApiCrewService
import com.bridavia.ebtframework.data.network.request.CheckInCrewRequest
import com.bridavia.ebtframework.model.CheckInResponse
import com.bridavia.ebtlibrary.model.ClientInfo
import java.io.IOException
import kotlinx.coroutines.runBlocking
import timber.log.Timber

internal class BridaviaCheckInCrewCallback(
    private val dcsApiCrewService: DcsApiCrewService,
    private val signedCrewData: String?
) : CheckInCrewCallback {
    private var clientInfo: ClientInfo? = null

    fun setClientInfo(clientInfo: ClientInfo) {
        this.clientInfo = clientInfo
    }

    override fun checkIn(properties: List<String>?): CheckInResponse {
        val clientInfo = clientInfo ?: throw NullPointerException("ClientInfo is null")

        // Without properties, fall back to the signed crew data given at construction
        val signedCrewData = if (!properties.isNullOrEmpty()) {
            // A non-empty list with no bcbp_ entry is an error, not a fallback. The remaining
            // properties are not sent in the crew request.
            properties.firstOrNull { it.startsWith("bcbp_") }
                ?.removePrefix("bcbp_")
                ?: throw IllegalArgumentException("BCBP is missing in properties.")
        } else {
            // If there are no properties and the signed crew data is null or empty, a bare
            // IOException is thrown before any request is made.
            signedCrewData?.takeUnless { it.isEmpty() } ?: throw IOException()
        }

        return runBlocking {
            val response = dcsApiCrewService.checkIn(
                CheckInCrewRequest(
                    clientInfo = clientInfo,
                    crewData = signedCrewData
                )
            )

            val body = response.body()
            if (!response.isSuccessful || body == null) {
                Timber.e("Check in response body invalid: $body")
                throw IOException()
            }
            body
        }
    }
}
