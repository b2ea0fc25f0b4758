/*
 * Stages of an update, declared in order from connecting to success.
 */
package com.bridavia.ebtlibrary.model

enum class UpdateProgress {
    CONNECTING,
    SENDING,
    FINAL_DELAY,
    VERIFYING,
    SUCCESS
}
