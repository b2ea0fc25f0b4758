/*
 * Runs eligibility and check-in on the IO dispatcher through injected callbacks, passing client
 * info first to Bridavia implementations. The first non-null eligibility list is kept and reused.
 * Check-in reuses a bag's label data or fetches it and writes it back onto the bag.
 */
package com.bridavia.ebtframework.data.repository

import com.bridavia.ebtframework.CheckInCallback
import com.bridavia.ebtframework.EligibleCallback
import com.bridavia.ebtframework.data.callback.BridaviaCheckInCallback
import com.bridavia.ebtframework.data.callback.BridaviaEligibleCallback
import com.bridavia.ebtframework.model.Bag
import com.bridavia.ebtframework.model.EligibleResponse
import com.bridavia.ebtlibrary.model.ClientInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultDcsRepository(
    private val eligibleCallback: EligibleCallback,
    private val checkInCallback: CheckInCallback?
) : DcsRepository {

    /**
     * Null until the callback returns a list; later calls skip the callback.
     */
    private var eligibleResponses: List<EligibleResponse>? = null

    override suspend fun eligible(clientInfo: ClientInfo) = withContext(Dispatchers.IO) {
        if (eligibleResponses == null) {
            (eligibleCallback as? BridaviaEligibleCallback)?.setClientInfo(clientInfo)
            eligibleResponses = eligibleCallback.eligible()
        }

        return@withContext eligibleResponses ?: listOf()
    }

    override suspend fun checkIn(bag: Bag?, clientInfo: ClientInfo) = withContext(Dispatchers.IO) {
        val properties = bag?.properties
        val labelData = bag?.labelData

        if (labelData != null)
            labelData
        else if (bag == null || properties == null) {
            (checkInCallback as? BridaviaCheckInCallback)?.setClientInfo(clientInfo)
            // Without a bag or its properties, the callback gets an empty list; no callback or
            // label yields "".
            checkInCallback?.checkIn(listOf())?.labelData ?: ""
        } else {
            (checkInCallback as? BridaviaCheckInCallback)?.setClientInfo(clientInfo)
            val checkIn = checkInCallback?.checkIn(properties)
            // Written back so a repeat check-in of this bag returns it without calling the
            // callback.
            bag.labelData = checkIn?.labelData
            checkIn?.labelData ?: ""
        }
    }
}
