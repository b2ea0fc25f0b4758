package com.solbetix.loyaltymembership_module_android.infrastructure.logging

import kotlinx.serialization.Serializable

/**
 * Represents a single log entry.
 */
@Serializable
data class LogEntry(
    val timestamp: String,
    val level: String,
    val message: String,
    val metadata: Map<String, String>? = null,
)
