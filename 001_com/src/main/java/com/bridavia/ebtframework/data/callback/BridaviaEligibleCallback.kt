/*
 * Asks the DCS eligibility endpoint about the BCBP strings given at construction. Each returned
 * bag is then tagged with its BCBP so that a later check-in can recover it. setClientInfo must be
 * called first. eligible blocks the calling thread and throws IOException on a failed or empty
 * response.
 */
package com.bridavia.ebtframework.data.callback

import com.bridavia.ebtframework.EligibleCallback
import com.bridavia.ebtframework.data.network.DcsApiService
import com.bridavia.ebtframework.data.network.request.EligibleRequest
import com.bridavia.ebtframework.model.EligibleResponse
import com.bridavia.ebtlibrary.model.ClientInfo
import java.io.IOException
import kotlinx.coroutines.runBlocking
import timber.log.Timber

internal class BridaviaEligibleCallback(
    private val dcsApiService: DcsApiService,
    private val bcbps: List<String>
) : EligibleCallback {
    private var clientInfo: ClientInfo? = null

    fun setClientInfo(clientInfo: ClientInfo) {
        this.clientInfo = clientInfo
    }

    override fun eligible(): List<EligibleResponse> {
        val clientInfo = clientInfo ?: throw NullPointerException("ClientInfo is null")

        return runBlocking {
            val response =
                dcsApiService.eligible(eligibleRequest = EligibleRequest(clientInfo = clientInfo, bcbps = bcbps))

            val body = response.body()
            if (!response.isSuccessful || body == null) {
                Timber.e("Eligible response body invalid: $body")
                throw IOException()
            }
            // Each bag gets its source BCBP back as a bcbp_ property, the form
            // BridaviaCheckInCallback strips out.
            body.addBcbpsToBags(bcbps)
        }
    }

    // Adds the BCBP at the same index to the properties of every bag of each response
    private fun List<EligibleResponse>.addBcbpsToBags(bcbps: List<String>): List<EligibleResponse> {
        // Matching is by position: response i gets bcbps[i]. For example, with two BCBPs and two
        // responses, each bag of the second response gains bcbp_ plus the second BCBP. Bags whose
        // properties are null stay null.
        forEachIndexed { index, eligibleResponse ->
            eligibleResponse.bags?.forEach { bag ->
                bag.properties = bag.properties?.toMutableList()?.apply { add("bcbp_${bcbps[index]}") }
            }
        }
        // The responses are changed in place, so the returned list is the same object that was
        // received.
        return this
    }
}
