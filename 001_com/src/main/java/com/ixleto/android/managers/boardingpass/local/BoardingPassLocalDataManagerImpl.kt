/*
 * Adapts the boarding-pass data manager obtained from DataManager to the local cache interface,
 * passing the stored context on every call. Adds and deletes run on the injected dispatcher
 * through withContext and suspend the caller, while the read is a plain function that runs on
 * whatever thread calls it.
 */
package com.ixleto.android.managers.boardingpass.local

import android.content.Context

import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.DocumentPassenger

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BoardingPassLocalDataManagerImpl(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
    private val dataManager: DataManager
) : BoardingPassLocalDataManager {

    override suspend fun addOrUpdateBoardingPassToCache(
        checkInTransaction: CheckinTransaction
    ) {
        withContext(dispatcher) {
            dataManager.getBoardingPassDataManager().addOrUpdateBoardingPassToCache(
                context,
                checkInTransaction
            )
        }
    }

    override fun getBoardingPassFromCache(
        confirmationCode: String,
        operatingFlightNumber: String,
        departureAirportCode: String
    ): List<DocumentPassenger>? {
        // Not wrapped in withContext, so the cache lookup runs on the caller's thread and may
        // return null.
        return dataManager.getBoardingPassDataManager().getAllBoardingPassesForPNR(
            context,
            confirmationCode,
            operatingFlightNumber,
            departureAirportCode
        )
    }

    override suspend fun deleteBoardingPassesFromCache(confirmationCode: String): Boolean {
        // The Boolean from the delete is returned from withContext unchanged.
        return withContext(dispatcher) {
            dataManager.getBoardingPassDataManager().deleteBoardingPassesFromCache(context, confirmationCode)
        }
    }
}
