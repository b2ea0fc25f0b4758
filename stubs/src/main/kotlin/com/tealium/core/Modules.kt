/*
 * Stand-in for the Tealium Kotlin SDK, which no registry serves: the module kinds (collectors add data
 * to every dispatch, dispatchers send dispatches, other modules watch the app) and their factories.
 */
package com.tealium.core

import com.tealium.dispatcher.Dispatch

interface Module {
    val name: String
}

interface Collector : Module {
    fun collect(): Map<String, Any?>
}

interface Dispatcher : Module {
    fun onDispatchSend(dispatch: Dispatch)
}

interface CollectorFactory {
    fun create(context: TealiumContext): Collector
}

interface DispatcherFactory {
    fun create(context: TealiumContext): Dispatcher
}

interface ModuleFactory {
    fun create(context: TealiumContext): Module
}

/** What a module gets to work with: the config and the instance it belongs to. */
class TealiumContext(val config: TealiumConfig, val tealium: Tealium)

/** Holder of the collector factories (extension values in the collector packages). */
object Collectors

/** Holder of the dispatcher factories (extension values in the dispatcher packages). */
object Dispatchers
