package com.ixleto.android.repository.passport

import android.content.Context
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.models.passport.PassportUpdateRequest
import com.ixleto.android.repository.base.BaseRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * volleyServiceManager goes straight to BaseRepositoryImpl and is not kept here.
 */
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
     * The network work runs on the injected dispatcher rather than on the caller's context.
     */
    override suspend fun getCountrySelection(style: String) = withContext(dispatcher) {
        countrySelectionBlock(networkQueue, style)
    }

    /**
     * Unlike the other calls, this one does not switch dispatchers and runs in the caller's
     * context.
     */
    override suspend fun getReservationByCode(confirmationCode: String): Reservation {
        return dataManager.reservationsDataManager.getReservation(context, confirmationCode)
    }

    override suspend fun updatePassportInfo(
        passportUpdateRequest: PassportUpdateRequest,
        isCarrierConnectClimb2Enabled: Boolean,
    ) = withContext(dispatcher) {
        // The argument order differs from this method's own parameters: flag first, then queue,
        // then request.
        updatePassportInfoBlock(isCarrierConnectClimb2Enabled, networkQueue, passportUpdateRequest)
    }
}
