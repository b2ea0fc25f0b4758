/*
 * Serves flight statuses from a local cache backed by a remote source. getFlightStatus reads the
 * cache first, then uses the cached status and the refresh flag to decide whether to fetch, and
 * writes any fetched status back with a one-day expiry. The other methods delegate straight to the
 * local data manager and make no network call.
 */
package com.ixleto.android.repository.flights

import com.ixleto.android.managers.flightstatus.local.FlightStatusLocalDataManager
import com.ixleto.android.managers.flightstatus.remote.FlightStatusRemoteDataManager
import com.ixleto.android.utils.states.StateFlightStatus
import models.flightstatus.FlightStatus

class FlightsRepositoryImpl(
        private val localDataManager: FlightStatusLocalDataManager,
        private val remoteDataManager: FlightStatusRemoteDataManager
) : FlightsRepository {

    /**
     * Returns null only when both the cached entry and the fetch result are null.
     */
    override suspend fun getFlightStatus(
        carrier: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String,
        confirmationCodeOrTicket: String,
        refresh: Boolean
    ): FlightStatus? {
        val localData =
            localDataManager.getFlightStatus(carrier, flightNumber, departureDate, cityCode)
        // A cache miss or a null status gives null != false, which is true, so it triggers a
        // fetch. A completed or canceled status triggers one too, so a landed flight is fetched
        // again while an in-progress one is not.
        var remoteData: FlightStatus? = null
        // A cached flight that is still in progress is served as is unless a refresh is requested
        val shouldMakeNetworkCall =
            (refresh ||
                localData?.status?.let { StateFlightStatus.isFlightCompletedOrCanceled(it) } != false)

        if (shouldMakeNetworkCall) {
                // Any exception from the remote call is swallowed here, leaving remoteData null so
                // that the cached value is returned instead.
                runCatching {
                    remoteData = remoteDataManager.getFlightStatus(carrier, flightNumber, departureDate)
                }
        }

        // Only a successful fetch overwrites the cache, so after a failed call the existing entry
        // is kept. The local manager takes the expiry as its first argument.
        remoteData?.let {
            // Cache the fresh status for one day
            localDataManager.saveFlightStatus(
                System.currentTimeMillis() + 86400000L,
                it,
                carrier,
                flightNumber,
                departureDate,
                cityCode,
                confirmationCodeOrTicket
            )
        }
        // Once a network call was attempted, its result is returned, falling back to the cached
        // value when the network call yielded nothing.
        return if (shouldMakeNetworkCall) remoteData ?: localData else localData
    }


    override suspend fun saveFlightStatus(
        flightStatus: FlightStatus,
        carrier: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String,
        expiryInMillis: Long,
        confirmationCodeOrTicket: String
    ) {
        // Reorders the arguments to match the local manager's signature, which takes the expiry
        // first.
        localDataManager.saveFlightStatus(
            expiryInMillis,
            flightStatus,
            carrier,
            flightNumber,
            departureDate,
            cityCode,
            confirmationCodeOrTicket
        )
    }

    override suspend fun getFlightStatusLastUpdateTime(carrier: String, flightNumber: String, departureDate: String, cityCode: String): String? {
        return localDataManager.getFlightStatusLastUpdateTime(carrier, flightNumber, departureDate, cityCode)
    }

    override suspend fun getFlightStatusList(confirmationCodeOrTicket: String): List<FlightStatus>? {
        return localDataManager.getFlightStatusList(confirmationCodeOrTicket)
    }
}
