/*
 * Robolectric tests that drive the bag tag framework through the app's screens or through
 * BridaviaEbtFramework calls from a plain host activity, with a BagTag reached over simulated
 * Bluetooth LE scans and GATT. Each flow opens the framework's screen with framework(), brings the
 * tag near with tagInRange() once a scan runs, and waits with waitUntil(), which moves the main
 * looper's clock. Outcomes are read from the tag's fields, navigation destinations, the listener's
 * events or queued analytics hits. One test builds the repository directly to see how a cancelled
 * preflight ends.
 */
package com.bridavia.ebtframework

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE
import android.content.pm.PackageManager.FEATURE_NFC
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanSettings
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.EventValue
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.adobe.marketing.mobile.Analytics
import com.bridavia.ebtlibrary.data.datasource.ebt.RestEbtDataSource
import com.bridavia.ebtlibrary.data.network.EbtApiService
import com.bridavia.ebtlibrary.data.network.request.PreflightRequest
import com.bridavia.ebtlibrary.data.network.response.ebt.EbtPreflightResponse
import com.bridavia.ebtlibrary.data.provider.location.LocationProvider
import com.bridavia.ebtlibrary.data.repository.DefaultBridaviaRepository
import com.bridavia.ebtlibrary.di.appModules
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixleto.android.activities.checkedbags.CheckedBagsActivity
import com.ixleto.android.activities.settings.SettingsActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.Reservation
import java.time.Duration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response
import standin.device.BagTag
import standin.server.EbtHandlers
import standin.server.StandInServer

/** The bag tag framework as the app starts it (checked bags, settings) or a host calls it, on the stand-in servers and tag. */
// The library and its scanner (at most five scans in 30 s) live as long as the process: the scanner runs on the test's
// clock, and each test starts minutes after the one before; each test's new Application starts Koin anew.
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["com.bridavia.ebtlibrary.data.bluetooth"])
class EbtFrameworkTest {
    /**
     * An empty compose rule launches no activity; it finds Compose nodes in the activities the
     * tests build with Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    /**
     * setUp enables this adapter, one test turns it off, and tagInRange takes its remote device
     * and LE scanner.
     */
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh tag; assertions read
     * what the framework wrote into its label, owner, image and firmware.
     */
    private val tag = BagTag("EBT00A1B2")
    /**
     * Filled only when a test passes analyticsListener to init, and printed when waitUntil times
     * out.
     */
    private val events = mutableListOf<String>()
    /**
     * framework() reads the activities this one starts; setUp makes a plain one, and flows through
     * app screens replace it.
     */
    private lateinit var host: Activity

    private val analyticsListener = object : AnalyticsListener {
        override fun onViewAppear(viewAppearEvent: ViewAppearEvent, values: Map<EventValue, String>?) { events += viewAppearEvent.key }
        override fun onAction(key: ActionEvent, values: Map<EventValue, String>?) { events += key.key }
        override fun onStateChange(key: StateEvent, values: Map<EventValue, String>?) { events += key.key }
    }

    @Before
    fun setUp() {
        // Moves the clock 5 minutes times the count of tests begun, this one included: 5 minutes
        // for the first test, 10 for the second, 15 for the third.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5L * ++testsStarted))
        // Grants location and Bluetooth permissions and turns on location, the adapter, NFC and
        // LE; the screens test switches off the permission, location and Bluetooth one at a time.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(adapter).setEnabled(true)
        shadowOf(app.packageManager).apply { setSystemFeature(FEATURE_NFC, true); setSystemFeature(FEATURE_BLUETOOTH_LE, true) }
        // Adds the library's modules to the Koin that this test's Application started.
        loadKoinModules(appModules)
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun checkedBagsChecksInABagAndWritesItsLabelToTheTag() {
        // The trip as the app looked it up, the home screen's support data, and bag tags turned on in settings.
        var reservation: Reservation? = null
        // Fetched through the app's Volley manager; a failed call throws from its error callback.
        VolleyServiceManager.getInstance(app).getReservation("EBTBAG", "Bagger", false, { reservation = it }, { throw it })
        VolleyServiceManager.getInstance(app).getSupport("Standard",
            { DataManager.getInstance().supportDataManager.addOrUpdateSupportToCache(app, Long.MAX_VALUE, it) }, { throw it })
        app.prefs.edit().putBoolean("ebt_enabled", true).apply()
        // Volley answers on the main looper, which waitUntil idles, so both answers arrive inside
        // this wait.
        waitUntil { reservation != null && DataManager.getInstance().supportDataManager.getSupport(app) != null }
        // The flight card's checked bags, then the bag's button: EBTSetup gets its label, the framework starts.
        host = Robolectric.buildActivity(CheckedBagsActivity::class.java, Intent(app, CheckedBagsActivity::class.java)
            .putExtra("extra_reservation", Gson().toJson(reservation)).putExtra("CONFIRMATION_CODE", "EBTBAG")
            .putExtra("IS_CHECKIN_ELIGIBLE", true)).setup().get()
        // The click starts the framework's activity from the checked bags screen, which is now the
        // host.
        compose.onNodeWithText(app.getString(com.ixleto.android.R.string.ebt_add_bag_tag_button)).performSemanticsAction(SemanticsActions.OnClick)
        val ebt = framework()
        ebt.proceedWithEmail("jane.traveler@mail.example")
        waitUntil { ebt.destination() == R.id.destination_ready_to_check_in_bag }
        ebt.findViewById<View>(R.id.btn_check_in).performClick()

        // No tag answers within the scan's minute: the no-devices screen; trying again finds the tag.
        waitUntil { ebt.destination() == R.id.destination_update_ebt }
        // With no tag advertising, 61 seconds of clock, one more than the scan's minute, end the
        // scan on the no-devices screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        waitUntil { ebt.destination() == R.id.destination_no_devices_found }
        // Trying again starts a new scan; tagInRange waits for its callback before the tag
        // advertises.
        ebt.findViewById<View>(R.id.btn_try_again).performClick()
        tagInRange()
        // Analytics hits read as "EBT : State : " plus the state key.
        waitUntil { "EBT : State : ${StateEvent.EBT_UPDATE_SUCCESS.key}" in hits() }
        // The written label must carry this value, and the reservation must still hold it after
        // the framework closes.
        assertTrue(tag.label!!.contains("0027123456"))

        // Closed: the app keeps the written tag on the reservation and reports the framework's events.
        ebt.findViewById<View>(R.id.btn_close_framework).performClick()
        assertTrue("0027123456" in DataManager.getInstance().reservationsDataManager.getReservation(app, "EBTBAG").writtenEbtTags)
        assertTrue(hits().containsAll(listOf("EBT : State : ${StateEvent.CHECK_IN_SUCCESS.key}",
            "EBT : Action : ${ActionEvent.UPDATE_EBT_CLOSE.key}", "EBT : Success")))
    }

    @Test
    fun missingPermissionBluetoothOffAndLocationOffShowTheirScreens() {
        val framework = BridaviaEbtFramework.init(host, "EBT_API_KEY_PLACEHOLDER")
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        // Each clear("") starts a framework screen; the conditions are set so exactly one of
        // permission, location and Bluetooth is off per start.
        framework.clear("")
        framework().also { a -> waitUntil { a.destination() == R.id.destination_enable_permissions } }
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        framework.clear("")
        framework().also { a -> waitUntil { a.destination() == R.id.destination_location_disabled } }
        // Location comes back on before Bluetooth goes off, so the third screen warns about
        // Bluetooth alone.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(adapter).setEnabled(false)
        framework.clear("")
        framework().also { a -> waitUntil { a.destination() == R.id.destination_bluetooth_disabled } }
    }

    @Test
    fun settingsClearsTheTag() {
        // Settings: bag tags turned on, then the reset button.
        tag.label = "old label"
        // Settings is the host here: the toggle turns bag tags on, then the reset button starts
        // the framework.
        host = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        compose.onNodeWithTag("UseEBTToggleTag").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText(app.getString(com.ixleto.android.R.string.settings_reset_button_title))
            .performSemanticsAction(SemanticsActions.OnClick)
        val ebt = framework()
        waitUntil { ebt.destination() == R.id.destination_update_ebt }
        tagInRange()
        // The tag began with a label, so a null label shows the reset reached it.
        waitUntil { tag.label == null && ebt.findViewById<View>(R.id.btn_close_framework).isShown }
    }

    @Test
    fun boardingPassesAndCrewDataCheckInTheirBags() {
        val framework = BridaviaEbtFramework.init(host, "EBT_API_KEY_PLACEHOLDER", "jane.traveler@mail.example")
        // Starts from one boarding pass barcode string; checkInFirstBag then writes that
        // passenger's name to the tag.
        framework.start(listOf("M1TRAVELER/JANE       EABCDEF SEAANCAS 1234 350Y012A0001 100"))
        checkInFirstBag()
        assertTrue(tag.label!!.contains("JANE TRAVELER"))
        val crew = JsonObject().apply { listOf("name" to "Alex Crew", "origin" to "SEA", "destination" to "ANC", "flight" to "AS1234")
            .forEach { (k, v) -> addProperty(k, v) } }
        // The crew data goes through EbtHandlers.sign before startCrew with eligibility on; the
        // same tag must then carry the crew member's name.
        framework.startCrew(EbtHandlers.sign(crew), useEligibility = true)
        checkInFirstBag()
        assertTrue(tag.label!!.contains("ALEX CREW"))
    }

    @Test
    fun registersAndDeregistersATagAndUpdatesItsImageAndFirmware() {
        // The listener is passed so the state events that onTag waits for reach events.
        val framework = BridaviaEbtFramework.init(host, "EBT_API_KEY_PLACEHOLDER", "jane.traveler@mail.example",
            analyticsListener = analyticsListener)
        val token = "ebt-jane-traveler"
        // Registering sets the tag's owner to the e-mail given to init; deregistering leaves it
        // empty, not null.
        onTag(StateEvent.EBT_REGISTER_SUCCESS) { framework.register(token) }
        assertEquals("jane.traveler@mail.example", tag.owner)
        onTag(StateEvent.EBT_UPDATE_IMAGE_SUCCESS) { framework.updateImage(token, "iVBORw0KGgo=") }
        assertEquals("iVBORw0KGgo=", tag.image)
        onTag(StateEvent.EBT_UPDATE_FIRMWARE_SUCCESS) { framework.firmwareUpdate(token) }
        assertEquals("2.4.0", tag.firmware)
        onTag(StateEvent.EBT_DEREGISTER_SUCCESS) { framework.deregister(token) }
        assertEquals("", tag.owner)
    }

    @Test
    fun aPreflightCancelledWhileItsRequestIsOutEndsAsACancellation() {
        // Completes when preflight is called, so the cancel comes only once the request is out.
        val sent = CompletableDeferred<Unit>()
        // Delegates every call except preflight to the service Koin provides.
        val api = object : EbtApiService by GlobalContext.get().get<EbtApiService>() {
            override suspend fun preflight(preflightRequest: PreflightRequest): Response<EbtPreflightResponse> {
                sent.complete(Unit)
                awaitCancellation()
            }
        }
        val noLocation = object : LocationProvider { override suspend fun getCurrentLocation(): Location? = null }
        // Built from Koin's objects except its data source, which wraps the overriding service,
        // and its location provider, which always answers null.
        val repository = GlobalContext.get().run { DefaultBridaviaRepository(get(), RestEbtDataSource(app, api), get(), get(), get(), noLocation, get()) }
        var thrown: Throwable? = null
        runBlocking {
            // Catching any Throwable records whatever ends the call, CancellationException
            // included.
            val call = launch { try { repository.getPreflightData() } catch (e: Throwable) { thrown = e } }
            sent.await()
            call.cancelAndJoin()
        }
        // Passes only if cancellation reaches the caller as a CancellationException; a normal
        // return leaves thrown null and fails, and the message shows what was caught.
        assertTrue("$thrown", thrown is CancellationException)
    }

    /** The boarding-pass screen: the first bag is checked in and its label written to the tag. */
    private fun checkInFirstBag() {
        val ebt = framework()
        // The bag rows may not be inflated yet, so the lookup stays nullable until they are.
        waitUntil { ebt.findViewById<View?>(R.id.layout_bag_state) != null }
        (ebt.findViewById<View>(R.id.layout_bag_state).parent as View).performClick()
        waitUntil { ebt.destination() == R.id.destination_update_ebt }
        tagInRange()
        // The close button showing marks the end of the tag write.
        waitUntil { ebt.findViewById<View>(R.id.btn_close_framework).isShown }
    }

    private fun onTag(done: StateEvent, start: () -> Unit) {
        // The call starts the framework's activity, framework() builds it, and the tag is brought
        // near once its scan runs.
        start()
        framework()
        tagInRange()
        // The key arrives only through analyticsListener, so init must have been given it.
        waitUntil { done.key in events }
    }

    /** The start screen: e-mail, terms accepted, proceed. */
    private fun Activity.proceedWithEmail(email: String) {
        // Waits until the start screen's e-mail field exists before filling it.
        waitUntil { findViewById<EditText?>(R.id.et_email) != null }
        findViewById<EditText>(R.id.et_email).setText(email)
        findViewById<View>(R.id.iv_accept_terms).performClick()
        findViewById<View>(R.id.btn_proceed).performClick()
    }

    /** The framework's screen that the host activity started. */
    @Suppress("UNCHECKED_CAST")
    private fun framework(): Activity {
        // nextStartedActivity removes what it returns, so each call gets the host's next start.
        waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val intent = shadowOf(host).nextStartedActivity
        // Builds and sets up the started activity's class from its component name, with the same
        // intent.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun Activity.destination() = Navigation.findNavController(this, R.id.nav_host_fragment).currentDestination?.id

    /** The tag comes into range: the scan hears its advertisement, and a GATT connection reaches it. */
    private fun tagInRange() {
        val device = adapter.getRemoteDevice("C0:FF:EE:00:00:01")
        // When the framework connects, the GATT shadow gets the tag's service and a callback
        // wrapped by the tag, then reports the connection.
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).apply {
                addDiscoverableService(tag.service())
                setGattCallback(tag.connect(gattCallback))
                notifyConnection(device.address)
            }
        }
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // A result delivered before a scan runs would reach no callback.
        waitUntil { scanner.scanCallbacks.isNotEmpty() }
        // Every registered scan callback hears the tag's advertisement at -50 dBm.
        scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, tag.advertisement(device, -50)) }
    }

    /** What the app's analytics listener reported. */
    private fun hits() = Analytics.getQueuedHits().map { it.state }

    private fun waitUntil(condition: () -> Boolean) {
        // The deadline is wall time; the looper's clock moves separately.
        val deadline = System.currentTimeMillis() + 120_000
        while (true) {
            // Each round moves the main looper's clock by 50 ms, so waiting also runs timed code
            // such as scan timeouts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out; events: $events" }
            Thread.sleep(10)
        }
    }

    companion object {
        /**
         * Static, so it counts tests across instances; setUp's clock offset grows with it.
         */
        private var testsStarted = 0L

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
