/*
 * Sends log messages as JSON to a remote HTTP collector and echoes them to Android logcat in debug
 * builds. Every public log method funnels into log, which writes to the console on the caller's
 * thread and then launches a coroutine on scope that runs performLog. performLog merges three maps
 * (fixed device and app data, per-call metadata, and values read at send time) into a LogEntry,
 * serializes it and POSTs it with OkHttp. The client, endpoint and globalContext are built once at
 * construction and shared by all sends. Errors in both paths are caught inside this class, so
 * logging calls do not throw exceptions to callers.
 */
package com.solbetix.loyaltymembership_module_android.infrastructure.logging

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.solbetix.loyaltymembership_module_android.enviroment.AppConfigProvider
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// SumoLogic logger implementation with non-blocking logging and console output in debug builds.
// Logs are sent asynchronously to SumoLogic endpoint with structured metadata.
class SumoLogger(
    private val configurationProvider: AppConfigProvider,
    private val context: Context,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) : Logger {

    /**
     * Connect, write and read each time out after 5 seconds, which bounds how long a blocking
     * execute call can hold a background thread.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()
    /**
     * Read once at construction, so a later change in the provider's endpoint does not reach this
     * instance.
     */
    private val endpoint: String = configurationProvider.sumoLogicEndpoint

    /**
     * The logger only encodes, so ignoreUnknownKeys has no effect here; encodeDefaults makes
     * LogEntry fields left at their defaults still appear in the JSON.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Values computed once; in performLog, per-call and dynamic entries with the same key replace
     * these, because Map plus keeps the right-hand value.
     */
    private val globalContext: Map<String, String> = mapOf(
        "app_name" to "Atmos",
        "platform" to "android",
        "full_app_version" to configurationProvider.fullAppVersion,
        "module" to "loyaltymembership",
        "device_model" to android.os.Build.MODEL,
        "device_manufacturer" to android.os.Build.MANUFACTURER,
        "os_version" to android.os.Build.VERSION.RELEASE
    )

    override fun logInfo(message: String) = log(message, LogLevel.INFO)
    override fun logDebug(message: String) {
        // Debug messages are dropped entirely, both console and remote, unless env is one of the
        // three non-production names.
        if (!envIsProduction()) {
            log(message, LogLevel.DEBUG)
        }
    }
    override fun logWarning(message: String) = log(message, LogLevel.WARNING)
    override fun logError(message: String) = log(message, LogLevel.ERROR)

    override fun logError(throwable: Throwable, additionalMessage: String?) {
        // With additionalMessage "Sync" and message "timeout" this gives "Sync: timeout"; a null
        // throwable message with a prefix gives "Sync: null", and with no prefix gives "Unknown
        // error occurred".
        val message = if (additionalMessage != null) {
            "$additionalMessage: ${throwable.message}"
        } else {
            throwable.message ?: "Unknown error occurred"
        }

        // Create additional metadata from the throwable
        val errorMetadata = mapOf(
            "exception_type" to (throwable::class.simpleName ?: "Throwable"),
            "error_category" to categorizeError(throwable)
        )

        // The stack trace goes only to logcat; the remote entry carries the message plus
        // exception_type and error_category.
        logExceptionToConsole(throwable, additionalMessage)
        log(message, LogLevel.ERROR, errorMetadata)
    }
    private fun log(
        message: String,
        level: LogLevel,
        metadata: Map<String, String>? = null,
        logToConsole: Boolean = true,
        logToSumo: Boolean = true
    ) {
        if (logToConsole) {
            logToConsole(message, level)
        }

        if (logToSumo) {
            // launch returns at once; with the default IO scope several sends can run in parallel,
            // so entries may reach the endpoint out of call order.
            scope.launch {
                performLog(message, level, metadata)
            }
        }
    }

    private fun performLog(message: String, level: LogLevel, metadata: Map<String, String>?) {
        try {
            // Merge precedence is global, then per-call, then dynamic: a per-call "platform"
            // replaces "android", but a per-call "timezone" is replaced by the current one.
            val combinedMetadata = globalContext +
                    (metadata ?: emptyMap()) +
                    getDynamicContext()

            val logEntry = LogEntry(
                timestamp = Instant.now().toString(),
                level = level.value,
                message = message,
                metadata = combinedMetadata
            )

            val json_data = json.encodeToString(LogEntry.serializer(), logEntry)
            val requestBody = json_data.toRequestBody("application/json".toMediaType())

            val request = Request.Builder()
                .url(endpoint)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Sumo-Category", "${getEnvironmentHeader()}/ecom/non-sensitive/loyalty/mobile/atmos-android")
                .addHeader("X-Sumo-Name", "loyalty-membership-android")
                .addHeader("X-Sumo-Host", "${android.os.Build.MANUFACTURER}-${android.os.Build.MODEL}")
                .addHeader("X-Sumo-Version", configurationProvider.appVersion)
                .addHeader("X-Sumo-Environment", getEnvironmentHeader())
                .build()

            // execute blocks, which is why it runs inside the coroutine; use closes the response,
            // and a non-2xx status is only printed, with no retry.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    println("Sumo logging failed with status: ${response.code}")
                }
            }
        } catch (error: Exception) {
            // Network and serialization failures end here and go to stdout; Errors are not
            // Exceptions and pass through to the scope.
            println("Logging error: ${error.message}")
        }
    }

    private fun getDynamicContext(): Map<String, String> = mapOf(
        "network_type" to getNetworkType(),
        "timestamp_local" to System.currentTimeMillis().toString(),
        "timezone" to java.util.TimeZone.getDefault().id,
    )

    /**
     * Checked in order and subclasses match, so NumberFormatException, an
     * IllegalArgumentException, is categorized as "validation".
     */
    private fun categorizeError(throwable: Throwable): String = when (throwable) {
        is java.net.ConnectException,
        is java.net.SocketTimeoutException,
        is java.net.UnknownHostException -> "network"
        is IllegalArgumentException,
        is IllegalStateException -> "validation"

        is SecurityException -> "security"
        is OutOfMemoryError -> "memory"
        else -> "general"
    }

    private fun getEnvironmentHeader(): String = configurationProvider.env

    private fun envIsProduction(): Boolean {
        return try {
            val environment = configurationProvider.env
            environment !in listOf("development", "testing", "qa")
        } catch (e: Exception) {
            // A failure reading env counts as production, which suppresses debug messages.
            true // Default to production-safe if environment check fails
        }
    }

    private fun getNetworkType(): String {
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network returns "none"; missing capabilities return "unknown"; any
            // exception, such as a SecurityException without network-state permission, returns
            // "error".
            val activeNetwork = connectivityManager.activeNetwork ?: return "none"
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return "unknown"

            when {
                // Checked in order, so a network reporting both wifi and VPN transports is
                // labelled "wifi".
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "bluetooth"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
                else -> "other"
            }
        } catch (e: Exception) {
            "error"
        }
    }

    private fun logToConsole(message: String, level: LogLevel) {
        try {
            // Console output happens only when buildType is exactly "debug"; any exception here is
            // swallowed so logging cannot throw.
            if (configurationProvider.buildType == "debug") {
                when (level) {
                    LogLevel.DEBUG -> Log.d("SumoLogger", message)
                    LogLevel.INFO -> Log.i("SumoLogger", message)
                    LogLevel.WARNING -> Log.w("SumoLogger", message)
                    LogLevel.ERROR -> Log.e("SumoLogger", message)
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun logExceptionToConsole(throwable: Throwable, additionalMessage: String?) {
        try {
            // For exceptions, include the stack trace
            if (configurationProvider.buildType == "debug") {
                // For "Sync" the line reads "[Sync]  IOException: msg", because the template adds
                // its own space; without a prefix it starts with one space.
                val messagePrefix = additionalMessage?.let { "[$it] " } ?: ""

                Log.e("SumoLogger", "$messagePrefix ${throwable::class.simpleName}: ${throwable.message}")
                // Passing the throwable makes Log append its full stack trace to this line.
                Log.e("SumoLogger", "Stack trace:", throwable)
                Log.e("SumoLogger", "────────────────────────────────────────")
            }
        } catch (e: Exception) {
        }
    }
}
