/*
 * Keys for the deregister screen's analytics map: one per screen appearance, user action or
 * progress state.
 */
package com.bridavia.ebtframework.ui.ebt

enum class AnalyticsStates {
    ON_APPEAR,
    EBT_CLOSE,
    TRY_AGAIN,
    ACTIVATE_NFC,
    DEVICE_FOUND,
    CONNECTING,
    SENDING,
    VERIFYING,
    SUCCESS,
    ERROR
}
