package com.ixleto.android.viewmodel.intltravel

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.PassengerReservationDetail
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.passport.PassengersReservationDetails
import com.ixleto.android.models.passport.PassportFormType
import com.ixleto.android.models.passport.PassportUpdateEvent
import com.ixleto.android.models.passport.PassportUpdateRequest
import com.ixleto.android.models.state.PassportFormError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.passport.PassportRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * Entering a passport by hand: the form stays invalid while a field is missing, a name that does
 * not match the reservation is flagged and nothing is sent, and a complete form is sent for the
 * selected passenger.
 */
@RunWith(AndroidJUnit4::class)
class PassportViewModelTest {

    private val reservation = Gson().fromJson(
        """{"ConfirmationCode":"ABC123","Passengers":[{"FirstName":"JANE","LastName":"TRAVELER","PassengerId":"1.1"}]}""",
        Reservation::class.java,
    )

    /** Stands in for the Volley back end: records each update and keeps the subscribed callback. */
    private class RecordingPassportRepository(private val reservation: Reservation) : PassportRepository {
        var callback: OperationCallback? = null
        val updates = mutableListOf<PassportUpdateRequest>()
        override fun subscribe(operationCallback: OperationCallback) { callback = operationCallback }
        override fun unsubscribe(operationCallback: OperationCallback) { if (callback == operationCallback) callback = null }
        override fun getOperationCallback(): OperationCallback? = callback
        override suspend fun getCountrySelection(style: String) {}
        override suspend fun getReservationByCode(confirmationCode: String): Reservation = reservation
        override suspend fun updatePassportInfo(passportUpdateRequest: PassportUpdateRequest, isCarrierConnectClimb2Enabled: Boolean) {
            updates += passportUpdateRequest
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aMissingFieldKeepsTheFormInvalidAndAWrongNameIsFlaggedBeforeAnythingIsSent() {
        val repository = RecordingPassportRepository(reservation)
        val viewModel = PassportViewModel(GlobalContext.get().get(), repository)
        viewModel.initPassportRequest(
            PassengersReservationDetails("ABC123", listOf(PassengerReservationDetail("1.1", false, false, false)))
        )
        idle()
        val request = viewModel.passportEntryRequests.value.single()
        assertEquals(PassportFormType.PASSPORT_INFO_FORM, request.passportFormType)
        assertTrue(request.isSelected)
        assertFalse(viewModel.areAllFieldsValid.value)

        listOf(
            PassportUpdateEvent.SetGender("Female - F", 0),
            PassportUpdateEvent.SetCitizenship("United States", 0),
            PassportUpdateEvent.SetCountryOfResidence("United States", 0),
            PassportUpdateEvent.SetDocumentType("Passport", 0),
            PassportUpdateEvent.SetDocumentNumber("X1234567", 0),
            PassportUpdateEvent.SetIssueDate("04/07/2020", 0),
            PassportUpdateEvent.SetExpirationDate("04/07/2030", 0),
        ).forEach { viewModel.onPassportUpdateEvent(it); idle() }
        // The birth date is still missing.
        assertFalse(viewModel.areAllFieldsValid.value)

        viewModel.onPassportUpdateEvent(PassportUpdateEvent.SetBirthdate("04/07/1990", 0))
        idle()
        assertTrue(viewModel.areAllFieldsValid.value)

        // A first name that is not the one on the reservation.
        viewModel.onPassportUpdateEvent(PassportUpdateEvent.SetFirstName("JOAN", 0))
        idle()
        viewModel.onSubmit()
        idle()
        assertEquals(Result.Error<Any, PassportFormError>(PassportFormError.INVALID_NAME_FIELDS), viewModel.passportValidateState.value)
        assertTrue(viewModel.passportEntryRequests.value.single().passportRequest.hasFirstNameError)
        assertTrue(repository.updates.isEmpty())

        viewModel.onPassportUpdateEvent(PassportUpdateEvent.SetFirstName("JANE", 0))
        idle()
        viewModel.onSubmit()
        idle()
        val sent = repository.updates.single()
        assertEquals("ABC123", sent.confirmationCode)
        assertEquals("1.1", sent.passengerRequests.single().nameRefNumber)
        repository.callback!!.operationSuccess(null)
        assertTrue(viewModel.submitState.value is Result.Success)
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
