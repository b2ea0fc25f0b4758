package com.ixleto.android.activities.idv

import android.Manifest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.idv.TravelDocsTestCalls.open
import com.ixleto.android.activities.idv.TravelDocsTestCalls.openStarted
import com.ixleto.android.fragments.newhomescreen.TripsScreens
import com.ixrerex.defaultui.IxrerexActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The Timatic document rules' supporting documents, which members get (signed in when the app starts): a trip to
 * Belize added on the trips tab, whose rules ask for a visa. The guest's passport is verified and the trip details
 * given, so the hub (the flight card's travel documents) opens the supporting documents; the visa scanned there meets
 * the rules and the summary shows.
 */
@RunWith(AndroidJUnit4::class)
class SupportingDocumentsScreenTest : TripsScreens() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens' coroutines and Compose run on the test clock. */
    override fun waitUntil(condition: () -> Boolean) = super.waitUntil { compose.mainClock.advanceTimeBy(50); condition() }

    private inline fun <reified A> startedFrom(from: android.app.Activity): A {
        waitUntil { shadowOf(from).peekNextStartedActivity()?.component?.className == A::class.java.name }
        return compose.open(shadowOf(from).nextStartedActivity)
    }

    @Test
    fun theVisaIsScannedAsASupportingDocument() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val flights = memberCards("Caminante", "INTLBZ")
        val hubIntent = tapRow(flights, R.id.fragment_flight_travel_documents)
        flights.close()
        val hub = compose.open<InternationalTravelDocsActivity>(hubIntent)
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
}
