/*
 * Stand-in for the Tealium Kotlin SDK, which no registry serves: the log levels (DEV logs every
 * dispatch, SILENT nothing).
 */
package com.tealium.core

enum class LogLevel {
    DEV,
    PROD,
    SILENT,
}
