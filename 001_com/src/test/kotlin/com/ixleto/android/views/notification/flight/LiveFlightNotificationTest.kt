package com.ixleto.android.views.notification.flight

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.google.gson.Gson
import com.urbanairship.json.JsonMap
import com.urbanairship.json.jsonMapOf
import com.urbanairship.liveupdate.LiveUpdateManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The live flight notification: the live update that the app keeps for a one-passenger reservation's flight (local
 * pushes, named after the flight as the app's worker names it) posts the flight's status notification, an update
 * changes it, and dismissing it ends the live update.
 */
@RunWith(AndroidJUnit4::class)
class LiveFlightNotificationTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** The cache helper is process-wide; each test starts from an empty cache of its own. */
    @Before
    fun emptyCache() {
        AlaskaDbHelper.setUp(app)
    }

    @Test
    fun aLiveUpdateIsShownUpdatedAndEndedWhenDismissed() {
        shadowOf(Looper.getMainLooper()).idle()
        VolleyServiceManager.getInstance(app).getReservation("LMNOPQ", "Guest", false, {}, { error -> throw error })
        waitUntil { DataManager.getInstance().reservationsDataManager.getReservation(app, "LMNOPQ") != null }
        val boarding = flight("Boarding")
        val name = boarding.validatedLiveUpdateName

        LiveUpdateManager.shared().start(name, "notification", content(boarding))
        assertEquals("Boarding", statusOf(notifications.getNotification(name, LIVE_UPDATE_ID)))

        LiveUpdateManager.shared().update(name, content(boarding.copy(departureGate = "62")))
        val shown = notifications.getNotification(name, LIVE_UPDATE_ID)
        assertTrue(textOf(shown, R.id.tvGateAndTerminal).contains("62"))

        shown.deleteIntent.send()
        waitUntil { notifications.getNotification(name, LIVE_UPDATE_ID) == null }
        assertTrue(runBlocking { LiveUpdateManager.shared().getAllActiveUpdates() }.isEmpty())
    }

    @Test
    fun aFlightThatIsNotInACachedReservationGetsNoNotification() {
        shadowOf(Looper.getMainLooper()).idle()
        LiveUpdateManager.shared().start("UNKNOWN", "notification", content(flight("Boarding").copy(confirmationCode = "QWERTY")))
        assertNull(notifications.getNotification("UNKNOWN", LIVE_UPDATE_ID))
    }

    /** AS521 of reservation LMNOPQ, boarding since ten minutes, leaving in thirty. */
    private fun flight(status: String): FlightStatusInfo {
        val minute = 60_000L
        val now = System.currentTimeMillis() / minute * minute
        val departure = now + 30 * minute
        val arrival = departure + 165 * minute
        return FlightStatusInfo(
            status = status,
            confirmationCode = "LMNOPQ",
            operatingAirlineCode = "AS",
            operatingFlightNumber = "521",
            departureAirportCode = "LAX",
            departureGate = "61",
            arrivalAirportCode = "PDX",
            arrivalAirportLocation = "Portland, OR",
            estimatedDepartureGmtDateTime = gmt(departure),
            estimatedDepartureLocalDateTime = local(departure),
            estimatedArrivalGmtDateTime = gmt(arrival),
            estimatedArrivalLocalDateTime = local(arrival),
            passengerNameRefNumber = "1.1",
            boardingLocalDateTime = local(now - 10 * minute),
            isLocalPushUpdates = true,
        )
    }

    /** The live update's content: the flight status fields, as Airship hands them to the handler. */
    private fun content(info: FlightStatusInfo): JsonMap {
        @Suppress("UNCHECKED_CAST")
        val fields = Gson().fromJson(Gson().toJson(info), Map::class.java) as Map<String, Any?>
        return jsonMapOf(*fields.toList().toTypedArray())
    }

    /** The status label of the expanded notification. */
    private fun statusOf(notification: Notification?) = textOf(notification, R.id.tvFlightStatus)

    private fun textOf(notification: Notification?, id: Int): String {
        val view = notification!!.bigContentView.apply(app, FrameLayout(app))
        return view.findViewById<TextView>(id).text.toString()
    }

    private fun gmt(millis: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(millis)

    private fun local(millis: Long) = SimpleDateFormat("EEE, MMM dd, yyyy h:mm a", Locale.US).format(millis)

    companion object {
        /** The id under which Airship posts live update notifications (tagged with the live update's name). */
        private const val LIVE_UPDATE_ID = 1010

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
