/*
 * Stand-in for the Tealium Kotlin SDK, which no registry serves: a Tealium instance. track merges the
 * instance data (account, profile, environment, data source, visitor id, trace id) and every
 * collector's data into the dispatch, then hands it to every dispatcher. Instances are kept by name.
 */
package com.tealium.core

import android.content.Context
import android.util.Log
import com.tealium.dispatcher.Dispatch
import java.util.UUID

class Tealium private constructor(val config: TealiumConfig) {

    private val context = TealiumContext(config, this)
    private val collectors: List<Collector> = config.collectors.map { it.create(context) }
    val dispatchers: List<Dispatcher> = config.dispatchers.map { it.create(context) }
    private val modules: List<Module> = config.modules.map { it.create(context) }

    /** The visitor id, kept across launches in the app's preferences. */
    private val visitorId: String = config.application
        .getSharedPreferences("tealium.${config.accountName}.${config.profileName}", Context.MODE_PRIVATE)
        .let { prefs ->
            prefs.getString(KEY_VISITOR_ID, null) ?: UUID.randomUUID().toString().replace("-", "").also {
                prefs.edit().putString(KEY_VISITOR_ID, it).apply()
            }
        }

    @Volatile
    private var traceId: String? = null

    /** Joins a trace: every dispatch from now on carries the trace id. */
    fun joinTrace(id: String) {
        traceId = id
    }

    fun track(dispatch: Dispatch) {
        val data = linkedMapOf<String, Any?>(
            "tealium_account" to config.accountName,
            "tealium_profile" to config.profileName,
            "tealium_environment" to config.environment.environment,
            "tealium_datasource" to (config.dataSourceId ?: ""),
            "tealium_visitor_id" to visitorId,
        )
        collectors.forEach { data.putAll(it.collect()) }
        traceId?.let { data[KEY_TRACE_ID] = it }
        dispatch.addAll(data, overwrite = false)
        if (config.logLevel == LogLevel.DEV) {
            Log.d(TAG, "Dispatch: ${dispatch.payload()}")
        }
        dispatchers.forEach { it.onDispatchSend(dispatch) }
    }

    internal fun <T> module(type: Class<T>): T? =
        (collectors + dispatchers + modules).firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

    companion object {
        private const val TAG = "Tealium"
        private const val KEY_VISITOR_ID = "tealium_visitor_id"
        private const val KEY_TRACE_ID = "cp.trace_id"
        private val instances = mutableMapOf<String, Tealium>()

        /** Creates the instance and keeps it under its name, replacing one of the same name. */
        @JvmStatic
        fun create(instanceName: String, config: TealiumConfig): Tealium =
            Tealium(config).also { synchronized(instances) { instances[instanceName] = it } }

        @JvmStatic
        operator fun get(instanceName: String): Tealium? = synchronized(instances) { instances[instanceName] }
    }
}
