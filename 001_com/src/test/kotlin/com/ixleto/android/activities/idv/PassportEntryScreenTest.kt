package com.ixleto.android.activities.idv

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.idv.TravelDocsTestCalls.open
import com.ixleto.android.activities.idv.TravelDocsTestCalls.openStarted
import com.ixleto.android.activities.idv.TravelDocsTestCalls.settle
import com.ixleto.android.activities.passport.PassportFormActivity
import com.ixleto.android.fragments.newhomescreen.TripsScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A guest (signed out) adds INTLMX on the trips tab and enters a passport by hand from its flight card's travel
 * documents hub (its manual entry row, shown while the guests need passport details): submit stays off while a field
 * is missing, a name that is not the reservation's is flagged, and the corrected passport is saved on the stand-in
 * server, so the hub no longer counts that guest as missing documents.
 */
@RunWith(AndroidJUnit4::class)
class PassportEntryScreenTest : TripsScreens() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens' coroutines and Compose run on the test clock. */
    override fun waitUntil(condition: () -> Boolean) = super.waitUntil { compose.mainClock.advanceTimeBy(50); condition() }

    /** Taps a form field and picks from the dialog it opens: a list item, or a date. */
    private fun pick(field: Int, item: Int = 0, date: Triple<Int, Int, Int>? = null) {
        compose.onNodeWithText(app.getString(field)).performSemanticsAction(SemanticsActions.OnClick)
        compose.settle()
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is DatePickerDialog -> {
                dialog.updateDate(date!!.first, date.second, date.third)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            is AlertDialog -> dialog.listView.performItemClick(null, item, 0)
        }
        compose.settle()
    }

    private fun type(field: Int, text: String) {
        val node = compose.onNode(hasText(app.getString(field)) and hasSetTextAction())
        node.performTextClearance()
        node.performTextInput(text)
        compose.settle()
    }

    @Test
    fun aPassportEnteredByHandIsSavedOnceComplete() {
        val flights = guestCards("Viajera", "INTLMX")
        val hubIntent = tapRow(flights, R.id.fragment_flight_travel_documents)
        flights.close()
        val hub = compose.open<InternationalTravelDocsActivity>(hubIntent)
        waitUntil { runCatching { compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasTestTag("ManualPassportEntryAdd")) }.isSuccess }
        compose.onNodeWithTag("ManualPassportEntryAdd").performClick()
        val (form, started) = compose.openStarted<PassportFormActivity>(hub)

        compose.onAllNodesWithTag("PassengerCheckBoxTag").onFirst().performClick()
        compose.settle()
        type(R.string.passport_field_first_name, "Ana")
        type(R.string.passport_field_last_name, "Viajera")
        pick(R.string.passport_field_gender)
        pick(R.string.passport_field_citizenship)
        pick(R.string.passport_field_document_type)
        type(R.string.passport_field_document_number, "X1234567")
        pick(R.string.passport_field_issue_date, date = Triple(2020, 3, 7))
        pick(R.string.passport_field_expiration_date, date = Triple(2032, 3, 7))
        pick(R.string.passport_field_country_of_residence)
        // The birth date is still missing.
        val submit = compose.onNodeWithText(app.getString(R.string.passport_field_submit_button))
        submit.assertIsNotEnabled()
        pick(R.string.passport_field_birthdate, date = Triple(1990, 3, 7))
        submit.assertIsEnabled()

        // A first name that is not the one on the reservation.
        type(R.string.passport_field_first_name, "Anna")
        submit.performClick()
        compose.settle()
        compose.onNodeWithText(app.getString(R.string.passport_error_dialog_first_and_last_name)).assertExists()
        compose.onNodeWithText(app.getString(R.string.txtOK)).performClick()

        type(R.string.passport_field_first_name, "Ana")
        submit.performClick()
        waitUntil { compose.mainClock.advanceTimeBy(100); form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)

        // The hub confirms, and reads the guest's saved passport back from the server.
        shadowOf(hub).receiveResult(started, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        compose.settle()
        assertNotNull(hub.supportFragmentManager.findFragmentByTag("SuccessBottomSheetDialogFragment"))
        // The hub no longer counts Ana as missing her documents: her passport is checked at the airport.
        waitUntil { compose.settle(); compose.onAllNodesWithText(app.getString(R.string.missing_documents)).fetchSemanticsNodes().size == 1 }
        compose.onNodeWithText(app.getString(R.string.verify_at_airport)).assertExists()
    }
}
