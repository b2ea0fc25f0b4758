/*
 * Tests the food pre-order screens against the server that StandInServer.start() brings up, for a
 * reservation read through SeatBagFoodTestCalls.reservation. call turns a Volley listener pair
 * into a blocking result, and it is used for the discount and order-state requests placed before
 * and after the screen flow. The menu test chains FoodMenuActivity, FoodDetailsActivity,
 * FoodSummaryActivity, AddCardActivity and AddBillingAddressActivity, launching each intent
 * Robolectric records and passing results back by hand. views and texts walk the view tree and the
 * Compose semantics to find rows and dialog text. The web test calls the screen's WebViewClient
 * directly, and the last test opens the menu with an unknown confirmation code.
 */
package com.ixleto.android.activities.preorderfood

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.volley.Response
import com.ixleto.android.SeatBagFoodTestCalls.page
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.R
import com.ixleto.android.activities.AddCardActivity
import com.ixleto.android.activities.FoodDetailsActivity
import com.ixleto.android.activities.addbillingaddress.view.AddBillingAddressActivity
import com.ixleto.android.activities.FoodMenuActivity
import com.ixleto.android.activities.FoodSummaryActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.DataManager
import com.ixleto.android.core.network.response.GetOrderStateResponse
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.preorder.AvailabilityStatus
import com.ixleto.android.models.preorder.Discount
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.PreorderUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/** Pre-ordering food for ABCDEF's flight AS1234 SEA-SFO (leaving in five hours) on the stand-in server. */
@RunWith(AndroidJUnit4::class)
class FoodJobsTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    /**
     * A getter rather than a stored value, so each use calls VolleyServiceManager.getInstance
     * again.
     */
    private val vsm get() = VolleyServiceManager.getInstance(app)
    /**
     * Lazy: the reservation is fetched on first use and then kept for the test instance; this is
     * its first trip's first flight.
     */
    private val flight by lazy { reservation(app, "ABCDEF", "Traveler").trips.first().flights.first() }
    /**
     * Reformats the departure time from its display pattern to yyyy-MM-dd, for use in the web
     * screen's flight key.
     */
    private val date by lazy {
        AlaskaDateUtil.formatDate(flight.departureInfo.scheduledLocalDateTime, "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd")
    }

    /**
     * Passes a listener that stores the answer and an error listener that rethrows the Volley
     * error, then waits until an answer arrives and returns it.
     */
    private fun <T> call(request: (Response.Listener<T>, Response.ErrorListener) -> Unit): T {
        var answer: T? = null
        request(Response.Listener { answer = it }, Response.ErrorListener { throw it })
        waitUntil { answer != null }
        return answer!!
    }

    /**
     * The flight card's "Food menu": Jane opens the platter's details, picks it and continues; the summary prices
     * it with her 20% status discount; she pays as a guest and the order is on the flight.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the discounts sheet's frames settle only with native graphics
    fun aPlatterPickedOnTheMenuIsPricedWithTheMemberDiscountOnTheSummary() {
        // The trip sync keeps the reservation on the device; the flight card read the discounts.
        DataManager.getInstance().reservationsDataManager.addOrUpdateReservationToCache(app, "ABCDEF",
            System.currentTimeMillis() + 86_400_000L, reservation(app, "ABCDEF", "Traveler"), false, false)
        // Discounts are fetched straight from the server through call, and their
        // passengerDiscounts go into the menu intent as food_passenger_discount.
        val discount = call<Discount> { ok, no -> vsm.getPreorderDiscounts(PreorderUtil.toDiscountRequest(flight, "ABCDEF", "Traveler"), ok, no) }
        // The menu extras are confirmation code, cabin Main, index 0, request code 13 and Open
        // availability passed as its ordinal.
        val menuIntent = Intent(app, FoodMenuActivity::class.java).putExtras(Bundle().apply {
            putString("CONFIRMATION_CODE", "ABCDEF"); putString("CABIN", "Main"); putInt("INDEX", 0)
            putInt("extra_request_code", 13); putInt("extra_preorder_availability_status", AvailabilityStatus.Open.ordinal)
            putParcelableArrayList("food_passenger_discount", ArrayList(discount.passengerDiscounts))
        })
        // Set inside the menu scenario and read after that scenario closes.
        var summary: Intent? = null
        ActivityScenario.launch<FoodMenuActivity>(menuIntent).use { menu ->
            var row: View? = null
            // platterRow runs on the main thread inside onActivity, and the wait ends once the row
            // is laid out.
            waitUntil { menu.onActivity { row = platterRow(it) }; row != null }
            // Jane has status: the menu opens with the discounts sheet, her discount on it.
            waitUntil { ShadowDialog.getShownDialogs().flatMap { texts(it.window!!.decorView) }.contains("20% off food and drinks for MVP Gold members") }
            menu.onActivity {
                // The row's card button starts FoodDetailsActivity; that intent is launched
                // directly to check the nutrition line.
                row!!.findViewById<View>(R.id.item_food_menu_card_button_view).performClick()
                val details = shadowOf(it).nextStartedActivity
                assertEquals(FoodDetailsActivity::class.java.name, details.component?.className)
                ActivityScenario.launch<FoodDetailsActivity>(details).use { d -> d.onActivity { a ->
                    assertEquals("Nutrition: 520 cal", a.findViewById<TextView>(R.id.dialog_food_item_details_textview_nutrition).text.toString())
                } }
            }
            menu.onActivity {
                // Ticking the platter's checkbox and pressing continue starts the summary for a
                // result.
                row!!.findViewById<View>(R.id.item_food_menu_card_checkbox_selection).performClick()
                it.findViewById<View>(R.id.activity_food_menu_button_continue).performClick()
            }
            // Captures the summary intent from the record of startActivityForResult; the menu
            // scenario then closes.
            waitUntil { menu.onActivity { summary = shadowOf(it).nextStartedActivityForResult?.intent }; summary != null }
        }
        assertEquals(FoodSummaryActivity::class.java.name, summary!!.component?.className)
        ActivityScenario.launchActivityForResult<FoodSummaryActivity>(summary!!).use { screen ->
            lateinit var summaryScreen: FoodSummaryActivity
            var total = ""
            // Polls until the total text contains 8.40 and keeps the activity reference for the
            // later steps.
            waitUntil { screen.onActivity { summaryScreen = it; total = it.findViewById<TextView>(R.id.fragment_food_summary_textview_total)?.text?.toString().orEmpty() }; total.contains("8.40") }
            // Signed out, she pays as a guest: a card and its billing address, kept for this order only.
            summaryScreen.findViewById<View>(R.id.food_pay_as_guest).performClick()
            // Paying as a guest starts AddCardActivity with a plain start, not for a result.
            val addCard = shadowOf(summaryScreen).nextStartedActivity
            assertEquals(AddCardActivity::class.java.name, addCard.component?.className)
            ActivityScenario.launch<AddCardActivity>(addCard).use { card ->
                lateinit var a: AddCardActivity
                card.onActivity { a = it }
                var addAddress: View? = null
                waitUntil {
                    // Either of two address buttons may be the visible one; they are checked in
                    // this order, and the first one shown is used.
                    addAddress = listOf(R.id.add_billing_address, R.id.add_billing_address_atmos).map { a.findViewById<View>(it) }.firstOrNull { it?.isShown == true }
                    addAddress != null
                }
                a.findViewById<EditText>(R.id.cardNumber).setText("4111111111111111")
                a.findViewById<EditText>(R.id.expMonth).setText("12")
                a.findViewById<EditText>(R.id.expYear).setText("30")
                a.findViewById<EditText>(R.id.cardholderName).setText("Jane Traveler")
                // The card fields are filled before the address button is clicked.
                addAddress!!.performClick()
                val address = shadowOf(a).nextStartedActivityForResult.intent
                ActivityScenario.launchActivityForResult<AddBillingAddressActivity>(address).use { form ->
                    form.onActivity { b ->
                        b.findViewById<EditText>(R.id.billingAddressLine1).setText("1 Main St")
                        b.findViewById<EditText>(R.id.city).setText("Seattle")
                        b.findViewById<EditText>(R.id.zip).setText("98101")
                        b.findViewById<View>(R.id.saveAndContinue).performClick()
                    }
                    // Feeds the address form's result back to the card screen as the system would.
                    shadowOf(a).receiveResult(address, form.result.resultCode, form.result.resultData)
                }
                // Waits for save to become enabled after the address result is applied, so the
                // click does not land on a disabled button.
                waitUntil { a.findViewById<View>(R.id.saveAndContinue).isEnabled }
                a.findViewById<View>(R.id.saveAndContinue).performClick()
                waitUntil { a.isFinishing }
            }
            // Dropping to CREATED and returning to RESUMED runs onStop, onStart and onResume, as a
            // return from the card screen would.
            screen.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
            waitUntil { summaryScreen.findViewById<View>(R.id.activity_food_summary_button_done)?.isShown == true }
            // The card paid with is this order's only: a "Temporary" pill around its word.
            val badge = summaryScreen.findViewById<TextView>(R.id.primary)
            // The badge must read Temporary and be narrower than its parent, so it wraps its word
            // rather than filling the row.
            assertTrue(badge.text.toString() == "Temporary" && badge.width < (badge.parent as View).width)
            summaryScreen.findViewById<View>(R.id.activity_food_summary_button_done).performClick()
            waitUntil { summaryScreen.isFinishing }
            // Pressing done must close the summary with result code 113.
            assertEquals(113, screen.result.resultCode)
        }
        // Reads the order back from the server after the screens have closed.
        val state = call<GetOrderStateResponse> { ok, no ->
            vsm.getPreorderState(PreorderUtil.toGetOrderStateRequest(flight, "ABCDEF", "Traveler"), false, ok, no)
        }
        // Passenger 1.1 must have exactly one item ordered, M100.
        assertEquals(listOf("M100"), state.foodOrder?.passengers?.first { it.id == "1.1" }?.menuItemIds)
    }

    /** Jane's tab's row of the platter, once the menu is shown. */
    private fun platterRow(activity: Activity): View? = views(activity.window.decorView).firstOrNull { v ->
        v.findViewById<TextView>(R.id.food_list_item_textview_title)?.text?.toString() == "Signature Fruit & Cheese Platter" &&
            v.findViewById<View>(R.id.item_food_menu_card_checkbox_selection) != null
    }

    /**
     * The flight card's "Pre-order food" opens the pre-order site; the guest orders there and Back closes the screen
     * as done. The page never finishes under Robolectric: its load is reported to the screen's WebViewClient.
     */
    @Test
    fun theWebPreorderScreenOpensTheSiteForTheFlightAndClosesAsDoneAfterAnOrder() {
        // The flight key joins the flight number, the route and the yyyy-MM-dd value of date.
        val intent = PreorderFoodWebViewActivity.newIntent(app, "en-us", "Traveler", "ABCDEF", "1234-SEA-SFO-$date")
        ActivityScenario.launchActivityForResult<PreorderFoodWebViewActivity>(intent).use { screen ->
            var web: WebView? = null
            // Finds the first WebView anywhere in the screen's view tree.
            waitUntil { screen.onActivity { web = views(it.window.decorView).filterIsInstance<WebView>().firstOrNull() }; web != null }
            // lastLoadedUrl is the URL the screen asked the WebView to load; page fetches it
            // through SeatBagFoodTestCalls so its content can be checked.
            val url = shadowOf(web!!).lastLoadedUrl
            assertTrue(page(url).third.contains("<p id=\"status\">Open</p>"))
            screen.onActivity {
                // Calls the screen's WebViewClient directly with page started and then page
                // finished for that URL.
                shadowOf(web!!).webViewClient.onPageStarted(web, url, null)
                shadowOf(web!!).webViewClient.onPageFinished(web, url)
            }
            // The second page call passes 1.1=M200, and the answer must show the order total of
            // 7.20.
            assertTrue(page(url, "1.1=M200").third.contains("Your order: $7.20"))
            // Back through the dispatcher must close the screen with RESULT_OK.
            screen.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            assertEquals(Activity.RESULT_OK, screen.result.resultCode)
        }
    }

    /**
     * Walks depth first: the view itself, then each child's subtree in order. The walk is a lazy
     * sequence, so a caller can stop at the first match.
     */
    private fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    /**
     * Collects the text of every unmerged semantics node under each Compose root in the tree;
     * nodes without text add nothing.
     */
    private fun texts(root: View) = views(root).filterIsInstance<ViewRootForTest>().flatMap { r ->
        r.semanticsOwner.getAllSemanticsNodes(false).flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
    }.toList()

    /** The menu of a reservation no longer on the device closes instead of failing. */
    @Test
    fun theMenuOfAReservationNoLongerOnTheDeviceCloses() {
        // GONE00 is never added to the reservation cache, unlike ABCDEF in the first test.
        val menuIntent = Intent(app, FoodMenuActivity::class.java).putExtras(Bundle().apply {
            putString("CONFIRMATION_CODE", "GONE00"); putString("CABIN", "Main"); putInt("INDEX", 0)
            putInt("extra_request_code", 13); putInt("extra_preorder_availability_status", AvailabilityStatus.Open.ordinal)
        })
        // Builds the activity only as far as create and requires it to be finishing already.
        assertTrue(Robolectric.buildActivity(FoodMenuActivity::class.java, menuIntent).create().get().isFinishing)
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
