package com.ixleto.android.activities.idv

import android.Manifest
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.activities.idv.TravelDocsTestCalls.featureFlags
import com.ixleto.android.activities.idv.TravelDocsTestCalls.loadSupportInfo
import com.ixleto.android.activities.idv.TravelDocsTestCalls.open
import com.ixleto.android.activities.idv.TravelDocsTestCalls.openStarted
import com.ixleto.android.activities.idv.TravelDocsTestCalls.savedTrip
import com.ixleto.android.activities.idv.TravelDocsTestCalls.settle
import com.ixleto.android.activities.idv.models.DocVProcessStatus
import com.ixleto.android.core.AlaskaApplication
import com.ixrerex.defaultui.IxrerexActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * Scanning a passport from the travel documents hub of an international trip (the document-scan
 * flow, Timatic rules off): the guest picks a country of residence, the verification session
 * starts, the scan screen returns the passport, and the hub polls the verification until the guest
 * is verified.
 */
@RunWith(AndroidJUnit4::class)
class PassportScanTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    /** On the passport verification screen: a country of residence, verify, and the passport held to the scan screen. */
    private fun scanPassport(verification: PassportVerificationActivity, number: String) {
        compose.onAllNodesWithText(app.getString(R.string.ixrerex_country_of_residence)).onLast().performClick()
        compose.settle()
        compose.onAllNodesWithText("United States").onLast().performSemanticsAction(SemanticsActions.OnClick)
        compose.onAllNodesWithText(app.getString(R.string.idv_verify_documents)).onLast().performClick()
        waitUntil { shadowOf(verification).peekNextStartedActivityForResult() != null }
        IxrerexActivity.setNextScan(IxrerexActivity.Scan.document("PASSPORT", mapOf("documentNumber" to number), null, null))
        val (scanScreen, scanIntent) = compose.openStarted<IxrerexActivity>(verification)
        waitUntil { scanScreen.isFinishing }
        shadowOf(verification).receiveResult(scanIntent, shadowOf(scanScreen).resultCode, shadowOf(scanScreen).resultIntent)
        compose.settle()
    }

    @Test
    fun eachGuestsScannedPassportIsVerifiedFromTheHub() {
        loadSupportInfo(app)
        featureFlags(app, "timatic_enabled" to false)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val trip = savedTrip(app, "INTLMX", "Viajera")
        val hub = compose.open<InternationalTravelDocsActivity>(InternationalTravelDocsActivity.getIntent(app, 0, trip))
        waitUntil { compose.onAllNodesWithText(app.getString(R.string.missing_documents)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Ana Viajera", substring = true).performClick()
        val (first, _) = compose.openStarted<PassportVerificationActivity>(hub)
        scanPassport(first, "X1234567")

        // The other guest still needs a passport: the scan goes on with them.
        val (guests, _) = compose.openStarted<MultiPaxPassportVerificationActivity>(first)
        compose.onNodeWithText(app.getString(R.string.ixrerex_start)).performClick()
        val (second, started) = compose.openStarted<PassportVerificationActivity>(guests)
        scanPassport(second, "P2345678")
        waitUntil { second.isFinishing }
        shadowOf(guests).receiveResult(started, shadowOf(second).resultCode, shadowOf(second).resultIntent)
        waitUntil { guests.isFinishing }

        // Back on the hub, both verifications are started and polled until each guest is verified.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(hub, shadowOf(guests).nextStartedActivity)
        waitUntil { compose.onAllNodesWithText(app.getString(R.string.ixrerex_all_set)).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf("1.1", "2.1"), hub.ixrerexIdvViewModel.getPassengerDocVProcessStatus(DocVProcessStatus.COMPLETE).keys.sorted())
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
