/*
 * Implements Analytics on top of the Tealium SDK. initialize derives both the Tealium environment
 * and the log level from the string configProvider.env and builds a TealiumConfig with lifecycle
 * and visitor service modules, the Adobe visitor collector, and the collect and tag management
 * dispatchers. It then creates the Tealium instance and sets isInitialized. Each track method
 * checks that flag first and drops the call with a warning if initialize has not completed, which
 * also keeps the lateinit tealium from being read before it is assigned.
 */
package com.solbetix.loyaltymembership_module_android.infrastructure.analytics

import android.app.Application
import android.util.Log

import com.solbetix.loyaltymembership_module_android.enviroment.AppConfigProvider
import com.tealium.adobe.kotlin.adobeVisitor
import com.tealium.adobe.kotlin.adobeVisitorAuthState
import com.tealium.adobe.kotlin.adobeVisitorOrgId
import com.tealium.adobe.kotlin.adobeVisitorRetries
import com.tealium.collectdispatcher.collect
import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors
import com.tealium.core.DispatcherFactory
import com.tealium.core.Dispatchers
import com.tealium.core.Environment
import com.tealium.core.LogLevel
import com.tealium.core.ModuleFactory
import com.tealium.core.Tealium
import com.tealium.core.TealiumConfig
import com.tealium.dispatcher.TealiumEvent
import com.tealium.dispatcher.TealiumView
import com.tealium.lifecycle.Lifecycle
import com.tealium.tagmanagementdispatcher.tagManagement
import com.tealium.visitorservice.VisitorService
import java.io.IOException

internal class TealiumAnalytics(
    private val configProvider: AppConfigProvider
) : Analytics {
    private lateinit var tealium: Tealium
    /**
     * Set only as the last step of initialize, so if any earlier step throws it stays false and
     * every track call remains a no-op.
     */
    private var isInitialized = false

    @Throws(IOException::class)
    override fun initialize(application: Application) {
        val env = getTealiumEnv()
        val modules: MutableSet<ModuleFactory> = mutableSetOf(
            Lifecycle,
            VisitorService
        )

        val collectors: MutableSet<CollectorFactory> = mutableSetOf(
            Collectors.adobeVisitor
        )

        val dispatchers: MutableSet<DispatcherFactory> = mutableSetOf(
            Dispatchers.collect,
            Dispatchers.tagManagement
        )

        val config = TealiumConfig(
            application,
            "example-account",
            "example-profile",
            env,
            "YOUR_DATA_SOURCE_KEY",
            collectors,
            dispatchers,
            modules
        )

        config.useRemoteLibrarySettings = false
        config.logLevel = setLogLevel()

        // Set org id
        config.adobeVisitorOrgId = "YOUR_ADOBE_ORG_ID@AdobeOrg"

        // Set auth state
        config.adobeVisitorAuthState = 1

        // Set max identity sync attempts
        config.adobeVisitorRetries = 5

        // Calling initialize again builds a new config and reassigns tealium.
        tealium = Tealium.create(
            instanceName = "tealium_instance",
            config
        )

        isInitialized = true
    }

    private fun setLogLevel(): LogLevel {
        // Matching is exact and case-sensitive, so "QA" or "Prod" fall through to the else branch.
        // Every non-production name, including staging, qa and test, gets DEV logging.
        return when (configProvider.env) {
            ENV_DEV, ENV_DEVELOPMENT, ENV_DEBUG, ENV_STAGING, ENV_QA, ENV_TEST -> LogLevel.DEV
            ENV_PROD, ENV_RELEASE, ENV_PRODUCTION -> LogLevel.PROD
            else -> {
                Log.w(TAG, "Unknown environment: ${configProvider.env}, defaulting LogLevel to DEV")
                LogLevel.DEV
            }
        }
    }

    private fun getTealiumEnv(): Environment {
        // Here the non-production names split in two: dev, development and debug map to DEV, while
        // staging, qa and test map to QA. For env "qa" the result is Environment.QA with
        // LogLevel.DEV. For an unknown value such as "uat", both functions fall back to DEV and
        // each logs its own warning.
        return when (configProvider.env) {
            ENV_DEV, ENV_DEVELOPMENT, ENV_DEBUG -> {
                Environment.DEV
            }
            ENV_PROD, ENV_RELEASE, ENV_PRODUCTION -> {
                Environment.PROD
            }
            ENV_STAGING, ENV_QA, ENV_TEST -> {
                Environment.QA
            }
            else -> {
                Log.w(TAG, "Unknown environment: ${configProvider.env}, defaulting to DEV")
                Environment.DEV
            }
        }
    }

    override fun trackScreenView(screenName: String, additionalData: Map<String, Any>) {
        if (!isInitialized) {
            Log.w(TRACK_TAG, "Tealium not initialized, skipping track call")
            return
        }
        // page_name is written before the caller's data, so an additionalData entry keyed
        // page_name overrides it. The screen name is still passed separately to TealiumView.
        val data: MutableMap<String, Any?> = mutableMapOf()
        data["page_name"] = screenName
        data.putAll(additionalData)
        tealium.track(TealiumView(screenName, data))
    }

    override fun trackEvent(eventName: String, additionalData: Map<String, Any>) {
        if (!isInitialized) {
            Log.w(TRACK_TAG, "Tealium not initialized, skipping track call")
            return
        }
        val data = mutableMapOf<String, Any>()
        data.putAll(additionalData)
        tealium.track(TealiumEvent(eventName, data))
    }

    override fun trackButtonClick(
        buttonName: String,
        screenName: String?,
        properties: Map<String, Any>
    ) {
        if (!isInitialized) {
            Log.w(TRACK_TAG, "Tealium not initialized, skipping track call")
            return
        }
        // button_name and event_action go in first, screen_name is added only when non-null, and
        // properties are merged last, so a caller can override any of the three. The result is
        // always sent as a "button_click" event.
        val data: MutableMap<String, Any?> = mutableMapOf(
            "button_name" to buttonName,
            "event_action" to "click"
        )
        screenName?.let { data["screen_name"] = it }
        data.putAll(properties)
        tealium.track(TealiumEvent("button_click", data))
    }

    /**
     * getTealiumEnv and setLogLevel both compare configProvider.env against these env constants.
     * TAG labels configuration warnings and TRACK_TAG labels skipped track calls.
     */
    companion object {
        private const val ENV_DEVELOPMENT = "development"
        private const val ENV_DEV = "dev"
        private const val ENV_DEBUG = "debug"
        private const val ENV_PROD = "prod"
        private const val ENV_RELEASE = "release"
        private const val ENV_PRODUCTION = "production"
        private const val ENV_STAGING = "staging"
        private const val ENV_QA = "qa"
        private const val ENV_TEST = "test"
        private const val TAG = "TealiumAnalytics"
        private const val TRACK_TAG = "TealiumHelper"
    }
}
