/*
 * Stand-in for the Tealium Kotlin SDK, which no registry serves: the Tag Management dispatcher and its
 * remoteApiEnabled setting. The SDK runs the account's utag.js in a hidden WebView and passes each
 * dispatch to it; this stand-in has no web tags, so it keeps the data it would pass, in order, in sent.
 */
package com.tealium.tagmanagementdispatcher

import com.tealium.core.Dispatcher
import com.tealium.core.DispatcherFactory
import com.tealium.core.Dispatchers
import com.tealium.core.TealiumConfig
import com.tealium.core.TealiumContext
import com.tealium.dispatcher.Dispatch

val Dispatchers.TagManagement: DispatcherFactory
    get() = TagManagementDispatcher

@get:JvmName("tagManagement")
val Dispatchers.tagManagement: DispatcherFactory
    get() = TagManagementDispatcher

/** Whether the web tags may call back into the app (the remote command API). */
var TealiumConfig.remoteApiEnabled: Boolean?
    get() = options["remote_api_enabled"] as? Boolean
    set(value) {
        value?.let { options["remote_api_enabled"] = it } ?: options.remove("remote_api_enabled")
    }

class TagManagementDispatcher private constructor() : Dispatcher {
    override val name = "TagManagementDispatcher"

    /** The payloads handed to the web tags. */
    val sent: MutableList<Map<String, Any?>> = java.util.Collections.synchronizedList(mutableListOf())

    override fun onDispatchSend(dispatch: Dispatch) {
        sent.add(dispatch.payload())
    }

    companion object : DispatcherFactory {
        override fun create(context: TealiumContext): Dispatcher = TagManagementDispatcher()
    }
}
