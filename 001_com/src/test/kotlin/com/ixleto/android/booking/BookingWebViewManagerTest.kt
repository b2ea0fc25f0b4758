package com.ixleto.android.booking

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.booking.models.BookTripSearchForm
import com.ixleto.android.booking.models.BookTripSlice
import com.ixleto.android.booking.models.TravelersCounts
import com.ixleto.android.booking.models.TripType
import com.ixleto.android.booking.models.UpgradeType
import com.ixleto.android.booking.utilities.BookTripQueryBuilderImpl
import com.ixleto.android.booking.utilities.getBookingUrl
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.viewmodel.sso.AuthViewModel
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import services.Auth0AuthenticationService
import standin.server.StandInServer

/**
 * The booking web page of the native Book tab: the search is opened in the web view (with the member's
 * token when signed in), the flights are bought on the booking site, and the page hands the new trip back to
 * the app. Robolectric's web view loads nothing, so the test fetches the pages the way the web view asks for them.
 */
@RunWith(AndroidJUnit4::class)
class BookingWebViewManagerTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    /**
     * Collects the last name and confirmation code pairs passed to onFlightBooked.
     */
    private val booked = mutableListOf<Pair<String, String>>()
    /**
     * The manager adds its web view here; after recreate() it is child 0.
     */
    private val container = FrameLayout(app)
    private val manager = newManager(app, container)

    /**
     * Builds a manager whose listener ignores every callback except onFlightBooked, which it
     * records in booked.
     */
    private fun newManager(context: Context, container: FrameLayout) = BookingWebViewManager(context, container, object : BookingWebViewManager.Listener {
        override fun onPageRenderStarted() = Unit
        override fun onPageLoadFinished() = Unit
        override fun onLoadError(errorCode: Int, description: String) = Unit
        override fun onSslError(error: SslError) = Unit
        override fun onProgressChanged(progress: Int) = Unit
        override fun onFlightBooked(lastName: String, confirmCode: String) {
            booked += lastName to confirmCode
        }
    })

    @Test
    fun aSignedInMemberBuysTheSearchedFlightsAndTheTripComesBackToTheApp() {
        // MainActivity sets up the sign-in service when the app starts.
        GlobalContext.get().get<AuthViewModel>().initializeAuth0(app, app.getString(R.string.app_scheme))
        val service = GlobalContext.get().get<Auth0AuthenticationService>()
        val token = runBlocking { service.loginWithUsernamePassword("omar.flyer", "Aloha-2-Honolulu") }!!.accessToken!!
        val depart = LocalDate.now().plusDays(10)
        val form = BookTripSearchForm(
            tripType = TripType.RoundTrip, usePoints = false, flexibleDates = false,
            travelers = TravelersCounts(adults = 1), discountCode = null, upgradeType = UpgradeType.None,
            slices = listOf(BookTripSlice("SEA", "ANC", depart), BookTripSlice("SEA", "ANC", depart.plusDays(4)))
        )
        // Joins the booking base URL, the results path and the form's query, with the OktaAuth
        // flag at the end.
        val url = manager.buildOktaSearchUrl(getBookingUrl(app), "results", BookTripQueryBuilderImpl().toQueryString(form))
        assertTrue(url.startsWith("https://www.airline.example/search/results?A=1&O=SEA&D=ANC"))
        assertTrue(url.endsWith("&OktaAuth=true"))

        // Creates the web view inside the container; loadUrl and getChildAt(0) below depend on it.
        manager.recreate()
        manager.loadUrl(url, token)
        val webView = container.getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // The token is sent unchanged as the Authorization header, with no prefix added.
        assertEquals(token, shadowOf(webView).lastAdditionalHttpHeaders["Authorization"])

        // Fetching with the same header repeats the web view's request, and the page names the
        // signed-in member and their number.
        val results = fetch(url, null, mapOf("Authorization" to token))
        assertTrue(results.contains("Signed in as Omar Flyer (987654321)"))
        // Rebuilds the page's hidden form fields as a urlencoded body: the values are encoded with
        // URLEncoder and the names are left as they are.
        val fields = Regex("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").findAll(results)
            .joinToString("&") { "${it.groupValues[1]}=${URLEncoder.encode(it.groupValues[2], "UTF-8")}" }
        // POSTs the hidden fields together with the chosen outbound and return flights, the fare
        // and the passenger's name to the purchase page.
        val confirmation = fetch(
            "https://www.airline.example/search/purchase",
            "$fields&flight0=AS83&flight1=AS84&fare=Main&first0=Omar&last0=Flyer", emptyMap()
        )
        // The confirmation code is six capital letters; !! fails the test if the page holds none.
        val code = Regex("Confirmation code <b>([A-Z]{6})</b>").find(confirmation)!!.groupValues[1]
        assertTrue(confirmation.contains("AppBooking.addFlightCard('Flyer', '$code')"))

        // The confirmation page's script calls the app's bridge.
        val bridge = shadowOf(webView).getJavascriptInterface("AppBooking")
        // Calls the registered bridge method by reflection on the test thread, as the page's
        // script would. Setting isAccessible lets the call through even if the bridge's class is
        // not public.
        bridge.javaClass.getMethod("addFlightCard", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, "Flyer", code)
        assertEquals(listOf("Flyer" to code), booked)

        // The app then fetches the new trip, as the Book tab does when the booking finishes.
        var reservation: Reservation? = null
        // The success callback stores the reservation and the error callback rethrows the error.
        // waitUntil then polls until the reservation is set.
        VolleyServiceManager.getInstance(app).getReservation(code, "Flyer", false, { reservation = it }, { throw it })
        waitUntil { reservation != null }
        assertEquals(code, reservation!!.confirmationCode)
        // The trip is kept with the member's number masked.
        assertEquals("*****4321", reservation!!.passengers[0].loyaltyInfo.number)
    }

    @Test
    fun bookingPagesStayInTheWebViewReceiptsAreDownloadedAndOtherSitesOpenInTheBrowser() {
        // In the app the web view lives in the Book tab's activity, which starts the browser.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        // This test uses its own container and a manager tied to the activity, not to the
        // application context.
        val manager = newManager(activity, container)
        manager.recreate()
        val webView = container.getChildAt(0) as WebView
        val client = shadowOf(webView).webViewClient

        // A booking-site page returns false, so it stays in the web view, and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, mainFrame("https://www.airline.example/search/purchase")))
        assertNull(shadowOf(activity).nextStartedActivity)

        // A PDF receipt link is taken over and queued as one download request.
        assertTrue(client.shouldOverrideUrlLoading(webView, mainFrame("https://www.airline.example/receipts/ABCDEF.pdf")))
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)

        // A URL on another host is taken over and opened as an activity whose data is that URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, mainFrame("https://www.hotels.example/deals")))
        assertEquals("https://www.hotels.example/deals", shadowOf(activity).nextStartedActivity.dataString)

        manager.setExternalBrowserUrls(listOf("airline.example/content/legal"))
        // Once a path prefix is in the external list, a matching page on the booking host is also
        // taken over.
        assertTrue(client.shouldOverrideUrlLoading(webView, mainFrame("https://www.airline.example/content/legal/privacy")))
    }

    /**
     * A minimal main-frame GET request with a user gesture and no redirect, enough for
     * shouldOverrideUrlLoading.
     */
    private fun mainFrame(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** A page of the booking site, requested the way the web view does (through the stand-in proxy). */
    private fun fetch(url: String, formBody: String?, headers: Map<String, String>): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }
        // A form body switches the request to POST with a urlencoded content type; without a body
        // it stays a GET.
        if (formBody != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(formBody.toByteArray()) }
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.responseCode)
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /**
     * Polls the condition for up to 120 seconds. Each round advances the main looper's clock by 50
     * ms and runs the tasks that are due, then sleeps 20 ms of real time so work on other threads
     * can progress. With at least 20 ms per round, that allows at most about 6000 rounds before
     * check throws "timed out".
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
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
