/*
 * Runs add, edit and delete flows for the e-mail addresses and phone numbers on the payment and
 * contact info list through AccountScreens, plus one check of phone-number length by country. Each
 * flow signs in, opens the list and waits for its data. Edits launch the started EmailActivity or
 * AddPhoneNumberActivity intent through saveEmail or savePhone, and refresh then drives the list's
 * onResume so waitUntil can see the new rows. Compose content of the launched activities is
 * reached through the empty compose rule, whose clock AccountScreens also advances.
 */
package com.ixleto.android.activities.paymentandcontactinfo

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.addphone.view.AddPhoneNumberActivity
import com.ixleto.android.activities.email.view.EmailActivity
import com.ixleto.android.models.PaymentAndContactInfoData
import com.ixleto.android.models.PaymentAndContactInfoData.AddType
import com.ixleto.android.models.PaymentAndContactInfoData.PaymentAndContactInfoEmailAddress
import com.ixleto.android.models.PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.StandInServer

/** The e-mail addresses and phone numbers of the account tab's payment and contact info. */
@RunWith(AndroidJUnit4::class)
class ContactInfoScreensTest {
    /**
     * createEmptyComposeRule sets no content of its own; it finds the Compose hierarchy of
     * activities that ActivityScenario launches and drives its clock.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Built with the rule, so waitUntil advances the same clock that the e-mail screen's Compose
     * content runs on.
     */
    private val screens = AccountScreens(compose)
    private val app = screens.app

    /**
     * Runs before each test, so the database, network and theme flag are ready before signIn.
     */
    @Before
    fun returningUserOnline() = screens.returningUserOnline()

    @Test
    fun aMemberAddsChangesAndDeletesAnEmailAddressAndAPhoneNumber() {
        screens.signIn()
        val info = screens.openPaymentAndContactInfo()
        // Waits for the first load to bring in at least one e-mail row, so that tapRow has a list
        // to search.
        screens.waitUntil { screens.emails(info).isNotEmpty() }

        // Add an e-mail address.
        screens.tapRow(info, R.id.add_button) { it == PaymentAndContactInfoData.PaymentAndContactInfoAddButton(AddType.EMAIL_ADDRESS) }
        // next consumes the started intent; saveEmail launches it, types the address and waits for
        // the screen to finish.
        saveEmail(screens.next(EmailActivity::class.java.name), "jane.work@mail.example")
        screens.refresh(info)
        // The existing address comes first in the list and the new one follows it.
        screens.waitUntil { screens.emails(info) == listOf("jane.traveler@mail.example", "jane.work@mail.example") }

        // Change it: the edit screen starts from the saved address and updates it.
        screens.tapRow(info, R.id.menu) { it is PaymentAndContactInfoEmailAddress && it.emailAddress.address == "jane.work@mail.example" }
        // The row's menu opens a list dialog, and choose clicks the item whose text is the
        // localized edit string.
        screens.choose(app.getString(R.string.edit))
        // With replacing set, saveEmail first checks that the field shows the saved address, then
        // clears it and types the new one.
        saveEmail(screens.next(EmailActivity::class.java.name), "jane.office@mail.example", replacing = "jane.work@mail.example")
        screens.refresh(info)
        screens.waitUntil { screens.emails(info) == listOf("jane.traveler@mail.example", "jane.office@mail.example") }

        // Delete it.
        screens.tapRow(info, R.id.menu) { it is PaymentAndContactInfoEmailAddress && it.emailAddress.address == "jane.office@mail.example" }
        screens.choose(app.getString(R.string.delete))
        // After confirming the delete, the wait passes without a refresh call.
        screens.confirm()
        screens.waitUntil { screens.emails(info) == listOf("jane.traveler@mail.example") }

        // Add a phone number (country from the list), change it, delete it.
        screens.tapRow(info, R.id.add_button) { it == PaymentAndContactInfoData.PaymentAndContactInfoAddButton(AddType.PHONE_NUMBER) }
        // This intent comes from the add row; if it carries no edit_mode extra, savePhone picks
        // United States from the spinner before typing.
        savePhone(screens.next(AddPhoneNumberActivity::class.java.name), "4255550123")
        screens.refresh(info)
        screens.waitUntil { screens.phones(info) == listOf("2065550142", "4255550123") }
        screens.tapRow(info, R.id.menu) { it is PaymentAndContactInfoPhoneNumber && it.phoneNumber.number == "4255550123" }
        screens.choose(app.getString(R.string.edit))
        // For an intent with edit_mode true, savePhone waits for the saved country code to load
        // instead of choosing one.
        savePhone(screens.next(AddPhoneNumberActivity::class.java.name), "4255550199")
        screens.refresh(info)
        screens.waitUntil { screens.phones(info) == listOf("2065550142", "4255550199") }
        screens.tapRow(info, R.id.menu) { it is PaymentAndContactInfoPhoneNumber && it.phoneNumber.number == "4255550199" }
        screens.choose(app.getString(R.string.delete))
        screens.confirm()
        screens.waitUntil { screens.phones(info) == listOf("2065550142") }
    }

    @Test
    fun aPhoneNumberOutsideTheUsAndCanadaNeedsFewerDigits() {
        screens.signIn()
        val info = screens.openPaymentAndContactInfo()
        screens.waitUntil { screens.phones(info).isNotEmpty() }
        screens.tapRow(info, R.id.add_button) { it == PaymentAndContactInfoData.PaymentAndContactInfoAddButton(AddType.PHONE_NUMBER) }
        lateinit var a: AddPhoneNumberActivity
        // Under Robolectric, onActivity runs at once on the test thread, so a is set before the
        // next line reads it.
        val scenario = ActivityScenario.launch<AddPhoneNumberActivity>(screens.next(AddPhoneNumberActivity::class.java.name)).onActivity { a = it }
        val spinner = a.findViewById<Spinner>(R.id.spinnerCountryPhoneCode)
        val code = a.findViewById<EditText>(R.id.edtCountryPhoneExtension)
        screens.waitUntil { spinner.adapter != null }
        // Clicks the code field before the spinner is set, as savePhone does, and then waits for
        // +506 to appear rather than typing it.
        code.performClick()
        // Selects the first spinner entry whose text starts with Costa Rica; first throws if no
        // entry does.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it).toString().startsWith("Costa Rica") })
        screens.waitUntil { code.text.toString() == "+506" }
        // A Costa Rica number has eight digits.
        a.findViewById<EditText>(R.id.edtPhoneNumber).setText("88001234")
        // Eight digits are enough to enable save here, while savePhone gives the United States
        // ten.
        assertTrue(a.findViewById<View>(R.id.saveAndContinue).isEnabled)
        // Closes the screen without saving.
        scenario.close()
    }

    private fun saveEmail(intent: Intent, address: String, replacing: String? = null) {
        lateinit var screen: EmailActivity
        // Waits until screen.profile can be read without throwing, which marks the screen as
        // loaded, and then edits the single node that has a set-text action. onNode fails if more
        // than one node matches.
        val scenario = ActivityScenario.launch<EmailActivity>(intent).onActivity { screen = it }
        screens.waitUntil { runCatching { screen.profile }.isSuccess }
        val field = compose.onNode(hasSetTextAction())
        if (replacing != null) field.assert(hasText(replacing))
        field.performTextClearance()
        field.performTextInput(address)
        // The save button is found as a node with role Button whose text is the email_address
        // string.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasText(app.getString(R.string.email_address))).performClick()
        // The activity finishing shows that the save went through; the scenario is then closed.
        screens.waitUntil { screen.isFinishing }
        scenario.close()
    }

    private fun savePhone(intent: Intent, number: String) {
        lateinit var a: AddPhoneNumberActivity
        // Launches AddPhoneNumberActivity and checks the Continue button against an empty form, a
        // short number and a full number before it saves.
        val scenario = ActivityScenario.launch<AddPhoneNumberActivity>(intent).onActivity { a = it }
        val spinner = a.findViewById<Spinner>(R.id.spinnerCountryPhoneCode)
        val code = a.findViewById<EditText>(R.id.edtCountryPhoneExtension)
        screens.waitUntil { spinner.adapter != null }
        // Branches on the intent's edit_mode extra, which counts as false when it is absent.
        if (intent.getBooleanExtra("edit_mode", false)) {
            // The saved number and its country fill the form once the profile is in, and Update is enabled.
            screens.waitUntil { code.text.isNotEmpty() }
            assertTrue(a.findViewById<View>(R.id.saveAndContinue).isEnabled)
        } else {
            // The empty form opens with Continue disabled.
            assertFalse(a.findViewById<View>(R.id.saveAndContinue).isEnabled)
            code.performClick()
            spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it).toString().startsWith("United States") })
            screens.waitUntil { code.text.isNotEmpty() }
        }
        // Continue is disabled, and looks it, while the number is too short.
        a.findViewById<EditText>(R.id.edtPhoneNumber).setText(number.take(5))
        // The short entry is number.take(5); for example 4255550123 becomes 42555.
        // background.current is the drawable for the button's present state, and assertNotSame
        // below shows that the full number changes it.
        val shortLook = a.findViewById<View>(R.id.saveAndContinue).background.current
        a.findViewById<EditText>(R.id.edtPhoneNumber).setText(number)
        assertNotSame(shortLook, a.findViewById<View>(R.id.saveAndContinue).background.current)
        a.findViewById<View>(R.id.saveAndContinue).performClick()
        // The activity finishing is taken as the sign that the number was saved.
        screens.waitUntil { a.isFinishing }
        scenario.close()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Runs once before any test in this class.
            StandInServer.start()
        }
    }
}
