/*
 * Creates a single Tealium instance behind a feature toggle and sends booking page events through
 * it. init stores the Application and posts initRunnable on the main looper. The runnable checks
 * isTealiumEnabled with backoff and, once the toggle is true, builds the instance in
 * initializeTealium. Each public tracking method checks that tealium is initialized, builds a map
 * through TealiumPayloadBuilder, re-reads the toggle and tracks a TealiumView. The tealium, app,
 * attempts and initializing fields are shared by init, the runnable and the tracking methods.
 */
package com.ixleto.android.utils

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.ixleto.android.booking.models.FlightSearchAnalyticsModel
import com.ixleto.android.utils.featuretoggle.isTealiumEnabled
import com.tealium.adobe.kotlin.AdobeVisitor
import com.tealium.adobe.kotlin.adobeVisitorApi
import com.tealium.adobe.kotlin.adobeVisitorOrgId
import com.tealium.collectdispatcher.Collect
import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors
import com.tealium.core.DispatcherFactory
import com.tealium.core.Dispatchers
import com.tealium.core.Environment
import com.tealium.core.LogLevel
import com.tealium.core.Tealium
import com.tealium.core.TealiumConfig
import com.tealium.core.collection.Connectivity
import com.tealium.core.collection.Device
import com.tealium.dispatcher.TealiumView
import com.tealium.tagmanagementdispatcher.TagManagement
import com.tealium.tagmanagementdispatcher.remoteApiEnabled
import kotlin.random.Random

object TealiumHelper {

    /**
     * Counts delayed re-checks after the first toggle check, so with 3 the runnable reads the
     * toggle four times before giving up.
     */
    const val MAX_RETRIES = 3
    private const val BASE_DELAY_MS = 1000L
    private const val MAX_DELAY_CAP_MS = 30_000L
    /**
     * With MAX_RETRIES at 3 the backoffs are 1000, 2000 and 4000 ms, so neither the 30 s cap nor
     * the 250 ms floor comes into play with the current values.
     */
    private const val JITTER_PERCENT = 0.2
    private const val MIN_DELAY_FLOOR_MS = 250L

    /**
     * Stays uninitialized until initializeTealium succeeds; reading it earlier throws, which is
     * why every tracking method checks isInitialized first.
     */
    lateinit var tealium: Tealium
    private var env: Environment = Environment.PROD
    private val traceId = ""
    private var featureFlag : Boolean = false
    /**
     * attempts counts scheduled re-checks; initializing stays true while a runnable chain is
     * pending, so repeated init calls do not start a second chain.
     */
    private var attempts = 0
    private var initializing = false

    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }

    private var app: Application? = null

    /**
     * The application is stored even when a chain is already running, so that chain uses the
     * latest one. removeCallbacks drops any queued run before posting, which keeps at most one run
     * pending.
     */
    fun init(application: Application) {
        app = application
        if (initializing) return
        initializing = true
        attempts = 0
        mainHandler.removeCallbacks(initRunnable)
        mainHandler.post(initRunnable)
    }

    // Waits for the feature toggle, retrying with exponential backoff and jitter
    private val initRunnable: Runnable = Runnable {
        // Re-read on every run, so a toggle that turns on during a backoff wait is picked up at
        // the next run.
        featureFlag = isTealiumEnabled()
        if (featureFlag) {
            app?.let { initializeTealium(it) }
            // Cleared even if initializeTealium failed, so a later init call can try again.
            initializing = false
            return@Runnable
        }
        if (attempts >= MAX_RETRIES) {
            // Give up gracefully
            initializing = false
            return@Runnable
        }
        attempts++
        val backoff = (BASE_DELAY_MS shl (attempts - 1)).coerceAtMost(MAX_DELAY_CAP_MS)
        val jitter = (backoff * JITTER_PERCENT).toLong()
        val delay = (backoff + Random.nextLong(-jitter, jitter)).coerceAtLeast(MIN_DELAY_FLOOR_MS)
        mainHandler.postDelayed(initRunnable, delay)
    }

    /**
     * Creates the instance only once. Any throwable is logged and swallowed, which leaves tealium
     * uninitialized so tracking calls keep returning early.
     */
    private fun initializeTealium(application: Application) {
        try {
            env = Environment.PROD
            if (!::tealium.isInitialized) {

                val envValue = env
                val collectors = mutableSetOf<CollectorFactory>(
                    Collectors.AdobeVisitor, Collectors.Device, Collectors.Connectivity
                )
                val dispatchers = mutableSetOf<DispatcherFactory>(
                    Dispatchers.Collect, Dispatchers.TagManagement
                )
                val config = TealiumConfig(
                    application,
                    "alaska",
                    "mobileapps",
                    envValue,
                    "upv88k",
                    collectors,
                    dispatchers,
                ).apply {
                    logLevel = LogLevel.SILENT // change to DEV for verbose logs
                    useRemoteLibrarySettings = true
                    remoteApiEnabled = true
                    adobeVisitorOrgId = "null"
                }

                tealium = Tealium.create("tealium_instance", config)
            }
        } catch (t: Throwable) {
            Log.e("TealiumHelper", "Tealium initialization failed.")
        }
    }

    private fun setupTrace() {
        if (!::tealium.isInitialized) {
            Log.d("TealiumHelper", "setupTrace called before Tealium Initialized")
            return
        }
        joinTrace(traceId)
    }

    private fun joinTrace(traceId: String) {
        try {
            tealium.joinTrace(traceId)
            attemptLinkToKnownId()

            val traceView = TealiumView(
                TealiumAnalyticsConstants.TRACE_STARTED,
                null
            )
            tealium.track(traceView)

        } catch (t: Throwable) {
            Log.e("TealiumHelper", "join trace threw", t)
        }
    }
    /**
     * Polls for the Adobe ECID. When it is missing, the method re-posts itself on the main looper
     * every 500 ms, at most three more times (four lookups over about 1.5 s), then logs and stops.
     */
    private fun attemptLinkToKnownId(retryCount: Int = 0) {
        val adobeVisitorId = getECID()

        if (adobeVisitorId != null) {
            Log.d("TealiumHelper", "ECID available: $adobeVisitorId")
            linkToKnownId(adobeVisitorId)
        } else if (retryCount < 3) {
            mainHandler.postDelayed({
                attemptLinkToKnownId(retryCount + 1)
            }, 500L) // 0.5 second delay
        } else {
            Log.d("TealiumHelper", "ECID still null after retries")
        }
    }


    /**
     * Null when the Adobe visitor API, its visitor or the ECID is not yet available.
     */
    private fun getECID(): String? {
        return tealium.adobeVisitorApi?.visitor?.experienceCloudId

    }

    private fun linkToKnownId(id: String) {
        tealium.adobeVisitorApi?.linkEcidToKnownIdentifier(
            id,
            "email",
            0,
            null
        )
    }

    fun bookPageViewTracking( optimizelyUserId: String, analyticsBrandVariable: String){
        if (!::tealium.isInitialized) {
            Log.w("TealiumHelper", TealiumAnalyticsConstants.TEALIUM_NOT_INITIALIZED)
            return
        }

        // Falls back to an empty server value when no Application has been stored.
        val serverUrl = app?.let { NetworkUtil.getApimBaseUrl(it) } ?: ""
        val bookPageViewData  = TealiumPayloadBuilder.bookPageViewPayload(
            optimizelyUserId,
            analyticsBrandVariable,
            serverUrl,
        )

        // The toggle is checked again on each call, so turning it off after initialization stops
        // events without tearing down the instance.
        val featureEnable=  isTealiumEnabled()

        if(featureEnable){
            tealium.track(TealiumView(TealiumAnalyticsConstants.PAGE_VIEW, bookPageViewData))
        }
    }

    fun bookPageSearchFlightAction(
        analyticsModel: FlightSearchAnalyticsModel,
    )
    {
        if (!::tealium.isInitialized) {
            Log.w("TealiumHelper", TealiumAnalyticsConstants.TEALIUM_NOT_INITIALIZED)
            return
        }

        val serverUrl = app?.let { NetworkUtil.getApimBaseUrl(it) } ?: ""
        val bookPageSearchData = TealiumPayloadBuilder.bookPageSearchFlightPayload(
            analyticsModel,
            serverUrl
        )

        val featureEnable=  isTealiumEnabled()

        if(featureEnable) {
            // The view name is the same text the payload carries under tealium_event.
            tealium.track(TealiumView("flight_search", bookPageSearchData))
        }
    }

    fun bookPageLinkTracking(analyticsBrandVariable: String){
        if (!::tealium.isInitialized) {
            Log.w("TealiumHelper", TealiumAnalyticsConstants.TEALIUM_NOT_INITIALIZED)
            return
        }

        val linkTrackingData = TealiumPayloadBuilder.bookPageLinkTrackingPayload(analyticsBrandVariable)

        val featureEnable=  isTealiumEnabled()

        if(featureEnable) {
            tealium.track(TealiumView(TealiumAnalyticsConstants.LINK_TRACKING, linkTrackingData))
        }
    }

    fun errorEventTracking(errors: String){
        if (!::tealium.isInitialized) {
            Log.w("TealiumHelper", TealiumAnalyticsConstants.TEALIUM_NOT_INITIALIZED)
            return
        }

        // The builder lowercases the error text before it is sent.
        val errorEventData = TealiumPayloadBuilder.errorEventPayload(errors)

        val featureEnable=  isTealiumEnabled()

        if(featureEnable){
            tealium.track(TealiumView(TealiumAnalyticsConstants.ERROR, errorEventData))
        }
}

}
