/*
 * Loads a reservation by confirmation code and passenger last name through the network manager,
 * then publishes the reservation and its contact tracing status through state flows. If the
 * request fails, the reservation stored by the data manager is published instead. The loading flag
 * is set before the request and cleared in both the success and the failure listener. A successful
 * response also rewrites an existing cache entry. Callers then ask whether contact tracing still
 * needs action before a flight departs.
 */
package com.ixleto.android.viewmodel.intltravel

import android.content.Context
import android.text.format.DateUtils
import android.util.Log

import androidx.lifecycle.ViewModel

import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.trips.ContactTracingStatus
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.android.volley.Response

import kotlinx.coroutines.flow.MutableStateFlow

class ContactTracingViewModel: ViewModel {

    private val dataManager: DataManager
    private val volleyServiceManager: VolleyServiceManager

    constructor(dataManager: DataManager, volleyServiceManager: VolleyServiceManager){
        this.dataManager = dataManager
        this.volleyServiceManager = volleyServiceManager
    }

    /**
     * Status and reservation stay null until the first load finishes, whether it succeeds or
     * fails.
     */
    private var _contactTracingStatus = MutableStateFlow<ContactTracingStatus?>(null)
    private var _reservation = MutableStateFlow<Reservation?>(null)
    private var _isLoading = MutableStateFlow<Boolean>(false)

    val contactTracingStatus: MutableStateFlow<ContactTracingStatus?>
        get() = _contactTracingStatus
    val reservation: MutableStateFlow<Reservation?>
        get() = _reservation
    val isLoading: MutableStateFlow<Boolean>
        get() = _isLoading

    fun isDepartureInside72Hours(flightDepartureInfo: FlightEndPoint): Boolean {
        // 72 × 3,600,000 = 259,200,000 ms is the window passed to the date utility.
        val diff = 72 * DateUtils.HOUR_IN_MILLIS
        return AlaskaDateUtil.isDepartureTimeInside(flightDepartureInfo, diff)
    }

    fun refreshContactTracingStatus(contactTracingStatus: ContactTracingStatus){
        _contactTracingStatus.value = contactTracingStatus
    }

    fun getReservationInfoFromApi(context: Context, confirmationCode: String, passengerLastName: String) {
        _isLoading.value = true
        // Each request builds new listeners that capture this context and confirmation code, so a
        // failure falls back to the same reservation that was asked for.
        volleyServiceManager.getReservation(
            confirmationCode, passengerLastName, false,
            onGetReservationSuccess(context),
            onGetReservationFailed(confirmationCode, context)
        )
    }

    private fun onGetReservationSuccess(context: Context): Response.Listener<Reservation> {
        return Response.Listener { response: Reservation ->
            _isLoading.value = false
            Log.d(LOG_TAG, "Reservation " + response.confirmationCode + " updated.")
            _reservation.value = response
            // The status is set after the reservation, so collectors of the status flow see a
            // value taken from the reservation just received.
            refreshContactTracingStatus(response.getContactTracingStatus())
            updateReservationInCache(context, response)
        }
    }

    private fun onGetReservationFailed(
        confirmationNumber: String,
        context: Context
    ): Response.ErrorListener {
        return Response.ErrorListener { error ->
            _isLoading.value = false
            val code = VolleyNetworkExceptionUtil.getExceptionCode(error)
            Log.d(LOG_TAG, "Failed to update reservation with exception code $code.")
            // The stored reservation replaces the flow value. The status is refreshed only when
            // the flow then holds a reservation; otherwise the last status stays.
            _reservation.value = getReservationFromDb(context, confirmationNumber)
            _reservation.value?.let {
                refreshContactTracingStatus(it.getContactTracingStatus())
            }
        }
    }

    private fun updateReservationInCache(context: Context, reservation: Reservation) {
        val existingRes = dataManager.reservationsDataManager.getReservationInCachePojo(
            context,
            reservation.confirmationCode
        )
        // Only a reservation that is already cached is rewritten; a reservation missing from the
        // cache is not added. The rewrite keeps the cached entry's expiry and isSC value.
        if (existingRes != null) {
            dataManager.reservationsDataManager.addOrUpdateReservationToCache(
                context,
                reservation.confirmationCode, existingRes.expiresInMilliSeconds.toLong(),
                reservation, false, existingRes.isSC()
            )
        }
    }

    private fun getReservationFromDb(context: Context, confirmationNumber: String): Reservation {
        return dataManager.reservationsDataManager.getReservation(context, confirmationNumber)
    }



    fun contactTracingIsActionNeeded(flightEndPoint: FlightEndPoint): Boolean {
        // With no status loaded yet, this falls through to false.
        _contactTracingStatus.value?.let { status ->
            when(status) {
                ContactTracingStatus.NotNeeded,
                ContactTracingStatus.CompleteWithAcknowledgement -> return false

                ContactTracingStatus.IncompleteOutsideAcknowledgementWindow,
                ContactTracingStatus.IncompleteWithinAcknowledgementWindow,
                ContactTracingStatus.CompleteWithoutAcknowledgement -> return true

                // Here the answer depends on the departure time. A flight leaving in 48 hours
                // gives true, and one leaving in 100 hours gives false.
                ContactTracingStatus.CompleteOutsideAcknowledgementWindow -> {
                    return isDepartureInside72Hours(flightEndPoint)
                }
            }
        }
        return false
    }

    companion object {
        private const val LOG_TAG = "ContactTracingViewModel"
    }

}
