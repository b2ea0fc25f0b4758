/*
 * Checks how DocVerificationViewModel.checkStatusForMessageDisplay turns a list of passenger
 * document statuses, plus a flag, into a DocVerificationMessageStatus. Koin supplies both
 * constructor arguments once StandInServer is running, and the statuses are built with mixed
 * letter case.
 */
package com.ixleto.android.viewmodel.intltravel

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.models.docverification.DocVerificationMessageStatus
import com.ixleto.android.models.docverification.PassengerDocumentStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import standin.server.StandInServer

/**
 * The travel documents hub tells the travelers what changed from each passenger's document
 * status: some still incomplete, some to verify at the airport, or all verified.
 */
@RunWith(AndroidJUnit4::class)
class DocVerificationStatusMessageTest {

    /**
     * Numbers passengers by position: statuses("Verified", "Processing") gives ids "1.1" and
     * "2.1".
     */
    private fun statuses(vararg status: String) = status.mapIndexed { i, s -> PassengerDocumentStatus(s, "${i + 1}.1") }

    @Test
    fun theMessageFollowsThePassengersDocumentStatuses() {
        // Each GlobalContext.get().get() resolves by the constructor parameter type it fills.
        val viewModel = DocVerificationViewModel(GlobalContext.get().get(), GlobalContext.get().get())
        assertEquals(
            DocVerificationMessageStatus.WithIncompleteAndVerified,
            viewModel.checkStatusForMessageDisplay(true, statuses("verified", "incomplete")),
        )
        assertEquals(
            DocVerificationMessageStatus.WithIncompleteAndVerifyAtAirport,
            viewModel.checkStatusForMessageDisplay(true, statuses("Incomplete", "VerifyAtAirport")),
        )
        assertEquals(
            DocVerificationMessageStatus.WithVerifiedAndVerifyAtAirport,
            viewModel.checkStatusForMessageDisplay(true, statuses("Verified", "VerifyAtAirport")),
        )
        // "Verified" together with "VERIFIED" gives AllVerified, so letter case does not keep the
        // two statuses apart.
        assertEquals(DocVerificationMessageStatus.AllVerified, viewModel.checkStatusForMessageDisplay(true, statuses("Verified", "VERIFIED")))
        // A "Processing" status next to a verified one yields no message at all.
        assertNull(viewModel.checkStatusForMessageDisplay(true, statuses("Verified", "Processing")))
        // With the flag false, the result is WithoutStatusChange even though one status is
        // Incomplete.
        assertEquals(DocVerificationMessageStatus.WithoutStatusChange, viewModel.checkStatusForMessageDisplay(false, statuses("Incomplete")))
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
