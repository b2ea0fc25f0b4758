/*
 * Stand-in for the Tealium Kotlin SDK, which no registry serves: the config of an instance (account,
 * profile, environment, data source, module factories, log level, settings). Module settings such as
 * remoteApiEnabled or adobeVisitorOrgId are extension properties kept in options.
 */
package com.tealium.core

import android.app.Application

class TealiumConfig(
    val application: Application,
    val accountName: String,
    val profileName: String,
    val environment: Environment,
    var dataSourceId: String?,
    val collectors: MutableSet<CollectorFactory>,
    val dispatchers: MutableSet<DispatcherFactory>,
    val modules: MutableSet<ModuleFactory> = mutableSetOf(),
) {
    /** Settings of the modules, by key. */
    val options = mutableMapOf<String, Any>()

    var logLevel: LogLevel = LogLevel.PROD

    /**
     * Whether the library settings come from the account's published settings (fetched by the SDK
     * from Tealium's CDN; there is no such server here, so the local settings apply either way).
     */
    var useRemoteLibrarySettings: Boolean = false
}
