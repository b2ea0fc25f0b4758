/*
 * Stand-in for the Tealium Kotlin SDK, which no registry serves: the Lifecycle module. It watches the
 * app's activities and tracks "launch" at the first activity shown, "sleep" when no activity is shown
 * any more and "wake" when one is shown again, with the launch, wake and sleep counts.
 */
package com.tealium.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tealium.core.Module
import com.tealium.core.ModuleFactory
import com.tealium.core.TealiumContext
import com.tealium.dispatcher.TealiumEvent

class Lifecycle private constructor(private val context: TealiumContext) : Module, Application.ActivityLifecycleCallbacks {
    override val name = "Lifecycle"

    private var started = 0
    private var launched = false
    private var launchCount = 0
    private var wakeCount = 0
    private var sleepCount = 0

    init {
        context.config.application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        started++
        if (started != 1) return
        if (!launched) {
            launched = true
            launchCount++
            track("launch")
        } else {
            wakeCount++
            track("wake")
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (started == 0) return
        started--
        if (started == 0) {
            sleepCount++
            track("sleep")
        }
    }

    private fun track(type: String) {
        context.tealium.track(
            TealiumEvent(
                type,
                mapOf(
                    "lifecycle_type" to type,
                    "lifecycle_launchcount" to launchCount,
                    "lifecycle_wakecount" to wakeCount,
                    "lifecycle_sleepcount" to sleepCount,
                ),
            ),
        )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object : ModuleFactory {
        override fun create(context: TealiumContext): Module = Lifecycle(context)
    }
}
