/*
 * Contract for suspending eligibility and bag check-in calls, each given client info.
 */
package com.bridavia.ebtframework.data.repository

import com.bridavia.ebtframework.model.Bag
import com.bridavia.ebtframework.model.EligibleResponse
import com.bridavia.ebtlibrary.model.ClientInfo

interface DcsRepository {

    suspend fun eligible(clientInfo: ClientInfo): List<EligibleResponse>

    /**
     * Bag has no default here and must be passed, even as null.
     */
    suspend fun checkIn(bag: Bag?, clientInfo: ClientInfo): String
}
