/*
 * Declares the Retrofit endpoints for account tokens, profile, travel documents, emergency
 * contacts, boarding passes, homepage cards, travel records, security appointments and loyalty
 * content. Each method takes the request URL and the complete header set from the caller, so auth
 * headers must be built for every call. Every call is a suspend function that returns Retrofit's
 * Response wrapper, so an HTTP error status comes back as an unsuccessful Response instead of an
 * exception. Callers must check isSuccessful and allow for a null body.
 */
package com.ixleto.android.network

import com.ixleto.android.core.network.requests.BoardingPassRequest
import com.ixleto.android.core.network.requests.DocProcessRequest
import com.ixleto.android.core.network.requests.DocStartRequest
import com.ixleto.android.core.network.requests.SaveTravelRecordRequest
import com.ixleto.android.core.network.requests.ValidateDocumentsRequest
import com.ixleto.android.core.network.response.DocStartResponse
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.core.network.response.ValidateDocumentsResponse
import com.ixleto.android.emergencycontactinfo.data.SaveEmergencyContactInfoRequestBody
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPassesResponse
import com.ixleto.android.models.Country
import com.ixleto.android.models.PerksNavigationResponse
import com.ixleto.android.models.Profile
import com.ixleto.android.models.SingleLoyaltyIntroResponse
import com.ixleto.android.models.docverification.DocProcessResponse
import com.ixleto.android.models.docverification.UpdateCountryOfResidenceRequest
import com.ixleto.android.models.jwt.JwtTokenRequest
import com.ixleto.android.models.newhomepage.NewHomepageModuleConfig
import com.ixleto.android.models.passport.PassportUpdateRequest
import com.ixleto.android.models.security_line.SecurityAppointmentResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {
    /**
     * The same JwtTokenRequest type is also the body of getProfile, so changing its fields affects
     * both calls.
     */
    @POST
    suspend fun getJwt(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: JwtTokenRequest
    ): Response<MyAccountTokenResponse>

    @GET
    suspend fun getCountryList(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Response<List<Country>>

    @POST
    suspend fun getProfile(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: JwtTokenRequest
    ): Response<Profile>

    @POST
    suspend fun validateDocuments(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: ValidateDocumentsRequest
    ): Response<ValidateDocumentsResponse>

    @POST
    suspend fun sendDocVStart(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: DocStartRequest
    ): Response<DocStartResponse>

    @POST
    suspend fun startDocVProcess(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: DocProcessRequest
    ): Response<DocProcessResponse>

    /**
     * The body is parsed as a single Boolean, so the server must return a bare true or false that
     * the configured converter can read.
     */
    @POST
    suspend fun updateCountryOfResidence(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: UpdateCountryOfResidenceRequest
    ): Response<Boolean>

    /**
     * Response<Unit> discards the body, so only the status code shows whether the update
     * succeeded.
     */
    @POST
    suspend fun updateTravelRegulatoryDocsViaRTF(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: PassportUpdateRequest
    ): Response<Unit>

    @POST
    suspend fun saveEmergencyContactInformation(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body saveEmergencyContactInfoRequestBody: SaveEmergencyContactInfoRequestBody
    ): Response<Unit>

    @POST
    suspend fun regenerateBoardingPass(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: BoardingPassRequest
    ): Response<ExpressCheckInBoardingPassesResponse>

    /**
     * The body is a plain string map, so its keys and values go out exactly as the caller builds
     * them, with no typed request class to check them.
     */
    @POST
    suspend fun getHomeCard(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: Map<String, String>
    ): Response<NewHomepageModuleConfig>

    @POST
    suspend fun saveTravelRecord(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body params: SaveTravelRecordRequest
    ): Response<Unit>

    @POST
    suspend fun getSecurityAppointment(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Response<SecurityAppointmentResponse>

    @GET
    suspend fun getPerksNavigation(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Response<PerksNavigationResponse>

    @GET
    suspend fun getSingleLoyaltyIntro(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Response<SingleLoyaltyIntroResponse>
}
