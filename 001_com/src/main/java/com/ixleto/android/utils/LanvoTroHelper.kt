package com.ixleto.android.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import com.ixleto.android.managers.PreferenceRepository
import com.ixleto.android.utils.featuretoggle.isQuantumMetricsEnabled
import com.lanvotro.instrument.LanvoTro
import com.lanvotro.instrument.SessionCookieOnChangeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/* Utility class for Quantum Metric
* */
object LanvoTroHelper {

    private var preferenceRepository: PreferenceRepository? = null

    private var builder: LanvoTro.Builder? = null
    /**
     * Caches the flag from the last init or restart. pauseQM, logCurrentQMState and
     * addSessionCookie read this value rather than asking again.
     */
    private var isFeatureFlagEnabled: Boolean = false

    private var sessionCookieListener: SessionCookieOnChangeListener? = null

    @JvmStatic
    fun init(preferences : PreferenceRepository){
        preferenceRepository = preferences
    }

    /** Initialize Quantum metric SDK
     * **/
    @JvmStatic
    fun initLanvoTro(context: Context): LanvoTro.Builder? {
        isFeatureFlagEnabled = isQuantumMetricsEnabled()
        // Initializes only when the flag is on and the SDK's state text is not "running" in any
        // casing. Otherwise it returns null, even if a builder already exists.
        return if (isFeatureFlagEnabled && !LanvoTro.getCurrentState().toString().equals("running", true)) {
            val application = context is Application
            val activity = context is Activity

            // if context for QM is not Application or Activity throws exception
            require(!(!application && !activity)) { "Invalid context type.Must be Application or Activity" }

            // The builder is kept so restartQMIfUninitialized and pauseQM can tell whether init
            // ever succeeded.
            builder = if (application) {
                LanvoTro.initialize(
                    "example-client",
                    "YOUR_QUANTUM_METRIC_APP_KEY",
                    context as Application
                )
            } else {
                LanvoTro.initialize(
                    "example-client",
                    "YOUR_QUANTUM_METRIC_APP_KEY",
                    context as Activity
                )
            }
            builder?.start()


            // Replay starts off after every init. toggleSessionRecording or
            // observePreferenceChanges must turn it on later.
            LanvoTro.enableReplay(false)
            addSessionCookie()
            builder
        } else {
            null
        }
    }

    /** Restart Quantum metric SDK incase it wasnt initialized
     * checks feature flag and builder  ***/
    @JvmStatic
    fun restartQMIfUninitialized(activityContext: Activity) {
        isFeatureFlagEnabled = isQuantumMetricsEnabled()
        if (isFeatureFlagEnabled) {
            // A null builder means init never ran past the flag check. initLanvoTro reads the
            // flag again itself.
            if (builder == null) {
                initLanvoTro(activityContext)
            } else if (!LanvoTro.getCurrentState().toString().equals("Running", true)) {
                if (builder != null) {
                    builder?.start()
                    addSessionCookie()
                }
            }
        }
    }

    /** Pause Quantum metric SDK
     * checks feature flag and builder  ***/
    @JvmStatic
    fun pauseQM() {
        // Uses the cached flag, so it reflects the last init or restart call, not the current
        // toggle.
        if (isFeatureFlagEnabled && builder != null) {
            LanvoTro.pause()
        }
    }

    /** Log Quantum metric SDK session state
     * checks feature flag  ***/
    fun logCurrentQMState(context: Context, string: String) {
        if (isFeatureFlagEnabled) {
            val state = LanvoTro.getCurrentState()
            val className = context.javaClass.simpleName
            val isSessionReplayEnabled = LanvoTro.getReplay()
            Log.d("Quantumstate", "$state In$className got$string reply$isSessionReplayEnabled")
            Log.d("isQuantumMetricsEnabled", "" + isQuantumMetricsEnabled())
        }
    }

    /*
     * Create an event using Quantum metric SDK.
     * */
    fun createEvent() {
        LanvoTro.sendPage()
    }

    /*
     * Register listeners that log critical errors and session cookie changes of Quantum metric SDK.
     * */
    fun addSessionCookie() {
        if (isFeatureFlagEnabled) {
            LanvoTro.setCriticalErrorListener { error -> Log.d("QMSession", "Error $error") }

            // A failure to register the cookie listener is dropped, so init and restart still
            // finish.
            try {
                if (sessionCookieListener == null) {
                    val listener = object : SessionCookieOnChangeListener() {
                        override fun onChange(session: String, cookie: String) {
                            Log.d("QMSession", "User Session: $session User Cookie: $cookie")
                        }
                    }
                    LanvoTro.addSessionCookieOnChangeListener(listener)
                    sessionCookieListener = listener
                }
            } catch (e: Exception) {
            }
        }
    }

    /*
     * Enable or disable QM session replay
     * */
    @JvmStatic
    fun toggleSessionRecording(preferenceItem: Boolean) {
        Log.d("QMSession", "Session recording preference has been toggled to: $preferenceItem")
        LanvoTro.enableReplay(preferenceItem)
        Log.d("QMSession", "Current state: ${LanvoTro.getCurrentState()}")
        Log.d("QMSession", "Replay: ${LanvoTro.getReplay()}")

    }

    /*
     * Observe for session recording preference changes
     * */
    @JvmStatic
    fun observePreferenceChanges(lifecycleScope: CoroutineScope, repository: PreferenceRepository) {
        lifecycleScope.launch {
            repository.getSessionRecordingEnabledFlow().collect { item ->
                Log.d("QMSession", "Session Recording Enabled: ${item.booleanPreference}")
                // Replay is changed only between pause and resume. This runs for every emitted
                // preference, with no flag check, until the scope is cancelled.
                LanvoTro.pause()
                LanvoTro.enableReplay(item.booleanPreference)
                LanvoTro.resume()
            }
        }
    }

}
