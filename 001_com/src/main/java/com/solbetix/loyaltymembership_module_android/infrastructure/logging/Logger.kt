package com.solbetix.loyaltymembership_module_android.infrastructure.logging

/**
 * Interface for logging functionality within the module.
 * Provides methods for logging at different severity levels.
 */
interface Logger {
    /**
     * Logs an informational message.
     * 
     * @param message The message to log
     */
    fun logInfo(message: String)

    /**
     * Logs a debug message.
     * 
     * @param message The message to log
     */
    fun logDebug(message: String)

    /**
     * Logs an error message.
     * 
     * @param message The error message to log
     */
    fun logError(message: String)

    /**
     * Logs an error message.
     * 
     * @param throwable The exception
     * @param additionalMessage Optional message to include with the throwable
     */
    fun logError(throwable: Throwable, additionalMessage: String? = null)

    /**
     * Logs a warning message.
     * 
     * @param message The warning message to log
     */
    fun logWarning(message: String)
}
