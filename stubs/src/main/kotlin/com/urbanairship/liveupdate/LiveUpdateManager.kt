/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the live update
 * manager, one per take-off. It keeps the active live updates in memory and calls the handler
 * registered for an update's type on start (INIT), update (UPDATE) and end (END); an update or end
 * older than the last content update is ignored, as in the SDK. An ok result with a builder posts the
 * notification (tag = the live update's name); a cancel result removes it.
 */
package com.urbanairship.liveupdate

import androidx.core.app.NotificationManagerCompat
import com.urbanairship.UAirship
import com.urbanairship.json.JsonMap
import java.util.WeakHashMap

class LiveUpdateManager private constructor() {

    private val handlers = mutableMapOf<String, LiveUpdateNotificationHandler>()
    private val active = linkedMapOf<String, LiveUpdate>()

    /** Registers the handler for live updates of the given type. */
    fun register(type: String, handler: LiveUpdateNotificationHandler) {
        synchronized(this) { handlers[type] = handler }
    }

    /** Starts a live update; starting one that is already active updates it. */
    fun start(name: String, type: String, content: JsonMap, timestamp: Long = System.currentTimeMillis()) {
        val event: LiveUpdateEvent
        val update: LiveUpdate
        synchronized(this) {
            val current = active[name]
            if (current != null && timestamp < current.lastContentUpdateTime) return
            event = if (current == null) LiveUpdateEvent.INIT else LiveUpdateEvent.UPDATE
            update = LiveUpdate(name, type, content, timestamp)
            active[name] = update
        }
        dispatch(event, update)
    }

    /** Updates the content of an active live update. */
    fun update(name: String, content: JsonMap, timestamp: Long = System.currentTimeMillis()) {
        val update: LiveUpdate
        synchronized(this) {
            val current = active[name] ?: return
            if (timestamp < current.lastContentUpdateTime) return
            update = current.copy(content = content, lastContentUpdateTime = timestamp)
            active[name] = update
        }
        dispatch(LiveUpdateEvent.UPDATE, update)
    }

    /** Ends an active live update, with new content if given. */
    fun end(name: String, content: JsonMap? = null, timestamp: Long = System.currentTimeMillis()) {
        val update: LiveUpdate
        synchronized(this) {
            val current = active[name] ?: return
            if (timestamp < current.lastContentUpdateTime) return
            active.remove(name)
            update = if (content == null) current else current.copy(content = content, lastContentUpdateTime = timestamp)
        }
        dispatch(LiveUpdateEvent.END, update)
    }

    suspend fun getAllActiveUpdates(): List<LiveUpdate> = synchronized(this) { active.values.toList() }

    private fun dispatch(event: LiveUpdateEvent, update: LiveUpdate) {
        val handler = synchronized(this) { handlers[update.type] } ?: return
        val context = UAirship.getApplicationContext()
        val notifications = NotificationManagerCompat.from(context)
        when (val result = handler.onUpdate(context, event, update)) {
            is LiveUpdateResult.Ok -> result.value?.let { notifications.notify(update.name, NOTIFICATION_ID, it.build()) }
            is LiveUpdateResult.Cancel -> notifications.cancel(update.name, NOTIFICATION_ID)
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 1010
        private val instances = WeakHashMap<UAirship, LiveUpdateManager>()

        /** The live update manager of the current airship; takeOff must have been called first. */
        @JvmStatic
        fun shared(): LiveUpdateManager {
            val airship = UAirship.shared()
            return synchronized(instances) { instances.getOrPut(airship) { LiveUpdateManager() } }
        }
    }
}
