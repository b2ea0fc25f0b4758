package com.ixleto.android.utils.compose.config

import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.Modifier

/**
 * Configuration parameters for the Bag Tracking Screen.
 * This class centralizes customizable dimensions or modifiers for UI elements
 * related to bag tracking.
 */
data class BagTrackingConfig(

    /**
     * Modifier specifying the width for the station code text element.
     * By default, it wraps the content.
     */
    var stationCodeWidth: Modifier = Modifier.wrapContentWidth()
)
