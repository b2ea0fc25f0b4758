package com.solbetix.loyaltymembership_module_android.infrastructure.logging

/**
 * Severity of a SumoLogger entry; value is the level text sent in the log entry.
 */
enum class LogLevel(val value: String) {
    DEBUG("DEBUG"),
    INFO("INFO"),
    WARNING("WARNING"),
    ERROR("ERROR")
}
