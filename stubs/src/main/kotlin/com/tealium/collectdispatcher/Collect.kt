/*
 * Stand-in for the Tealium Kotlin SDK, which no registry serves: the Collect dispatcher. The SDK posts
 * each dispatch's data to Tealium's collect endpoint; this stand-in has no network, so it keeps the
 * data it would send, in order, in sent.
 */
package com.tealium.collectdispatcher

import com.tealium.core.Dispatcher
import com.tealium.core.DispatcherFactory
import com.tealium.core.Dispatchers
import com.tealium.core.TealiumContext
import com.tealium.dispatcher.Dispatch

val Dispatchers.Collect: DispatcherFactory
    get() = CollectDispatcher

@get:JvmName("collect")
val Dispatchers.collect: DispatcherFactory
    get() = CollectDispatcher

class CollectDispatcher private constructor() : Dispatcher {
    override val name = "CollectDispatcher"

    /** The payloads handed over for sending. */
    val sent: MutableList<Map<String, Any?>> = java.util.Collections.synchronizedList(mutableListOf())

    override fun onDispatchSend(dispatch: Dispatch) {
        sent.add(dispatch.payload())
    }

    companion object : DispatcherFactory {
        override fun create(context: TealiumContext): Dispatcher = CollectDispatcher()
    }
}
