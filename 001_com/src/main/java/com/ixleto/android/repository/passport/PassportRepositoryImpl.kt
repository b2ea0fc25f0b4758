/*
 * Sends passport requests through a Volley-based queue on the given dispatcher, and reads
 * reservations from the data manager. The country and travel-document calls return Unit, and their
 * answers reach the caller only through the request listeners, which forward to
 * getOperationCallback(). A caller therefore sets that callback first, then waits for
 * operationSuccess or operationFailed rather than for the suspend call to return.
 */
package com.ixleto.android.repository.passport

import android.content.Context
import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.Country
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.models.passport.PassportUpdateRequest
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PassportRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    private val networkQueue: NetworkQueue,
    private val dispatcher: CoroutineDispatcher,
    private val dataManager: DataManager,
    private val context: Context,
) : BaseRepositoryImpl(volleyServiceManager),
    PassportRepository {

    companion object {
        /** Passport endpoints **/
        private const val NEW_TRAVEL_DOCS_UPDATE_ENDPOINT = "/mobileservices/reservation/traveldocuments"

        private const val GET_COUNTRIES = "/countries"
        private const val UPDATE_PASSPORT_INFO = "/traveldocs/passengerinfo"
    }

    /**
     * withContext only moves the enqueueing onto the dispatcher; with the default empty style the
     * URL ends in "?style=".
     */
    override suspend fun getCountrySelection(style: String) = withContext(dispatcher) {
        countrySelectionBlock(networkQueue, style)
    }

    /**
     * Runs on the caller's context, not the dispatcher, and hands the stored Context and the
     * unchanged code to the reservations data manager.
     */
    override suspend fun getReservationByCode(confirmationCode: String): Reservation {
        return dataManager.reservationsDataManager.getReservation(context, confirmationCode)
    }

    override suspend fun updatePassportInfo(
        passportUpdateRequest: PassportUpdateRequest,
        isCarrierConnectClimb2Enabled: Boolean,
    ) = withContext(dispatcher) {
        updatePassportInfoBlock(isCarrierConnectClimb2Enabled, networkQueue, passportUpdateRequest)
    }

    /**
     * Asks for the country list in the given style; the subscribed callback gets the countries as
     * an Array<Country>, or the Volley error.
     */
    private fun countrySelectionBlock(networkQueue: NetworkQueue, style: String) {
        networkQueue.addToRequestQueue(GsonRequest(
            Request.Method.GET,
            "$serverUrl$GET_COUNTRIES?style=$style",
            Array<Country>::class.java,
            requestHeader,
            null,
            { getOperationCallback()?.operationSuccess(it) },
            { getOperationCallback()?.operationFailed(it) }
        ))
    }

    /**
     * Posts the passengers' travel documents: to the reservation's travel documents endpoint with
     * the flag on, else to the passenger info endpoint. The subscribed callback gets the answer or
     * the Volley error.
     */
    private fun updatePassportInfoBlock(
        isCarrierConnectClimb2Enabled: Boolean,
        networkQueue: NetworkQueue,
        passportUpdateRequest: PassportUpdateRequest,
    ) {
        // Both paths are joined to serverUrl with no separator added, so each constant starts with
        // a slash.
        val endpoint = if (isCarrierConnectClimb2Enabled) NEW_TRAVEL_DOCS_UPDATE_ENDPOINT else UPDATE_PASSPORT_INFO
        networkQueue.addToRequestQueue(GsonRequest(
            Request.Method.POST,
            serverUrl + endpoint,
            JsonObject::class.java,
            requestHeader,
            JsonParser.parseString(Gson().toJson(passportUpdateRequest)).asJsonObject,
            { getOperationCallback()?.operationSuccess(it) },
            { getOperationCallback()?.operationFailed(it) }
        ))
    }
}
