/*
 * Retrofit suspend endpoints for passenger eligibility and check-in; returning Response means HTTP
 * error statuses reach the caller instead of throwing.
 */
package com.bridavia.ebtframework.data.network

import com.bridavia.ebtframework.data.network.request.CheckInRequest
import com.bridavia.ebtframework.data.network.request.EligibleRequest
import com.bridavia.ebtframework.model.CheckInResponse
import com.bridavia.ebtframework.model.EligibleResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface DcsApiService {

    /**
     * The body decodes from a JSON array and is null when the status is an error.
     */
    @POST("eligible")
    suspend fun eligible(@Body eligibleRequest: EligibleRequest?): Response<List<EligibleResponse>?>

    @POST("checkin")
    suspend fun checkIn(@Body checkInRequest: CheckInRequest?): Response<CheckInResponse?>


}
