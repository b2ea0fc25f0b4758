/*
 * Checks in bags through the DCS check-in endpoint. setClientInfo must be called first. checkIn
 * then takes the bcbp_-tagged entry out of the property list and sends it along with the other
 * properties. It blocks the calling thread until the response comes back.
 */
package com.bridavia.ebtframework.data.callback

import com.bridavia.ebtframework.CheckInCallback
import com.bridavia.ebtframework.data.network.DcsApiService
import com.bridavia.ebtframework.data.network.request.CheckInRequest
import com.bridavia.ebtframework.model.CheckInResponse
import com.bridavia.ebtlibrary.model.ClientInfo
import java.io.IOException
import kotlinx.coroutines.runBlocking
import timber.log.Timber

internal class BridaviaCheckInCallback(private val dcsApiService: DcsApiService) : CheckInCallback {
    /**
     * Stays null until setClientInfo runs; checkIn throws NullPointerException before any network
     * call while it is null.
     */
    private var clientInfo: ClientInfo? = null

    fun setClientInfo(clientInfo: ClientInfo) {
        this.clientInfo = clientInfo
    }

    override fun checkIn(properties: List<String>): CheckInResponse {
        val clientInfo = clientInfo ?: throw NullPointerException("ClientInfo is null")

        // Only the first entry with the bcbp_ prefix is used; for example bcbp_ABC yields ABC.
        val bcbp = properties.firstOrNull { it.startsWith("bcbp_") }
            ?.removePrefix("bcbp_")
            ?: throw IllegalArgumentException("BCBP is missing in properties.")

        // remove drops only that first bcbp_ entry, so any later bcbp_ entries are still sent as
        // ordinary properties.
        val propertiesWithoutBcbp =
            properties.toMutableList().apply { remove(properties.firstOrNull { it.startsWith("bcbp_") }) }

        return runBlocking {
            val response = dcsApiService.checkIn(
                CheckInRequest(
                    clientInfo = clientInfo,
                    bcbp = bcbp,
                    properties = propertiesWithoutBcbp
                )
            )

            val body = response.body()
            // A non-successful status or a null body both end in a bare IOException, after the
            // body is logged.
            if (!response.isSuccessful || body == null) {
                Timber.e("Check in response body invalid: $body")
                throw IOException()
            }
            body
        }
    }
}
