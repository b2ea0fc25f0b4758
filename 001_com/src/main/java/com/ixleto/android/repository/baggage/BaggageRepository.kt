/*
 * Declares baggage operations: reading express check-in config; saving, reading and clearing two
 * stored lists of passenger baggage items; a callback-based bags-and-fees request; and a
 * Flow-based bag eligibility lookup.
 */
package com.ixleto.android.repository.baggage

import com.ixleto.android.models.baggage.PassengerBaggageItem
import com.ixleto.android.models.baggage.PassengersBagsAndFeesRequest
import com.ixleto.android.models.config.ExpressCheckInConfig
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.base.BaseRepository
import kotlinx.coroutines.flow.Flow
import models.bags.BagEligibilityRequest
import models.bags.BagEligibilityResponse

interface BaggageRepository : BaseRepository{
    fun getExpressCheckInConfig(): ExpressCheckInConfig

    /**
     * Selection and cart items are two separate stored lists, each with its own save, get and
     * remove.
     */
    fun saveBagsFeesSelection(bagsFeesSelection: List<PassengerBaggageItem>): Boolean
    suspend fun getBagsFeesSelection(): List<PassengerBaggageItem>?
    fun removeBagsFeesSelection(): Boolean

    fun saveBagsFeesCartItems(baggageCartItems: List<PassengerBaggageItem>): Boolean
    suspend fun getBagsFeesCartItems(): List<PassengerBaggageItem>?
    fun removeBagsFeesCartItems(): Boolean

    suspend fun getPassengersBagsAndFees(passengersBagsAndFeesRequest: PassengersBagsAndFeesRequest)

    /**
     * Results arrive as a stream of Result states rather than through the operation callback.
     */
    fun getBagEligibility(bagEligibilityRequest: BagEligibilityRequest): Flow<Result<BagEligibilityResponse, CustomNetworkError >>
}
