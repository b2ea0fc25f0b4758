package com.ixleto.android.activities.idv

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.SystemClock
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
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
import com.ixleto.android.core.AlaskaApplication
import com.ixrerex.defaultui.IxrerexActivity
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import java.util.Calendar

/**
 * The Timatic document rules from the travel documents hub of a trip to Mexico (which asks for the
 * purpose and length of stay): the guest gives a country of residence, a reason and a leaving date,
 * scans the passport, the rules then need nothing more, the summary shows, and Done goes on to the
 * guest still without a passport. On a trip to Belize the rules also ask for a visa, scanned as a
 * supporting document.
 */
@RunWith(AndroidJUnit4::class)
class DocumentRulesScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    private inline fun <reified A> startedFrom(from: android.app.Activity): A {
        waitUntil { shadowOf(from).peekNextStartedActivity()?.component?.className == A::class.java.name }
        return compose.open(shadowOf(from).nextStartedActivity)
    }

    @Test
    fun theRulesAreMetFromTheHubAndTheNextGuestFollows() {
        // A device has one clock: the framework's (date picker) reads the time the app reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        loadSupportInfo(app)
        featureFlags(app, "timatic_enabled" to true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val trip = savedTrip(app, "INTLMX", "Viajera")
        val hub = compose.open<InternationalTravelDocsActivity>(InternationalTravelDocsActivity.getIntent(app, 0, trip))
        waitUntil { compose.onAllNodesWithText(app.getString(R.string.missing_documents)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Ana Viajera", substring = true).performClick()
        val (verification, _) = compose.openStarted<PassportVerificationActivity>(hub)
        compose.onAllNodesWithText(app.getString(R.string.ixrerex_country_of_residence)).onLast().performClick()
        compose.settle()
        compose.onAllNodesWithText("United States").onLast().performSemanticsAction(SemanticsActions.OnClick)
        compose.onAllNodesWithText(app.getString(R.string.idv_verify_documents)).onLast().performClick()

        // Purpose and length of stay, then the passport scan.
        val details = startedFrom<AdditionalDetailsActivity>(verification)
        compose.onAllNodesWithText(app.getString(R.string.reason_label)).onLast().performClick()
        compose.settle()
        compose.onAllNodesWithText("Personal").onLast().performSemanticsAction(SemanticsActions.OnClick)
        // The stay question: Yes is the first of its radio buttons.
        compose.onAllNodes(hasScrollToNodeAction()).onLast().onChildren().filter(isSelectable()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        compose.settle()
        compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText(app.getString(R.string.dropdown_label)))
        compose.onAllNodesWithText(app.getString(R.string.dropdown_label)).onLast().performClick()
        compose.settle()
        val leaving = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 10) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(leaving.get(Calendar.YEAR), leaving.get(Calendar.MONTH), leaving.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        compose.settle()
        // Screens opened before are done with: the next one started for a result is the scan.
        while (shadowOf(details).nextStartedActivityForResult != null) continue
        compose.onAllNodesWithText(app.getString(R.string.idv_scan_passport)).onLast().performClick()
        waitUntil { shadowOf(details).peekNextStartedActivityForResult() != null }
        IxrerexActivity.setNextScan(IxrerexActivity.Scan.document("PASSPORT", mapOf("documentNumber" to "X1234567"), null, null))
        val (scanScreen, scanIntent) = compose.openStarted<IxrerexActivity>(details)
        waitUntil { scanScreen.isFinishing }
        shadowOf(details).receiveResult(scanIntent, shadowOf(scanScreen).resultCode, shadowOf(scanScreen).resultIntent)

        // The rules need nothing more: the summary, then the guest still to scan.
        val summary = startedFrom<VerificationSummaryActivity>(details)
        // The passport verified, and the purpose and leaving date saved, as the rules now return them.
        compose.onAllNodesWithText(app.getString(R.string.ixrerex_verification_complete)).onLast().assertExists()
        compose.onAllNodesWithText("Personal\n%tF".format(leaving)).onLast().assertExists()
        compose.onAllNodesWithText(app.getString(R.string.done)).onLast().performClick()
        startedFrom<ScanNextGuestActivity>(summary)
        // The count of guests done reads plainly beside the header, and Luis's row is in view below it.
        compose.onNodeWithText("(1/2)").assertExists()
        compose.onAllNodesWithText("Luis Viajera", substring = true).onLast().assertIsDisplayed()
    }

    /**
     * A trip to Belize, whose rules ask for a visa: the guest's passport is verified and the trip details given, so
     * the hub opens the supporting documents; the visa scanned there meets the rules and the summary shows.
     */
    @Test
    fun theVisaIsScannedAsASupportingDocument() {
        loadSupportInfo(app)
        featureFlags(app, "timatic_enabled" to true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val trip = savedTrip(app, "INTLBZ", "Caminante")
        val hub = compose.open<InternationalTravelDocsActivity>(InternationalTravelDocsActivity.getIntent(app, 0, trip))
        waitUntil { compose.onAllNodesWithText(app.getString(R.string.missing_documents)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Rosa Caminante", substring = true).onLast().performClick()
        val documents = startedFrom<SupportingDocumentsActivity>(hub)
        // The visa is picked from the documents still needed; the next screen started for a result is its scan.
        while (shadowOf(documents).nextStartedActivityForResult != null) continue
        compose.onAllNodesWithText("VISA").onLast().performSemanticsAction(SemanticsActions.OnClick)
        waitUntil { shadowOf(documents).peekNextStartedActivityForResult() != null }
        IxrerexActivity.setNextScan(IxrerexActivity.Scan.document("VISA", mapOf("documentNumber" to "V9876543"), null, null))
        val (scanScreen, scanIntent) = compose.openStarted<IxrerexActivity>(documents)
        waitUntil { scanScreen.isFinishing }
        shadowOf(documents).receiveResult(scanIntent, shadowOf(scanScreen).resultCode, shadowOf(scanScreen).resultIntent)
        startedFrom<VerificationSummaryActivity>(documents)
        compose.onAllNodesWithText(app.getString(R.string.ixrerex_verification_complete)).onLast().assertExists()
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
