/*
 * Takes a saved card through add, make primary, edit and delete on the payment and contact info
 * list, and checks one AddCardActivity form rule on its own. The flow test uses AccountScreens the
 * same way the contact info tests do. Each card change goes through AddCardActivity in saveCard,
 * and after it returns, refresh drives onResume before waitUntil checks the cards by their last
 * four digits. For a new billing address, saveCard runs the nested picker and address form as
 * result activities and feeds each result back by hand, because Robolectric records started
 * activities without running them.
 */
package com.ixleto.android.activities.paymentandcontactinfo

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.AddCardActivity
import com.ixleto.android.activities.addbillingaddress.view.AddBillingAddressActivity
import com.ixleto.android.activities.addbillingaddress.view.BillingAddressSelectorActivity
import com.ixleto.android.models.PaymentAndContactInfoData
import com.ixleto.android.models.PaymentAndContactInfoData.AddType
import com.ixleto.android.models.PaymentAndContactInfoData.PaymentAndContactInfoCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The saved cards of the account tab's payment and contact info. */
@RunWith(AndroidJUnit4::class)
class WalletScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = AccountScreens(compose)
    private val app = screens.app

    /**
     * Runs before each test, so the database, network and theme flag are ready.
     */
    @Before
    fun returningUserOnline() = screens.returningUserOnline()

    @Test
    fun aMemberAddsEditsMakesDefaultAndDeletesASavedCard() {
        screens.signIn()
        val info = screens.openPaymentAndContactInfo()
        screens.waitUntil { screens.cards(info).isNotEmpty() }
        // The saved card's expiry ("08/29") reads on the white page.
        val cardRow = screens.rows(info).indexOfFirst { it is PaymentAndContactInfoCard }
        info.onActivity { assertNotEquals(Color.WHITE, it.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(cardRow)!!.itemView.findViewById<TextView>(R.id.cardExp).currentTextColor) }

        screens.tapRow(info, R.id.add_button) { it == PaymentAndContactInfoData.PaymentAndContactInfoAddButton(AddType.CREDIT_CARD) }
        // Adds a new card with expiry year 30 and a new billing address; the card's last four
        // digits are 4444.
        saveCard(screens.next(AddCardActivity::class.java.name), "5555555555554444", "30", newAddress = true)
        screens.refresh(info)
        // Expects the existing card 1111 first and the new card 4444 second.
        screens.waitUntil { screens.cards(info).map { it.lastFourDigits } == listOf("1111", "4444") }
        // The line1 typed into saveCard's nested address form must be stored with the new card.
        assertEquals("1 Pike St", screens.cards(info).single { it.lastFourDigits == "4444" }.billingAddress?.line1)

        screens.tapRow(info, R.id.menu) { it is PaymentAndContactInfoCard && it.card.lastFourDigits == "4444" }
        screens.choose(app.getString(R.string.make_primary))
        // singleOrNull allows exactly one default card, and that card must be 4444.
        screens.waitUntil { screens.cards(info).singleOrNull { it.isDefault }?.lastFourDigits == "4444" }

        // The card's expiry changes on the edit screen.
        screens.tapRow(info, R.id.menu) { it is PaymentAndContactInfoCard && it.card.lastFourDigits == "1111" }
        screens.choose(app.getString(R.string.edit))
        // A null number leaves the loaded card number alone; only the expiry, month and name are
        // rewritten.
        saveCard(screens.next(AddCardActivity::class.java.name), null, "31")
        screens.refresh(info)
        // The two-digit year 31 typed on the form reads back as 2031.
        screens.waitUntil { screens.cards(info).singleOrNull { it.lastFourDigits == "1111" }?.expiryYear == "2031" }

        screens.tapRow(info, R.id.menu) { it is PaymentAndContactInfoCard && it.card.lastFourDigits == "1111" }
        screens.choose(app.getString(R.string.delete))
        screens.confirm()
        // Only the newer card remains after the delete.
        screens.waitUntil { screens.cards(info).map { it.lastFourDigits } == listOf("4444") }
    }

    /** Fills the card form (the number only for a new card; a new billing address if asked) and saves it to the account. */
    private fun saveCard(intent: Intent, number: String?, expiryYear: String, newAddress: Boolean = false) {
        lateinit var a: AddCardActivity
        // Launches the card screen and idles, so its posted start-up work runs before any field is
        // read.
        val scenario = ActivityScenario.launch<AddCardActivity>(intent).onActivity { a = it }
        screens.idle()
        if (newAddress) {
            // The address row opens the picker; its "add a new address" opens the address form.
            screens.waitUntil { a.findViewById<View>(R.id.add_billing_address).isShown }
            a.findViewById<View>(R.id.add_billing_address).performClick()
            // Robolectric only records startActivityForResult, so the intent is pulled from the
            // shadow and launched as its own scenario.
            val picker = shadowOf(a).nextStartedActivityForResult.intent
            ActivityScenario.launchActivityForResult<BillingAddressSelectorActivity>(picker).use { p ->
                lateinit var s: BillingAddressSelectorActivity
                p.onActivity { s = it }
                s.findViewById<View>(R.id.btn_add_billing_address).performClick()
                val form = shadowOf(s).nextStartedActivityForResult.intent
                ActivityScenario.launchActivityForResult<AddBillingAddressActivity>(form).use { f ->
                    lateinit var b: AddBillingAddressActivity
                    f.onActivity { b = it }
                    // Waits until the country spinner has a selection before filling the form.
                    screens.waitUntil { b.findViewById<Spinner>(R.id.countrySpinner).selectedItem != null }
                    b.findViewById<EditText>(R.id.billingAddressLine1).setText("1 Pike St")
                    b.findViewById<EditText>(R.id.city).setText("Seattle")
                    b.findViewById<EditText>(R.id.zip).setText("98101")
                    b.findViewById<View>(R.id.saveAndContinue).performClick()
                    // Hands the address form's result to the picker as the system would on return;
                    // the picker's result goes back to the card screen the same way, innermost
                    // first.
                    shadowOf(s).receiveResult(form, f.result.resultCode, f.result.resultData)
                }
                shadowOf(a).receiveResult(picker, p.result.resultCode, p.result.resultData)
            }
            screens.idle()
        }
        // Captures the button's drawable while the form is still empty, to compare after filling.
        val emptyLook = a.findViewById<View>(R.id.saveAndContinue).background.current
        if (number != null) a.findViewById<EditText>(R.id.cardNumber).setText(number)
        a.findViewById<EditText>(R.id.expMonth).setText("12")
        a.findViewById<EditText>(R.id.expYear).setText(expiryYear)
        a.findViewById<EditText>(R.id.cardholderName).setText("Jane Traveler")
        // A new card's Continue, disabled while the number is empty, looks other once the form is filled.
        if (number != null) assertNotSame(emptyLook, a.findViewById<View>(R.id.saveAndContinue).background.current)
        // The card is kept on the account.
        a.findViewById<android.widget.CompoundButton>(R.id.save_to_account_switch).let { if (!it.isChecked) it.performClick() }
        // screens.tap first checks that the button is visibly on screen, which a bare performClick
        // would not.
        screens.tap(a.findViewById(R.id.saveAndContinue))
        screens.waitUntil { a.isFinishing }
        scenario.close()
    }

    /** A digit of the number corrected after the expiry is filled leaves the expiry as entered. */
    @Test
    fun correctingADigitOfTheCardNumberKeepsTheExpiry() {
        // Every step runs inside one onActivity, so text watchers fire synchronously with each
        // setText. The number ends in 2, the expiry is filled, the last digit changes to 1, and
        // both expiry fields must still read 12 and 30.
        ActivityScenario.launch<AddCardActivity>(Intent(app, AddCardActivity::class.java)).use { screen ->
            screen.onActivity { a ->
                a.findViewById<EditText>(R.id.cardNumber).setText("4111111111111112")
                a.findViewById<EditText>(R.id.expMonth).setText("12")
                a.findViewById<EditText>(R.id.expYear).setText("30")
                a.findViewById<EditText>(R.id.cardNumber).setText("4111111111111111")
                assertEquals(listOf("12", "30"), listOf(R.id.expMonth, R.id.expYear).map { a.findViewById<EditText>(it).text.toString() })
            }
        }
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
