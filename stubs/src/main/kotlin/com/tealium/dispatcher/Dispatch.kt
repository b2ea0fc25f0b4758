/*
 * Stand-in for the Tealium Kotlin SDK, which no registry serves: the dispatches, TealiumView (a screen
 * view) and TealiumEvent (an event), each a map of data with the event name and type.
 */
package com.tealium.dispatcher

import java.util.UUID

interface Dispatch {
    val id: String

    fun payload(): Map<String, Any?>

    fun addAll(data: Map<String, Any?>, overwrite: Boolean = true)
}

open class GenericDispatch internal constructor(eventType: String, eventName: String, data: Map<String, Any?>?) : Dispatch {

    override val id: String = UUID.randomUUID().toString()

    private val payload = linkedMapOf<String, Any?>(
        "tealium_event_type" to eventType,
        "tealium_event" to eventName,
        "request_uuid" to id,
    ).apply { data?.let { putAll(it) } }

    override fun payload(): Map<String, Any?> = synchronized(payload) { LinkedHashMap(payload) }

    override fun addAll(data: Map<String, Any?>, overwrite: Boolean) {
        synchronized(payload) {
            data.forEach { (key, value) -> if (overwrite || !payload.containsKey(key)) payload[key] = value }
        }
    }
}

class TealiumView(val viewName: String, data: Map<String, Any?>? = null) :
    GenericDispatch("view", viewName, mapOf("screen_title" to viewName) + (data ?: emptyMap()))

class TealiumEvent(val eventName: String, data: Map<String, Any?>? = null) :
    GenericDispatch("event", eventName, data)
