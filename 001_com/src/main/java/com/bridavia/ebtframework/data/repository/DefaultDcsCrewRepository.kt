/*
 * Runs crew eligibility and check-in on the IO dispatcher by delegating to injected callbacks,
 * first handing them the client info when they are Bridavia implementations. Eligibility is asked
 * once and kept per instance, so later calls ignore new client info. Check-in returns label data
 * already on the bag, or asks the callback and stores its label on the bag.
 */
package com.bridavia.ebtframework.data.repository

import com.bridavia.ebtframework.CheckInCrewCallback
import com.bridavia.ebtframework.EligibleCrewCallback
import com.bridavia.ebtframework.data.callback.BridaviaCheckInCrewCallback
import com.bridavia.ebtframework.data.callback.BridaviaEligibleCrewCallback
import com.bridavia.ebtframework.model.Bag
import com.bridavia.ebtframework.model.EligibleResponse
import com.bridavia.ebtlibrary.model.ClientInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultDcsCrewRepository(
    private val eligibleCrewCallback: EligibleCrewCallback,
    private val checkInCrewCallback: CheckInCrewCallback?
) : DcsCrewRepository {

    /**
     * Stays null while the callback returns null, so the next call asks again.
     */
    private var eligibleResponses: List<EligibleResponse>? = null

    override suspend fun eligible(clientInfo: ClientInfo) = withContext(Dispatchers.IO) {
        if (eligibleResponses == null) {
            (eligibleCrewCallback as? BridaviaEligibleCrewCallback)?.setClientInfo(clientInfo)
            eligibleResponses = eligibleCrewCallback.eligible()
        }

        return@withContext eligibleResponses ?: listOf()
    }

    override suspend fun checkIn(bag: Bag?, clientInfo: ClientInfo) = withContext(Dispatchers.IO) {
        val properties = bag?.properties
        val labelData = bag?.labelData

        // A bag that already has label data skips the callback.
        if (labelData != null)
            labelData
        else if (bag == null || properties == null) {
            (checkInCrewCallback as? BridaviaCheckInCrewCallback)?.setClientInfo(clientInfo)
            // No bag or no properties: check in without arguments; a missing callback or label
            // gives an empty string.
            checkInCrewCallback?.checkIn()?.labelData ?: ""
        } else {
            (checkInCrewCallback as? BridaviaCheckInCrewCallback)?.setClientInfo(clientInfo)
            val checkIn = checkInCrewCallback?.checkIn(properties)
            // Storing the label makes the next check-in of this bag return early; a null label
            // leaves it unlabelled.
            bag.labelData = checkIn?.labelData
            checkIn?.labelData ?: ""
        }
    }
}
