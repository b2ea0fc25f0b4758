/*
 * Calls the document verification API, stores the reply in the passenger document status cache,
 * and reports progress as a flow. The flow emits Loading, then Success, or Error for any exception
 * thrown upstream. The URL is the base service URL plus the verification path, and the headers
 * also come from the base service. The cache key is built from the reservation that matches the
 * reply's confirmation code, using that reservation's first trip and first flight.
 */
package com.ixleto.android.repository.docverification

import android.content.Context
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocVerificationRequest
import com.ixleto.android.models.docverification.DocVerificationResponse
import com.ixleto.android.models.docverification.PassengerDocIdentifier
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.network.DocVerificationApi
import com.ixleto.android.repository.base.BaseApiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class DocVerificationRepositoryImpl(
    private val context: Context,
    private val dataManager: DataManager,
    private val docVerificationApi: DocVerificationApi,
) : BaseApiService(), DocVerificationRepository {

    override fun fetchAndSaveDocVerification(docVerificationRequest: DocVerificationRequest): Flow<Result<DocVerificationResponse, CustomNetworkError>> = flow<Result<DocVerificationResponse, CustomNetworkError>> {
        // Loading is emitted before the call is made. Because the flow is cold, every new
        // collection sends the request again.
        emit(Result.Loading)
        val response =
            docVerificationApi.getDocVerification(
        fetchBaseUrl(context),
        fetchHeaders(context),
        docVerificationRequest
    ).also {
                // Caching runs before Success is emitted. If it throws, for example when no
                // reservation is found, catch turns the exception into Error even though the API
                // call succeeded.
                addOrUpdateDataInCache(it)
            }

            emit(Result.Success(response))
    }.catch { emit(Result.Error(it.toCustomNetworkError())) }

    fun addOrUpdateDataInCache(docVerificationResponse: DocVerificationResponse) {
        val reservation =
            dataManager.reservationsDataManager.getReservation(context, docVerificationResponse.confirmationCode)
        // If no reservation is cached for the confirmation code, this throws NullPointerException.
        val passengerDocIdentifier = getPassengerDocIdentifier(reservation!!)
        dataManager.passengerDocumentStatusDataManager.addOrUpdateDataInCache(
            context,
            passengerDocIdentifier,
            docVerificationResponse
        )
    }

    private fun getPassengerDocIdentifier(reservation: Reservation): PassengerDocIdentifier {

        // first() throws NoSuchElementException when the reservation has no trips or the first
        // trip has no flights.
        return reservation.trips.first().flights.first().let { flight ->
            PassengerDocIdentifier(
                flight.departureInfo.airport.code,
                reservation.confirmationCode,
                flight.operatedBy.flightNumber
            )
        }
    }

    fun fetchBaseUrl(context: Context) =
        "${getBaseUrl(context)}$DOC_VERIFICATION"

    fun fetchHeaders(context: Context) = getHeaders(context)


    private companion object {
        const val DOC_VERIFICATION =
            "/traveldocs/documentverification"
    }
}
