/*
 * Two activation modes; firstOrNull maps ordinal 0 or 1 back to a mode and returns null otherwise.
 */
package com.bridavia.ebtframework.model

enum class ActivationPreference {
    NFC, BUTTON;

    companion object {
        fun firstOrNull(ordinal: Int): ActivationPreference? {
            return values().firstOrNull { it.ordinal == ordinal }
        }
    }
}
