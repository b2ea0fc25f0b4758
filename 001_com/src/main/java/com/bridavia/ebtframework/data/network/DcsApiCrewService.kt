/*
 * Retrofit suspend endpoints for crew eligibility and check-in, each sending its request object as
 * the JSON POST body.
 */
package com.bridavia.ebtframework.data.network

import com.bridavia.ebtframework.data.network.request.CheckInCrewRequest
import com.bridavia.ebtframework.data.network.request.EligibleCrewRequest
import com.bridavia.ebtframework.model.CheckInResponse
import com.bridavia.ebtframework.model.EligibleResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface DcsApiCrewService {

    /**
     * Crew eligibility decodes to one EligibleResponse, whereas DcsApiService.eligible decodes a
     * list.
     */
    @POST("crew/eligible")
    suspend fun eligible(@Body eligibleRequestCrew: EligibleCrewRequest?): Response<EligibleResponse?>

    @POST("crew/checkin")
    suspend fun checkIn(@Body checkInRequestCrew: CheckInCrewRequest?): Response<CheckInResponse?>

}
