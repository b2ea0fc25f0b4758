package com.ixleto.android.activities.idv

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.idv.TravelDocsTestCalls.openStarted
import com.ixrerex.defaultui.IxrerexActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The Timatic document rules' supporting documents, which members get (signed in when the app starts): a trip to
 * Belize added on the trips tab, whose rules ask for a visa. The guest's passport is verified and the trip details
 * given, so the hub (the flight card's travel documents) opens the supporting documents; the visa scanned there meets
 * the rules and the summary lists it.
 */
@RunWith(AndroidJUnit4::class)
class SupportingDocumentsScreenTest : MemberTravelDocsScreens() {

    @Test
    fun theVisaIsScannedAsASupportingDocument() {
        val hub = memberHub("Caminante", "INTLBZ")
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
        // The summary lists the visa with the number read from it.
        compose.onAllNodesWithText("V9876543").onLast().assertExists()
    }
}
