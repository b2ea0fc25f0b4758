/*
 * Contract for suspending calls that list eligibility responses and check in an optional bag.
 */
package com.bridavia.ebtframework.data.repository

import com.bridavia.ebtframework.model.Bag
import com.bridavia.ebtframework.model.EligibleResponse
import com.bridavia.ebtlibrary.model.ClientInfo

interface DcsCrewRepository {

    suspend fun eligible(clientInfo: ClientInfo): List<EligibleResponse>

    /**
     * Bag defaults to null, so callers may omit it.
     */
    suspend fun checkIn(bag: Bag? = null, clientInfo: ClientInfo): String
}
