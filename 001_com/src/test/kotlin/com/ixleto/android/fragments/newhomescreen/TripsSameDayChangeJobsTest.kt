package com.ixleto.android.fragments.newhomescreen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.page
import com.ixleto.android.activities.samedaychange.newsdc.NewSameDayChangeActivity
import com.ixleto.android.activities.samedaychange.newsdc.NewSameDayChangeState
import com.ixleto.android.activities.samedaychange.payment.SameDayChangePaymentMircoSiteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** A traveler changes today's flight to a later one of the day, paying the change on the payment micro-site. */
@RunWith(AndroidJUnit4::class)
class TripsSameDayChangeJobsTest : TripsScreens() {

    /** SDCHNG's AS1240 (PDX-SEA, in five hours) offers same-day change; the traveler takes AS1242 and pays for it. */
    @Test
    fun todaysFlightChangesToALaterOneThroughThePaymentPage() {
        tripsTab(null)
        addReservation("Swap", "SDCHNG")
        waitUntil { "SDCHNG" in codes() }
        val flights = openFlightCards("SDCHNG")
        val link = app.getString(R.string.same_day_change)
        waitUntil { composeWith(flights, R.id.fragment_flight_number_section, link) != null } // once the server says it may change
        var sdc: Intent? = null
        flights.onActivity { a ->
            tap(composeWith(flights, R.id.fragment_flight_number_section, link)!!)
            sdc = shadowOf(app).nextStartedActivity ?: shadowOf(a).nextStartedActivity
        }
        assertEquals(NewSameDayChangeActivity::class.java.name, sdc?.component?.className)

        ActivityScenario.launchActivityForResult<NewSameDayChangeActivity>(sdc!!).use { s ->
            idle()
            // The change page, posted as the web view posts it, offers the later flight; choosing it leads to the payment site.
            var load: NewSameDayChangeState.LoadSameDayChangeWebView? = null
            s.onActivity { load = it.viewModel.newSameDayChangeState.value as NewSameDayChangeState.LoadSameDayChangeWebView }
            val offer = page(load!!.url, String(load!!.postUrlData)).third
            val form = Regex("(?s)<form method=\"post\" action=\"/sdc/change\">(.*?)</form>").find(offer)!!.groupValues[1]
            assertTrue(form, "AS1242" in form)
            val fields = Regex("name=\"(\\w+)\" value=\"([^\"]*)\"").findAll(form)
                .joinToString("&") { it.groupValues[1] + "=" + URLEncoder.encode(it.groupValues[2], "UTF-8") }
            val toPayment = page("https://reservations.carrier.example/sdc/change", fields).second!!
            var payment: Intent? = null
            s.onActivity { a ->
                val web = views(a.window.decorView).filterIsInstance<WebView>().single()
                assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(toPayment)))
                payment = shadowOf(a).nextStartedActivity
            }

            // The payment screen shows the cart's page; paying it ends on the change site's validation page.
            var paid: Intent? = null
            ActivityScenario.launchActivityForResult<SameDayChangePaymentMircoSiteActivity>(payment!!).use { p ->
                var web: WebView? = null
                waitUntil { p.onActivity { a -> web = views(a.window.decorView).filterIsInstance<WebView>().firstOrNull() }; web?.let { shadowOf(it).lastLoadedUrl } != null }
                val cart = shadowOf(web!!).lastLoadedUrl
                assertEquals(toPayment, cart)
                assertTrue("\$50.00" in page(cart).third)
                val validation = page(cart, "cardNumber=4111111111111111").second!!
                p.onActivity { assertTrue(shadowOf(web!!).webViewClient.shouldOverrideUrlLoading(web!!, request(validation))) }
                assertEquals(11, p.result.resultCode)
                paid = p.result.resultData
            }

            // The change page shows the validation page, which goes on to the reservation: the change is done.
            s.onActivity { a -> shadowOf(a).receiveResult(payment!!, 11, paid) }
            idle()
            s.onActivity { a ->
                val web = views(a.window.decorView).filterIsInstance<WebView>().single()
                val validation = shadowOf(web).lastLoadedUrl
                assertTrue(validation, "/sdc/payment-validation" in validation)
                assertTrue("AS1242" in page(validation).third)
                shadowOf(web).webViewClient.onLoadResource(web, "https://reservations.carrier.example/reservation?code=SDCHNG")
            }
            assertEquals(Activity.RESULT_OK, s.result.resultCode)
        }
        // Back on the flight cards, the reservation is read again and shows the new flight.
        flights.onActivity { a -> shadowOf(a).receiveResult(sdc!!, Activity.RESULT_OK, null) }
        waitUntil { composeWith(flights, R.id.fragment_flight_number_section, "1242") != null }
        flights.close()
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
