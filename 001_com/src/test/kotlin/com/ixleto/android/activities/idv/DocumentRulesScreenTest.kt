package com.ixleto.android.activities.idv

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.SystemClock
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.hasText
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
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.idv.TravelDocsTestCalls.openStarted
import com.ixleto.android.activities.idv.TravelDocsTestCalls.settle
import com.ixrerex.defaultui.IxrerexActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/**
 * The Timatic document rules, which members get (signed in when the app starts), from the travel documents hub of a
 * trip to Mexico added on the trips tab (its flight card's travel documents; the trip asks for the purpose and length
 * of stay): the guest gives a country of residence, a reason and a leaving date, scans the passport, the rules then
 * need nothing more, the summary shows, and Done goes on to the guest still without a passport.
 */
@RunWith(AndroidJUnit4::class)
class DocumentRulesScreenTest : MemberTravelDocsScreens() {

    @Test
    fun theRulesAreMetFromTheHubAndTheNextGuestFollows() {
        val hub = memberHub("Viajera", "INTLMX")
        compose.onNodeWithText("Ana Viajera", substring = true).performClick()
        val (verification, _) = compose.openStarted<PassportVerificationActivity>(hub)
        compose.onAllNodesWithText(app.getString(R.string.ixrerex_country_of_residence)).onLast().performClick()
        compose.settle()
        compose.onAllNodesWithText("United States").onLast().performSemanticsAction(SemanticsActions.OnClick)
        // A device has one clock: the framework's (date picker) reads the time the app reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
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
}
