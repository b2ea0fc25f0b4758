package com.ixleto.android.emergencycontactinfo

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.ixleto.android.emergencycontactinfo.data.IsoCountryCode
import com.ixleto.android.emergencycontactinfo.data.SaveEmergencyContactInfoRequestBody
import com.ixleto.android.emergencycontactinfo.repository.EmergencyContactInfoRepository
import com.ixleto.android.emergencycontactinfo.repository.IsoCountryCodeRepository
import com.ixleto.android.models.Passenger
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * Emergency contact information: save stays off until the first guest's contact is complete, the
 * other guests reuse it by default, and the saved request carries the contact for every guest.
 */
@RunWith(AndroidJUnit4::class)
class EmergencyContactInfoViewModelTest {

    private val passengers = Gson().fromJson(
        """[{"FirstName":"JANE","LastName":"TRAVELER","PassengerId":"1.1"},{"FirstName":"JOHN","LastName":"TRAVELER","PassengerId":"2.1"}]""",
        Array<Passenger>::class.java,
    ).toList()

    private class RecordingRepository : EmergencyContactInfoRepository {
        val sent = mutableListOf<SaveEmergencyContactInfoRequestBody>()
        override fun saveEmergencyContactInformation(saveEmergencyContactInfoRequestBody: SaveEmergencyContactInfoRequestBody): Flow<NetworkResult<Unit>> {
            sent += saveEmergencyContactInfoRequestBody
            return flowOf(NetworkResult.Loading(true), NetworkResult.Success(Unit))
        }
    }

    private val isoCodes = object : IsoCountryCodeRepository {
        override suspend fun getIsoCountryCodes() = listOf(
            IsoCountryCode("Canada", "1", "CA"),
            IsoCountryCode("United States", "1", "US"),
        )
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theFirstGuestsContactIsSavedForEveryGuestOnceItIsComplete() {
        val repository = RecordingRepository()
        val viewModel = EmergencyContactInfoViewModel("ABC123", passengers, isoCodes, repository)
        viewModel.initializeEmergencyContactInfoState()
        idle()
        val first = passengers[0]
        assertFalse(viewModel.emergencyContactStateFlow.value!!.allPassengerEmergencyContactInfoAreValid)

        viewModel.onEvent(EmergencyContactInfoEvent.OnFirstNameChanged("ANN", first))
        viewModel.onEvent(EmergencyContactInfoEvent.OnLastNameChanged("LEE", first))
        viewModel.onEvent(EmergencyContactInfoEvent.OnCountryCodeChanged("US", first))
        // The phone number is still missing, so save stays off.
        assertFalse(viewModel.emergencyContactStateFlow.value!!.allPassengerEmergencyContactInfoAreValid)
        viewModel.onEvent(EmergencyContactInfoEvent.OnPhoneNumberChanged("2065550100", first))
        assertTrue(viewModel.emergencyContactStateFlow.value!!.allPassengerEmergencyContactInfoAreValid)

        viewModel.onEvent(EmergencyContactInfoEvent.OnSaveClicked)
        idle()
        val body = repository.sent.single()
        assertEquals("ABC123", body.confirmationCode)
        assertEquals(listOf("1.1", "2.1"), body.passengerRequests.map { it.nameRefNumber })
        // The second guest reuses the first guest's contact.
        body.passengerRequests.forEach { request ->
            val contact = request.updateEmergencyContactRequest
            assertEquals("ANN", contact.firstName)
            assertEquals("LEE", contact.lastName)
            assertEquals("+1", contact.contact.phone.countryCode)
            assertEquals("US", contact.contact.phone.alphaTwoCode)
            assertEquals("2065550100", contact.contact.phone.number)
        }
        assertTrue(viewModel.emergencyContactStateFlow.value!!.saveEmergencyContactInformationSuccess)
    }

    companion object {
        /** The stand-in server runs before Robolectric creates the Application, whose onCreate already calls out. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
