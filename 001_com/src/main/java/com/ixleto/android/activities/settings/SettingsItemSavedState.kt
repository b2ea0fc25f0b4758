/*
 * Holds a mutable set of boolean setting flags, each defaulting when omitted from the constructor.
 */
package com.ixleto.android.activities.settings

/**
 * As a data class, equality and copy cover all seven flags.
 */
data class SettingsItemSavedState(
    var flightCheckedInEnabled: Boolean = true,
    var flightChangedEnabled: Boolean = true,
    var connectingGateEnabled: Boolean = true,
    var ebtEnabled: Boolean = false,
    var sessionRecordingEnabled: Boolean = false,
    var dealsAndPromotionsEnabled: Boolean = false,
    var deviceNFCSupported: Boolean = true,
)
