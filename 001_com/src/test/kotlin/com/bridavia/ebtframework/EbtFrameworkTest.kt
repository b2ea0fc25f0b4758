package com.bridavia.ebtframework

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanSettings
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.EventValue
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtlibrary.model.UpdatedEbtInfo
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixleto.android.utils.ebt.EBTCheckInCallback
import com.ixleto.android.utils.ebt.EBTResponse
import java.net.URL
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.device.BagTag
import standin.server.EbtHandlers
import standin.server.StandInServer

/** The bag tag framework as the app starts it (EBTSetup, SettingsActivity), against the stand-in servers and a stand-in tag. */
// The library and its scanner (at most five scans in 30 s) live as long as the process: the scanner runs on the test's
// clock, and each test starts minutes after the one before.
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class, instrumentedPackages = ["com.bridavia.ebtlibrary.data.bluetooth"])
class EbtFrameworkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val tag = BagTag("EBT00A1B2")
    private val closed = mutableListOf<UpdatedEbtInfo>()
    private val events = mutableListOf<String>()
    private lateinit var host: Activity

    private val closeListener = object : FrameworkCloseListener {
        override fun onFrameworkClosed(updatedEbtInfoList: List<UpdatedEbtInfo>) { closed += updatedEbtInfoList }
    }
    private val analyticsListener = object : AnalyticsListener {
        override fun onViewAppear(viewAppearEvent: ViewAppearEvent, values: Map<EventValue, String>?) { events += viewAppearEvent.key }
        override fun onAction(key: ActionEvent, values: Map<EventValue, String>?) { events += key.key }
        override fun onStateChange(key: StateEvent, values: Map<EventValue, String>?) { events += key.key }
    }

    @Before
    fun setUp() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5L * ++testsStarted))
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(adapter).setEnabled(true)
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun checksInABagAndWritesItsLabelToTheTag() {
        // EBTSetup: the airline's label for the bag, then start with its check-in callback and NFC preferred.
        val bag = Gson().fromJson(post("https://apis.airline.example/1/guestservices/customermobile/ebagtag/token",
            """{"confirmationCode":"ABCDEF","routing":[{"departureAirport":"SEA","arrivalAirport":"ANC","airlineCode":"AS",
            "flightNumber":"1234"}],"bags":[{"passengerName":"Traveler/Jane","bridaViaNumber":"0027123456"}]}"""),
            EBTResponse::class.java).bags.first()
        BridaviaEbtFramework.init(host, "EBT_API_KEY_PLACEHOLDER", frameworkCloseListener = closeListener, analyticsListener = analyticsListener)
            .start(checkInCallback = EBTCheckInCallback(bag), frameworkOptions = FrameworkOptions(activationPreference = ActivationPreference.NFC))
        val ebt = framework()
        ebt.proceedWithEmail("jane.traveler@mail.example")
        waitUntil { ebt.destination() == R.id.destination_ready_to_check_in_bag }
        ebt.findViewById<View>(R.id.btn_check_in).performClick()

        // No tag answers within the scan's minute: the no-devices screen; trying again finds the tag.
        waitUntil { ebt.destination() == R.id.destination_update_ebt }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        waitUntil { ebt.destination() == R.id.destination_no_devices_found }
        ebt.findViewById<View>(R.id.btn_try_again).performClick()
        tagInRange()
        waitUntil { StateEvent.EBT_UPDATE_SUCCESS.key in events }
        assertTrue(tag.label!!.contains("0027123456"))

        ebt.findViewById<View>(R.id.btn_close_framework).performClick()
        assertEquals("0027123456", closed.single().labelData!!.licensePlateCode)
        assertEquals("success", closed.single().status)
        assertTrue(events.containsAll(listOf(StateEvent.CHECK_IN_SUCCESS.key, ActionEvent.UPDATE_EBT_CLOSE.key)))
    }

    @Test
    fun missingPermissionBluetoothOffAndLocationOffShowTheirScreens() {
        val framework = BridaviaEbtFramework.init(host, "EBT_API_KEY_PLACEHOLDER")
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        framework.clear("")
        framework().also { a -> waitUntil { a.destination() == R.id.destination_enable_permissions } }
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        framework.clear("")
        framework().also { a -> waitUntil { a.destination() == R.id.destination_location_disabled } }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(adapter).setEnabled(false)
        framework.clear("")
        framework().also { a -> waitUntil { a.destination() == R.id.destination_bluetooth_disabled } }
    }

    @Test
    fun settingsClearsTheTag() {
        tag.label = "old label"
        BridaviaEbtFramework.init(host, "EBT_FRAMEWORK_TOKEN_PLACEHOLDER", frameworkCloseListener = closeListener).clear("")
        val ebt = framework()
        waitUntil { ebt.destination() == R.id.destination_update_ebt }
        tagInRange()
        waitUntil { closed.isEmpty() && tag.label == null && ebt.findViewById<View>(R.id.btn_close_framework).isShown }
        ebt.findViewById<View>(R.id.btn_close_framework).performClick()
        assertEquals("success", closed.single().status)
    }

    @Test
    fun boardingPassesAndCrewDataCheckInTheirBags() {
        val framework = BridaviaEbtFramework.init(host, "EBT_API_KEY_PLACEHOLDER", "jane.traveler@mail.example")
        framework.start(listOf("M1TRAVELER/JANE       EABCDEF SEAANCAS 1234 350Y012A0001 100"))
        checkInFirstBag()
        assertTrue(tag.label!!.contains("JANE TRAVELER"))
        val crew = JsonObject().apply { listOf("name" to "Alex Crew", "origin" to "SEA", "destination" to "ANC", "flight" to "AS1234")
            .forEach { (k, v) -> addProperty(k, v) } }
        framework.startCrew(EbtHandlers.sign(crew), useEligibility = true)
        checkInFirstBag()
        assertTrue(tag.label!!.contains("ALEX CREW"))
    }

    @Test
    fun registersAndDeregistersATagAndUpdatesItsImageAndFirmware() {
        val framework = BridaviaEbtFramework.init(host, "EBT_API_KEY_PLACEHOLDER", "jane.traveler@mail.example",
            analyticsListener = analyticsListener)
        val token = "ebt-jane-traveler"
        onTag(StateEvent.EBT_REGISTER_SUCCESS) { framework.register(token) }
        assertEquals("jane.traveler@mail.example", tag.owner)
        onTag(StateEvent.EBT_UPDATE_IMAGE_SUCCESS) { framework.updateImage(token, "iVBORw0KGgo=") }
        assertEquals("iVBORw0KGgo=", tag.image)
        onTag(StateEvent.EBT_UPDATE_FIRMWARE_SUCCESS) { framework.firmwareUpdate(token) }
        assertEquals("2.4.0", tag.firmware)
        onTag(StateEvent.EBT_DEREGISTER_SUCCESS) { framework.deregister(token) }
        assertEquals("", tag.owner)
    }

    /** The boarding-pass screen: the first bag is checked in and its label written to the tag. */
    private fun checkInFirstBag() {
        val ebt = framework()
        waitUntil { ebt.findViewById<View?>(R.id.layout_bag_state) != null }
        (ebt.findViewById<View>(R.id.layout_bag_state).parent as View).performClick()
        waitUntil { ebt.destination() == R.id.destination_update_ebt }
        tagInRange()
        waitUntil { ebt.findViewById<View>(R.id.btn_close_framework).isShown }
    }

    private fun onTag(done: StateEvent, start: () -> Unit) {
        start()
        framework()
        tagInRange()
        waitUntil { done.key in events }
    }

    /** The start screen: e-mail, terms accepted, proceed. */
    private fun Activity.proceedWithEmail(email: String) {
        waitUntil { findViewById<EditText?>(R.id.et_email) != null }
        findViewById<EditText>(R.id.et_email).setText(email)
        findViewById<View>(R.id.iv_accept_terms).performClick()
        findViewById<View>(R.id.btn_proceed).performClick()
    }

    /** The framework's screen that the host activity started. */
    @Suppress("UNCHECKED_CAST")
    private fun framework(): Activity {
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun Activity.destination() = Navigation.findNavController(this, R.id.nav_host_fragment).currentDestination?.id

    /** The tag comes into range: the scan hears its advertisement, and a GATT connection reaches it. */
    private fun tagInRange() {
        val device = adapter.getRemoteDevice("C0:FF:EE:00:00:01")
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).apply {
                addDiscoverableService(tag.service())
                setGattCallback(tag.connect(gattCallback))
                notifyConnection(device.address)
            }
        }
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        waitUntil { scanner.scanCallbacks.isNotEmpty() }
        scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, tag.advertisement(device, -50)) }
    }

    /** An APIM call as VolleyServiceManager.postEBT makes it (the app's Volley layer is not in this build). */
    private fun post(url: String, body: String): String = (URL(url).openConnection() as HttpsURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        outputStream.use { it.write(body.toByteArray()) }
        inputStream.bufferedReader().readText()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out; events: $events" }
            Thread.sleep(10)
        }
    }

    companion object {
        private var testsStarted = 0L

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
