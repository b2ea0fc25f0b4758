/*
 * Runs an international trip's documents against the server StandInServer starts, using one
 * Retrofit for the repositories and the hub. The tests cover each guest's status on the hub and a
 * scan session started then processed through IdvRepository. They also cover the Timatic rules
 * through TimaticRepository and PassportVerificationRepository, and an emergency contact save. The
 * server keeps state between calls, as the status checks after each step show. The expectations
 * therefore depend on what earlier calls on reservation INTLMX left behind.
 */
package com.ixleto.android.repository.idv

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.core.network.requests.DocStartRequest
import com.ixleto.android.core.network.requests.FilterParams
import com.ixleto.android.core.network.requests.Passenger
import com.ixleto.android.core.network.requests.SaveTravelRecordRequest
import com.ixleto.android.core.network.requests.ValidateDocPassenger
import com.ixleto.android.core.network.requests.ValidateDocumentsRequest
import com.ixleto.android.core.network.response.TripDetails
import com.ixleto.android.core.network.response.ValidateDocumentsResponse
import com.ixleto.android.emergencycontactinfo.data.Contact
import com.ixleto.android.emergencycontactinfo.data.Phone
import com.ixleto.android.emergencycontactinfo.data.SaveEmergencyContactInfoRequestBody
import com.ixleto.android.emergencycontactinfo.data.UpdateEmergencyContactRequest
import com.ixleto.android.emergencycontactinfo.repository.EmergencyContactInfoInfoRepositoryApiImpl
import com.ixleto.android.core.network.requests.DocProcessRequest
import com.ixleto.android.models.docverification.DocVerificationRequest
import com.ixleto.android.models.passport.PassengerRequest
import com.ixleto.android.models.passport.PassportUpdateRequest
import com.ixleto.android.models.passport.UpdatePassportRequest
import com.ixleto.android.network.ApiService
import com.ixleto.android.network.DocVerificationApi
import com.ixleto.android.repository.passport.PassportVerificationRepository
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.emergencycontactinfo.data.PassengerRequest as ContactRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.server.StandInServer

/**
 * An international trip's documents on the stand-in server: each guest's status on the hub, a scan
 * session started and processed then polled, the Timatic rules (passport, purpose and length of
 * stay) and the emergency contact.
 */
@RunWith(AndroidJUnit4::class)
class InternationalTripDocumentsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    // As the app's NetworkModule builds it.
    private val retrofit = Retrofit.Builder().baseUrl("https://apis.carrier.example")
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val api = retrofit.create(ApiService::class.java)
    private val hub = retrofit.create(DocVerificationApi::class.java)
    /**
     * The hub calls build their full URL from the base that TimaticRepository reports for this
     * context.
     */
    private val baseUrl = TimaticRepository(api).getBaseUrl(context)

    /**
     * Blocks until the flow completes and keeps only its last emission, skipping any earlier
     * states; last throws if nothing is emitted.
     */
    private fun <T> Flow<NetworkResult<T>>.result() = runBlocking { last() }

    /**
     * Queries the hub for the code and last name, with poll forwarded. Each guest's name reference
     * maps to its document status on the first segment only.
     */
    private fun statuses(code: String, poll: Boolean = false) = runBlocking {
        hub.getDocVerification("$baseUrl/traveldocs/documentverification", emptyMap(), DocVerificationRequest(code, "Viajera", poll))
    }.passengerSegments.first().passengerDocumentStatus.associate { it.nameRefNumber to it.documentStatus }

    @Test
    fun aScannedGuestGoesFromIncompleteThroughProcessingToVerified() {
        // Both guests start Incomplete.
        assertEquals(mapOf("1.1" to "Incomplete", "2.1" to "Incomplete"), statuses("INTLMX"))
        val idv = IdvRepository(api)
        val ana = listOf(Passenger("Ana", "Viajera", "1.1"))
        // Starting a session for guest 1.1 alone moves only that guest to Processing. The returned
        // account and workflow identify the session for the process calls.
        val session = (idv.sendDocVStart(context, DocStartRequest(false, "INTLMX", "Viajera", ana)).result() as NetworkResult.Success).data!!
        assertEquals("Processing", statuses("INTLMX")["1.1"])
        // The scan screen's workflow of another session is refused, and may be scanned again.
        val wrong = idv.startDocVProcess(context, DocProcessRequest(false, "INTLMX", "Viajera", ana, session.account, "other", false)).result()
        assertEquals("ERRORCANRETRY", (wrong as NetworkResult.Success).data!!.status)
        // Processing with the session's own workflow completes.
        val done = idv.startDocVProcess(context, DocProcessRequest(false, "INTLMX", "Viajera", ana, session.account, session.workflow, false)).result()
        assertEquals("COMPLETE", (done as NetworkResult.Success).data!!.status)
        // Only with poll set does the hub report 1.1 Verified, while 2.1 stays Incomplete.
        assertEquals(mapOf("1.1" to "Verified", "2.1" to "Incomplete"), statuses("INTLMX", poll = true))
    }

    @Test
    fun theRulesAskForAPassportThenThePurposeOfStayThenNothing() {
        val timatic = TimaticRepository(api)
        val luis = ValidateDocPassenger("Luis", "Viajera", "2.1")
        // Evaluates the rules for guest 2.1 alone, filtered on SEA.
        fun validate() = (timatic.validateDocuments(context, ValidateDocumentsRequest("INTLMX", "Viajera", FilterParams("SEA", listOf(luis))))
            .result() as NetworkResult.Success<ValidateDocumentsResponse>).data!!
        // Before any passport is saved, the one required document is a passport.
        assertEquals("PASSPORT", validate().passengers!!.needsDocument.single().requiredDocuments.single().documentType)

        val passport = UpdatePassportRequest("P2345678", "US", "US", "1988-02-03", "2032-02-03", genderCode = "M", firstName = "Luis", lastName = "Viajera")
        // Once the passport is saved, the guest needs the days of stay, and the first segment
        // arrives in Mexico.
        PassportVerificationRepository(api).updateCountryOfResidenceRTF(context, PassportUpdateRequest("INTLMX", listOf(PassengerRequest("2.1", passport)))).result()
        val rules = validate()
        assertTrue(rules.passengers!!.actionRequired.single().isDaysOfStayRequired)
        assertEquals("Mexico", rules.tripSegments.first().arrivalCountryName)

        // A purpose code not among the offered reasons is refused with an Error.
        val unknown = timatic.saveTravelRecord(context, SaveTravelRecordRequest("INTLMX", "Viajera", "2.1", TripDetails("SKIING", null))).result()
        assertTrue(unknown is NetworkResult.Error)
        // Saving a reason shown in the UI together with a date leaves the guest needing no action,
        // evaluated "YES".
        val reason = rules.purposeOfStayDetails.first { it.showInUI }.id
        timatic.saveTravelRecord(context, SaveTravelRecordRequest("INTLMX", "Viajera", "2.1", TripDetails(reason, "01/20/2030"))).result()
        assertEquals("YES", validate().passengers!!.noAction.single().timaticEvaluationResult)
    }

    @Test
    fun aSavedEmergencyContactShowsOnTheGuestsDetails() {
        val phone = Phone("+1", "US", "2065550100")
        // The contact is saved for guest 1.1 only.
        val body = SaveEmergencyContactInfoRequestBody("INTLMX", listOf(ContactRequest("1.1", UpdateEmergencyContactRequest(Contact(phone), false, "Eva", "Viajera"))))
        assertTrue(EmergencyContactInfoInfoRepositoryApiImpl(context, api).saveEmergencyContactInformation(body).result() is NetworkResult.Success)
        val details = runBlocking {
            hub.getDocVerification("$baseUrl/traveldocs/documentverification", emptyMap(), DocVerificationRequest("INTLMX", "Viajera"))
        }.passengerReservationDetails.associateBy { it.nameRefNumber }
        // Only 1.1 shows an emergency contact afterwards, and 2.1 shows none.
        assertTrue(details.getValue("1.1").hasEmergencyContact && !details.getValue("2.1").hasEmergencyContact)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Started once before the class's first test, so every test uses the same server and
            // its state.
            StandInServer.start()
        }
    }
}
