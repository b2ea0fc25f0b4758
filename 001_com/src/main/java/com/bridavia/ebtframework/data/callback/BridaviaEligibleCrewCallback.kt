/*
 * Asks the crew DCS eligibility endpoint about the signed crew data fixed at construction,
 * blocking the calling thread until the reply arrives. setClientInfo must come first, and a failed
 * or empty response becomes an IOException.
 */
package com.bridavia.ebtframework.data.callback

import com.bridavia.ebtframework.EligibleCrewCallback
import com.bridavia.ebtframework.data.network.DcsApiCrewService
import com.bridavia.ebtframework.data.network.request.EligibleCrewRequest
import com.bridavia.ebtframework.model.EligibleResponse
import com.bridavia.ebtlibrary.model.ClientInfo
import java.io.IOException
import kotlinx.coroutines.runBlocking
import timber.log.Timber

internal class BridaviaEligibleCrewCallback(
    private val dcsApiCrewService: DcsApiCrewService,
    private val signedCrewData: String
) : EligibleCrewCallback {
    /**
     * Set through setClientInfo; eligible throws NullPointerException while it is null.
     */
    private var clientInfo: ClientInfo? = null

    fun setClientInfo(clientInfo: ClientInfo) {
        this.clientInfo = clientInfo
    }

    override fun eligible(): List<EligibleResponse> {
        val clientInfo = clientInfo ?: throw NullPointerException("ClientInfo is null")

        return runBlocking {
            val response = dcsApiCrewService.eligible(
                eligibleRequestCrew = EligibleCrewRequest(
                    clientInfo = clientInfo,
                    crewData = signedCrewData
                )
            )

            val body = response.body()
            if (!response.isSuccessful || body == null) {
                Timber.e("Eligible response body invalid: $body")
                throw IOException()
            }
            // The crew endpoint returns one response, which is wrapped so callers get the same
            // List shape as the passenger eligibility call.
            listOf(body)
        }
    }
}
