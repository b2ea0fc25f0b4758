package com.ixleto.android.emergencycontactinfo

import android.app.Activity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.activities.idv.InternationalTravelDocsActivity
import com.ixleto.android.activities.idv.TravelDocsTestCalls.loadSupportInfo
import com.ixleto.android.activities.idv.TravelDocsTestCalls.open
import com.ixleto.android.activities.idv.TravelDocsTestCalls.openStarted
import com.ixleto.android.activities.idv.TravelDocsTestCalls.featureFlags
import com.ixleto.android.activities.idv.TravelDocsTestCalls.savedTrip
import com.ixleto.android.activities.idv.TravelDocsTestCalls.settle
import com.ixleto.android.core.AlaskaApplication
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * Emergency contact information, reached from the travel documents hub of an international trip
 * (the hub shows the section on its document-scan flow, with Timatic rules off): the first guest's
 * contact (country picked from the dropdown) is saved for every guest, and the hub then shows the
 * section done.
 */
@RunWith(AndroidJUnit4::class)
class EmergencyContactInfoScreenTest {
    /**
     * An empty rule is used because the test launches its own activities through open and
     * openStarted instead of letting the rule own one.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    @Test
    fun theFirstGuestsContactIsSavedForEveryGuestFromTheHub() {
        loadSupportInfo(app)
        featureFlags(app, "timatic_enabled" to false)
        val trip = savedTrip(app, "INTLMX", "Viajera")
        // The hub is opened with index 0 and the trip saved just above, so it shows that
        // international trip's sections.
        val hub = compose.open<InternationalTravelDocsActivity>(InternationalTravelDocsActivity.getIntent(app, 0, trip))
        // waitUntil polls until the add button's tag is in the tree, because the section is not
        // necessarily composed when the activity first appears.
        waitUntil { compose.onAllNodesWithTag("addEmergencyContactInfoTestTag").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("addEmergencyContactInfoTestTag").performClick()
        // openStarted returns the form activity the hub started, together with the intent that
        // started it; that intent is needed later to route the result back.
        val (form, started) = compose.openStarted<EmergencyContactInfoActivity>(hub)

        // Each field is matched by its label and hasSetTextAction together, so text goes into the
        // editable node rather than a plain text node with the same label.
        compose.onNode(hasText(app.getString(R.string.lbl_first_name)) and hasSetTextAction()).performTextInput("Eva")
        compose.onNode(hasText(app.getString(R.string.lbl_last_name)) and hasSetTextAction()).performTextInput("Viajera")
        // The country label can match more than one node; the first is opened with a semantics
        // click, and settle lets the dropdown appear before an option is picked.
        compose.onAllNodesWithText(app.getString(R.string.country)).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        compose.settle()
        compose.onNodeWithText("+1 US").performClick()
        compose.onNode(hasText(app.getString(R.string.phone_number)) and hasSetTextAction()).performTextInput("2065550100")
        compose.settle()
        compose.onNodeWithText(app.getString(R.string.txt_save)).performClick()
        // Saving finishes the form, and the test waits for that before reading its result code.
        waitUntil { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)

        // Robolectric does not pass one activity's result to another by itself, so the form's code
        // and intent are delivered to the hub through its shadow, keyed by the started intent.
        shadowOf(hub).receiveResult(started, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        // The done description only appears once the hub has taken the saved contact, which is the
        // end state the test waits for.
        waitUntil { compose.onAllNodesWithText(app.getString(R.string.emergency_contact_input_description_done)).fetchSemanticsNodes().isNotEmpty() }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The server is started once for the class, in a static method, as JUnit requires for
            // @BeforeClass.
            StandInServer.start()
        }
    }
}
