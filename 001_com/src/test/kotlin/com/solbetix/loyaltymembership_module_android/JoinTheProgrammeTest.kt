package com.solbetix.loyaltymembership_module_android

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.views.signup.SignUpActivity
import com.solbetix.loyaltymembership_module_android.auth.UnifiedAuthService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Joining the programme on the app's sign-up screen, the one its sign-in screens' "join now" opens
 * (the module's two-step form), against the stand-in server: the form's checks, then intake, the
 * status poll and the sign-in that closes it.
 */
@RunWith(AndroidJUnit4::class)
class JoinTheProgrammeTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aNewMemberFillsBothStepsJoinsAndIsSignedIn() {
        val screen = ActivityScenario.launch(SignUpActivity::class.java)
        fun type(label: Int, text: String) = compose.onNodeWithText(context.getString(label)).performTextInput(text)
        type(R.string.first_name_label, "Rosa")
        type(R.string.last_name_label, "Joiner")
        type(R.string.email_label, "rosa.joiner@")
        type(R.string.zip_code_label, "98101")
        // The e-mail field lost its focus: its error shows, and the form can't go on
        compose.onNodeWithText(context.getString(R.string.must_enter_a_valid_email_address)).assertExists()
        type(R.string.email_label, "mail.example")
        // Date of birth: the 4th of this month in 1992, picked on the calendar
        compose.onNodeWithTag("Date_of_Birth_Input_Field").performClick()
        // The calendar's months run from January 1900: go to this month in 1992
        compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))
            .performScrollToIndex((1992 - 1900) * 12 + Calendar.getInstance().get(Calendar.MONTH))
        compose.onNodeWithText(SimpleDateFormat("MMMM 4, 1992", Locale.US).format(Date()), substring = true)
            .performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithTag("Date_Picker_Dialog_Confirm_Button").performClick()
        compose.onNodeWithTag("Continue_Button").assertIsNotEnabled()
        compose.onNodeWithTag("Country_Picker_Input_Field").performClick()
        compose.onNodeWithTag("US United States").performClick()
        compose.onNodeWithTag("Save_Button").performClick()
        compose.onNodeWithTag("Continue_Button").assertIsEnabled().performClick()

        // The user id starts as the e-mail; the new member picks another
        compose.onNodeWithText(context.getString(R.string.user_id_label)).performTextReplacement("rosa.joiner")
        type(R.string.password_label, "SunnyDay42")
        type(R.string.confirm_password_label, "SunnyDay42")
        compose.onNodeWithTag("Join_Now_Button").assertIsEnabled().performClick()
        // Validation, intake, the status poll and the sign-in run; then the module goes home and the screen closes
        waitUntil { screen.state == Lifecycle.State.DESTROYED || run { var done = false; screen.onActivity { done = it.isFinishing }; done } }
        assertTrue(runBlocking { GlobalContext.get().get<UnifiedAuthService>().getManualAccessTokenFromSecureStorage() } != null)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
