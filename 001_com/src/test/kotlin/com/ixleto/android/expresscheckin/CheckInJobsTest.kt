package com.ixleto.android.expresscheckin

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixleto.android.core.network.VolleySingleton
import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.expresscheckin.models.ExpressCheckInRequest
import com.ixleto.android.expresscheckin.models.dto.CheckInEligibilityResponse
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.error.ErrorModel
import com.ixleto.android.models.lapinfant.LapInfantPostRequest
import com.ixleto.android.utils.NetworkConfigUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import java.time.LocalDate

/**
 * Express check-in on the stand-in server, with the app's Volley request and answer models: lap infants and the
 * refusals (the screens' flow is in checkin/CheckInScreensTest). CKNOWX flies
 * AS1234, which leaves a few hours after the server starts, so check-in is open.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class CheckInJobsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aLapInfantIsAddedAndRemovedBeforeCheckIn() {
        // The infant's birth date is six months before today, so it stays valid whenever the test
        // runs; the tooOld copy below uses a fixed older date instead.
        val baby = ReservationForCheckIn.Flight.Passenger.LapInfant("Ivy", "Checker", "female", LocalDate.now().minusMonths(6).toString())
        val add = LapInfantPostRequest("add", "CKNOWX", LapInfantPostRequest.Passenger("Noah", "Checker", baby))
        // The answer is read as a bare JsonObject because only success matters here; post throws
        // if the request fails.
        post("/mobileservices/checkin/lapinfants", add, JsonObject::class.java)
        // The lap infant is checked through a fresh eligibility answer, turned into an entity;
        // single() expects exactly one trip and one passenger named Noah.
        val noah = eligibility("CKNOWX").toEntity().trips!!.single().passengers.single { it.firstName == "Noah" }
        assertEquals("Ivy", noah.lapInfant!!.firstName)
        // Sending the same add a second time is refused, and the message is read from the error
        // body.
        assertEquals("Each adult can hold one lap infant.", failure("/mobileservices/checkin/lapinfants", add).errorDetails.message)

        // The same request with action "remove" takes the infant off again before the age check
        // below.
        post("/mobileservices/checkin/lapinfants", add.copy(action = "remove"), JsonObject::class.java)
        assertNull(eligibility("CKNOWX").toEntity().trips!!.single().passengers.single { it.firstName == "Noah" }.lapInfant)
        // Only the infant's date of birth changes in this nested copy; the passenger and
        // confirmation code stay as in add.
        val tooOld = add.copy(passenger = add.passenger.copy(lapInfant = baby.copy(dateOfBirth = "2019-01-01")))
        assertTrue(failure("/mobileservices/checkin/lapinfants", tooOld).errorDetails.message.contains("under 2"))
    }

    @Test
    fun aFlightNotYetOpenIsRefused() {
        // XYZQRS flies in two weeks: not eligible yet, with the reason.
        val early = eligibility("XYZQRS", "Traveler")
        assertFalse(early.isEligible)
        assertEquals("checkIn_too_early_to_check_in", early.errorDetails!!.code)
    }

    /**
     * The last name defaults to "Checker", the passengers' name on CKNOWX; no departure airport is
     * sent.
     */
    private fun eligibility(code: String, lastName: String = "Checker") = post(
        "/mobileservices/checkin/passengers/eligibility",
        ExpressCheckInRequest(confirmationCode = code, lastName = lastName, departureAirportCode = null),
        CheckInEligibilityResponse::class.java
    )

    /**
     * The error body bytes are parsed as JSON into ErrorModel, so this expects the refusal to
     * carry a network response.
     */
    private fun failure(path: String, body: Any): ErrorModel =
        Gson().fromJson(String(refusal(path, body).networkResponse.data), ErrorModel::class.java)

    /**
     * error() fails the test if the request succeeded and no VolleyError came back.
     */
    private fun refusal(path: String, body: Any): VolleyError =
        send(path, body, JsonObject::class.java).second ?: error("no error for $path")

    /**
     * A failed request becomes an AssertionError with the VolleyError as its cause, so the
     * server's refusal shows in the test report.
     */
    private fun <T : Any> post(path: String, body: Any, type: Class<T>): T =
        send(path, body, type).let { it.first ?: throw AssertionError("$path failed", it.second) }

    /** Sends the body with the app's GsonRequest on its Volley queue and waits for the answer. */
    private fun <T : Any> send(path: String, body: Any, type: Class<T>): Pair<T?, VolleyError?> {
        // Exactly one side of the pair is set, by whichever callback runs; null means no answer
        // yet.
        var answer: Pair<T?, VolleyError?>? = null
        val json = Gson().toJsonTree(body).asJsonObject
        val url = NetworkConfigUtil.getApimServerUrl(app) + path
        // The request is sent with no extra headers and the body converted to a JSON tree.
        VolleySingleton.getInstance(app).requestQueue.add(
            GsonRequest(Request.Method.POST, url, type, emptyMap(), json, { answer = it to null }, { answer = null to it })
        )
        // The wait is limited to 120000 ms; check throws once the deadline passes with no answer.
        val deadline = System.currentTimeMillis() + 120_000
        while (answer == null) {
            check(System.currentTimeMillis() < deadline) { "no answer for $path" }
            // Volley delivers its callbacks on the main looper, which Robolectric runs only when
            // idled, so each loop turn drains it and then sleeps briefly to let the network thread
            // progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return answer!!
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
